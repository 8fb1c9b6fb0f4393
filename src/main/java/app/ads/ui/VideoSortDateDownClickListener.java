/*
 * On a tap, marks this icon as selected, persists the "dateDown" order through PreferenceStore,
 * reads it back and passes it with all four icons to the owning DuplicateDialogs for a refresh. No
 * list is touched here.
 */
package app.ads.ui;

import android.view.View;
import android.widget.ImageView;

import com.fennerex.removeduplicatefiles.filesremover.R;

/**
 * Handles the date-down icon tap. It only stores the choice; sorting happens when the dialog's
 * apply button runs.
 */
public class VideoSortDateDownClickListener implements View.OnClickListener { //Click listener for the SORT dialog buttons
    /**
     * The icon this listener highlights. The other three fields are the remaining sort icons,
     * passed on in the order received.
     */
    public final ImageView iconA;
    public final ImageView iconB;
    public final ImageView iconC;
    public final ImageView iconD;
    public final DuplicateDialogs owner;


    public VideoSortDateDownClickListener(DuplicateDialogs owner, ImageView iconA, ImageView iconB, ImageView iconC, ImageView iconD)
    {
        this.owner = owner;
        this.iconA = iconA;
        this.iconB = iconB;
        this.iconC = iconC;
        this.iconD = iconD;

    }

    @Override
    public void onClick(View view)
    {
        // Highlights this icon first. iconA goes in the first slot of updateSortIcons, the
        // position every date-down listener gives its own icon.
        iconA.setImageResource(R.drawable.selected_date_asc_down);

        PreferenceStore.saveSortOrder(owner.context, "dateDown");
        owner.updateSortIcons(PreferenceStore.getSortOrder(owner.context), iconA, iconB, iconC, iconD);

    }


}
