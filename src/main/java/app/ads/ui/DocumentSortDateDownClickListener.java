/*
 * Responds to the descending-date icon of the document sort dialog. It records the choice for
 * DocumentSortApplyClickListener to apply later and has DuplicateDialogs redraw the four icons.
 * The list itself is not touched here.
 */
package app.ads.ui;


import android.view.View;
import android.widget.ImageView;

import com.fennerex.removeduplicatefiles.filesremover.R;

/**
 * Marks iconA selected and saves "dateDown". iconA goes first to updateSortIcons, the slot used
 * for this order.
 */
public class DocumentSortDateDownClickListener implements View.OnClickListener {
    public final DuplicateDialogs duplicateDialogs;
    public final ImageView iconA;
    public final ImageView iconB;
    public final ImageView iconC;
    public final ImageView iconD;

    /**
     * The four ImageViews are stored in the order given, as iconA to iconD. iconA is the one that
     * receives the selected-date drawable.
     */
    public DocumentSortDateDownClickListener(DuplicateDialogs duplicateDialogs, ImageView imageView, ImageView imageView2, ImageView imageView3, ImageView imageView4) {
        this.duplicateDialogs = duplicateDialogs;
        this.iconA = imageView;
        this.iconB = imageView2;
        this.iconC = imageView3;
        this.iconD = imageView4;
    }

    @Override
    public void onClick(View v) {
        this.iconA.setImageResource(R.drawable.selected_date_asc_down);
        PreferenceStore.saveSortOrder(this.duplicateDialogs.context, "dateDown");
        // The order passed on is read back from storage, not taken from the literal just saved.
        this.duplicateDialogs.updateSortIcons(PreferenceStore.getSortOrder(this.duplicateDialogs.context), this.iconA, this.iconB, this.iconC, this.iconD);
    }
}
