/* Stand-in for the native-ad template view of Google's native ad templates (ad UI, not served by any registry): a plain empty frame. */
package com.fennerex.removeduplicatefiles.filesremover.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.adopen.DrawableHolder;
import d.c.b.a.a.b0.b_2;

public class TemplateView extends FrameLayout {
    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyles(DrawableHolder styles) {
    }

    /**
     * Ignores the ad, unlike the template library's view, which shows it.
     */
    public void setNativeAd(b_2 nativeAd) {
    }
}
