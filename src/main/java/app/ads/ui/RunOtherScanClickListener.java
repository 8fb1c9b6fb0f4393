/*
 * Handles the confirm tap for adding other files to the exception list: when a list was given, it
 * starts an AddOthersExceptionsTask with the context and activity held by DuplicateDialogs plus
 * the path, items, selected list and OthersFragment given at construction. The dialog is dismissed
 * in every case, after the task is started.
 */
package app.ads.ui;

import android.view.View;

import app.audio.OthersFragment;
import app.scan.task.AddOthersExceptionsTask;
import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

public class RunOtherScanClickListener implements View.OnClickListener {
    public final DuplicateDialogs duplicateDialogs;
    public final AlertDialog dialog;
    public final ArrayList items;
    public final String path;
    public final List selectedList;
    public final OthersFragment fragment;

    public RunOtherScanClickListener(DuplicateDialogs duplicateDialogs, ArrayList items, String path, List selectedList, OthersFragment fragment, AlertDialog alertDialog) {
        this.duplicateDialogs = duplicateDialogs;
        this.items = items;
        this.path = path;
        this.selectedList = selectedList;
        this.fragment = fragment;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        // A null list skips the task, so the tap only closes the dialog.
        if (this.items != null) {
            new AddOthersExceptionsTask(this.duplicateDialogs.context, this.duplicateDialogs.activity, this.path, this.items, this.selectedList, this.fragment).execute();
        }
        // The dialog is dismissed on the main thread right after execute returns, while the task's
        // background work may still be running.
        this.dialog.dismiss();
    }
}
