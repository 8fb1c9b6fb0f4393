/* Stand-in for the Google Mobile Ads SDK (not served by any registry), under the shrunk names the app calls: it shows no ad. */
package d.c.b.a.a;

/** LoadAdError: every load of this stand-in ends with one. */
public class m extends a {
    public m() {
        super(3, "No ad: the ads service is a stand-in");
    }
}
