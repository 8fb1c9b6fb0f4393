/*
 * When c is called, the activity's main image layout is shown and its template ad layout is
 * hidden. NativeAdLoadedListener does the reverse.
 */
package app.ui.events;

import android.view.View;

import com.fennerex.removeduplicatefiles.filesremover.search_contact.SearchMainActivity;

import d.c.b.a.a.c_2;
import d.c.b.a.a.m;

public class AdLoadListener extends c_2 {

    public final SearchMainActivity activity;

    public AdLoadListener(SearchMainActivity SearchMainActivity) {
        this.activity = SearchMainActivity;
    }

    @Override
    public void c(m error) {
        activity.mainImageLayout.setVisibility(View.VISIBLE);
        activity.templateAdLayout.setVisibility(View.GONE);
    }
}
