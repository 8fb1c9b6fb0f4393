/*
 * Handles a click by calling selectAll(true) on the FilterActivity it was built with;
 * DeselectAllClickListener passes false.
 */
package app.listeners;

import android.view.View;

import com.fennerex.removeduplicatefiles.filesremover.activity.FilterActivity;

public class SelectAllClickListener implements View.OnClickListener
{
    public final FilterActivity filterActivity;

    @Override
    public void onClick(View v)
    {
        this.filterActivity.selectAll(true);
    }

    public SelectAllClickListener(FilterActivity activity)
    {
        this.filterActivity = activity;
    }
}
