package app.preview.listeners;

import android.view.View;

import app.util.MiscUtils;

import com.fennerex.removeduplicatefiles.filesremover.previewactivity.PreviewVideoActivity;

public class VideoShareListener implements View.OnClickListener {
    public final PreviewVideoActivity activity;

    public VideoShareListener(PreviewVideoActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        MiscUtils.shareFile(activity, activity.currentPath, "video/*", "Share video File");
    }
}
