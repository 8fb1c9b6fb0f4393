/*
 * Drives a single scan task or a chain of them. onCreate turns AppData.scanMode into step, and
 * startStep empties that kind's shared results and runs its task with this activity as listener.
 * onScanComplete then either advances step for an all-kinds scan or opens
 * DisplayDuplicateMediaActivity. The stop button only writes a preference flag, which
 * onScanComplete checks before chaining.
 */
package com.fennerex.removeduplicatefiles.filesremover.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fennerex.removeduplicatefiles.filesremover.R;

import app.ads.ui.AdHelper;
import app.ads.ui.AppData;
import app.ads.ui.PreferenceStore;
import app.listener.ProgressListener;
import app.listeners.ScanningAdListener;
import app.listeners.ScanningNativeAdListener;
import app.model.FileUtils;
import app.scan.AudioScanTask;
import app.scan.DocumentScanTask;
import app.scan.ImageScanTask;
import app.scan.StorageScanTask;
import app.scan.VideoScanTask;

/**
 * Runs the scan chosen on the main screen (AppData.scanMode: 0 all, 1 images, 2 videos, 3 audio,
 * 4 documents, 5 others), shows its progress, then opens the results on the tab of that kind.
 */
public class ScanningActivity extends AppCompatActivity implements ProgressListener {
    /** The native ad style: no icon. */
    public static final int NONE = 0;
    /**
     * Indexed by both scanMode and step, so entry 0 repeats images: mode 0 opens its results on
     * the images tab.
     */
    public static final String[] TABS = {"images", "images", "videos", "audios", "documents", "others"};

    public FrameLayout templateAdLayout;
    public FrameLayout customAdLayout;
    public FrameLayout mainNativeLayout;
    public TextView statusView;
    public TextView progressView;
    /** The kind being scanned, 1 to 5. */
    public int step;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanning);
        statusView = findViewById(R.id.txt_scanStatus);
        progressView = findViewById(R.id.txt_scanProgress);
        templateAdLayout = findViewById(R.id.frm_templateADLayout);
        customAdLayout = findViewById(R.id.frm_customADLayout);
        mainNativeLayout = findViewById(R.id.layout_mainNative);
        // Only the stop flag is set here; the running task goes on, and the flag is read when it
        // completes.
        findViewById(R.id.ll_stopScan).setOnClickListener(v -> PreferenceStore.setScanStopped(this, true));
        showAd();

        // Cleared before the first task so that a stop flag stored by an earlier scan does not cut
        // this chain short.
        PreferenceStore.setScanStopped(this, false);
        // Mode 0 starts at step 1 and chains up to 5; any other mode runs just its own step, so
        // mode 3 gives one audio scan.
        step = AppData.scanMode == 0 ? 1 : AppData.scanMode;
        startStep();
    }

    public void showAd() {
        // Any network other than google hides the template layout and shows AdHelper's random ad;
        // google loads a native ad with two listeners bound to this activity.
        if (!SplashActivity.adNetwork.equals("google")) {
            templateAdLayout.setVisibility(View.GONE);
            AdHelper.showRandomAd(this, mainNativeLayout);
            return;
        }
        AdHelper.loadNativeAd(this, new ScanningNativeAdListener(this), new ScanningAdListener(this));
    }

    /** Clears the results of the kind about to be scanned, then scans it. */
    public void startStep() {
        AsyncTask<String, ?, ?> task;
        switch (step) {
            case 1:
                // The kind's groups, extension list and extension map are emptied before its task
                // runs, so the new results are not mixed with old ones.
                AppData.imageGroups.clear();
                AppData.imageExtensions.clear();
                AppData.imageExtensionMap.clear();
                PreferenceStore.setImageRescanFirstTime(this, true);
                task = new ImageScanTask(this, this, this);
                break;
            case 2:
                AppData.videoGroups.clear();
                AppData.videoExtensions.clear();
                AppData.videoExtensionMap.clear();
                PreferenceStore.setVideoRescanFirstTime(this, true);
                task = new VideoScanTask(this, this, this);
                break;
            case 3:
                AppData.audioGroups.clear();
                AppData.audioExtensions.clear();
                AppData.audioExtensionMap.clear();
                PreferenceStore.setAudioRescanFirstTime(this, true);
                task = new AudioScanTask(this, this, this);
                break;
            case 4:
                AppData.documentGroups.clear();
                AppData.documentExtensions.clear();
                AppData.documentExtensionMap.clear();
                PreferenceStore.setDocumentRescanFirstTime(this, true);
                task = new DocumentScanTask(this, this, this);
                break;
            // Step 5, and any step outside 1 to 4, lands here and fills duplicateGroups through
            // StorageScanTask.
            default:
                AppData.duplicateGroups.clear();
                AppData.otherExtensions.clear();
                AppData.otherExtensionMap.clear();
                PreferenceStore.setOtherRescanFirstTime(this, true);
                task = new StorageScanTask(this, this, this);
                break;
        }
        statusView.setText("Scanning " + TABS[step] + "...");
        task.execute();
    }

    @Override
    public void onProgress(int completed, int total, String filePath, String message) {
        // With a known total, the text reads message, total, then completed: message M with total
        // 200 and completed 50 shows "M 200 / 50".
        progressView.setText(total > 0 ? message + " " + total + " / " + completed : message + " " + completed);
    }

    @Override
    public void onFilesFound(String... status) {
        // Only status[1] is shown, and only when present and non-empty; status[0] is ignored.
        if (status.length > 1 && !status[1].isEmpty()) {
            statusView.setText(status[1]);
        }
    }

    @Override
    public void onScanComplete() {
        // Chaining happens only for mode 0, below step 5, with no stop requested, so a stop takes
        // effect after the current task ends; mode 0 at step 3 moves to step 4.
        if (AppData.scanMode == 0 && step < 5 && !PreferenceStore.isStopped(this)) {
            step++;
            startStep();
            return;
        }
        FileUtils.sortMode = 1;
        Intent intent = new Intent(this, DisplayDuplicateMediaActivity.class);
        // The tab comes from scanMode, not step, so an all-kinds scan that was stopped still opens
        // on images.
        intent.putExtra("tS", TABS[AppData.scanMode]);
        startActivity(intent);
        finish();
    }
}
