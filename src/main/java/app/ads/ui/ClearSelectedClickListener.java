/*
 * Handles a tap that drops every selected document: the dialog is dismissed, and if a
 * DocumentActionHandler was given, the shared selection in AppData is emptied and its size reset.
 * The document count in FileUtils is then lowered by the number removed before the handler is
 * asked to refresh and told the data changed.
 */
package app.ads.ui;

import android.view.View;

import app.model.FileUtils;
import app.res.handlers.DocumentActionHandler;
import androidx.appcompat.app.AlertDialog;

public class ClearSelectedClickListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final DocumentActionHandler documentHandler;

    public ClearSelectedClickListener(DuplicateDialogs duplicateDialogs, AlertDialog alertDialog, DocumentActionHandler documentHandler) {
        this.dialog = alertDialog;
        this.documentHandler = documentHandler;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        if (this.documentHandler != null) {
            // The size is read before clearing, since it is needed for the count below.
            int removedFile = AppData.selectedDocuments.size();

            AppData.selectedDocuments.clear();

            AppData.selectedDocumentsSize = 0;
            // For example, a count of 7 with 3 selected documents becomes 4.
            FileUtils.documentCount -= removedFile;
            this.documentHandler.onRefreshRequested();
            this.documentHandler.onDataChanged(null, null, 0, null);
        }
    }
}
