/*
 * Handles a button tap by dismissing the dialog and, when the list given at construction is
 * non-null, emptying the stored list of other-file exceptions. The FileItem list is loaded from
 * PreferenceStore with the context held by DuplicateDialogs, cleared and saved back, so an empty
 * list replaces the stored one.
 */
package app.ads.ui;


import android.view.View;

import app.model.FileItem;
import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

public class ClearNameListClickListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final DuplicateDialogs duplicateDialogs;
    public final ArrayList items;

    public ClearNameListClickListener(DuplicateDialogs duplicateDialogs, AlertDialog alertDialog, ArrayList items) {
        this.duplicateDialogs = duplicateDialogs;
        this.dialog = alertDialog;
        this.items = items;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        // Only the null check uses items; with a null list the tap just closes the dialog.
        if (this.items != null) {
            ArrayList <FileItem> nameList = PreferenceStore.getOtherExceptions(this.duplicateDialogs.context);
            nameList.clear();
            PreferenceStore.saveOtherExceptions(this.duplicateDialogs.context, nameList);
        }
    }
}
