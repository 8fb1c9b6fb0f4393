/*
 * A click passes the held BackUpActivity to its static openCreatedFilesIfAny. The clicked view is
 * ignored, so the listener acts the same on any view.
 */
package app.ui.events;

import android.view.View;

import com.fennerex.removeduplicatefiles.filesremover.search_contact.BackUpActivity;

public class BackUpNowClickListener implements View.OnClickListener {
    public final BackUpActivity activity;
    public BackUpNowClickListener(BackUpActivity backUpActivity) {
        this.activity = backUpActivity;
    }

    @Override
    public void onClick(View view) {
        BackUpActivity.openCreatedFilesIfAny(activity);
    }
}
