/*
 * Date-up icon listener for the photo sort dialog: it marks its own icon selected, stores "dateUp"
 * and has DuplicateDialogs.updateSortIcons restyle the four icons.
 */
package app.ads.ui;

import android.view.View;
import android.widget.ImageView;

import com.fennerex.removeduplicatefiles.filesremover.R;

/**
 * Handles the date-up icon tap. It only stores the choice; sorting happens when the dialog's apply
 * button runs.
 */
public class ImageSortDateUpClickListener implements View.OnClickListener { //Click listener for the SORT dialog buttons
    public final ImageView iconA;
    public final ImageView iconB;
    public final ImageView iconC;
    public final ImageView iconD;
    public final DuplicateDialogs owner;


    /**
     * iconA is the icon this listener marks selected; onClick swaps it with iconB before passing
     * them on.
     */
    public ImageSortDateUpClickListener(DuplicateDialogs owner, ImageView iconA, ImageView iconB, ImageView iconC, ImageView iconD)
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
        iconA.setImageResource(R.drawable.selected_date_desc_up);

        // apply() makes the value visible in memory at once, so the read on the next line already
        // returns "dateUp".
        PreferenceStore.saveSortOrder(owner.context, "dateUp");
        // iconA and iconB change places here, so this listener's own icon lands in the second
        // slot, the one used for date-up.
        owner.updateSortIcons(PreferenceStore.getSortOrder(owner.context), iconB, iconA, iconC, iconD);

    }


}
