/*
 * Handles a click by calling requestPackageList on the SplashActivity and then dismissing the
 * dialog; both references come from the constructor, as in ExitDialogClickListener, which finishes
 * instead.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.fennerex.removeduplicatefiles.filesremover.activity.SplashActivity;

public class RetryDialogClickListener implements View.OnClickListener
{
    public final SplashActivity splashActivity;
    public final Dialog dialog;

    @Override
    public void onClick(View view)
    {
        this.splashActivity.requestPackageList();
        this.dialog.dismiss();
    }

    public RetryDialogClickListener(SplashActivity activity, Dialog dialog)
    {
        this.splashActivity = activity;
        this.dialog = dialog;
    }
}
