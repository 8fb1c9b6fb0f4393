/* Stand-in for the Google Mobile Ads SDK (not served by any registry), under the shrunk names the app calls: it shows no ad. */
package d.c.b.a.e.a;

/** App-open ad size. */
public class bq {
    public static bq d() {
        return new bq();
    }
}
