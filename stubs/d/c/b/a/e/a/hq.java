/* Stand-in for the Google Mobile Ads SDK (not served by any registry), under the shrunk names the app calls: it shows no ad. */
package d.c.b.a.e.a;

/** App-open ad options: the orientation. */
public class hq {
    public final int orientation;

    public hq(int orientation) {
        this.orientation = orientation;
    }
}
