/*
 * Drives the app's start screen, which has buttons to open MainActivity, to open the contact
 * search through a permission step, to share a store link and to open the store page for rating.
 * onCreate may first create an ADOpenManager, guarded by the static AdHelper.adsEnabled. It then
 * either builds a native ad load aimed at the template frame or shows the static image layout
 * instead. onBackPressed picks between ExitActivity and a bottom-sheet confirmation, based on
 * AdHelper.exitScreenEnabled and SplashActivity.recentItems.
 */
package com.fennerex.removeduplicatefiles.filesremover.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fennerex.removeduplicatefiles.filesremover.R;
import com.fennerex.removeduplicatefiles.filesremover.ad.ADOpenManager;
import com.fennerex.removeduplicatefiles.filesremover.search_contact.SearchMainActivity;

import d.c.b.a.a.e_2;
import d.c.b.a.b.i.j;
import d.c.b.a.e.a.aq;
import d.c.b.a.e.a.cr;
import d.c.b.a.e.a.m50;
import d.c.b.a.e.a.nt;
import d.c.b.a.e.a.ot;
import d.c.b.a.e.a.q80;
import d.c.b.a.e.a.rp;
import d.c.b.a.e.a.tr;
import d.c.b.a.e.a.uq;
import d.c.b.a.e.a.yt;
import d.c.b.a.e.a.zt;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import app.listeners.StartAdListener;
import app.listeners.StartNativeAdListener;
import app.ads.ui.AdHelper;
import app.util.MiscUtils;
import d.e.a.a.b_2;

import java.util.ArrayList;

public class StartActivity extends Activity {

    /**
     * Frame for the native ad. It is set to GONE only on the path where no ad load is attempted.
     */
    public FrameLayout templateAdLayout;
    public LinearLayout mainImgLayout;
    /**
     * Passed as-is to b_2.a before the contact search opens; it lists storage, internet and
     * contacts permissions.
     */
    public String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.INTERNET, Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS};

    @Override
    public void onBackPressed() {
        BottomSheetDialog dialog;
        // The compare ignores case, so "TRUE" also counts. Any other value, null aside, skips
        // ExitActivity and goes straight to the dialog.
        if (AdHelper.exitScreenEnabled.equalsIgnoreCase("true")) {
            // ExitActivity is used only when recentItems has entries. An empty list falls back to
            // the same bottom-sheet dialog as the outer else branch.
            if (SplashActivity.recentItems.size() != 0) {
                startActivity(new Intent(StartActivity.this, ExitActivity.class));
                finish();
            } else {
                dialog = new BottomSheetDialog(StartActivity.this);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.dialog_exit);
                FrameLayout frameLayout = dialog.findViewById(R.id.layout_mainNative);
                // This screen never fills the dialog's native ad frame, so it is hidden to keep
                // only the yes and no rows.
                frameLayout.setVisibility(View.GONE);

                dialog.findViewById(R.id.ll_yesExit).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        StartActivity.this.finish();
                    }
                });
                dialog.findViewById(R.id.ll_notExit).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {

                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        } else {
            dialog = new BottomSheetDialog(StartActivity.this);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.dialog_exit);
            FrameLayout frameLayout = dialog.findViewById(R.id.layout_mainNative);
            frameLayout.setVisibility(View.GONE);

            dialog.findViewById(R.id.ll_yesExit).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    finish();
                }
            });
            dialog.findViewById(R.id.ll_notExit).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        // The flag is set before the manager is made, so later creations of this activity skip the
        // block while the flag stays true. Each ADOpenManager registers its own callbacks, so
        // repeats would stack handlers.
        if (!AdHelper.adsEnabled) {
            AdHelper.adsEnabled = true;
            if (SplashActivity.adNetwork.equalsIgnoreCase("google")) {
                new ADOpenManager(StartActivity.this);
            }
        }

        findViewById(R.id.ll_start).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(StartActivity.this, MainActivity.class);
                    // CLEAR_TOP closes any activities above an existing MainActivity in the task,
                    // so the scan screen does not pile up on repeated taps.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } catch (IllegalArgumentException e) {
                    // The failure is only printed, and the tap then has no visible effect.
                    e.printStackTrace();
                }
            }
        });

        findViewById(R.id.ll_scanContact).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {


                // The callback's a() ignores the list it gets and shows a toast, while b() opens
                // SearchMainActivity. Both nulls are passed as they stand.
                b_2.a(StartActivity.this, permissions, null, null, new d.e.a.a.a() {
                    @Override
                    public void a(Context context, ArrayList<String> list) {
                        Toast.makeText(StartActivity.this, "Allow Permission First !", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void b() {
                        Intent intent = new Intent(StartActivity.this, SearchMainActivity.class);
                        StartActivity.this.startActivity(intent);
                    }
                });


            }
        });
        findViewById(R.id.ll_share).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String playStore = MiscUtils.newBuilder("https://play.google.com/store/apps/details?id=").append(StartActivity.this.getPackageName()).toString();
                String applicationName = StartActivity.this.getString(R.string.app_name);
                Intent shareIntent = new Intent("android.intent.action.SEND");
                shareIntent.setType("text/*");
                // The shared text is the app name, a newline, then "Download at : " and the store
                // link.
                shareIntent.putExtra("android.intent.extra.TEXT", applicationName + "\nDownload at : " + playStore);
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                StartActivity.this.startActivity(shareIntent);
            }
        });
        findViewById(R.id.ll_rate).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // The market: link reuses the package name, as in the share link above.
                    StartActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(MiscUtils.newBuilder("market://details?id=").append(StartActivity.this.getPackageName()).toString())));
                } catch (android.content.ActivityNotFoundException e) {
                    // With no app store installed there is nothing to rate in.
                    e.printStackTrace();
                }
            }
        });

        // Both layouts are held in fields. Only the else branch below changes their visibility, so
        // on the ad branch they keep the visibility from activity_start.
        mainImgLayout = findViewById(R.id.ll_mainImgLayout);
        templateAdLayout = findViewById(R.id.frm_templateADLayout);

        // Unlike the check in the block above, adNetwork must equal "google" exactly here. A
        // different letter case, another network, or homeNativeAdEnabled not "true" shows the static
        // image instead of the ad frame.
        if (SplashActivity.adNetwork.equals("google") && AdHelper.homeNativeAdEnabled.equalsIgnoreCase("true")) {
            // The native ad load here takes its unit id from AdHelper.bannerAdUnitId.
            String adUnitsId = AdHelper.bannerAdUnitId;
            j.e(this, "context cannot be null");
            // The tr built here is set up in a fixed order: the native listener, then the ad
            // listener, then its b() result goes into the loader.
            tr adManagerAdView = new uq(cr.f.b,
                    this, adUnitsId, new m50()).d(this, false);
            StartNativeAdListener nativeAdListener = new StartNativeAdListener(this);
            try {
                // Each RemoteException from a listener setter is only logged, and setup goes on
                // without that listener.
                adManagerAdView.T3(new q80(nativeAdListener));
            } catch (RemoteException e) {
                d.c.b.a.b.l.a.f2("Failed to add google native ad listener", e);
            }
            StartAdListener adCustomizeListener = new StartAdListener(this);
            try {
                adManagerAdView.X0(new rp(adCustomizeListener));
            } catch (RemoteException e) {
                d.c.b.a.b.l.a.f2("Failed to set AdListener.", e);
            }
            e_2 adLoader;
            try {
                // Both the try and the catch assign adLoader, so the load call below always has a
                // loader. A failed b() leaves a loader built from a yt around a new zt.
                adLoader = new e_2(this, adManagerAdView.b(), aq.a);
            } catch (RemoteException e) {
                d.c.b.a.b.l.a.V1("Failed to build AdLoader.", e);
                yt adLoaderCustomizeAdLoader = new yt(new zt());
                adLoader = new e_2(StartActivity.this, adLoaderCustomizeAdLoader, aq.a);

            }
            nt adRequest = new nt();
            // The same string is added to a request in ADOpenManager.onStart.
            adRequest.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
            ot trueDeviceBuilder = new ot(adRequest);
            try {
                // A RemoteException here is only logged. The layouts then keep their layout-file
                // visibility and no ad arrives.
                adLoader.c.a0(adLoader.a_4.a(adLoader.b, trueDeviceBuilder));
            } catch (RemoteException e) {
                d.c.b.a.b.l.a.V1("Failed to load ad.", e);
            }
        } else {
            // GONE removes the ad frame from layout entirely, so the image takes its space.
            mainImgLayout.setVisibility(View.VISIBLE);
            templateAdLayout.setVisibility(View.GONE);
        }

    }
}
