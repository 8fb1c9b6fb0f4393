/*
 * Home screen with six scan choices: all files, images, videos, audio, documents and others. Each
 * row gets its own click listener, which receives this activity. startScanning opens
 * ScanningActivity as a new task with CLEAR_TOP and then finishes this screen.
 */
package com.fennerex.removeduplicatefiles.filesremover.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.fennerex.removeduplicatefiles.filesremover.R;

import app.listeners.ScanVideosClickListener;
import app.listeners.ScanAudiosClickListener;
import app.listeners.ScanAllClickListener;
import app.listeners.ScanDocumentsClickListener;
import app.listeners.ScanOthersClickListener;
import app.listeners.ScanImagesClickListener;

public class MainActivity extends AppCompatActivity {
    public LinearLayout imageScanLayout;

    @Override // android.app.Activity
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override // androidx.activity.ComponentActivity, android.app.Activity
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // 1 is FEATURE_NO_TITLE and 1024 is FLAG_FULLSCREEN; window features must be requested
        // before setContentView, which is why these lines come first.
        getWindow().requestFeature(1);
        getWindow().setFlags(1024, 1024);
        setContentView(R.layout.activity_main);
        getApplicationContext();
        findViewById(R.id.ll_scanAllFiles).setOnClickListener(new ScanAllClickListener(this));
        this.imageScanLayout = findViewById(R.id.ll_scan_img);
        this.imageScanLayout.setOnClickListener(new ScanImagesClickListener(this));
        findViewById(R.id.ll_scan_video).setOnClickListener(new ScanVideosClickListener(this));
        findViewById(R.id.ll_scan_audio).setOnClickListener(new ScanAudiosClickListener(this));
        findViewById(R.id.ll_scan_document).setOnClickListener(new ScanDocumentsClickListener(this));
        findViewById(R.id.ll_scan_other).setOnClickListener(new ScanOthersClickListener(this));
    }

    public void startScanning() {
        Intent intent = new Intent(this, ScanningActivity.class);
        // 268435456 is FLAG_ACTIVITY_NEW_TASK and 67108864 is FLAG_ACTIVITY_CLEAR_TOP; with
        // finish() after startActivity, this screen does not stay beneath the scanning screen.
        intent.addFlags(268435456);
        intent.addFlags(67108864);
        startActivity(intent);
        finish();
    }

    public String[] requiredPermissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.INTERNET", "android.permission.WRITE_CONTACTS", "android.permission.READ_CONTACTS"};
}
