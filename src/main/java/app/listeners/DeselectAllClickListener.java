/*
 * Handles a click by calling selectAll(false) on the FilterActivity it was built with;
 * SelectAllClickListener does the same with true.
 */
package app.listeners;

import android.view.View;

import com.fennerex.removeduplicatefiles.filesremover.activity.FilterActivity;

public class DeselectAllClickListener implements View.OnClickListener
{
    public final FilterActivity filterActivity;

    @Override
    public void onClick(View v)
    {
        this.filterActivity.selectAll(false);
    }

    public DeselectAllClickListener(FilterActivity activity)
    {
        this.filterActivity = activity;
    }
}
