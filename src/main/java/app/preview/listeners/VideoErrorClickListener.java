package app.preview.listeners;

import android.view.View;

import com.fennerex.removeduplicatefiles.filesremover.previewactivity.PreviewVideoActivity;

public class VideoErrorClickListener implements View.OnClickListener {
    public final PreviewVideoActivity activity;

    public VideoErrorClickListener(PreviewVideoActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        try {
            activity.getClass();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return;
        }
        // Always ends in a NullPointerException
        throw null;
    }
}
