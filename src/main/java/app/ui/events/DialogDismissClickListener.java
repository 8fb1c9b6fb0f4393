package app.ui.events;

import android.view.View;

import com.fennerex.removeduplicatefiles.filesremover.search_contact.BackUpActivity;

import c.b.c.g_2;

public class DialogDismissClickListener implements View.OnClickListener {
    public final g_2 dialog;

    /**
     * The activity argument is not kept; only the dialog is needed here.
     */
    public DialogDismissClickListener(BackUpActivity backUpActivity, g_2 alertDialog) {
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
