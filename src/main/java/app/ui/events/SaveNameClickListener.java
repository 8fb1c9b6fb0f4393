/*
 * Handles a click in a file-name dialog on BackUpActivity. A non-empty name is stored in
 * activity.fileName, the dialog is dismissed and a folder path is stored in activity.savePath. The
 * mode then picks one export task: 1 is PdfExportTask, 2 is TxtExportTask, 3 is VcfExportTask and
 * 4 is XlsExportTask. An empty name only shows a toast and leaves the dialog open.
 */
package app.ui.events;

import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.fennerex.removeduplicatefiles.filesremover.search_contact.BackUpActivity;

import app.savecontacts.util.BackupUtils;
import app.util.MiscUtils;
import app.ads.ui.AdHelper;
import androidx.appcompat.app.AlertDialog;

import java.io.File;

public class SaveNameClickListener implements View.OnClickListener {
    public final BackUpActivity activity;
    public final EditText nameField;
    public final AlertDialog dialog;
    public final int mode;
    public SaveNameClickListener(BackUpActivity backUpActivity, EditText editText, AlertDialog alertDialog, int mode) {
        this.activity = backUpActivity;
        this.nameField = editText;
        this.dialog = alertDialog;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        // Only the length is checked, so a name made of spaces is accepted.
        if (nameField.getText().toString().length() > 0) {
            activity.fileName = nameField.getText().toString();
            dialog.dismiss();
            String savePath = BackupUtils.backupDirectoryPath;
            // On API level 29 and up, the path is only joined from
            // Environment.DIRECTORY_DOWNLOADS, the separator and "Save Contacts" through
            // appendTwo. No folder is created in this branch.
            if (Build.VERSION.SDK_INT >= 29) {
                savePath = MiscUtils.appendTwo(new StringBuilder().append(Environment.DIRECTORY_DOWNLOADS), File.separator, "Save Contacts");
            } else {
                // Below API level 29, the folder sits under AdHelper.getAppFolder() and is made if
                // it is absent. mkdir creates only this last level, so the app folder must already
                // exist.
                File file = new File(AdHelper.getAppFolder(), "/Save Contacts");
                if (!file.exists()) file.mkdir();
                savePath = file.getAbsolutePath();
            }
            // This is set before the mode is checked, so savePath changes even when no export task
            // starts.
            activity.savePath = savePath;
            if (mode != 1) {
                if (mode != 2) {
                    // Mode 3 always exports; modes 1, 2 and 4 export only when contacts.getCount() is
                    // above zero. Any other mode returns without action.
                    switch (mode) {
                        case 3:
                            activity.new VcfExportTask(activity).execute();
                            return;
                        case 4:
                            break;
                        default:
                            return;
                    }
                    if (activity.contacts.getCount() > 0) {
                        activity.new XlsExportTask(activity).execute();
                        return;
                    }
                } else if (activity.contacts.getCount() > 0) {
                    activity.new TxtExportTask(activity).execute();
                    return;
                }
            } else if (activity.contacts.getCount() > 0) {
                activity.new PdfExportTask(activity).execute();
                return;
            }
            // Reached only by modes 1, 2 or 4 when contacts.getCount() is zero or less: contacts are
            // reloaded and the user is asked to retry.
            BackUpActivity.requestContactsLoad(activity);
            Toast.makeText(activity, "Error..!! Try it Again", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(activity, "Please Enter Valid File Name.", Toast.LENGTH_SHORT).show();
    }
}
