/*
 * Handles the documents screen's lock button. With a selection, it writes the selected documents
 * into PreferenceStore's document exceptions, and the firstTimeLockDocuments flag chooses between
 * extending the stored list and replacing it. Only then does it open a non-cancelable dialog_lock
 * dialog. OK hands the selection, AppData.documentGroups, the fragment and the dialog to
 * RunScanClickListener, and cancel hands the dialog and selection to ClearDateListClickListener,
 * so the exceptions are saved before the user answers.
 */
package app.audio;

import android.view.View;
import android.widget.TextView;

import app.ads.ui.RunScanClickListener;
import app.ads.ui.AppData;
import app.ads.ui.ClearDateListClickListener;
import app.ads.ui.DuplicateDialogs;
import app.ads.ui.PreferenceStore;

import app.res.model.DocumentGroup;
import app.model.DocumentItem;
import app.model.FileUtils;

import app.util.MiscUtils;

import com.fennerex.removeduplicatefiles.filesremover.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds the selected documents to the stored document exceptions, then shows the lock dialog for
 * confirmation.
 */
public class DocumentLockClickListener implements View.OnClickListener {

    public final DocumentsFragment fragment;

    public DocumentLockClickListener(DocumentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (AppData.selectedDocuments.size() <= 0) {
            FileUtils.showToast(fragment.context, fragment.getString(R.string.Please_select_at_least_one_documents));
        } else {
            // Add the selected documents to the saved exceptions
            if (!fragment.context.getSharedPreferences("duplicateFileRemoverPref", 0).getBoolean("firstTimeLockDocuments", true)) {
                // Flag false: the stored exceptions are loaded, and the selection is copied into
                // that list before saving.
                ArrayList<DocumentItem> exceptions = PreferenceStore.getDocumentExceptions(fragment.context);
                // The loop body is empty. The index moves on to whatever copyItemAndAdvance
                // returns.
                for (int i = 0; i < AppData.selectedDocuments.size(); i = MiscUtils.copyItemAndSum(AppData.selectedDocuments, i, exceptions, i, 1)) {}
                PreferenceStore.saveDocumentExceptions(fragment.context, exceptions);
            } else {
                // Flag true or missing: an empty list receives the selection, so the save replaces
                // any stored exceptions.
                ArrayList<DocumentItem> exceptions = new ArrayList<>();
                // The index advances only by copyItemAndSum's return value, so the loop ends only
                // if that value grows.
                for (int i = 0; i < AppData.selectedDocuments.size(); i = MiscUtils.copyItemAndSum(AppData.selectedDocuments, i, exceptions, i, 1)) {}
                PreferenceStore.saveDocumentExceptions(fragment.context, exceptions);
            }
            // The helper is built only to supply its activity and to be passed to the button
            // listeners.
            DuplicateDialogs dialogs = new DuplicateDialogs(fragment.context, fragment.activity);
            // The size is at least 1 here because of the check above. Exactly one gets the
            // singular text, and more than one gets the plural.
            int size = AppData.selectedDocuments.size();
            String message;
            if (size > 1) {
                message = "The selected documents will be excluded from all future scan. Press OK to exclude.";
            } else if (size <= 1) {
                message = "The selected document will be excluded from all future scan. Press OK to exclude.";
            } else {
                message = null;
            }
            // The dialog listeners get the live selection and group lists themselves, not copies.
            ArrayList<DocumentItem> selected = AppData.selectedDocuments;
            List<DocumentGroup> groups = AppData.documentGroups;
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(dialogs.activity);
            View dialogView = MiscUtils.inflateIntoHolder(dialogs.activity, R.layout.dialog_lock, null, builder);
            // Back presses and outside taps do not close the dialog, which leaves its two buttons
            // to handle it.
            builder.setCancelable(false);
            ((TextView) dialogView.findViewById(R.id.lockText)).setText(message);
            // The dialog is created before the buttons are wired so that both listeners can be
            // given it.
            androidx.appcompat.app.AlertDialog dialog = builder.create();
            dialogView.findViewById(R.id.lockOk)
                    .setOnClickListener(new RunScanClickListener(dialogs, selected, "Adding exceptions, please wait...", groups, fragment, dialog));
            dialogView.findViewById(R.id.lockCancel).setOnClickListener(new ClearDateListClickListener(dialogs, dialog, selected));
            dialog.show();
        }
    }
}
