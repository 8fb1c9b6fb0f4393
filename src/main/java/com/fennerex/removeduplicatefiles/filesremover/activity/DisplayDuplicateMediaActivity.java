/*
 * Shows duplicate-scan results in five swipeable tabs (Image, Video, Audio, Document, Other), each
 * backed by its own fragment through TabPagerAdapter. onCreate builds the pager, picks the opening
 * tab, sets up the toolbar, and then fills either a banner container or a custom ad layout
 * depending on SplashActivity.adNetwork. selectTab keeps the open tab in the static
 * AppData.currentTab, and FilterActivity reads that value to know which file type is in view. Back
 * is intercepted with a confirmation dialog. onPause, onResume and onDestroy each call one method
 * on an object reached through interstitialAd when that field is set.
 */
package com.fennerex.removeduplicatefiles.filesremover.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.fennerex.removeduplicatefiles.filesremover.R;

import app.ads.ui.AdHelper;
import app.ads.ui.AppData;
import app.ads.ui.DismissDialogClickListener2;
import app.ads.ui.DuplicateDialogs;
import app.ads.ui.MainLauncherClickListener;
import app.ads.ui.PreferenceStore;
import app.audio.AudioFragment;
import app.audio.DocumentsFragment;
import app.audio.ImagesFragment;
import app.audio.OthersFragment;
import app.audio.VideoFragment;
import app.listeners.BannerAdLoader;
import app.listeners.PageChangeListener;

import d.c.b.a.a.i;
import d.c.b.a.a.k;
import d.c.b.a.e.a.qt;
import d.c.b.a.e.a.xr;

import java.util.ArrayList;
import java.util.List;

public class DisplayDuplicateMediaActivity extends AppCompatActivity {
    /**
     * Static, so it refers to the tab strip set by whichever instance ran onCreate last.
     */
    public static TabLayout tabLayout;
    public FrameLayout adViewContainer;
    public FrameLayout bannerAdLayout;
    public Context context;
    public FrameLayout customAdLayout;
    public i interstitialAd;
    public FrameLayout mainBannerLayout;
    public ViewPager viewPager;

    /**
     * Pager adapter over three parallel lists: entry i of fragments, tabTitles and tabTags all
     * describe page i, so entries must be added to all three together.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> tabTags = new ArrayList<>();
        public final List<String> tabTitles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            // The page count comes from fragments alone, and getPageTitle indexes tabTitles, so
            // tabTitles must be at least as long as fragments.
            return this.fragments.size();
        }

        @Override
        public Fragment getItem(int i) {
            return this.fragments.get(i);
        }

        @Override
        public CharSequence getPageTitle(int i) {
            return this.tabTitles.get(i);
        }
    }

    /**
     * Moves the pager and records the index in AppData.currentTab, the shared value FilterActivity
     * uses to pick which extension map it edits; with the five pages built in onCreate, indexes
     * run from 0 to 4.
     */
    public void selectTab(int i) {
        this.viewPager.setCurrentItem(i);
        AppData.currentTab = i;
    }

    @Override // androidx.activity.ComponentActivity, android.app.Activity
    public void onBackPressed() {
        // super is not called, so back never leaves this screen directly; both buttons receive the
        // same DuplicateDialogs instance, built with the application context and this activity.
        DuplicateDialogs duplicateDialogs = new DuplicateDialogs(this.context, this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure want to go back?");
        // Not cancelable, so neither back nor an outside tap can dismiss it; one of the two
        // buttons must be pressed.
        builder.setCancelable(false);
        builder.setPositiveButton("YES", new MainLauncherClickListener(duplicateDialogs));
        builder.setNegativeButton("NO", new DismissDialogClickListener2(duplicateDialogs));
        AlertDialog dialog = builder.create();
        dialog.setTitle("Alert");
        dialog.show();
    }

    @Override // androidx.activity.ComponentActivity, android.app.Activity
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_display_duplicate_media);
        this.context = getApplicationContext();
        tabLayout = findViewById(R.id._tabs);
        ViewPager viewPager = findViewById(R.id.vp_tabFragment);
        this.viewPager = viewPager;
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        tabPagerAdapter.fragments.add(new ImagesFragment());
        tabPagerAdapter.tabTitles.add("Image");
        tabPagerAdapter.tabTags.add("images");
        tabPagerAdapter.fragments.add(new VideoFragment());
        tabPagerAdapter.tabTitles.add("Video");
        tabPagerAdapter.tabTags.add("videos");
        tabPagerAdapter.fragments.add(new AudioFragment());
        tabPagerAdapter.tabTitles.add("Audio");
        tabPagerAdapter.tabTags.add("audios");
        tabPagerAdapter.fragments.add(new DocumentsFragment());
        tabPagerAdapter.tabTitles.add("Document");
        tabPagerAdapter.tabTags.add("documents");
        tabPagerAdapter.fragments.add(new OthersFragment());
        tabPagerAdapter.tabTitles.add("Other");
        tabPagerAdapter.tabTags.add("others");
        // A limit equal to the page count (5) keeps every tab's fragment alive while another tab
        // is shown, instead of recreating pages as the user swipes.
        viewPager.setOffscreenPageLimit(tabPagerAdapter.getCount());
        viewPager.setAdapter(tabPagerAdapter);
        // The opening page is set in three steps, and the last one that applies wins: first the
        // "tS" extra matched case-insensitively against the tab tags, then AppData.currentTab
        // through selectTab, then AppData.scanMode. Example: tS "videos", currentTab 0 and
        // scanMode 3 end on page 2, Audio.
        if (getIntent().getStringExtra("tS").equalsIgnoreCase("images")) {
            viewPager.setCurrentItem(0);
        } else if (getIntent().getStringExtra("tS").equalsIgnoreCase("videos")) {
            viewPager.setCurrentItem(1);
        } else if (getIntent().getStringExtra("tS").equalsIgnoreCase("audios")) {
            viewPager.setCurrentItem(2);
        } else if (getIntent().getStringExtra("tS").equalsIgnoreCase("documents")) {
            viewPager.setCurrentItem(3);
        } else if (getIntent().getStringExtra("tS").equalsIgnoreCase("others")) {
            viewPager.setCurrentItem(4);
        }
        tabLayout.setupWithViewPager(this.viewPager);
        selectTab(AppData.currentTab);
        // Registered between the selections: the "tS" match and selectTab(AppData.currentTab) run
        // before the listener exists, while a scanMode-driven page change below is reported to it.
        this.viewPager.addOnPageChangeListener(new PageChangeListener(this));
        int i = AppData.scanMode;
        // scanMode values 1 to 5 map to pages 0 to 4 (Image through Other); any other value keeps
        // the page chosen above.
        switch (i) {
            case 1:
                selectTab(0);
                break;
            case 2:
                selectTab(1);
                break;
            case 3:
                selectTab(2);
                break;
            case 4:
                selectTab(3);
                break;
            case 5:
                selectTab(4);
                break;
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        getDelegate().setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);
        toolbar.setOverflowIcon(ContextCompat.getDrawable(this, R.drawable.ic_more));
        ((NotificationManager) getSystemService("notification")).cancelAll();
        PreferenceStore.saveFlag(this, true);
        this.bannerAdLayout = findViewById(R.id.frm_bannerADLayout);
        this.customAdLayout = findViewById(R.id.frm_customADLayout);
        this.mainBannerLayout = findViewById(R.id.layout_mainBanner);
        // With "google", the banner frame and its label become visible (0 is View.VISIBLE) and the
        // custom frame is hidden (8 is View.GONE); the return keeps the custom-ad branch below
        // from also running.
        if (SplashActivity.adNetwork.equals("google")) {
            this.bannerAdLayout.setVisibility(0);
            findViewById(R.id.txt_ad).setVisibility(0);
            this.customAdLayout.setVisibility(8);
            FrameLayout frameLayout = findViewById(R.id.ad_view_container);
            this.adViewContainer = frameLayout;
            // BannerAdLoader is posted to the container's queue, so it runs later on the UI
            // thread, after onCreate has returned.
            frameLayout.post(new BannerAdLoader(this));
            return;
        }
        // Any other network value shows the custom frame instead and lets AdHelper fill
        // mainBannerLayout.
        this.bannerAdLayout.setVisibility(8);
        findViewById(R.id.txt_ad).setVisibility(8);
        this.customAdLayout.setVisibility(0);
        AdHelper.showRandomAd(this, this.mainBannerLayout);
    }

    @Override // android.app.Activity
    public void onDestroy() {
        super.onDestroy();
        // Nothing happens when interstitialAd is unset. Otherwise the object reached through its c
        // and i fields gets d() here, c() in onPause and f() in onResume, each skipped when that
        // object is null. A RemoteException is passed to l2 with a fixed message and not rethrown,
        // so the lifecycle call completes.
        k ad = this.interstitialAd;
        if (ad != null) {
            qt delegate = ad.c;
            try {
                xr manager = delegate.i;
                if (manager != null) {
                    manager.d();
                }
            } catch (RemoteException e) {
                d.c.b.a.b.l.a.l2("#007 Could not call remote method.", e);
            }
        }
    }

    @Override // android.app.Activity
    public void onPause() {
        super.onPause();
        k ad = this.interstitialAd;
        if (ad != null) {
            qt delegate = ad.c;
            try {
                xr manager = delegate.i;
                if (manager != null) {
                    manager.c();
                }
            } catch (RemoteException e) {
                d.c.b.a.b.l.a.l2("#007 Could not call remote method.", e);
            }
        }
        // 2 is SOFT_INPUT_STATE_HIDDEN, so the soft keyboard is requested hidden for this window.
        getWindow().setSoftInputMode(2);
    }

    @Override // android.app.Activity
    public void onResume() {
        super.onResume();
        k ad = this.interstitialAd;
        if (ad != null) {
            qt delegate = ad.c;
            try {
                xr manager = delegate.i;
                if (manager != null) {
                    manager.f();
                }
            } catch (RemoteException e) {
                d.c.b.a.b.l.a.l2("#007 Could not call remote method.", e);
            }
        }
    }
}
