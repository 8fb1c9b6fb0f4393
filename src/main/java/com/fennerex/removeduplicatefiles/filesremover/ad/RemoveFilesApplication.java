package com.fennerex.removeduplicatefiles.filesremover.ad;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import c.q.e_2;

import app.util.MiscUtils;

import java.io.File;

/**
 * Secondary dex files are installed in attachBaseContext, before onCreate runs, and only while
 * e_2.b is false.
 */
public class RemoveFilesApplication extends Application {

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        if (!e_2.b) {
            ApplicationInfo applicationInfo = null;
            try {
                try {
                    applicationInfo = getApplicationInfo();
                } catch (RuntimeException runtimeException) {
                }
                if (applicationInfo != null) {
                    e_2.c(this, new File(applicationInfo.sourceDir), new File(applicationInfo.dataDir), "secondary-dexes", "", true);
                }
            } catch (Exception e) {
                throw new RuntimeException(MiscUtils.newBuilder("MultiDex installation failed (").append(e.getMessage()).append(").").toString());
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }
}
