/*
 * Downloads a JSON list from the package_list_url string resource, copies its network name and app
 * entries into static fields that other screens read, and then leaves the splash screen. onCreate
 * starts the two services and then PackageListTask. The task reads the body off the main thread,
 * and onPostExecute passes it to onPackageList back on the main thread. Any failure on that path,
 * whether network, empty body or parsing, ends in the retry dialog.
 */
package com.fennerex.removeduplicatefiles.filesremover.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.fennerex.removeduplicatefiles.filesremover.R;
import com.fennerex.removeduplicatefiles.filesremover.service.DeviceLockMonitorService;
import com.fennerex.removeduplicatefiles.filesremover.service.KillNotificationsService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import app.ads.ui.AdHelper;
import app.listeners.ExitDialogClickListener;
import app.listeners.RetryDialogClickListener;
import app.listeners.SplashAdCallback;
import app.model.AppItem;
import d.c.b.a.a.f_2;
import d.c.b.a.a.m;
import d.c.b.a.a.z.a;

/**
 * Launcher: reads the package list (the ad network and the promoted apps) from the server, then
 * opens the home screen, through the interstitial when one is loaded.
 */
public class SplashActivity extends Activity {
    /**
     * Read by other screens; SearchMainActivity, for example, compares it with "google". It stays
     * empty until a list has been parsed.
     */
    public static String adNetwork = "";
    public static ArrayList<AppItem> recentItems = new ArrayList<>();
    /**
     * Static, so an object stored by any earlier load still counts when onPackageList checks it.
     */
    public static a interstitialAd;

    public static void loadInterstitialAd(Context context) {
        // The callback's a method drops any held object by setting the field to null, and its b
        // method stores the object it is given.
        a.load(context, AdHelper.interstitialAdUnitId, new f_2(new f_2.a()), new a.b() {
            @Override
            public void a(m loadAdError) {
                interstitialAd = null;
            }

            @Override
            public void b(a loadedAd) {
                interstitialAd = loadedAd;
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Opening the app clears the duplicates notification; on a check day the monitor runs.
        startService(new Intent(this, KillNotificationsService.class));
        startService(new Intent(this, DeviceLockMonitorService.class));
        requestPackageList();
    }

    public void requestPackageList() {
        new PackageListTask().execute(getString(R.string.package_list_url));
    }

    /** Fills adNetwork and recentItems from the list, then goes on to the home screen. */
    public void onPackageList(String json) throws Exception {
        JSONObject list = new JSONObject(json);
        // adNetwork is assigned and recentItems cleared before "apps" is read. A list without
        // "apps" therefore leaves the new name set and the list empty when the exception reaches
        // the retry dialog.
        adNetwork = list.getString("adNetwork");
        recentItems.clear();
        JSONArray apps = list.getJSONArray("apps");
        for (int i = 0; i < apps.length(); i++) {
            JSONObject app = apps.getJSONObject(i);
            AppItem item = new AppItem();
            item.name = app.getString("name");
            item.icon = app.getString("icon");
            item.url = app.getString("url");
            recentItems.add(item);
        }
        // Case is ignored here, so "Google" also triggers a load.
        if (adNetwork.equalsIgnoreCase("google")) {
            loadInterstitialAd(this);
        }
        // The branch depends only on the field's value at this moment. With nothing stored, the
        // home screen opens at once and the splash finishes, so Back does not return to it.
        if (interstitialAd != null) {
            interstitialAd.b(new SplashAdCallback(this));
            interstitialAd.d(this);
        } else {
            startActivity(new Intent(this, StartActivity.class));
            finish();
        }
    }

    public void showRetryDialog() {
        Dialog dialog = new Dialog(this);
        // Not cancelable, so Back and outside taps do not close it. The retry and exit rows each
        // receive the dialog to act on.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_retry);
        dialog.findViewById(R.id.ll_retry).setOnClickListener(new RetryDialogClickListener(this, dialog));
        dialog.findViewById(R.id.ll_exit).setOnClickListener(new ExitDialogClickListener(this, dialog));
        dialog.show();
    }

    public class PackageListTask extends AsyncTask<String, Void, String> {
        @Override
        public String doInBackground(String... urls) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
                // Connect and read each give up after 5000 ms. A timeout throws and becomes a null
                // result below.
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int read; (read = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, read);
                    }
                    return out.toString("UTF-8");
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                // Every failure becomes null. new JSONObject then throws on the null body inside
                // onPackageList, which sends the user to the retry dialog.
                return null;
            }
        }

        @Override
        public void onPostExecute(String json) {
            // The result can arrive after the activity is closing, and in that case nothing is
            // started or shown.
            if (isFinishing()) {
                return;
            }
            try {
                onPackageList(json);
            } catch (Exception e) {
                showRetryDialog();
            }
        }
    }
}
