/* Stand-in for the Google Mobile Ads SDK (not served by any registry), under the shrunk names the app calls: it shows no ad. */
package d.c.b.a.e.a;

import android.os.Handler;
import android.os.Looper;

/** The SDK's main-thread handler. */
public class cf0 {
    public static final Handler b = new Handler(Looper.getMainLooper());
}
