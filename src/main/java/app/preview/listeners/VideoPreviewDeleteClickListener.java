/*
 * Handles the video preview's delete button. It either calls deleteVideo on PreviewVideoActivity
 * at once, or first opens the system folder picker, using FileUtils for the card root and
 * PreferenceStore for the saved tree URI.
 */
package app.preview.listeners;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import app.ads.ui.PreferenceStore;
import app.model.FileUtils;

import com.fennerex.removeduplicatefiles.filesremover.previewactivity.PreviewVideoActivity;

public class VideoPreviewDeleteClickListener implements View.OnClickListener {
    public final PreviewVideoActivity activity;

    public VideoPreviewDeleteClickListener(PreviewVideoActivity activity) {
            this.activity = activity;
        }


    @Override
    public void onClick(View v) {
        // Deletes below Lollipop, with no removable storage path, or once a tree URI is saved. The
        // else branch runs only on Lollipop or later, where ACTION_OPEN_DOCUMENT_TREE exists; its
        // result returns with request code 432.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || FileUtils.getRemovableStoragePath(activity.context) == null
                || PreferenceStore.getSavedTreeUri(activity.context) != null)
            activity.deleteVideo();
        else
            // Ask the user to pick a document tree first
            activity.startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), 432);
    }
}
