/*
 * Shows or loads an open ad each time the app process comes to the foreground. The constructor
 * hooks into two sources: per-activity callbacks, which keep currentActivity at the latest started
 * or resumed activity, and process lifecycle events, which call onStart. onStart shows a held ad
 * younger than four hours on currentActivity unless the static isStartAdShown is set. With no
 * usable ad, it starts a new load whose result goes to an OpenAdCallback. appOpenAd and loadTime
 * begin as null and 0 and are only read in this class.
 */
package com.fennerex.removeduplicatefiles.filesremover.ad;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.RemoteException;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import d.c.b.a.a.u.a;
import d.c.b.a.b.i.j;
import d.c.b.a.e.a.aq;
import d.c.b.a.e.a.bq;
import d.c.b.a.e.a.cr;
import d.c.b.a.e.a.hq;
import d.c.b.a.e.a.kk;
import d.c.b.a.e.a.m50;
import d.c.b.a.e.a.nt;
import d.c.b.a.e.a.ot;
import d.c.b.a.e.a.qq;
import d.c.b.a.e.a.xr;
import app.adopen.AdCloseCallback;
import app.adopen.OpenAdCallback;
import app.ads.ui.AdHelper;

import java.io.PrintStream;
import java.util.Date;

public class ADOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    public a appOpenAd = null;
    public a.a_2 loadCallback;
    public final Activity activity;
    public Activity currentActivity;
    /**
     * Milliseconds since the epoch, checked against new Date().getTime(). With 0, the age test
     * fails for any current time, so a held ad counts as unavailable.
     */
    public long loadTime = 0;
    /**
     * Static, so it is shared by every instance. While it is true and an ad is available, onStart
     * neither shows nor loads.
     */
    public static boolean isStartAdShown = false;

    public ADOpenManager(Activity activity) {
        this.activity = activity;
        // The application object must be a RemoveFilesApplication, or this cast throws
        // ClassCastException.
        RemoveFilesApplication DuplicateFilesManagerApplication = ((RemoveFilesApplication) activity.getApplicationContext());
        // The application reports every activity of the app on every API level, so currentActivity
        // is set again by whichever activity starts next.
        DuplicateFilesManagerApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    public boolean isAdAvailable() {
        // A loaded ad is only used within four hours of loading.
        return appOpenAd != null && (new Date()).getTime() - this.loadTime < 14400000L;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // There are three cases. An ad that is not yet shown and available is shown. An available
        // ad with the flag set is left alone. An unavailable ad triggers a load whatever the flag
        // is.
        if (!isStartAdShown && isAdAvailable()) {
            AdCloseCallback fullScreenContentCallback = new AdCloseCallback(this);
            appOpenAd.a(fullScreenContentCallback);
            // The ad goes to currentActivity, which is null after any activity's destroy until
            // another start or resume.
            appOpenAd.b(currentActivity);
        } else if (!isAdAvailable()) {
            loadCallback = new OpenAdCallback(this);
            nt request = new nt();
            request.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
            ot trueDeviceBuilder = new ot(request);

            // The open-ad load takes its unit id from AdHelper.nativeAdUnitId.
            String AD_UNIT_ID = AdHelper.nativeAdUnitId;
            // This local shadows the field but holds the same OpenAdCallback made above.
            a.a_2 loadCallback = this.loadCallback;

            j.e(activity, "Context cannot be null.");
            j.e(AD_UNIT_ID, "adUnitId cannot be null.");
            m50 adManagerAdReques = new m50();
            aq appOpenAdSize = aq.a;
            try {
                xr appOpenAdManager = new qq(cr.f.b, activity, bq.d(), AD_UNIT_ID, adManagerAdReques).d(activity, false);
                hq appOpenAdOptions = new hq(1);
                // If d returns null, nothing is loaded and the callback is never reached.
                if (appOpenAdManager != null) {
                    // The order is options first, then the callback with the unit id, then the a0
                    // load call.
                    appOpenAdManager.h1(appOpenAdOptions);
                    appOpenAdManager.J1(new kk(loadCallback, AD_UNIT_ID));
                    appOpenAdManager.a0(appOpenAdSize.a(activity, trueDeviceBuilder));
                }
            } catch (RemoteException e) {
                // The error is only logged, and the loadCallback field stays replaced by the new
                // callback.
                d.c.b.a.b.l.a.l2("#007 Could not call remote method.", e);
            }
            PrintStream out = System.out;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Destroying any activity clears the field, even one that was not current.
        currentActivity = null;
    }
}
