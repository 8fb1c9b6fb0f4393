/* Stand-in for the Google Mobile Ads SDK (not served by any registry), under the shrunk names the app calls: it shows no ad. */
package d.c.b.a.e.a;

import d.c.b.a.a.c_2;

/** Wraps an AdListener. */
public class rp {
    public final c_2 listener;

    public rp(c_2 listener) {
        this.listener = listener;
    }
}
