/* Stand-in for the Google Mobile Ads SDK (not served by any registry), under the shrunk names the app calls: it shows no ad. */
package d.c.b.a.e.a;

/** A built ad request. */
public class ot {
    public final nt builder;

    public ot(nt builder) {
        this.builder = builder;
    }
}
