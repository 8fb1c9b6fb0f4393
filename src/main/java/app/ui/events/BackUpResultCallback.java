/*
 * An RxJava Consumer that ignores the value it gets and passes the String array from its
 * constructor to the activity's loadHtml. The array is read when accept runs, so entries written
 * after construction reach loadHtml.
 */
package app.ui.events;

import com.fennerex.removeduplicatefiles.filesremover.search_contact.BackUpActivity;

import io.reactivex.functions.Consumer;

public class BackUpResultCallback implements Consumer {
    public final BackUpActivity activity;
    public final String[] files;
    public BackUpResultCallback(BackUpActivity backUpActivity, String[] files) {
        this.activity = backUpActivity;
        this.files = files;
    }

    @Override
    public final void accept(Object obj) {
        activity.loadHtml(files);
    }
}
