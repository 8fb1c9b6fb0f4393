/*
 * Handles the reset button of the photo sort dialog: it stores the default order, which
 * PreferenceStore always gives as "dateDown", and dismisses the dialog.
 */
package app.ads.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class ImageSortResetClickListener implements View.OnClickListener {
    /**
     * Used only for its context in the preference write.
     */
    public final DuplicateDialogs owner;
    public final AlertDialog dialog;


    public ImageSortResetClickListener(DuplicateDialogs owner, AlertDialog dialog)
    {
        this.owner = owner;
        this.dialog = dialog;

    }

    @Override
    public void onClick(View view)
    {

        // Puts the stored sort order back to the default and closes the dialog. The list on screen
        // is not sorted again here.
        PreferenceStore.saveSortOrder(owner.context, PreferenceStore.getDefaultSortOrder(owner.context));

        dialog.dismiss();

    }


}
