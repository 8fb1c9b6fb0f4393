/*
 * Dismisses the held AlertDialog on click. The BackUpActivity passed to the constructor is not
 * kept, so the dialog is the only state.
 */
package app.ui.events;

import android.view.View;

import com.fennerex.removeduplicatefiles.filesremover.search_contact.BackUpActivity;

import androidx.appcompat.app.AlertDialog;

public class DialogDismissClickListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public DialogDismissClickListener(BackUpActivity backUpActivity, AlertDialog alertDialog) {
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
