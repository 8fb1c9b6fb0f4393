package app.ads.ui;

import android.view.View;

import c.b.c.g_2;

/**
 * Closes the given dialog on click. The DuplicateDialogs argument is not kept.
 */
public class DismissDialogClickListener implements View.OnClickListener {
    public final g_2 dialog;

    public DismissDialogClickListener(DuplicateDialogs duplicateDialogs, g_2 alertDialog) {
        dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
