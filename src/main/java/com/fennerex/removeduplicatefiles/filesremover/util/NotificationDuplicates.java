/*
 * Receives screen on and off broadcasts registered by DeviceLockMonitorService. Screen-on sets
 * AppData.screenOn. Screen-off, while monitoring is enabled and screenOn is true, starts a
 * DuplicateScanTask with this receiver as its listener, unless the stored preference turns
 * scanning off. Only scan completion acts: it stops the monitor service, clears notification 0,
 * sums the found-file counts into a rounded bucket, and may post a notification that opens
 * SplashActivity.
 */
package com.fennerex.removeduplicatefiles.filesremover.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.fennerex.removeduplicatefiles.filesremover.R;
import com.fennerex.removeduplicatefiles.filesremover.activity.SplashActivity;
import com.fennerex.removeduplicatefiles.filesremover.service.DeviceLockMonitorService;

import app.ads.ui.AppData;
import app.ads.ui.DuplicateScanTask;
import app.ads.ui.PreferenceStore;
import app.listener.ProgressListener;
import app.model.FileUtils;

public class NotificationDuplicates extends BroadcastReceiver implements ProgressListener {

    /**
     * Stored by onReceive and read later by onScanComplete, so a scan must have been started from
     * onReceive first.
     */
    public Context context;
    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            AppData.screenOn = true;
        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            // Both flags must be true. screenOn is set by a screen-on broadcast or when the
            // service registers this receiver.
            if (AppData.monitoringEnabled && AppData.screenOn) {
                SharedPreferences shared = context.getSharedPreferences("duplicateFileRemoverPref", Context.MODE_PRIVATE);
                // A missing key counts as true, so scans run unless false has been stored.
                Boolean isPrefrenceShared = shared.getBoolean("STOP_SCANNING_ForNotification", true);
                if (isPrefrenceShared) {
                    PreferenceStore.setScanStopped(context, false);
                    DuplicateScanTask scanTask = new DuplicateScanTask(context, NotificationDuplicates.this);
                    scanTask.execute();
                }
            }
        }
    }

    /**
     * Progress and found-file events are ignored; only completion is acted on.
     */
    @Override
    public void onProgress(int completed, int total, String filePath, String message) {

    }

    @Override
    public void onFilesFound(String... filePaths) {

    }

    @Override
    public void onScanComplete() {
        // Stopping the service runs its onDestroy, which unregisters this receiver, so screen
        // events stop arriving until the service starts again.
        context.stopService(new Intent(context, DeviceLockMonitorService.class));
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(0);
        // The total across the five category counters decides which count the notification
        // reports.
        int k = FileUtils.photoCount + FileUtils.videoCount + FileUtils.audioCount + FileUtils.documentCount + FileUtils.othersCount;
        int message = 0;
        // Values 2 to 10 and 15 map to themselves, and ranges map to their lower bound: k = 45
        // gives 40 and k = 250 gives 100. Totals of 0, 1, 11 to 14, and exact boundaries such as
        // 20, 40, 100 or 3000 match no branch and leave 0.
        if (k == 2)
            message = 2;
        else if (k == 3)
            message = 3;
        else if (k == 4)
            message = 4;
        else if (k == 5)
            message = 5;
        else if (k == 6)
            message = 6;
        else if (k == 7)
            message = 7;
        else if (k == 8)
            message = 8;
        else if (k == 9)
            message = 9;
        else if (k == 10)
            message = 10;
        else if (k == 15)
            message = 15;
        else if (k > 15 && k < 20 || 40 > k && k > 20)
            message = 20;
        else if (60 > k && k > 40)
            message = 40;
        else if (80 > k && k > 60)
            message = 60;
        else if (100 > k && k > 80)
            message = 80;
        else if (500 > k && k > 100)
            message = 100;
        else if (1000 > k && k > 500)
            message = 500;
        else if (1500 > k && k > 1000)
            message = 1000;
        else if (2000 > k && k > 1500)
            message = 1500;
        else if (3000 > k && k > 2000)
            message = 2000;
        else if (k > 3000)
            message = 3000;

        // A bucket of 2 or the 0 default posts nothing, so only totals that reach 3 or more
        // notify.
        if (message > 2) {

            Intent intent = new Intent(context, SplashActivity.class);
            // SINGLE_TOP with CLEAR_TOP reuses a running SplashActivity and clears any activities
            // above it instead of stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Android 12 and later require a PendingIntent to state its mutability, and
            // FLAG_IMMUTABLE does that.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                    intent, PendingIntent.FLAG_IMMUTABLE);

            // From Android 8 a notification shows only in a channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(new NotificationChannel("duplicates", "Duplicate files", NotificationManager.IMPORTANCE_DEFAULT));
            }
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(context, "duplicates");
            mBuilder.setContentTitle("Duplicate File Remover");
            mBuilder.setContentText("We found more than " + message + " duplicate files in your mobile.");
            mBuilder.setSmallIcon(R.mipmap.ic_launcher);
            // 1 is PRIORITY_HIGH, which applies before Android 8; from Android 8 the channel
            // importance rules instead.
            mBuilder.setPriority(1);
            {
                // Auto-cancel removes the notification when it is tapped.
                mBuilder.setAutoCancel(true);
                mBuilder.setOngoing(false);

            }
            mBuilder.setContentIntent(pendingIntent);
            // Reuses id 0, the same id cancelled above and by KillNotificationsService.
            notificationManager.notify(0, mBuilder.build());

        }
    }

}
