/* Stand-in for the Google Mobile Ads SDK (not served by any registry), under the shrunk names the app calls: it shows no ad. */
package d.c.b.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import d.c.b.a.e.a.qt;

/** BaseAdView: an empty frame; a() = loadAd, which reports a failure to the listener. */
public class k extends FrameLayout {
    public final qt c = new qt();
    public c_2 listener;

    public k(Context context) {
        super(context);
    }

    /**
     * The id is dropped here, while the real AdView keeps it for its loads.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(g_2 adSize) {
    }

    public void setAdListener(c_2 adListener) {
        listener = adListener;
    }

    public void a(f_2 adRequest) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.c(new m());
            }
        });
    }
}
