/* Stand-in for the Google Mobile Ads SDK (not served by any registry), under the shrunk names the app calls: it shows no ad. */
package d.c.b.a.a.b0;

/** NativeAd; never delivered by this stand-in. a() = destroy. */
public class b_2 {
    /** OnNativeAdLoadedListener. */
    public interface c_2 {
        void a(b_2 nativeAd);
    }

    /**
     * Does nothing, unlike the SDK's destroy.
     */
    public void a() {
    }
}
