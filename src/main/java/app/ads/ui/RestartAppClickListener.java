/*
 * Dialog button handler that sets the restart-required preference, then relaunches MainActivity
 * and finishes the activity that owns the dialog.
 */
package app.ads.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.fennerex.removeduplicatefiles.filesremover.activity.MainActivity;

public class RestartAppClickListener implements DialogInterface.OnClickListener {
    public final DuplicateDialogs owner;

    public final StorageHashScanTask refresher;
    
    public RestartAppClickListener (DuplicateDialogs owner, StorageHashScanTask refresher)
    {
        this.owner = owner;
        this.refresher = refresher;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        PreferenceStore.setRestartRequired(owner.context, true);
        
        new StorageHashScanTask(this.refresher.context, this.refresher.callback);
        PreferenceStore.setRestartRequired(this.refresher.context, true);

        // With CLEAR_TOP, any activities above an existing MainActivity in the task are removed,
        // so the relaunch returns to that instance.
        Intent intent = new Intent(owner.activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        owner.activity.startActivity(intent);
        // Finishing after startActivity closes the owner's activity.
        owner.activity.finish();

    }

}
