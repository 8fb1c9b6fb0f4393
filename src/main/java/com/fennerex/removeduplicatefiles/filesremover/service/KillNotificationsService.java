/*
 * Service that cancels notification id 0 as soon as it is created and asks to be restarted if
 * killed. Binding returns a LocalBinder that exposes no methods.
 */
package com.fennerex.removeduplicatefiles.filesremover.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class KillNotificationsService extends Service {

    public NotificationManager mNM;

    /**
     * Local binder class.
     */
    public class LocalBinder extends Binder {
        public LocalBinder(Service service) {
        }
    }

    public final IBinder mBinder = new LocalBinder(this);

    @Override
    public void onCreate() {
        mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Id 0 is the id NotificationDuplicates posts its notification under.
        mNM.cancel(0);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY makes the system recreate the service after its process is killed.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}
