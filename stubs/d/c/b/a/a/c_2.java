/* Stand-in for the Google Mobile Ads SDK (not served by any registry), under the shrunk names the app calls: it shows no ad. */
package d.c.b.a.a;

/** AdListener: c = onAdFailedToLoad, f = onAdLoaded. */
public abstract class c_2 {
    public void c(m error) {
    }

    public void f() {
    }
}
