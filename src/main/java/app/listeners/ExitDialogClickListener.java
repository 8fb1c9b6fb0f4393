/*
 * Handles a click by finishing the SplashActivity and then dismissing the dialog, both given at
 * construction; RetryDialogClickListener has the same shape but requests again instead of
 * finishing.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.fennerex.removeduplicatefiles.filesremover.activity.SplashActivity;

public class ExitDialogClickListener implements View.OnClickListener
{
    public final SplashActivity splashActivity;
    public final Dialog dialog;

    @Override
    public void onClick(View view)
    {
        this.splashActivity.finish();
        this.dialog.dismiss();
    }

    public ExitDialogClickListener(SplashActivity activity, Dialog dialog)
    {
        this.splashActivity = activity;
        this.dialog = dialog;
    }
}
