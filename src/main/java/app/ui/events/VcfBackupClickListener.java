/*
 * Sets dialogIndex to 3 on BackUpActivity and only then calls the static requestCustomNameDialog
 * with it. The four backup buttons differ only in this value, 1 to 4.
 */
package app.ui.events;

import android.view.View;

import com.fennerex.removeduplicatefiles.filesremover.search_contact.BackUpActivity;

public class VcfBackupClickListener implements View.OnClickListener {
    public final BackUpActivity activity;

    public VcfBackupClickListener(BackUpActivity backUpActivity) {
        this.activity = backUpActivity;
    }

    @Override
    public void onClick(View view) {
        activity.dialogIndex = 3;
        BackUpActivity.requestCustomNameDialog(activity);
    }
}
