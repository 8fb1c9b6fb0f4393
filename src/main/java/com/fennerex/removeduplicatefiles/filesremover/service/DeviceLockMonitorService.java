/*
 * Background service that enables duplicate monitoring only when the days elapsed since a stored
 * start time are a positive multiple of 15, and otherwise stops itself at once. When enabled, it
 * registers a NotificationDuplicates receiver for screen on and off. It also seeds
 * AppData.screenOn with the current display state so the receiver's first screen-off can act.
 * onDestroy unregisters the receiver.
 */
package com.fennerex.removeduplicatefiles.filesremover.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;

import app.ads.ui.AppData;

import com.fennerex.removeduplicatefiles.filesremover.util.NotificationDuplicates;

import java.util.Calendar;
import java.util.Date;

public class DeviceLockMonitorService extends Service {

    /**
     * Context
     */
    public Context context;

    /**
     * Broadcast receiver
     */
    public BroadcastReceiver unlockBroadcastReceiver;

    /* (non-Javadoc)
     * @see android.app.Service#onBind(android.content.Intent)
     */
    public IBinder onBind(Intent intent) {
        // Returning null means this service can only be started, not bound.
        return null;
    }

    /* (non-Javadoc)
     * @see android.app.Service#onCreate()
     */
    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();

        if (isValidPeriod())                    //starts only when 15 days have passed.
        {
            AppData.monitoringEnabled = true;
            registerContactReceiver();
        } else {
            stopSelf();
        }
    }

    /**
     * method to check whether a whole multiple of 15 days has passed since the alarm was initiated.
     *
     * @return true if the elapsed days are positive and divisible by 15, otherwise false.
     */
    private boolean isValidPeriod() {

        SharedPreferences shared = context.getSharedPreferences("duplicateFileRemoverPref", MODE_PRIVATE);
        // Falls back to 0 when no start time has been stored.
        long alarmStartTime = shared.getLong("ALARM_INITIATE_TIME_IN_MILLISECOND", 0);


        long timeInMillis = Calendar.getInstance().getTimeInMillis();
        Date now = new Date(timeInMillis);
        Date alarmStart = new Date(alarmStartTime);
        long diff = now.getTime() - alarmStart.getTime();
        long seconds = diff / 1000 % 60;
        long minutes = diff / (60 * 1000) % 60;
        long hours = diff / (60 * 60 * 1000) % 24;
        // Integer division truncates to whole days. For example, 30 days 5 hours gives 30, and 30
        // % 15 == 0 is true; 14 days gives false. Less than one day gives 0, which the days > 0
        // test rejects. 24*60*60*1000 = 86,400,000 fits in int.
        long days = diff / (24 * 60 * 60 * 1000);
        return (days > 0 && days % 15 == 0);
    }

    private void registerContactReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.setPriority(100000);
        // Screen on and off broadcasts reach only receivers registered at runtime, as this one is.
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        unlockBroadcastReceiver = new NotificationDuplicates();
        registerReceiver(unlockBroadcastReceiver, filter);

        getApplicationContext();
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // isInteractive exists from API 20; older devices fall back to isScreenOn.
        AppData.screenOn = Build.VERSION.SDK_INT >= 20 ? pm.isInteractive() : pm.isScreenOn();
    }

    /* (non-Javadoc)
     * @see android.app.Service#onDestroy()
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // On the stopSelf path no receiver was registered, so unregistering throws; the empty
        // catch absorbs that.
        try {
            this.unregisterReceiver(unlockBroadcastReceiver);
        } catch (Exception e) {
        }
    }
}
