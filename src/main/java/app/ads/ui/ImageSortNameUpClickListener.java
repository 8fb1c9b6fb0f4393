/*
 * Name-up icon listener for the photo sort dialog: its own icon shows the selected image, "nameUp"
 * is stored and DuplicateDialogs.updateSortIcons restyles the set.
 */
package app.ads.ui;

import android.view.View;
import android.widget.ImageView;

import com.fennerex.removeduplicatefiles.filesremover.R;

/**
 * Handles the name-up icon tap. It only stores the choice; sorting happens when the dialog's apply
 * button runs.
 */
public class ImageSortNameUpClickListener implements View.OnClickListener { //Click listener for the SORT dialog buttons
    public final ImageView iconA;
    public final ImageView iconB;
    public final ImageView iconC;
    public final ImageView iconD;
    public final DuplicateDialogs owner;


    /**
     * The caller passes this listener's own icon as iconA; onClick moves it to the last argument
     * of updateSortIcons.
     */
    public ImageSortNameUpClickListener(DuplicateDialogs owner, ImageView iconA, ImageView iconB, ImageView iconC, ImageView iconD)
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
        iconA.setImageResource(R.drawable.selected_name_desc_up);

        // Saved before the read-back on the next line, so updateSortIcons receives "nameUp" and
        // not the earlier choice.
        PreferenceStore.saveSortOrder(owner.context, "nameUp");
        // The arguments are rotated so this listener's own icon, iconA, lands in the fourth slot,
        // the one used for name-up.
        owner.updateSortIcons(PreferenceStore.getSortOrder(owner.context), iconB, iconC, iconD, iconA);

    }


}
