/*
 * Exit screen that shows SplashActivity.recentItems in a three-column grid; on back it opens a
 * bottom sheet asking the user to confirm leaving. The sheet may also feature one entry picked at
 * random from recentItems, showing its icon and name, with an ItemOpenClickListener for that
 * index. Confirming finishes this activity; declining dismisses the sheet and starts
 * StartActivity.
 */
package com.fennerex.removeduplicatefiles.filesremover.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennerex.removeduplicatefiles.filesremover.R;

import app.ads.ui.ItemOpenClickListener;
import app.duplicates.ui.AppListAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.Random;

public class ExitActivity extends Activity {
    public RecyclerView recyclerView;

    /**
     * Handler for the sheet's "not exit" row: it dismisses the sheet before opening StartActivity,
     * and this activity is not finished.
     */
    public class ContinueClickListener implements View.OnClickListener {
        public final BottomSheetDialog exitDialog;

        public ContinueClickListener(BottomSheetDialog dialog) {
            exitDialog = dialog;
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            exitDialog.dismiss();
            ExitActivity.this.startActivity(new Intent(ExitActivity.this, StartActivity.class));
        }
    }

    @Override // android.app.Activity
    public void onBackPressed() {
        // super is never called, so back only opens the sheet, and a new sheet is built on every
        // press. Because it is cancelable, back or an outside tap dismisses it without finishing
        // the activity.
        final BottomSheetDialog exitDialog = new BottomSheetDialog(this);
        exitDialog.setCancelable(true);
        exitDialog.setContentView(R.layout.dialog_exit);
        FrameLayout frameLayout = exitDialog.findViewById(R.id.layout_mainNative);
        // The featured block is shown only when recentItems has entries; otherwise it is removed
        // from layout (8 is View.GONE).
        if (SplashActivity.recentItems.size() != 0) {
            frameLayout.setVisibility(0);
            try {
                if (SplashActivity.recentItems.size() != 0) {
                    frameLayout.setVisibility(0);
                    // nextInt(size) gives an index from 0 to size - 1, for example 0, 1 or 2 for
                    // three items. The same index feeds the icon, the title and the install row's
                    // listener, so all three describe one entry.
                    int nextInt = new Random().nextInt(SplashActivity.recentItems.size());
                    ImageView iconView = exitDialog.findViewById(R.id.iv_diaADIcon);
                    RequestBuilder<Drawable> request = Glide.with(this).load(SplashActivity.recentItems.get(nextInt).icon);
                    // The launcher icon shows while Glide loads the entry's icon.
                    request.placeholder(R.mipmap.ic_launcher).into(iconView);
                    ((TextView) exitDialog.findViewById(R.id.txt_diaADTitle)).setText(SplashActivity.recentItems.get(nextInt).name);
                    ((LinearLayout) exitDialog.findViewById(R.id.ll_diaADInstall)).setOnClickListener(new ItemOpenClickListener(nextInt, this));
                } else {
                    frameLayout.setVisibility(8);
                }
            } catch (Exception e) {
                // the promoted item is skipped, the dialog is still shown
            }
        } else {
            frameLayout.setVisibility(8);
        }
        exitDialog.findViewById(R.id.ll_yesExit).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                exitDialog.dismiss();
                ExitActivity.this.finish();
            }
        });
        exitDialog.findViewById(R.id.ll_notExit).setOnClickListener(new ContinueClickListener(exitDialog));
        exitDialog.show();
    }

    @Override // android.app.Activity
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_exit);
        // 1024 is FLAG_FULLSCREEN, which hides the status bar.
        getWindow().setFlags(1024, 1024);
        this.recyclerView = findViewById(R.id.rv_Service);
        // Three columns, vertical (orientation 1), not reversed.
        this.recyclerView.setLayoutManager(new GridLayoutManager(this, 3, 1, false));
        SplashActivity.recentItems.size();
        // The grid lists the same recentItems list that feeds the featured entry in the exit
        // sheet.
        AppListAdapter appListAdapter = new AppListAdapter(this, SplashActivity.recentItems, Boolean.FALSE);
        this.recyclerView.setAdapter(appListAdapter);
    }
}
