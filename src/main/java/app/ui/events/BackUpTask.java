/*
 * Clears the activity's disposables, then calls openCreatedFilesIfAny. An exception from either
 * step is printed and does not leave run.
 */
package app.ui.events;

import com.fennerex.removeduplicatefiles.filesremover.search_contact.BackUpActivity;

public class BackUpTask implements Runnable {
    public final BackUpActivity activity;
    public BackUpTask(BackUpActivity backUpActivity) {
        this.activity = backUpActivity;
    }

    @Override
    public void run() {
        try {
            activity.disposables.clear();
            BackUpActivity.openCreatedFilesIfAny(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
