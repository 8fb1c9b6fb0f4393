/*
 * Handles a button tap by dismissing the dialog and, when the list given at construction is
 * non-null, emptying the stored document exception list. The list is loaded from PreferenceStore
 * with the context held by DuplicateDialogs, cleared in place and saved back, so an empty list
 * replaces whatever was stored.
 */
package app.ads.ui;


import android.view.View;

import app.model.DocumentItem;
import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

public class ClearDateListClickListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final DuplicateDialogs duplicateDialogs;
    public final ArrayList items;

    public ClearDateListClickListener(DuplicateDialogs duplicateDialogs, AlertDialog alertDialog, ArrayList items) {
        this.duplicateDialogs = duplicateDialogs;
        this.dialog = alertDialog;
        this.items = items;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        // The items list is only checked for null here; its contents are never read, and a null
        // list leaves the stored exceptions untouched.
        if (this.items != null) {
            ArrayList <DocumentItem> dateList = PreferenceStore.getDocumentExceptions(this.duplicateDialogs.context);
            dateList.clear();
            PreferenceStore.saveDocumentExceptions(this.duplicateDialogs.context, dateList);
        }
    }
}
