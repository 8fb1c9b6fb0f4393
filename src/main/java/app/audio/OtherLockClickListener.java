/*
 * Handles the others screen's lock tap. With files in AppData.selectedOthers, it saves them into
 * PreferenceStore's other-file exceptions, appended to the stored list or replacing it depending
 * on firstTimeLockOthers. It then builds a non-cancelable dialog_lock dialog with a singular or
 * plural message. OK passes the selection, AppData.duplicateGroups, the fragment and the dialog to
 * RunOtherScanClickListener, and cancel passes the dialog and selection to
 * ClearNameListClickListener.
 */
package app.audio;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import app.ads.ui.AppData;
import app.ads.ui.ClearNameListClickListener;
import app.ads.ui.DuplicateDialogs;
import app.ads.ui.PreferenceStore;
import app.ads.ui.RunOtherScanClickListener;
import app.util.MiscUtils;

import androidx.appcompat.app.AlertDialog;

import com.fennerex.removeduplicatefiles.filesremover.R;

import app.model.DuplicateGroup;
import app.model.FileItem;
import app.model.FileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds the selected "others" files to the stored file exceptions, then asks the user to confirm
 * the exclusion.
 */
public class OtherLockClickListener implements View.OnClickListener {

    public final OthersFragment fragment;

    public OtherLockClickListener(OthersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {

        if (AppData.selectedOthers.size() <= 0) {
            FileUtils.showToast(fragment.context, fragment.getString(R.string.Please_select_at_least_one_others));
        } else {
            // The lock listeners for documents, photos, others and videos all use this preference
            // file and private mode.
            SharedPreferences preferences = fragment.context.getSharedPreferences("duplicateFileRemoverPref", Context.MODE_PRIVATE);

            // The flag defaults to true when it is missing. In that case the list starts empty
            // instead of extending the stored exceptions. The flag is not updated in this method.
            if (!preferences.getBoolean("firstTimeLockOthers", true)) {

                // Flag false: the stored exceptions are loaded, so the selection is added to them
                // before saving.
                ArrayList<FileItem> exceptions = PreferenceStore.getOtherExceptions(fragment.context);
                int counter = 0;
                while (counter < AppData.selectedOthers.size()) {
                    // counter moves forward only through the return value of copyItemAndSum. If
                    // that value ever stops growing, this loop never ends.
                    counter = MiscUtils.copyItemAndSum(AppData.selectedOthers, counter, exceptions, counter, 1);
                }
                // The exceptions are saved before the dialog appears, not after OK is pressed.
                PreferenceStore.saveOtherExceptions(fragment.context, exceptions);

            } else {

                // Flag true: a fresh list holds only the selection, so the save overwrites the
                // stored exceptions.
                ArrayList<FileItem> exceptions = new ArrayList<>();

                int counter = 0;
                while (counter < AppData.selectedOthers.size()) {
                    counter = MiscUtils.copyItemAndSum(AppData.selectedOthers, counter, exceptions, counter, 1);
                }
                PreferenceStore.saveOtherExceptions(fragment.context, exceptions);

            }

            // b supplies the activity for the builder and the context for inflation, and it is
            // handed to both button listeners.
            DuplicateDialogs b = new DuplicateDialogs(fragment.context, fragment.activity);

            String message;

            int size = AppData.selectedOthers.size();
            // More than one selected file uses the plural text. A single file uses the singular.
            if (size > 1) {
                message = "The selected files will be excluded from all future scan. Press OK to exclude.";
            } else if (size <= 1) {
                message = "The selected file will be excluded from all future scan. Press OK to exclude.";
            } else {
                message = null;
            }
            // These are the live AppData lists, not copies, so the listeners see later changes to
            // them.
            ArrayList<FileItem> selected = AppData.selectedOthers;
            List<DuplicateGroup> groups = AppData.duplicateGroups;
            AlertDialog.Builder builder = new AlertDialog.Builder(b.activity);
            View dialogView = MiscUtils.inflateDialogView(b.context, R.layout.dialog_lock, null, builder);
            // Back presses and outside taps do not close the dialog.
            builder.setCancelable(false);
            ((TextView) dialogView.findViewById(R.id.lockText)).setText(message);
            // Created before the buttons are wired so that both listeners receive the same dialog
            // instance.
            AlertDialog dialog = builder.create();
            dialogView.findViewById(R.id.lockOk)
                    .setOnClickListener(new RunOtherScanClickListener(b, selected, "Adding exceptions, please wait...", groups, fragment, dialog));
            dialogView.findViewById(R.id.lockCancel).setOnClickListener(new ClearNameListClickListener(b, dialog, selected));
            dialog.show();
        }
    }
}
