/*
 * Fills the file list of a CreatedFilesListActivity with saved contact backups, off the UI thread.
 * onPreExecute may show a non-cancellable progress dialog. doInBackground casts the host to
 * CreatedFilesCallback and appends one CreatedFile per backup to activity.files, read from
 * MediaStore on API 29 and up or from the app folder's Save Contacts directory below that.
 * onPostExecute dismisses the dialog, refreshes the adapter, sorts the list and updates the empty
 * view. The host must therefore be a CreatedFilesCallback, and the activity's files, adapter,
 * folderPath and fileUri are shared with this task.
 */
package app.savecontacts.util;

import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.fennerex.removeduplicatefiles.filesremover.search_contact.report.CreatedFilesListActivity;

import app.ads.ui.AdHelper;
import app.contact.model.CreatedFile;
import app.report.list.CreatedFilesCallback;
import app.report.list.FileDateComparator;

import java.io.File;
import java.util.Collections;

public class LoadBackupFilesTask extends AsyncTask {
    public BackupHost host;
    public ProgressDialog progressDialog;
    public String message;
    public boolean showProgress;
    public String waitMessage = "Please wait ...";

    public LoadBackupFilesTask(Context context, boolean showProgress, String message, BackupHost host) {
        this.showProgress = showProgress;
        this.host = host;
        this.message = message;
        // The dialog is created even when showProgress is false; onPostExecute dismisses it only
        // if it is showing.
        progressDialog = new ProgressDialog(context);
    }

    @Override
    public Object doInBackground(Object[] objects) {
        CreatedFilesCallback callback = (CreatedFilesCallback) host;
        try {
            if (Build.VERSION.SDK_INT >= 29) {
                // Scoped storage: look the saved files up through MediaStore
                callback.activity.folderPath = Environment.DIRECTORY_DOWNLOADS + "/Save Contacts";
                // Wrapping the path in % lets LIKE match any relative_path containing
                // Download/Save Contacts.
                String[] selectionArgs = {"%" + callback.activity.folderPath + "%"};
                Cursor cursor = callback.activity.getApplicationContext().getContentResolver()
                        .query(MediaStore.Files.getContentUri("external"),
                                new String[]{"_display_name", "_size", "date_added", "datetaken", "relative_path", "_id"},
                                "relative_path like ? ", selectionArgs, "datetaken DESC");
                if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                    do {
                        // Each row's content URI is built from its _id; after the loop,
                        // activity.fileUri holds the last row's URI.
                        callback.activity.fileUri = ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"),
                                cursor.getLong(cursor.getColumnIndex("_id")));
                        CreatedFilesListActivity activity = callback.activity;
                        // date_added is in seconds; multiplying by 1000 matches the milliseconds
                        // of lastModified, so 120 becomes 120000.
                        activity.files.add(new CreatedFile(activity.fileUri,
                                cursor.getString(cursor.getColumnIndex("relative_path")),
                                cursor.getString(cursor.getColumnIndex("_display_name")),
                                cursor.getLong(cursor.getColumnIndex("_size")),
                                cursor.getLong(cursor.getColumnIndex("date_added")) * 1000L));
                    } while (cursor.moveToNext());
                }
                if (cursor != null) {
                    cursor.close();
                }
            } else {
                // listFiles returns null for a missing folder; the resulting exception is caught
                // below and no files are added.
                File[] files = new File(AdHelper.getAppFolder() + File.separator + "Save Contacts").listFiles();
                for (int i = 0; i < files.length; i++) {
                    callback.activity.files.add(new CreatedFile(null, files[i].getAbsolutePath(), files[i].getName(),
                            files[i].length(), files[i].lastModified()));
                }
            }
        } catch (Exception e) {
            // Any failure ends the scan; rows added before it stay in the list.
            e.printStackTrace();
        }
        // The result is not read. onPostExecute works from activity.files.
        return 0;
    }

    @Override
    public void onPostExecute(Object o) {
        try {
            if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        CreatedFilesCallback callback = (CreatedFilesCallback) host;
        callback.activity.adapter.notifyDataSetChanged();
        CreatedFilesListActivity activity = callback.activity;
        // The list is sorted in place with FileDateComparator, which receives the activity.
        Collections.sort(activity.files, new FileDateComparator(activity));
        activity.updateEmptyState();
        super.onPostExecute(o);
    }

    @Override
    public void onPreExecute() {
        if (showProgress) {
            try {
                if (progressDialog != null) {
                    // A null or empty message falls back to waitMessage.
                    progressDialog.setMessage((message != null && message.length() > 0) ? message : waitMessage);
                    progressDialog.setCancelable(false);
                    try {
                        progressDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onPreExecute();
    }
}
