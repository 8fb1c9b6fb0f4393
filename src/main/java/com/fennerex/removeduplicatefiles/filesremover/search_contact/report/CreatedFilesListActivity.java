/*
 * Lists created files in a RecyclerView and shows a placeholder layout instead when there are
 * none. On start it loads the files through LoadBackupFilesTask with a CreatedFilesCallback. It
 * does so either at once, when read and write storage permissions are already held, or after
 * EasyPermissions reports them granted for request code 87. The adapter is built over the files
 * list. updateEmptyState refreshes the adapter and switches between the list and the placeholder,
 * so it belongs after any change to that list.
 */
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.fennerex.removeduplicatefiles.filesremover.R;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import app.report.list.CreatedFilesCallback;
import app.report.list.FilesAdapter;
import app.contact.model.CreatedFile;
import app.savecontacts.util.BackupView;
import app.savecontacts.util.LoadBackupFilesTask;

import java.util.ArrayList;
import java.util.List;

public class CreatedFilesListActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks, BackupView {

    public RecyclerView recyclerView;
    public FilesAdapter adapter;
    public LinearLayout emptyView;
    /**
     * This list is passed to the adapter when it is created in onCreate.
     */
    public ArrayList<CreatedFile> files;
    public String folderPath = "";
    public Uri fileUri;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_pdf_file_list);
        files = new ArrayList<>();
        recyclerView = findViewById(R.id.rv_fileList);
        emptyView = findViewById(R.id.ll_noFiles);
        adapter = new FilesAdapter(this, files, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // Runs before any load, so with zero items the placeholder shows while loading is under
        // way.
        updateEmptyState();
        // With both permissions already granted the load starts at once. Otherwise request code 87
        // is used, and onPermissionsGranted() resumes the load for that code.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            new LoadBackupFilesTask(this, true, "", new CreatedFilesCallback(this)).execute();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_save), 87,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Refreshes the adapter first so the item count is current. A count of 0 shows emptyView and
     * hides the list; any other count does the reverse.
     */
    public final void updateEmptyState() {
        adapter.notifyDataSetChanged();
        int itemCount = adapter.getItemCount();
        if (itemCount == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only code 87, the one used in onCreate, starts a load; grants for other codes are
        // ignored.
        if (requestCode == 87) {
            new LoadBackupFilesTask(this, true, "", new CreatedFilesCallback(this)).execute();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial opens the settings dialog; an ordinary denial leaves the screen
        // with no files loaded.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // Settings dialog with its default texts
            String rationale = TextUtils.isEmpty(null) ? getString(R.string.rationale_ask_again) : null;
            String title = TextUtils.isEmpty(null) ? getString(R.string.title_settings_dialog) : null;
            String positiveButton = TextUtils.isEmpty(null) ? getString(android.R.string.ok) : null;
            String negativeButton = TextUtils.isEmpty(null) ? getString(android.R.string.cancel) : null;
            // 16061 is the request code that the return from the settings screen arrives with.
            new AppSettingsDialog.Builder(this).setRationale(rationale).setTitle(title).setPositiveButton(positiveButton).setNegativeButton(negativeButton).setRequestCode(16061).build().show();
        }
    }

    /**
     * Accepting or declining the rationale triggers no extra work here.
     */
    @Override
    public void onRationaleAccepted(int requestCode) {
    }

    @Override
    public void onRationaleDenied(int requestCode) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The default handling runs first, then the result is handed to EasyPermissions.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
