/* Stand-in for the Google Mobile Ads SDK (not served by any registry), under the shrunk names the app calls: it shows no ad. */
package d.c.b.a.a;

/** AdRequest, built from its Builder a. */
public class f_2 {
    public static class a {
    }

    public f_2(a builder) {
    }
}
