package com.fennerex.removeduplicatefiles.filesremover.ad;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

/**
 * Secondary dex files are installed in attachBaseContext, before onCreate runs.
 */
public class RemoveFilesApplication extends Application {

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }
}
