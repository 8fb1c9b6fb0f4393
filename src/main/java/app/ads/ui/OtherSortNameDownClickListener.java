/*
 * Name-down icon listener for the sort dialog of other files: its own icon gets the selected
 * image, "nameDown" is stored and DuplicateDialogs.updateSortIcons restyles the four icons.
 */
package app.ads.ui;

import android.view.View;
import android.widget.ImageView;

import com.fennerex.removeduplicatefiles.filesremover.R;

/**
 * Handles the name-down icon tap. It only stores the choice; sorting waits until the apply button
 * of the dialog is pressed.
 */
public class OtherSortNameDownClickListener implements View.OnClickListener { //Click listener for the SORT dialog buttons
    public final ImageView iconA;
    public final ImageView iconB;
    public final ImageView iconC;
    public final ImageView iconD;
    public final DuplicateDialogs owner;


    /**
     * The caller passes this listener's own icon as iconA; onClick moves it to the third argument
     * of updateSortIcons.
     */
    public OtherSortNameDownClickListener(DuplicateDialogs owner, ImageView iconA, ImageView iconB, ImageView iconC, ImageView iconD)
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
        iconA.setImageResource(R.drawable.selected_name_asc_down);

        // Written before the read-back below, so updateSortIcons receives "nameDown" rather than
        // the previous choice.
        PreferenceStore.saveSortOrder(owner.context, "nameDown");
        // The arguments are rotated so this listener's own icon, iconA, lands in the third slot,
        // the position used for name-down.
        owner.updateSortIcons(PreferenceStore.getSortOrder(owner.context), iconB, iconC, iconA, iconD);

    }


}
