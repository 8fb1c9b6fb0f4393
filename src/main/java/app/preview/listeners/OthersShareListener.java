package app.preview.listeners;

import android.view.View;

import app.util.MiscUtils;

import com.fennerex.removeduplicatefiles.filesremover.previewactivity.PreviewOthersActivity;

public class OthersShareListener implements View.OnClickListener {

    public final PreviewOthersActivity activity;

    public OthersShareListener(PreviewOthersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MiscUtils.shareFile(activity, activity.currentPath, "*/*", "Share File");
    }
}
