/*
 * Closes whichever dialog reports the click; the DuplicateDialogs argument is not stored.
 */
package app.ads.ui;

import android.content.DialogInterface;

public class DialogDismissClickListener implements DialogInterface.OnClickListener {
    public DialogDismissClickListener(DuplicateDialogs duplicateDialogs) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
