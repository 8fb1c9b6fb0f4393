/*
 * Reacts to the c callback by replacing the scanning screen's template ad area with a custom ad.
 */
package app.listeners;

import android.view.View;

import com.fennerex.removeduplicatefiles.filesremover.activity.ScanningActivity;

import app.ads.ui.AdHelper;

public class ScanningAdListener extends d.c.b.a.a.c_2
{
    public final ScanningActivity scanningActivity;

    @Override
    public void c(d.c.b.a.a.m error)
    {
        // The template layout is hidden first, then the custom layout is shown and filled by
        // AdHelper.showRandomAd inside mainNativeLayout.
        this.scanningActivity.templateAdLayout.setVisibility(View.GONE);
        this.scanningActivity.customAdLayout.setVisibility(View.VISIBLE);
        AdHelper.showRandomAd(this.scanningActivity, this.scanningActivity.mainNativeLayout);
    }

    public ScanningAdListener(ScanningActivity activity)
    {
        this.scanningActivity = activity;
    }
}
