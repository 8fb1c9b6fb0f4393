/* Stand-in for the Google Mobile Ads SDK (not served by any registry), under the shrunk names the app calls: it shows no ad. */
package d.c.b.a.a;

import android.content.Context;

/** AdView. */
public class i extends k {
    public i(Context context) {
        super(context);
    }
}
