/* Stand-in for the Google Mobile Ads SDK (not served by any registry), under the shrunk names the app calls: it shows no ad. */
package d.c.b.a.e.a;

import d.c.b.a.a.u.a;

/** Wraps an app-open load callback. */
public class kk {
    public final a.a_2 callback;
    public final String adUnitId;

    public kk(a.a_2 callback, String adUnitId) {
        this.callback = callback;
        this.adUnitId = adUnitId;
    }
}
