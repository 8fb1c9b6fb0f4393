package app.adopen;

import androidx.annotation.NonNull;

import com.fennerex.removeduplicatefiles.filesremover.ad.ADOpenManager;

import java.util.Date;

public class OpenAdCallback extends d.c.b.a.a.u.a.a_2 {

    public final ADOpenManager adManager;

    public OpenAdCallback(ADOpenManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void b(@NonNull Object ad) {

        // Called when an app open ad has loaded.
        adManager.appOpenAd = (d.c.b.a.a.u.a) ad;
        // Stored in epoch milliseconds together with the ad, so every successful load sets both
        // fields at once.
        adManager.loadTime = (new Date()).getTime();
    }

    @Override
    public void a(@NonNull d.c.b.a.a.m loadAdError) {
        // Called when an app open ad has failed to load.
    }
}
