/* Stand-in for the Google Mobile Ads SDK (not served by any registry), under the shrunk names the app calls: it shows no ad. */
package d.c.b.a.a.u;

import android.app.Activity;

import d.c.b.a.a.l;
import d.c.b.a.a.m;

/** AppOpenAd; never delivered by this stand-in. a = setFullScreenContentCallback, b = show. */
public class a {
    /** AppOpenAdLoadCallback: b = loaded, a = failed. */
    public abstract static class a_2 {
        public void b(Object ad) {
        }

        public void a(m loadAdError) {
        }
    }

    public void a(l callback) {
    }

    public void b(Activity activity) {
    }
}
