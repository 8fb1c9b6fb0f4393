/* Stand-in for the Google Mobile Ads SDK (not served by any registry), under the shrunk names the app calls: it shows no ad. */
package d.c.b.a.a.z;

import android.app.Activity;
import android.content.Context;

import d.c.b.a.a.f_2;
import d.c.b.a.a.l;
import d.c.b.a.a.m;

/** InterstitialAd: b = setFullScreenContentCallback, d = show; load() always fails. */
public class a {
    /** InterstitialAdLoadCallback: a = onAdFailedToLoad, b = onAdLoaded. */
    public abstract static class b {
        public void a(m loadAdError) {
        }

        public void b(a interstitialAd) {
        }
    }

    public static void load(Context context, String adUnitId, f_2 request, b callback) {
        // Unit id and request go unused; the real load fetches an ad.
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> callback.a(new m()));
    }

    public void b(l callback) {
    }

    public void d(Activity activity) {
    }
}
