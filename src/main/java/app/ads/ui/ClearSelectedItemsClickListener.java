package app.ads.ui;

import android.view.View;

import app.data.FileCounters;
import app.main.FileList;
import androidx.appcompat.app.AlertDialog;

public class ClearSelectedItemsClickListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final FileList helper;

    public ClearSelectedItemsClickListener(DuplicateDialogs duplicateDialogs, AlertDialog alertDialog, FileList listHelper) {
        this.dialog = alertDialog;
        this.helper = listHelper;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        if (this.helper != null) {
            // The size is read before clearing so that exactly that many are subtracted.
            int removedFile = AppData.selectedVideos.size();

            AppData.selectedVideos.clear();

            AppData.selectedVideosSize = 0;
            // Updates the global video count and passes the new value on. For example, a count of
            // 5 with 2 selected gives 3.
            int selectedCount = FileCounters.selectedVideoCount -= removedFile;
            this.helper.clearSelection();
            this.helper.updateSelectedCount(selectedCount);
            this.helper.refreshCounts(null, null, 0, null);
        }
    }
}
