/* Stand-in for the Google Mobile Ads SDK (not served by any registry), under the shrunk names the app calls: it shows no ad. */
package d.c.b.a.e.a;

import android.content.Context;

/** Converts a request for the loader: a = the instance. */
public class aq {
    public static final aq a = new aq();

    public ot a(Context context, ot request) {
        return request;
    }
}
