/*
 * Builds a new ad view for DisplayDuplicateMediaActivity, stores it in the activity's
 * interstitialAd field and makes it the only child of adViewContainer. run takes the width in dp
 * from the container, or from the screen when the container has no width yet. It picks a height
 * from width bands, capped at 15% of the screen height and at 90 dp, and never below 50 dp. It
 * then sets the size, sends a request and attaches a BannerAdListener for the same activity.
 */
package app.listeners;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;

import com.google.android.material.tabs.TabLayout;
import com.fennerex.removeduplicatefiles.filesremover.activity.DisplayDuplicateMediaActivity;

import app.ads.ui.AdHelper;
import d.c.b.a.e.a.cf0;

public class BannerAdLoader implements Runnable
{
    public final DisplayDuplicateMediaActivity activity;

    @Override
    public void run()
    {
        TabLayout tabLayout = DisplayDuplicateMediaActivity.tabLayout;
        // Each run makes a new view, and the removeAllViews below drops any earlier one, so the
        // container holds only this view.
        activity.interstitialAd = new d.c.b.a.a.i(activity);

        activity.interstitialAd.setAdUnitId(AdHelper.interstitialAdUnitId);
        activity.adViewContainer.removeAllViews();
        activity.adViewContainer.addView(activity.interstitialAd);
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = (float) activity.adViewContainer.getWidth();

        // getWidth returns 0 before the container has been laid out, so the full screen width in
        // pixels is used instead.
        if (adWidthPixels == 0f)
        {
            adWidthPixels = (float) outMetrics.widthPixels;
        }


        // Converts pixels to dp: 1080 px at density 2.625 gives 411.
        int adWidth = (int) (adWidthPixels / density);

        d.c.b.a.a.g_2 presetSize = d.c.b.a.a.g_2.i;
        Handler handler = cf0.b;

        d.c.b.a.a.g_2 adSize;
        int adHeight = 0;

        final int GLOBAL_ANCHOR_MAX_WIDTH = 728;
        final int GLOBAL_ANCHOR_MAX_HEIGHT = 90;

        final int LANDSCAPE_ANCHOR_MAX_WIDTH = 468;
        final int LANDSCAPE_ANCHOR_MAX_HEIGHT = 60;

        final int PORTRAIT_ANCHOR_MAX_WIDTH = 320;
        final int PORTRAIT_ANCHOR_MAX_HEIGHT = 50;

        /* Allow banner to occupy only 15% of available height. */
        float kMaxAdHeightFactor = 0.15f;

        // Screen height in dp for the current orientation, -1 if unknown
        Resources resources = (activity.getApplicationContext() != null ? activity.getApplicationContext() : activity).getResources();
        DisplayMetrics displayMetrics;
        Configuration configuration;
        int height;

        if (resources != null && (displayMetrics = resources.getDisplayMetrics()) != null
                && (configuration = resources.getConfiguration()) != null)
        {
            int orientation = configuration.orientation;
            height = Math.round((orientation == orientation ? displayMetrics.heightPixels : displayMetrics.widthPixels)
                    / displayMetrics.density);
        }
        else
        {
            height = -1;
        }

        // -1 means the resources, metrics or configuration were missing; the preset q is used and
        // the width bands are skipped.
        if (height == -1)
        {
            adSize = d.c.b.a.a.g_2.q;
        }
        else
        {
            // A screen height of 823 dp gives round(123.45) = 123, so the cap is min(90, 123) =
            // 90.
            int maxAdHeight = (int) Math.min(GLOBAL_ANCHOR_MAX_HEIGHT, Math.round(height * kMaxAdHeightFactor));

            // Bands: above 655 dp scales the 728x90 ratio, 633 to 655 gives 81, 527 to 632 scales
            // 468x60, 433 to 526 gives 68, and anything smaller scales 320x50; a width of 411
            // gives round(411/320*50) = 64.
            if (adWidth > 655)
            {
                adHeight = Math.round((float) adWidth / (float) GLOBAL_ANCHOR_MAX_WIDTH * GLOBAL_ANCHOR_MAX_HEIGHT);
            }
            else if (adWidth > 632)
            {
                adHeight = 81;
            }
            else if (adWidth > 526)
            {
                adHeight = Math.round((float) adWidth / (float) LANDSCAPE_ANCHOR_MAX_WIDTH * LANDSCAPE_ANCHOR_MAX_HEIGHT);
            }
            else if (adWidth > 432)
            {
                adHeight = 68;
            }
            else
            {
                adHeight = Math.round((float) adWidth / (float) PORTRAIT_ANCHOR_MAX_WIDTH * PORTRAIT_ANCHOR_MAX_HEIGHT);
            }

            // The floor on the next line is applied after this cap, so 50 dp wins: a 300 dp screen
            // caps the height at 45, yet the result is still 50.
            adHeight = Math.min(adHeight, maxAdHeight);

            // Ensure that we use the minimum adHeight available if it is larger.
            adHeight = Math.max(adHeight, PORTRAIT_ANCHOR_MAX_HEIGHT);

            adSize = new d.c.b.a.a.g_2(adWidth, adHeight);
        }

        adSize.d_4 = true;
        activity.interstitialAd.setAdSize(adSize);

        d.c.b.a.a.f_2.a builder = new d.c.b.a.a.f_2.a();
        d.c.b.a.a.f_2 adRequest = new d.c.b.a.a.f_2(builder);

        activity.interstitialAd.a(adRequest);

        activity.interstitialAd.setAdListener(new BannerAdListener(activity));
    }

    public BannerAdLoader(DisplayDuplicateMediaActivity activity)
    {
        this.activity = activity;
    }
}
