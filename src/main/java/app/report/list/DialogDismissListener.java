/*
 * Click listener that closes the dialog passed to its constructor; the adapter argument is
 * accepted but not kept.
 */
package app.report.list;

import android.app.Dialog;
import android.view.View;

public class DialogDismissListener implements View.OnClickListener {

    public final Dialog dialog;

    public DialogDismissListener(FilesAdapter adapter, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
