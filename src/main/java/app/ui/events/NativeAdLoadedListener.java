/*
 * When a is called with a b_2 object, the main image layout is hidden and the template ad layout
 * is shown. If the activity is still alive, the object is bound to the my_template TemplateView
 * with a style whose icon is null, and the txt_ad view is hidden.
 */
package app.ui.events;

import android.view.View;

import com.fennerex.removeduplicatefiles.filesremover.R;
import com.fennerex.removeduplicatefiles.filesremover.ad.TemplateView;
import com.fennerex.removeduplicatefiles.filesremover.search_contact.SearchMainActivity;

import app.adopen.DrawableHolder;
import d.c.b.a.a.b0.b_2;

public class NativeAdLoadedListener implements b_2.c_2 {
    public final SearchMainActivity activity;

    public NativeAdLoadedListener(SearchMainActivity SearchMainActivity) {
        this.activity = SearchMainActivity;
    }

    @Override
    public void a(b_2 nativeAd) {
        activity.mainImageLayout.setVisibility(View.GONE);
        activity.templateAdLayout.setVisibility(View.VISIBLE);
        // The layouts are swapped before this check, even for a destroyed activity. In that case
        // the object is not bound, and only its own a() is called.
        if (!activity.isDestroyed()) {
            DrawableHolder style = new DrawableHolder();
            style.icon = null;
            TemplateView templateView = activity.findViewById(R.id.my_template);
            templateView.setStyles(style);
            templateView.setNativeAd(nativeAd);
            templateView.setVisibility(View.VISIBLE);
            activity.findViewById(R.id.txt_ad).setVisibility(View.GONE);
            return;
        }
        nativeAd.a();
    }
}
