/*
 * Handles the others screen's delete tap. An empty AppData.selectedOthers shows a toast. Otherwise
 * the fragment's delete confirmation opens, unless API 21+ finds a removable storage path with no
 * saved tree URI; in that case the system folder picker starts.
 */
package app.audio;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import app.ads.ui.AppData;
import app.ads.ui.PreferenceStore;

import com.fennerex.removeduplicatefiles.filesremover.R;

import app.model.FileUtils;

/**
 * Opens the delete confirmation for the selected "others" files, with an extra storage check on
 * newer API levels.
 */
public class OtherDeleteClickListener implements View.OnClickListener {

    public final OthersFragment fragment;

    public OtherDeleteClickListener(OthersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {

        if (AppData.selectedOthers.size() <= 0) {
            FileUtils.showToast(fragment.context, fragment.getString(R.string.Please_select_at_least_one_others));
        } else if (Build.VERSION.SDK_INT >= 21) {
            // On API 21 and above, confirmation goes ahead only if no storage tree URI is needed
            // or one is already saved. Otherwise the folder picker asks for the SD card first.
            if (FileUtils.getRemovableStoragePath(fragment.context) == null || PreferenceStore.getSavedTreeUri(fragment.context) != null) {
                fragment.showDeleteConfirm();
            } else {
                // No confirmation is shown on this path. The picker's result returns to the
                // fragment's onActivityResult with request code 432.
                fragment.startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), 432);
            }
        } else {
            // Below API 21 no storage check is made.
            fragment.showDeleteConfirm();
        }
    }
}
