package filetools.duplicates.app.common.listener;

import android.view.View;

import com.fennerex.removeduplicatefiles.filesremover.previewactivity.PreviewAudioActivity;

import app.util.MiscUtils;

/**
 * Shares the audio file shown on the preview's current page.
 */
public class AudioShareListener implements View.OnClickListener {
    public final PreviewAudioActivity activity;

    public AudioShareListener(PreviewAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // currentPath is read at click time, not captured when the listener is built.
        MiscUtils.shareFile(activity, activity.currentPath, "audio/*", "Share audio File");
    }
}
