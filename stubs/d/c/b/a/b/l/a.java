/* Stand-in for the Google Mobile Ads SDK (not served by any registry), under the shrunk names the app calls: it shows no ad. */
package d.c.b.a.b.l;

import android.util.Log;

/** The SDK's logging helper. */
public class a {
    public static void l2(String message, Throwable cause) {
        Log.w("Ads", message, cause);
    }

    public static void f2(String message, Throwable cause) {
        Log.w("Ads", message, cause);
    }

    public static void V1(String message, Throwable cause) {
        Log.e("Ads", message, cause);
    }
}
