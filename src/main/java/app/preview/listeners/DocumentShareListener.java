/*
 * Shares the document currently shown in the preview through a system chooser, using the path the
 * page-change listener last stored.
 */
package app.preview.listeners;

import android.content.Intent;
import android.view.View;

import androidx.core.content.FileProvider;

import com.fennerex.removeduplicatefiles.filesremover.previewactivity.PreviewDocumentActivity;

import java.io.File;

public class DocumentShareListener implements View.OnClickListener {
    public final PreviewDocumentActivity activity;

    public DocumentShareListener(PreviewDocumentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            File document = new File(activity.currentPath);

            Intent share = new Intent(Intent.ACTION_SEND);
            // The file is offered as a content URI from the FileProvider whose authority is the
            // package name plus ".provider". getUriForFile throws IllegalArgumentException for
            // files outside that provider's configured paths; the catch only logs it, and no
            // chooser appears.
            share.putExtra(Intent.EXTRA_STREAM,
                    FileProvider.getUriForFile(activity, activity.getApplication().getApplicationContext().getPackageName()
                            + ".provider", document));
            share.setType("application/*");
            // Lets the receiving app read the content URI.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            activity.startActivity(Intent.createChooser(share, "Share document File"));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
