/* Stand-in for the Google Mobile Ads SDK (not served by any registry), under the shrunk names the app calls: it shows no ad. */
package d.c.b.a.e.a;

import android.content.Context;

/** Builds the app-open ad manager. */
public class qq {
    public qq(Object client, Context context, bq size, String adUnitId, m50 adapters) {
    }

    public xr d(Context context, boolean remote) {
        return new xr();
    }
}
