package app.ui.events;

import com.fennerex.removeduplicatefiles.filesremover.search_contact.BackUpActivity;

import java.util.concurrent.Callable;

public class FileLoadTask implements Callable {
    public final BackUpActivity activity;
    public final String[] result;

    public FileLoadTask(BackUpActivity backUpActivity, String[] strArr) {
        this.activity = backUpActivity;
        this.result = strArr;
    }

    @Override
    public final Object call() {
        BackUpActivity backUpActivity = activity;
        String[] strArr = result;
        try {
            strArr[0] = backUpActivity.buildContactTable(backUpActivity.readHtmlTemplate());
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
