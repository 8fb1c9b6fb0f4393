/*
 * Callback for the splash screen's interstitial that moves the app on to StartActivity and keeps
 * the static SplashActivity.interstitialAd up to date.
 */
package app.listeners;

import android.content.Intent;

import com.fennerex.removeduplicatefiles.filesremover.activity.SplashActivity;
import com.fennerex.removeduplicatefiles.filesremover.activity.StartActivity;

public class SplashAdCallback extends d.c.b.a.a.l
{
    public final SplashActivity splashActivity;

    @Override
    public void a()
    {
        // A new interstitial load is started before StartActivity is launched and the splash
        // screen finished; b also ends here after clearing the field.
        SplashActivity.loadInterstitialAd(this.splashActivity);
        Intent localIntent = new Intent(this.splashActivity, StartActivity.class);
        splashActivity.startActivity(localIntent);
        this.splashActivity.finish();
    }

    @Override
    public void c()
    {
        // c only clears the static field, so a later check sees no ad ready.
        SplashActivity.interstitialAd = null;
    }

    @Override
    public void b(d.c.b.a.a.a adError) {
        // An ad that fails to show is dropped, and the step goes on as after a closed ad.
        SplashActivity.interstitialAd = null;
        a();
    }

    public SplashAdCallback(SplashActivity activity)
    {
        this.splashActivity = activity;
    }
}
