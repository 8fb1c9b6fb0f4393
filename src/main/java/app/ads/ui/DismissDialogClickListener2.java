package app.ads.ui;

import android.content.DialogInterface;

/**
 * Closes whichever dialog sent the click. The owner argument is accepted but never stored.
 */
public class DismissDialogClickListener2 implements DialogInterface.OnClickListener {


    public DismissDialogClickListener2(DuplicateDialogs p1)
    {

    }

    @Override
    public void onClick(DialogInterface p1, int p2)
    {
        p1.dismiss();

    }

}
