package com.fennerex.removeduplicatefiles.filesremover.search_contact.report;

import android.Manifest;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.b.c.j;
import c.r.c.k;

import com.fennerex.removeduplicatefiles.filesremover.R;

import h.a.a.b_2;
import h.a.a.c_2;
import h.a.a.d_2;

import app.report.list.CreatedFilesCallback;
import app.report.list.FilesAdapter;
import app.contact.model.ContactRow;
import app.res.files.FileUtils;
import app.savecontacts.util.BackupView;
import app.savecontacts.util.LoadBackupFilesTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists backup files in a RecyclerView, and starts loading them only once read and write storage
 * permission is held.
 */
public class CreatedFilesListActivity extends j implements c_2, d_2, BackupView {

    public RecyclerView recyclerView;
    public FilesAdapter adapter;
    public LinearLayout emptyView;
    public ArrayList<ContactRow> files;
    public String pendingMessage = "";
    public Uri fileUri;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_pdf_file_list);
        // The list is created before the adapter because the adapter is built around this same
        // list instance.
        files = new ArrayList<>();
        recyclerView = findViewById(R.id.rv_fileList);
        emptyView = findViewById(R.id.ll_noFiles);
        adapter = new FilesAdapter(this, files, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setItemAnimator(new k());
        recyclerView.setAdapter(adapter);
        // The list starts empty, so the empty view shows until the load fills it.
        updateEmptyState();
        // With both permissions already granted the load starts at once. Otherwise request code 87
        // is used, and r() resumes the load for that code.
        if (FileUtils.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            new LoadBackupFilesTask(this, true, "", new CreatedFilesCallback(this)).execute();
        } else {
            FileUtils.requestPermissions(this, getString(R.string.rationale_save), 87,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Exactly one of the empty view and the list is visible, chosen by whether the adapter reports
     * zero items.
     */
    public final void updateEmptyState() {
        adapter.a_4.b();
        int itemCount = adapter.a();
        if (itemCount == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void r(int requestCode, List<String> perms) {
        // Only code 87, the one used in onCreate, starts the load. Other request codes are
        // ignored.
        if (requestCode == 87) {
            new LoadBackupFilesTask(this, true, "", new CreatedFilesCallback(this)).execute();
        }
    }

    @Override
    public void m(int requestCode, List<String> perms) {
        // TextUtils.isEmpty(null) is always true, so every dialog text below is always the
        // resource string.
        if (FileUtils.shouldShowRationale(this, perms)) {
            // Settings dialog with its default texts
            String rationale = TextUtils.isEmpty(null) ? getString(R.string.rationale_ask_again) : null;
            String title = TextUtils.isEmpty(null) ? getString(R.string.title_settings_dialog) : null;
            String positiveButton = TextUtils.isEmpty(null) ? getString(android.R.string.ok) : null;
            String negativeButton = TextUtils.isEmpty(null) ? getString(android.R.string.cancel) : null;
            new b_2(this, -1, rationale, title, positiveButton, negativeButton, 16061, 0, null).d();
        }
    }

    @Override
    public void g(int requestCode) {
    }

    @Override
    public void v(int requestCode) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The default handling runs first, then the result is handed to FileUtils.
        FileUtils.handlePermissionResult(requestCode, permissions, grantResults, this);
    }
}
