/*
 * Dialog button handler that closes the dialog it was clicked in and does nothing else.
 */
package app.ads.ui;

import android.content.DialogInterface;

public class DismissDialogClickListener2 implements DialogInterface.OnClickListener {


    public DismissDialogClickListener2(DuplicateDialogs duplicateDialogs)
    {

    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();

    }

}
