/* Stand-in for the Google Mobile Ads SDK (not served by any registry), under the shrunk names the app calls: it shows no ad. */
package d.c.b.a.e.a;

/** Client registry: f = the instance, b = its client. */
public class cr {
    public static final cr f = new cr();
    public final Object b = new Object();
}
