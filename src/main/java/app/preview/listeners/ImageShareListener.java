/*
 * Shares the image currently shown in the preview through a system chooser, using the path the
 * page-change listener last stored in the activity.
 */
package app.preview.listeners;

import android.content.Intent;
import android.view.View;

import androidx.core.content.FileProvider;

import com.fennerex.removeduplicatefiles.filesremover.previewactivity.PreviewImagesActivity;

import java.io.File;

public class ImageShareListener implements View.OnClickListener {

    public final PreviewImagesActivity activity;

    public ImageShareListener(PreviewImagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            File imageFile = new File(activity.currentPath);

            Intent share = new Intent(Intent.ACTION_SEND);
            // The content URI comes from the FileProvider with authority package name plus
            // ".provider". A file outside its configured paths makes getUriForFile throw
            // IllegalArgumentException, which is only logged, so no chooser opens.
            share.putExtra(Intent.EXTRA_STREAM,
                    FileProvider.getUriForFile(activity, activity.getApplication().getApplicationContext().getPackageName()
                            + ".provider", imageFile));
            // A broad image type lets any app that accepts images appear in the chooser.
            share.setType("image/*");
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            activity.startActivity(Intent.createChooser(share, "Share image File"));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
