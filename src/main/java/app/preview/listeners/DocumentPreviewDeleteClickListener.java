/*
 * Handles the document preview's delete button. It either calls deleteDocument on
 * PreviewDocumentActivity at once, or first launches the system folder picker with request code
 * 432, whose result returns to that activity. The card root comes from FileUtils and the saved
 * tree URI from PreferenceStore.
 */
package app.preview.listeners;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import app.ads.ui.PreferenceStore;
import app.model.FileUtils;

import com.fennerex.removeduplicatefiles.filesremover.previewactivity.PreviewDocumentActivity;

public class DocumentPreviewDeleteClickListener implements View.OnClickListener {
    public final PreviewDocumentActivity activity;

    public DocumentPreviewDeleteClickListener(PreviewDocumentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Deletes below Lollipop, when no removable storage path is found, or once a tree URI is
        // saved; otherwise the folder picker asks for the SD card first.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || FileUtils.getRemovableStoragePath(activity.context) == null
                || PreferenceStore.getSavedTreeUri(activity.context) != null)
            activity.deleteDocument();
        else
            activity.startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), 432);
    }
}
