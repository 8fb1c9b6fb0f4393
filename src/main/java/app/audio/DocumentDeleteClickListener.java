/*
 * Decides what the documents screen's delete button does. With documents selected, it opens the
 * fragment's delete confirmation or, when a removable storage path exists but no tree URI is
 * saved, starts the system folder picker. The conditions short-circuit, so the storage path and
 * tree URI are looked up only on API 21 and above.
 */
package app.audio;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import app.ads.ui.AppData;
import app.ads.ui.PreferenceStore;

import app.model.FileUtils;

import com.fennerex.removeduplicatefiles.filesremover.R;

public class DocumentDeleteClickListener implements View.OnClickListener {

    public final DocumentsFragment fragment;

    public DocumentDeleteClickListener(DocumentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // With nothing selected a toast shows. Otherwise the confirmation opens only below
        // Lollipop, when there is no SD card path, or when a tree URI is already stored; else the
        // folder picker asks for the SD card first.
        if (AppData.selectedDocuments.size() <= 0) {
            FileUtils.showToast(fragment.context, fragment.getString(R.string.Please_select_at_least_one_documents));
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || FileUtils.getRemovableStoragePath(fragment.context) == null
                || PreferenceStore.getSavedTreeUri(fragment.context) != null) {
            fragment.showDeleteConfirmation();
        } else {
            // The picker result returns to the fragment's onActivityResult with request code 432,
            // and nothing is deleted on this path.
            fragment.startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), 432);
        }
    }
}
