/* Stand-in for the Google Mobile Ads SDK (not served by any registry), under the shrunk names the app calls: it shows no ad. */
package d.c.b.a.e.a;

import d.c.b.a.a.b0.b_2;

/** Wraps a native ad listener. */
public class q80 {
    public final b_2.c_2 listener;

    public q80(b_2.c_2 listener) {
        this.listener = listener;
    }
}
