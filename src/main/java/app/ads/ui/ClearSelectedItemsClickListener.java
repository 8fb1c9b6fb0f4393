/*
 * Handles a tap that drops every selected non-media file: the dialog is dismissed and, when an
 * OtherActionHandler was given, AppData.selectedOthers is emptied and its size reset. The handler
 * is then told to refresh, given the reduced others count, and asked to refresh its counts.
 */
package app.ads.ui;

import android.view.View;

import app.model.FileUtils;
import app.res.handlers.OtherActionHandler;
import androidx.appcompat.app.AlertDialog;

public class ClearSelectedItemsClickListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final OtherActionHandler otherHandler;

    public ClearSelectedItemsClickListener(DuplicateDialogs duplicateDialogs, AlertDialog alertDialog, OtherActionHandler otherHandler) {
        this.dialog = alertDialog;
        this.otherHandler = otherHandler;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        // With a null handler no selection or count is changed; only the dialog closes.
        if (this.otherHandler != null) {
            // Taken before the clear, because the list size drops to zero afterwards.
            int removedFile = AppData.selectedOthers.size();

            AppData.selectedOthers.clear();

            AppData.selectedSize = 0;
            // Updates the count of other duplicates and passes the new value on. For example, a count of
            // 5 with 2 selected gives 3.
            int selectedCount = FileUtils.othersCount -= removedFile;
            this.otherHandler.onRefresh();
            this.otherHandler.onResult(selectedCount);
            this.otherHandler.refreshCounts(null, null, 0, null);
        }
    }
}
