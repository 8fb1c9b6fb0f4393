/* Stand-in for the Google Mobile Ads SDK (not served by any registry), under the shrunk names the app calls: it shows no ad. */
package d.c.b.a.e.a;

import android.content.Context;

/** Creates the native ad loader builder. */
public class uq {
    public uq(Object client, Context context, String adUnitId, m50 adapters) {
    }

    public tr d(Context context, boolean remote) {
        return new tr();
    }
}
