/*
 * Reacts to two callbacks from the ad view that BannerAdLoader sets up, and switches layouts on
 * the DisplayDuplicateMediaActivity it was given.
 */
package app.listeners;

import android.view.View;

import com.fennerex.removeduplicatefiles.filesremover.R;
import com.fennerex.removeduplicatefiles.filesremover.activity.DisplayDuplicateMediaActivity;

import app.ads.ui.AdHelper;

public class BannerAdListener extends d.c.b.a.a.c_2
{
    public final DisplayDuplicateMediaActivity activity;

    @Override
    public void c(d.c.b.a.a.m error)
    {
        // On c, the banner layout is hidden and the custom layout shown, which
        // AdHelper.showRandomAd then fills inside mainBannerLayout.
        this.activity.bannerAdLayout.setVisibility(View.GONE);
        this.activity.customAdLayout.setVisibility(View.VISIBLE);
        AdHelper.showRandomAd(this.activity, this.activity.mainBannerLayout);
    }

    @Override
    public void f()
    {
        // f only hides the txt_ad view.
        this.activity.findViewById(R.id.txt_ad).setVisibility(View.GONE);
    }

    public BannerAdListener(DisplayDuplicateMediaActivity activity)
    {
        this.activity = activity;
    }
}
