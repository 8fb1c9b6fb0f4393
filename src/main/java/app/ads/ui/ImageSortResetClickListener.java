package app.ads.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class ImageSortResetClickListener implements View.OnClickListener {
    public final DuplicateDialogs owner;
    public final AlertDialog dialog;


    public ImageSortResetClickListener(DuplicateDialogs p1, AlertDialog p2)
    {
        owner = p1;
        dialog = p2;

    }

    @Override
    public void onClick(View p1)
    {

        // Puts the stored sort order back to the default and closes the dialog. The list on screen
        // is not sorted again here.
        PreferenceStore.saveSortOrder(owner.context, PreferenceStore.getDefaultSortOrder(owner.context));

        dialog.dismiss();

    }


}
