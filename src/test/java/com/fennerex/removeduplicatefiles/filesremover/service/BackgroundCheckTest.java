/*
 * Checks the service that watches the screen lock. Each test writes files to external storage and
 * backdates the preference that marks when the monitor began. It then creates
 * DeviceLockMonitorService and, in most tests, sends a screen-off broadcast. Results are read from
 * notification 0: its text gives the duplicate count, and its tap intent leads back to the splash
 * screen. On a day other than the fifteenth, the service is expected to stop itself when it is
 * created.
 */
package com.fennerex.removeduplicatefiles.filesremover.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.fennerex.removeduplicatefiles.filesremover.AppTest;
import com.fennerex.removeduplicatefiles.filesremover.activity.SplashActivity;
import com.fennerex.removeduplicatefiles.filesremover.util.NotificationDuplicates;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import app.ads.ui.PreferenceStore;

public class BackgroundCheckTest extends AppTest {
    /**
     * One day in milliseconds, 86,400,000. The L suffix keeps the later arithmetic in long.
     */
    static final long DAY = 24 * 60 * 60 * 1000L;

    /**
     * Writes a start time that lies the given number of days plus one extra minute in the past.
     * For example, 15 days gives 15 × 86,400,000 + 60,000 = 1,296,060,000 ms ago. commit() writes
     * at once, so the service sees the value when it is created.
     */
    static void startedDaysAgo(int days) {
        PreferenceStore.prefs(RuntimeEnvironment.getApplication()).edit()
                .putLong("ALARM_INITIATE_TIME_IN_MILLISECOND", System.currentTimeMillis() - days * DAY - 60_000).commit();
    }

    @Test
    public void onTheFifteenthDayScreenOffFindsTheDuplicatesAndNotifies() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        for (int copy = 0; copy < 15; copy++) {
            write(new File(root, "DCIM/photo" + copy + ".jpg"), "the same picture");
        }
        write(new File(root, "Download/data.xyz"), "the same data");
        write(new File(root, "Download/copy of data.xyz"), "the same data");
        write(new File(root, "DCIM/other.jpg"), "another picture");
        write(new File(root, "Download/notes.txt"), "unique text");
        startedDaysAgo(15);
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(DeviceLockMonitorService.class).create();
        // Creating the service must register a NotificationDuplicates receiver, which is what
        // handles the broadcast below.
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().anyMatch(r -> r.broadcastReceiver instanceof NotificationDuplicates));

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("We found more than 15 duplicate files in your mobile.", shadowOf(notification).getContentText().toString());
        // The saved intent of the PendingIntent shows where a tap leads: the splash screen.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
    }

    /**
     * Builds a new service on every call, then returns the text of notification 0 after one
     * screen-off check.
     */
    static String checkOnScreenOff() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(DeviceLockMonitorService.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(shadowOf(manager).getNotification(0)).getContentText().toString();
    }

    @Test
    public void aSecondCheckCountsTheSameFilesAgain() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        for (String folder : new String[]{"DCIM", "Pictures", "Download"}) {
            write(new File(root, folder + "/photo.jpg"), "the same picture");
        }
        write(new File(root, "Music/song.mp3"), "the same song");
        write(new File(root, "Download/song.mp3"), "the same song");
        write(new File(root, "Download/unique.pdf"), "unique text");
        startedDaysAgo(15);
        // Two checks in a row must report the same count, so a second check counts the files again
        // rather than adding to or losing the first result.
        for (int check = 0; check < 2; check++) {
            assertEquals("We found more than 3 duplicate files in your mobile.", checkOnScreenOff());
        }
    }

    @Test
    public void onAnotherDayTheMonitorStopsItself() {
        // Sixteen days, not fifteen, so the test expects the service to call stopSelf as soon as
        // it is created.
        startedDaysAgo(16);
        DeviceLockMonitorService service = Robolectric.buildService(DeviceLockMonitorService.class).create().get();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
