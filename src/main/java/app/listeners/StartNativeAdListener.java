/*
 * Receives a loaded native object for StartActivity and shows it in the TemplateView
 * (R.id.my_template), with a DrawableHolder style whose icon is null, then hides the txt_ad label.
 */
package app.listeners;

import android.view.View;

import com.fennerex.removeduplicatefiles.filesremover.R;
import com.fennerex.removeduplicatefiles.filesremover.activity.StartActivity;
import com.fennerex.removeduplicatefiles.filesremover.ad.TemplateView;

import app.adopen.DrawableHolder;

public class StartNativeAdListener implements d.c.b.a.a.b0.b_2.c_2
{
    public final StartActivity startActivity;

    @Override
    public void a(d.c.b.a.a.b0.b_2 nativeAd)
    {
        // The layouts are switched before the destroyed check, so even an object that is dropped
        // leaves mainImgLayout hidden and templateAdLayout visible.
        startActivity.mainImgLayout.setVisibility(View.GONE);
        startActivity.templateAdLayout.setVisibility(View.VISIBLE);

        // On a destroyed activity, a() is called on the object and no further views are touched.
        if (startActivity.isDestroyed())
        {
            nativeAd.a();
            return;
        }

        DrawableHolder nativeAdStyle = new DrawableHolder();
        nativeAdStyle.icon = null;
        TemplateView templateView = (TemplateView)startActivity.findViewById(R.id.my_template);
        templateView.setStyles(nativeAdStyle);
        templateView.setNativeAd(nativeAd);
        templateView.setVisibility(View.VISIBLE);
        // The txt_ad label is hidden only after the template has the ad and is visible.
        startActivity.findViewById(R.id.txt_ad).setVisibility(View.GONE);
    }

    public StartNativeAdListener(StartActivity activity)
    {
        this.startActivity = activity;
    }
}
