/*
 * Starts the image scan from the main screen. A click passes the activity and its
 * requiredPermissions to d.e.a.a.b_2.a, together with an anonymous callback. That callback's a
 * shows a permission toast and its b runs the scan step. When SplashActivity.interstitialAd is
 * set, that step calls it with the activity and registers a callback that starts scan mode 0. When
 * the field is null, the scan starts at once.
 */
package app.listeners;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import app.ads.ui.AppData;
import com.fennerex.removeduplicatefiles.filesremover.activity.MainActivity;
import com.fennerex.removeduplicatefiles.filesremover.activity.SplashActivity;

import java.util.ArrayList;

/**
 * Image scan button: once permissions are granted, shows the shared interstitial if loaded, and
 * starts scan mode 0 from its callback.
 */
public class ScanAllClickListener implements View.OnClickListener
{
    /**
     * Owning screen; supplies requiredPermissions and startScanning.
     */
    public final MainActivity mainActivity;

    @Override
    public void onClick(View v)
    {
        d.e.a.a.b_2.a(this.mainActivity, this.mainActivity.requiredPermissions, null, null, new d.e.a.a.a()
        {
            @Override
            public void a(Context context, ArrayList<String> deniedPermissions)
            {
                // Denial only shows a toast; scanning does not start.
                Toast.makeText(ScanAllClickListener.this.mainActivity, "Allow Permission First !", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void b()
            {
                // Static field shared through SplashActivity; the callbacks below may clear it.
                d.c.b.a.a.z.a interstitialAd = SplashActivity.interstitialAd;
                // With no loaded ad, scanning starts at once.
                if (interstitialAd != null)
                {
                    interstitialAd.d(ScanAllClickListener.this.mainActivity);
                    SplashActivity.interstitialAd.b(new d.c.b.a.a.l()
                    {
                        @Override
                        public void a()
                        {
                            // A new ad is requested before the scan starts.
                            SplashActivity.loadInterstitialAd(ScanAllClickListener.this.mainActivity);
                            AppData.scanMode = 0;
                            ScanAllClickListener.this.mainActivity.startScanning();
                        }

                        @Override
                        public void c()
                        {
                            // Later clicks skip the ad until the field is set again.
                            SplashActivity.interstitialAd = null;
                        }

                        @Override
                        public void b(d.c.b.a.a.a adError) {
                            // An ad that fails to show is dropped, and the step goes on as after a closed ad.
                            SplashActivity.interstitialAd = null;
                            // Delegates to this listener's a, so a new ad is requested and scan
                            // mode 0 starts.
                            a();
                        }
                    });
                    // Returning here keeps the scan from starting twice; it starts from the
                    // callback.
                    return;
                }
                // Same two steps as a(), without requesting a new ad.
                AppData.scanMode = 0;
                ScanAllClickListener.this.mainActivity.startScanning();
            }
        });
    }

    /**
     * Keeps the activity used for permissions, toasts and the scan.
     */
    public ScanAllClickListener(MainActivity activity)
    {
        this.mainActivity = activity;
    }
}
