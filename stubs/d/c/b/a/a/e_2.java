/* Stand-in for the Google Mobile Ads SDK (not served by any registry), under the shrunk names the app calls: it shows no ad. */
package d.c.b.a.a;

import android.content.Context;

import d.c.b.a.e.a.aq;
import d.c.b.a.e.a.xr;

/** AdLoader: b = context, c = the loader, a_4 = the request converter. */
public class e_2 {
    public final Context b;
    public final xr c;
    public final aq a_4;

    public e_2(Context context, xr loader, aq converter) {
        b = context;
        c = loader;
        a_4 = converter;
    }
}
