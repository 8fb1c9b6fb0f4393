/*
 * Reads the activity's HTML template, builds the contact table from it and stores the text in
 * result[0]. The array carries the output, since call always returns FALSE.
 */
package app.ui.events;

import com.fennerex.removeduplicatefiles.filesremover.search_contact.BackUpActivity;

import java.util.concurrent.Callable;

public class FileLoadTask implements Callable {
    public final BackUpActivity activity;
    public final String[] result;

    public FileLoadTask(BackUpActivity backUpActivity, String[] result) {
        this.activity = backUpActivity;
        this.result = result;
    }

    @Override
    public final Object call() {
        // If either step throws, the trace is printed and result[0] keeps its earlier value.
        try {
            result[0] = activity.buildContactTable(activity.readHtmlTemplate());
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return Boolean.FALSE;
    }
}
