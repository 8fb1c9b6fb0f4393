/*
 * Entry screen for the contact features. One row opens a dialog to choose a duplicate search by
 * number or by name, and another opens BackUpActivity. When SplashActivity.adNetwork is exactly
 * "google", a native ad is requested with listeners bound to this activity. Otherwise the main
 * image shows and the ad frame is hidden.
 */
package com.fennerex.removeduplicatefiles.filesremover.search_contact;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.fennerex.removeduplicatefiles.filesremover.R;
import com.fennerex.removeduplicatefiles.filesremover.activity.SplashActivity;

import app.ads.ui.AdHelper;
import app.ui.events.AdLoadListener;
import app.ui.events.NativeAdLoadedListener;
import app.ui.events.OpenContactsClickListener;
import app.ui.events.OpenNameSearchClickListener;

/**
 * The contacts screen: the duplicate search, by number or by name, and the contact backup.
 */
public class SearchMainActivity extends AppCompatActivity {
    public View mainImageLayout;
    public View templateAdLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_main);
        mainImageLayout = findViewById(R.id.ll_mainImgLayout);
        templateAdLayout = findViewById(R.id.frm_templateADLayout);
        findViewById(R.id.ll_searchDuplicates).setOnClickListener(v -> showSearchChoice());
        findViewById(R.id.ll_backUp).setOnClickListener(v -> startActivity(new Intent(this, BackUpActivity.class)));

        // This match is case-sensitive, while SplashActivity ignores case. So "Google" leads to an
        // interstitial load there but no native ad here.
        if (SplashActivity.adNetwork.equals("google")) {
            AdHelper.loadNativeAd(this, new NativeAdLoadedListener(this), new AdLoadListener(this));
        } else {
            mainImageLayout.setVisibility(View.VISIBLE);
            templateAdLayout.setVisibility(View.GONE);
        }
    }

    /** Asks how duplicates are matched: by number or by name. */
    public void showSearchChoice() {
        Dialog dialog = new Dialog(this);
        // Left cancelable, so Back or an outside tap closes it without any choice being made.
        dialog.setContentView(R.layout.dialog_search_choice);
        dialog.findViewById(R.id.ll_byNumber).setOnClickListener(new OpenContactsClickListener(this, dialog));
        dialog.findViewById(R.id.ll_byName).setOnClickListener(new OpenNameSearchClickListener(this, dialog));
        dialog.show();
    }
}
