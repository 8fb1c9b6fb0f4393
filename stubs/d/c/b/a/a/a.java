/* Stand-in for the Google Mobile Ads SDK (not served by any registry), under the shrunk names the app calls: it shows no ad. */
package d.c.b.a.a;

/** AdError. */
public class a {
    public final int code;
    public final String message;

    public a(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
