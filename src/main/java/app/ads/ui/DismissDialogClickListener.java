/*
 * Dismisses the AlertDialog given at construction on a tap from any view it is attached to; the
 * DuplicateDialogs argument is not stored.
 */
package app.ads.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class DismissDialogClickListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public DismissDialogClickListener(DuplicateDialogs duplicateDialogs, AlertDialog alertDialog) {
        dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
