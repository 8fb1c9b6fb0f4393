/* Stand-in for the Google Mobile Ads SDK (not served by any registry), under the shrunk names the app calls: it shows no ad. */
package d.c.b.a.a;

/** FullScreenContentCallback: a = dismissed, b = failed to show, c = shown. */
public abstract class l {
    public void a() {
    }

    public void b(a adError) {
    }

    public void c() {
    }
}
