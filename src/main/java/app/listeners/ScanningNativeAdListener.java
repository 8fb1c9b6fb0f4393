/*
 * Receives a loaded native object and shows it in the ScanningActivity's TemplateView
 * (R.id.my_template), with a fresh DrawableHolder style whose icon is null. If the activity is
 * already destroyed, it calls a() on the object and does nothing else.
 */
package app.listeners;

import android.view.View;

import com.fennerex.removeduplicatefiles.filesremover.R;
import com.fennerex.removeduplicatefiles.filesremover.activity.ScanningActivity;
import com.fennerex.removeduplicatefiles.filesremover.ad.TemplateView;

import app.adopen.DrawableHolder;

public class ScanningNativeAdListener implements d.c.b.a.a.b0.b_2.c_2
{
    public final ScanningActivity scanningActivity;

    @Override
    public void a(d.c.b.a.a.b0.b_2 nativeAd)
    {
        // This check comes before any view lookup, so a destroyed activity's views are never
        // touched.
        if (this.scanningActivity.isDestroyed())
        {
            nativeAd.a();
            return;
        }

        TemplateView templateView;

        DrawableHolder nativeAdStyle = new DrawableHolder();
        int i = ScanningActivity.NONE;
        // The style's icon is set to null before setStyles, so the template gets no icon from this
        // holder.
        nativeAdStyle.icon = null;
        templateView = (TemplateView)this.scanningActivity.findViewById(R.id.my_template);
        templateView.setStyles(nativeAdStyle);
        templateView.setNativeAd(nativeAd);
        templateView.setVisibility(View.VISIBLE);
    }

    public ScanningNativeAdListener(ScanningActivity activity)
    {
        this.scanningActivity = activity;
    }
}
