/* Stand-in for the Google Mobile Ads SDK (not served by any registry), under the shrunk names the app calls: it shows no ad. */
package d.c.b.a.a;

/** AdSize: i = BANNER, q = INVALID; d_4 marks an anchored adaptive size. */
public class g_2 {
    public static final g_2 i = new g_2(320, 50);
    public static final g_2 q = new g_2(0, 0);
    public final int width;
    public final int height;
    public boolean d_4;

    public g_2(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
