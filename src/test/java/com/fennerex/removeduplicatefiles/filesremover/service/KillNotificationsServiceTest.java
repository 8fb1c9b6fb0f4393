/*
 * Posts notifications 0 and 1 on a channel created first, because Notification.Builder is given a
 * channel id. It then creates KillNotificationsService and expects only notification 0 to be
 * cancelled, leaving notification 1 as the only one remaining.
 */
package com.fennerex.removeduplicatefiles.filesremover.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KillNotificationsServiceTest {
    @Test
    public void startingTheServiceCancelsTheDuplicatesNotification() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel("c", "c", NotificationManager.IMPORTANCE_DEFAULT));
        manager.notify(0, new Notification.Builder(context, "c").setSmallIcon(android.R.drawable.ic_dialog_info).build());
        manager.notify(1, new Notification.Builder(context, "c").setSmallIcon(android.R.drawable.ic_dialog_info).build());

        Robolectric.buildService(KillNotificationsService.class).create();

        // Exactly one notification must be left, and id 0 must be gone, so the service cancels by
        // that id alone.
        assertEquals(1, shadowOf(manager).size());
        assertEquals(null, shadowOf(manager).getNotification(0));
    }
}
