/*
 * Starts an image scan from a main-screen button. A click passes the activity's
 * requiredPermissions and a callback to d.e.a.a.b_2.a. The callback's b sets AppData.scanMode to
 * 1, which ScanningActivity turns into an ImageScanTask, and then calls startScanning.
 */
package app.listeners;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import app.ads.ui.AppData;
import com.fennerex.removeduplicatefiles.filesremover.activity.MainActivity;

import java.util.ArrayList;

/**
 * Video scan button; no ad is shown on this path, and denied permissions only produce a toast.
 */
public class ScanImagesClickListener implements View.OnClickListener
{
    /**
     * Host activity: it supplies the permission list, is the toast context, and receives
     * startScanning.
     */
    public final MainActivity mainActivity;

    @Override
    public void onClick(View v)
    {
        d.e.a.a.b_2.a(this.mainActivity, this.mainActivity.requiredPermissions, null, null, new d.e.a.a.a()
        {
            @Override
            public void a(Context context, ArrayList<String> deniedPermissions)
            {
                // Only a toast is shown here, so scanMode keeps its old value and no scan starts.
                Toast.makeText(ScanImagesClickListener.this.mainActivity, "Allow Permission First !", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void b()
            {
                // Mode 1 is written before startScanning; each scan button writes its own value
                // from 0 to 5.
                AppData.scanMode = 1;
                ScanImagesClickListener.this.mainActivity.startScanning();
            }
        });
    }

    public ScanImagesClickListener(MainActivity activity)
    {
        this.mainActivity = activity;
    }
}
