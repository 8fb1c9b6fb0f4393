/*
 * Reacts to any dialog button, whatever its which value, by opening MainActivity from the activity
 * held by the given DuplicateDialogs.
 */
package app.ads.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.fennerex.removeduplicatefiles.filesremover.activity.MainActivity;

// Launches MainActivity and finishes the current activity

public class MainLauncherClickListener implements DialogInterface.OnClickListener {
    public final DuplicateDialogs dialogs;

    public MainLauncherClickListener(DuplicateDialogs dialogs) {
        this.dialogs = dialogs;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent mainIntent = new Intent(dialogs.activity, MainActivity.class);
        dialogs.activity.startActivity(mainIntent);
        // Finishing the host activity after starting MainActivity drops it from the back stack, so
        // pressing back does not return to it.
        dialogs.activity.finish();

    }
}
