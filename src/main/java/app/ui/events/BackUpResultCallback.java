package app.ui.events;

import com.fennerex.removeduplicatefiles.filesremover.search_contact.BackUpActivity;

import e.a.h.b_2;

public class BackUpResultCallback implements b_2 {
    public final BackUpActivity activity;
    public final String[] files;
    public BackUpResultCallback(BackUpActivity backUpActivity, String[] strArr) {
        this.activity = backUpActivity;
        this.files = strArr;
    }

    @Override
    public final void a(Object obj) {
        activity.loadHtml(files);
    }
}
