package app.adopen;

import com.fennerex.removeduplicatefiles.filesremover.ad.ADOpenManager;

public class AdCloseCallback extends d.c.b.a.a.l {

    public final ADOpenManager adManager;

    public AdCloseCallback(ADOpenManager adManager) {
        this.adManager = adManager;
    }


    @Override
    public void a() {
        // Set the ad reference to null so you don't show the ad a second time.
        adManager.appOpenAd = null;
        // Reset on dismissal, paired with c() setting it true, so the flag spans the time the ad
        // is on screen.
        ADOpenManager.isStartAdShown = false;
    }

    @Override
    public void b(d.c.b.a.a.a adError) {

    }

    @Override
    public void c() {

        // Called when fullscreen content is shown.
        ADOpenManager.isStartAdShown = true;

    }
}
