package app.ads.ui;

import android.view.View;
import android.widget.ImageView;

import com.fennerex.removeduplicatefiles.filesremover.R;

/**
 * Handles the date-down icon tap. It only stores the choice; sorting happens when the dialog's
 * apply button runs.
 */
public class VideoSortDateDownClickListener implements View.OnClickListener { //Click listener for the SORT dialog buttons
    public final ImageView iconA;
    public final ImageView iconB;
    public final ImageView iconC;
    public final ImageView iconD;
    public final DuplicateDialogs owner;


    public VideoSortDateDownClickListener(DuplicateDialogs p1, ImageView p2, ImageView p3, ImageView p4, ImageView p5)
    {
        owner = p1;
        iconA = p2;
        iconB = p3;
        iconC = p4;
        iconD = p5;

    }

    @Override
    public void onClick(View p1)
    {
        // Highlights this icon first. iconA goes in the first slot of updateSortIcons, the
        // position every date-down listener gives its own icon.
        iconA.setImageResource(R.drawable.selected_date_asc_down);

        PreferenceStore.saveSortOrder(owner.context, "dateDown");
        owner.updateSortIcons(PreferenceStore.getSortOrder(owner.context), iconA, iconB, iconC, iconD);

    }


}
