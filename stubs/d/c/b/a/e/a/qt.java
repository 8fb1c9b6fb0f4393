/* Stand-in for the Google Mobile Ads SDK (not served by any registry), under the shrunk names the app calls: it shows no ad. */
package d.c.b.a.e.a;

/** An ad view's delegate: i = its manager, none here. */
public class qt {
    public xr i;
}
