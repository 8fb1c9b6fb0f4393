/*
 * Resets the sort choice: a tap writes PreferenceStore's default order over the saved one and
 * closes the given dialog.
 */
package app.ads.ui;

import android.content.Context;
import android.view.View;

public class VideoSortResetClickListener implements View.OnClickListener {
    public final DuplicateDialogs host;
    public final androidx.appcompat.app.AlertDialog dialog;

    /**
     * dialog is used only to be dismissed after the default order is saved.
     */
    public VideoSortResetClickListener(DuplicateDialogs host, androidx.appcompat.app.AlertDialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Only the stored order is reset here. No list is resorted, and the dialog then closes.
        Context context = host.context;
        PreferenceStore.saveSortOrder(context, PreferenceStore.getDefaultSortOrder(context));
        dialog.dismiss();
    }
}
