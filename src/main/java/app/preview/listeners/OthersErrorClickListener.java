package app.preview.listeners;

import android.view.View;

import com.fennerex.removeduplicatefiles.filesremover.previewactivity.PreviewOthersActivity;

public class OthersErrorClickListener implements View.OnClickListener {

    public final PreviewOthersActivity activity;

    public OthersErrorClickListener(PreviewOthersActivity activity) {
        this.activity = activity;
    }

    /**
     * No path returns normally unless getClass() throws IllegalArgumentException; the catch covers
     * nothing else.
     */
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
