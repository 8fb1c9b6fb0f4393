/* Stand-in for the Google Mobile Ads SDK (not served by any registry), under the shrunk names the app calls: it shows no ad. */
package d.c.b.a.e.a;

/** Fallback ad loader. */
public class yt extends xr {
    public yt(zt delegate) {
    }
}
