/*
 * Handles the video screen's delete tap. It chooses between a toast for an empty
 * AppData.selectedVideos, the fragment's delete confirmation, and the system folder picker for SD
 * card access.
 */
package app.audio;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.fennerex.removeduplicatefiles.filesremover.R;

import app.ads.ui.AppData;
import app.ads.ui.PreferenceStore;

import app.model.FileUtils;

public class VideoDeleteClickListener implements View.OnClickListener {
    public final VideoFragment fragment;

    public VideoDeleteClickListener(VideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // With no selected videos, only a toast is shown. Otherwise the confirmation opens only
        // under these conditions; otherwise the folder picker asks for the SD card first.
        if (AppData.selectedVideos.size() <= 0) {
            FileUtils.showToast(fragment.getActivity(), fragment.getString(R.string.Please_select_at_least_one_video));
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || FileUtils.getRemovableStoragePath(fragment.context) == null || PreferenceStore.getSavedTreeUri(fragment.context) != null) {
            fragment.showDeleteConfirmation();
        } else {
            // The picker result returns to the fragment's onActivityResult as request code 432.
            fragment.startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), 432);
        }
    }
}
