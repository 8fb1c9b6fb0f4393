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


    public OtherSortNameDownClickListener(DuplicateDialogs p1, ImageView p2, ImageView p3, ImageView p4, ImageView p5)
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
        iconA.setImageResource(R.drawable.selected_name_asc_down);

        PreferenceStore.saveSortOrder(owner.context, "nameDown");
        // The arguments are rotated so this listener's own icon, iconA, lands in the third slot,
        // the position used for name-down.
        owner.updateSortIcons(PreferenceStore.getSortOrder(owner.context), iconB, iconC, iconA, iconD);

    }


}
