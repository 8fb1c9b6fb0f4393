/*
 * Loads the phone's contacts, merges rows that share a name into one entry with a list of distinct
 * numbers, and exports them as a text, vCard, Excel or PDF file. LoadContactsTask fills two static
 * collections: one record per phone row, and one name-to-numbers group per name. The export tasks
 * read those collections together with fileName and savePath. On API 29 and above each file is
 * created as a MediaStore Downloads entry; below that it is written straight to savePath. After a
 * text, vCard or Excel export, the result is handed to the media scanner and the created-files
 * screen opens if any groups exist. For PDF, an HTML page is built, loaded into an off-screen
 * WebView and printed.
 */
package com.fennerex.removeduplicatefiles.filesremover.search_contact;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.CancellationSignal;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.fennerex.removeduplicatefiles.filesremover.R;
import com.fennerex.removeduplicatefiles.filesremover.activity.SplashActivity;
import com.fennerex.removeduplicatefiles.filesremover.search_contact.report.CreatedFilesListActivity;

import app.duplicates.ui.AppListAdapter;
import app.ui.events.BackUpNowClickListener;
import app.ui.events.BackUpResultCallback;
import app.ui.events.BackUpTask;
import app.ui.events.DialogDismissClickListener;
import app.ui.events.FileLoadTask;
import app.ui.events.PdfBackupClickListener;
import app.ui.events.XlsBackupClickListener;
import app.ui.events.TxtBackupClickListener;
import app.ui.events.VcfBackupClickListener;
import app.ui.events.PrintWebViewClient;
import app.ui.events.SaveNameClickListener;
import app.contact.model.AccountInfo;
import app.contact.model.ContactRecord;
import app.contact.model.DuplicateGroups;
import app.contact.model.KeyValues;
import app.savecontacts.util.BackupUtils;
import app.contacts.backup.core.export.vcard.VcfWriter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import jxl.Cell;
import jxl.CellView;
import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.format.ScriptStyle;
import jxl.format.UnderlineStyle;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BackUpActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Holds one record per cursor row, including rows whose name is null. It is static, so it is
     * shared across instances, and loadContactsWithPermission clears it before each reload.
     * VcfExportTask writes one card per entry.
     */
    public static ArrayList<ContactRecord> contactItems = new ArrayList<>();
    /**
     * Tracks the group count and the longest name length while the static DuplicateGroups.groups
     * list holds the groups themselves.
     */
    public DuplicateGroups contacts;
    public WebView webView;
    /**
     * Collects the subscription that loads the PDF page; startPdfExport clears it once printing
     * has been started.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    public LinearLayout pdfOption, textOption, excelOption, vcfOption, createdFilesOption, serviceLayout;
    /**
     * fileName (without extension) and savePath are read by every export task to name and place
     * the output, so both must be set before a task starts.
     */
    public String fileName = "";
    public String savePath;
    /**
     * The workbook, sheet and cell styles are created in XlsExportTask.onPreExecute, filled in
     * doInBackground and written and closed in onPostExecute, so that order must hold.
     */
    public WritableSheet sheet;
    public WritableWorkbook workbook;
    /**
     * outputStream is set only on the API 29+ Excel path; onPostExecute closes it when it is
     * non-null.
     */
    public OutputStream outputStream;
    public WritableCellFormat headerStyle, dateStyle, rowStyle, accentStyle, valueStyle, totalStyle, pdfStyle;
    /**
     * Copied into the save-name dialog's OK listener when the dialog opens, so a later change does
     * not affect a dialog already on screen.
     */
    public int dialogIndex = 0;
    public String sheetSuffix = "List";
    public String sheetPrefix = "Todo";
    public RecyclerView morpApps;
    /**
     * Set in onCreate before contacts load so LoadContactsTask can check whether the activity is
     * finishing before it shows its dialog.
     */
    public WeakReference<BackUpActivity> activityRef;

    /**
     * Opens the created-files list only when at least one name group was loaded. CLEAR_TOP reuses
     * an instance already in the back stack instead of stacking another.
     */
    public static void openCreatedFilesIfAny(BackUpActivity activity) {
        if (activity.contacts.getCount() > 0) {
            activity.startActivity(new Intent(activity, CreatedFilesListActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
    }

    /**
     * Asks the media scanner to index the new file so other apps can see it; no MIME type or
     * completion callback is given.
     */
    public static void scanMediaFile(BackUpActivity activity, File file) {
        MediaScannerConnection.scanFile(activity, new String[]{file.getPath()}, null, null);
    }

    /**
     * Static entry point that lets outside listener classes reach the private, permission-guarded
     * dialog method.
     */
    public static void requestCustomNameDialog(BackUpActivity activity) {
        activity.showCustomNameDialog();
    }

    /**
     * Static entry point for the private contact loader, used the same way as
     * requestCustomNameDialog.
     */
    public static void requestContactsLoad(BackUpActivity activity) {
        activity.loadContactsWithPermission();
    }

    /**
     * Shows the backup-name dialog once storage permissions are held. If they are missing, it
     * requests them with code 147, and the annotation makes EasyPermissions call this method again
     * after a grant. It creates the backup directory if needed, suggests "Contact_" plus the
     * current milliseconds as the name, and hands the name field, the dialog and the captured
     * dialogIndex to SaveNameClickListener, which runs on OK.
     */
    @AfterPermissionGranted(147)
    private void showCustomNameDialog() {
        if (EasyPermissions.hasPermissions(this, BackupUtils.requiredPermissions)) {
            File backupDirectory = new File(BackupUtils.backupDirectoryPath);
            if (!backupDirectory.exists()) {
                backupDirectory.mkdir();
            }
            int selectedIndex = dialogIndex;
            View customLayout = LayoutInflater.from(this)
                    .inflate(R.layout.dialog_custom_name, (ViewGroup) findViewById(android.R.id.content), false);
            EditText backupNameEditText = customLayout.findViewById(R.id.title);

            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this, R.style.MyDialogTheme);
            builder.setView(customLayout); // set custom layout into builder for dialog
            final androidx.appcompat.app.AlertDialog dialog = builder.create();
            // A transparent window background lets the custom layout's own shape show instead of
            // the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dialog.show();

            String defaultName = "Contact_" + System.currentTimeMillis();
            backupNameEditText.setText(defaultName);

            customLayout.findViewById(R.id.ll_ok).setOnClickListener(new SaveNameClickListener(this, backupNameEditText, dialog, selectedIndex));
            customLayout.findViewById(R.id.ll_cancle).setOnClickListener(new DialogDismissClickListener(this, dialog));
        } else {
            //Request permission to read external storage i.e. to access/list device media files
            EasyPermissions.requestPermissions(this, getString(R.string.storage_permission), 147, BackupUtils.requiredPermissions);
        }
    }


    /**
     * Guarded by permission code 199 in the same way as the name dialog. On grant it empties both
     * static collections before starting a fresh load, so repeated loads do not append duplicate
     * groups or records.
     */
    @AfterPermissionGranted(199)
    private void loadContactsWithPermission() {
        if (EasyPermissions.hasPermissions(this, BackupUtils.requiredPermissions)) {
            DuplicateGroups.groups.clear();
            contactItems.clear();
            new LoadContactsTask().execute();
        } else {
            //Request permission to read external storage i.e. to access/list device media files
            EasyPermissions.requestPermissions(this, getString(R.string.storage_permission), 199, BackupUtils.requiredPermissions);
        }
    }


    /**
     * Runs the contact query off the main thread behind a non-cancellable progress dialog. Export
     * tasks read what it leaves in the static collections.
     */
    public class LoadContactsTask extends AsyncTask<Void, Void, Void> {
        public ProgressDialog progressDialog;

        @Override
        public void onPreExecute() {
            // Built from the enclosing activity, but shown only if activityRef still points at an
            // activity that is not finishing, because showing a dialog on a finishing activity can
            // fail.
            progressDialog = new ProgressDialog(BackUpActivity.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCanceledOnTouchOutside(false);

            //Show progress till contact list is loading
            if (activityRef.get() != null && !(activityRef.get()).isFinishing()) {
                progressDialog.show();
            }
        }

        /**
         * Queries every phone row as (sort key, number), ordered by sort key, so rows with the
         * same name arrive next to each other.
         */
        @Override
        public Void doInBackground(Void... voids) {
            //Fetch list of all the saved contacts in the phone
            Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY, ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null,
                    ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY + " ASC");

            //Iterate over the fetched contact list
            while (cursor.moveToNext()) {
                String contactName = cursor.getString(0);
                String contactNumber = cursor.getString(1);
                // Strips hyphens, spaces and parentheses so the same number in different formats
                // compares equal, e.g. "(555) 123-4567" becomes "5551234567".
                contactNumber = contactNumber.replaceAll("([- )(]|" + "" + ")", "");
                if (contactName != null) {
                    // Keeps the longest name length seen so far in contacts.longestNameLength.
                    if (contactName.length() > contacts.longestNameLength) {
                        contacts.longestNameLength = contactName.length();
                    }
                    boolean sameAsPrevious = false;
                    // count grows together with the group list, so count - 1 indexes the last
                    // group added. For rows Ann 111, Ann 222, Ann 111, Bob 333 the result is two
                    // groups, Ann [111, 222] and Bob [333], with count 2.
                    if (contacts.count > 0) {
                        DuplicateGroups.groups.get(contacts.count - 1).values.equals(contactNumber);
                        // Rows are sorted, so a repeated name follows its previous group
                        if (contactName.equals(DuplicateGroups.groups.get(contacts.count - 1).key)) {
                            // A number already in the group is not added twice, so the third Ann
                            // row in the example above changes nothing.
                            if (!DuplicateGroups.groups.get(contacts.count - 1).values.contains(contactNumber)) {
                                DuplicateGroups.groups.get(contacts.count - 1).values.add(contactNumber);
                            }
                            sameAsPrevious = true;
                        }
                    }
                    // A name unlike the previous group's key starts a new group that holds this
                    // row's number.
                    if (!sameAsPrevious) {
                        contacts.count++;
                        DuplicateGroups.groups.add(new KeyValues(contactName, contactNumber));
                    }
                }
                // A record is added for every row, even when the name is null, and it uses the raw
                // number rather than the stripped one.
                ContactRecord item = new ContactRecord(0, cursor.getString(0), 1, "Number", cursor.getString(1), " ", new AccountInfo(BackUpActivity.this, "PHONE", null));
                contactItems.add(item);
            }
            cursor.close();
            return null;
        }

        /**
         * Only hides the progress dialog; no view is refreshed here.
         */
        @Override
        public void onPostExecute(Void aVoid) {
            //Remove progress if contact list is already loaded

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Nothing to do when permissions are granted
    }

    /**
     * When a permission was denied with "don't ask again", only the system settings screen can
     * grant it, so a dialog pointing there is shown. Other denials are ignored.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        //Respond to permission denied
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // TextUtils.isEmpty(null) is true, so each of these four strings always comes from
            // resources.
            String rationale = TextUtils.isEmpty(null) ? getString(R.string.rationale_ask_again) : null;
            String title = TextUtils.isEmpty(null) ? getString(R.string.title_settings_dialog) : null;
            String positiveButton = TextUtils.isEmpty(null) ? getString(android.R.string.ok) : null;
            String negativeButton = TextUtils.isEmpty(null) ? getString(android.R.string.cancel) : null;
            new AppSettingsDialog.Builder(this).setRationale(rationale).setTitle(title).setPositiveButton(positiveButton).setNegativeButton(negativeButton).setRequestCode(16061).build().show();
        }
    }

    /**
     * Connects each export option to its listener, creates the group counter, and then starts the
     * contact load right away, which requests permissions if needed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back_up);
        activityRef = new WeakReference<>(this);
        serviceLayout = findViewById(R.id.layout_service);
        pdfOption = findViewById(R.id.ll_pdf);
        textOption = findViewById(R.id.ll_text);
        excelOption = findViewById(R.id.ll_excel);
        vcfOption = findViewById(R.id.ll_vcf);
        createdFilesOption = findViewById(R.id.ll_createdFiles);
        pdfOption.setOnClickListener(new PdfBackupClickListener(this));
        textOption.setOnClickListener(new TxtBackupClickListener(this));
        excelOption.setOnClickListener(new XlsBackupClickListener(this));
        vcfOption.setOnClickListener(new VcfBackupClickListener(this));
        createdFilesOption.setOnClickListener(new BackUpNowClickListener(this));

        contacts = new DuplicateGroups();

        // The section built from SplashActivity.recentItems is hidden when that list is empty.
        if (SplashActivity.recentItems.size() == 0) {
            serviceLayout.setVisibility(View.GONE);
        } else {
            serviceLayout.setVisibility(View.VISIBLE);
        }

        morpApps = findViewById(R.id.rv_moreApp);
        // Two rows laid out horizontally, so items fill column by column and scroll sideways.
        morpApps.setLayoutManager(new GridLayoutManager(this, 2, RecyclerView.HORIZONTAL, false));
        morpApps.setAdapter(new AppListAdapter(this, SplashActivity.recentItems, true));


        loadContactsWithPermission();

    }

    /**
     * Writes the name groups as a fixed-width text table: four header lines, then one line per
     * group. The progress dialog created in the constructor is shown in onPreExecute.
     */
    public class TxtExportTask extends AsyncTask<Void, Void, Void> {
        public ProgressDialog progressDialog;

        public TxtExportTask(BackUpActivity activity) {
            progressDialog = new ProgressDialog(activity);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Please wait...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        public Void doInBackground(Void... voids) {

            FileOutputStream fos = null;
            try {
                // On API 29+ the file goes through a MediaStore Downloads record opened
                // read-write; otherwise a file at savePath is opened with append false, which
                // overwrites any existing file.
                if (Build.VERSION.SDK_INT >= 29) {
                    ContentResolver resolver = getContentResolver();
                    String fileNamePdf = fileName + ".txt";
                    String mimeType = "text/plain";
                    Uri uri = insertDownloadRecord(BackUpActivity.this, fileNamePdf, savePath, mimeType);
                    ParcelFileDescriptor parcelFileDescriptor =
                            resolver.openFileDescriptor(uri, "rw");
                    fos = new FileOutputStream(parcelFileDescriptor.getFileDescriptor());
                } else {
                    fos = new FileOutputStream(savePath + '/' + fileName + ".txt", false);
                }

                try {
                    // %-25s left-aligns each value in a 25-character column, and lines end in
                    // CRLF. Strings are converted to bytes in the platform default charset.
                    fos.write(String.format("%-25s %-25s \r\n", "Total Contacts", contacts.getCount()).getBytes());
                    fos.write(String.format("%-25s %-25s \r\n", "Created", BackupUtils.formatTimestamp()).getBytes());
                    fos.write(String.format("%-25s %-25s \r\n", "", "").getBytes());
                    fos.write(String.format("%-25s %-25s \r\n", "Name", "Contact").getBytes());

                } catch (FileNotFoundException ignored) {
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            // One line per group, with its numbers joined by ", ".
            for (int i = 0; i < contacts.getCount(); i++) {
                try {
                    StringBuilder numbers = new StringBuilder();
                    for (String num : DuplicateGroups.groups.get(i).values) {
                        numbers.append(num).append(", ");
                    }
                    // These two deletions remove the final ", ": "111, 222, " becomes "111, 222".
                    numbers.deleteCharAt(numbers.length() - 1);
                    numbers.deleteCharAt(numbers.length() - 1);

                    fos.write(String.format("%-25s %-25s \r\n", DuplicateGroups.groups.get(i).key, numbers.toString()).getBytes());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            try {
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The path scanned is built from BackupUtils.backupDirectoryPath, not from savePath.
            scanMediaFile(BackUpActivity.this, new File(BackupUtils.backupDirectoryPath + "/" + fileName + ".txt"));
            openCreatedFilesIfAny(BackUpActivity.this);
        }
    }


    //export contacts in vcf file
    public class VcfExportTask extends AsyncTask<Void, Void, Void> {
        public int index;
        public ProgressDialog progressDialog;

        public VcfExportTask(BackUpActivity activity) {
            progressDialog = new ProgressDialog(activity);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Please wait...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            File targetFile = new File(BackupUtils.backupDirectoryPath);
            if (!targetFile.exists()) {
                targetFile.mkdirs();
            }
        }

        @Override
        public Void doInBackground(Void... voids) {
            try {
                FileOutputStream fos;
                if (Build.VERSION.SDK_INT >= 29) {
                    ContentResolver resolver = getContentResolver();
                    String fileNamePdf = fileName + ".vcf";
                    String mimeType = "text/vcard";
                    Uri uri = insertDownloadRecord(BackUpActivity.this, fileNamePdf, savePath, mimeType);
                    ParcelFileDescriptor parcelFileDescriptor =
                            resolver.openFileDescriptor(uri, "rw");
                    fos = new FileOutputStream(parcelFileDescriptor.getFileDescriptor());
                } else {
                    fos = new FileOutputStream(savePath + '/' + fileName + ".vcf", false);
                }

                // One card per loaded contact row.
                for (index = 0; index < contactItems.size(); index++) {
                    VcfWriter.writeContact(BackUpActivity.this, fos, contactItems.get(index), false);
                }

                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            scanMediaFile(BackUpActivity.this, new File(BackupUtils.backupDirectoryPath + "/" + fileName + ".vcf"));
            openCreatedFilesIfAny(BackUpActivity.this);
        }
    }

    /**
     * Reads the assets file contacts.html as UTF-8 and returns the first line the reader yields,
     * or an empty string if that line is null. I/O errors are logged and not rethrown.
     */
    public String readHtmlTemplate() {
        InputStream is;
        StringBuilder html = new StringBuilder();
        BufferedReader template = null;
        try {
            is = getAssets().open("contacts.html");
        } catch (IOException e) {
            e.printStackTrace();
            is = null;
        }
        try {
            template = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String line;
        try {
            line = template.readLine();
            if (line != null) {
                html.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            template.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return html.toString();
    }

    /**
     * Fills the HTML template with one table row per group (serial number, escaped name, escaped
     * comma-joined numbers) and the total group count. For group 0 Ann [111, 222] it emits a row
     * with 1, Ann and "111, 222". #table is replaced only when at least one row was built;
     * #totalCount is always replaced.
     */
    public final String buildContactTable(String html) {
        StringBuilder table = new StringBuilder();
        ArrayList<KeyValues> contact = DuplicateGroups.groups;
        for (int index = 0; index < contact.size(); index++) {
            int srNo = index + 1;
            String number = "<tr style=\"border-bottom: 1px dotted #ccc; padding: 5px;\">\n" +
                    "    <td><b>#srNo</b></td>\n" +
                    "    <td>#contactName</td>\n" +
                    "    <td>#contactPhone</td>\n" +
                    "</tr>\n";
            number = number.replace("#srNo", srNo + "");
            // htmlEncode escapes characters such as < and & so names and numbers cannot break the
            // markup.
            number = number.replace("#contactName", TextUtils.htmlEncode(contact.get(index).key));

            StringBuilder numbers = new StringBuilder();
            for (String num : contact.get(index).values) {
                numbers.append(num).append(", ");
            }
            // Drops the trailing ", " in the same way as the text export.
            numbers.deleteCharAt(numbers.length() - 1);
            numbers.deleteCharAt(numbers.length() - 1);
            number = number.replace("#contactPhone", TextUtils.htmlEncode(numbers.toString()));

            table.append(number);
        }

        String inte = table.toString();

        if (inte != null && inte.length() != 0) {
            html = html.replace("#table", table);
        }

        html = html.replace("#totalCount", DuplicateGroups.groups.size() + "");

        return html;
    }

    /**
     * Adds a text cell at the given column and row. A WriteException is logged and not passed on,
     * so one failed cell does not stop the rest of the sheet.
     */
    public final void writeExcelCell(WritableSheet s, int col, int row, String value, WritableCellFormat style) {
        try {
            s.addCell(new Label(col, row, value, style));
        } catch (WriteException e) {
            e.printStackTrace();
        }

    }

    /**
     * Creates an off-screen WebView, loads the page from html[0] as UTF-8, and gives it
     * PrintWebViewClient, which receives the WebView's page events. The WebView is kept in the
     * webView field because startPdfExport prints from it.
     */
    public void loadHtml(String[] html) {

        WebSettings mWebSettings;
        String page = html[0];
        try {
            webView = new WebView(this);
            mWebSettings = webView.getSettings();
            mWebSettings.setJavaScriptEnabled(true);
            // Overview mode with a wide viewport fits the full page width to the view, and zoom
            // works by gesture with the on-screen buttons hidden.
            mWebSettings.setLoadWithOverviewMode(true);
            mWebSettings.setUseWideViewPort(true);
            mWebSettings.setBuiltInZoomControls(true);
            mWebSettings.setDisplayZoomControls(false);
            mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webView.setOnKeyListener(new BackKeyListener());
            webView.setWebViewClient(new PrintWebViewClient(this));
            webView.loadDataWithBaseURL("file:////data/user/0/" + "com.example.removeduplicatecontact" + "/", page, "text/html", "UTF-8", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a PDF destination, using a MediaStore Downloads record on API 29+ or a file in
     * savePath created, truncated and opened write-only otherwise. It prints the loaded WebView
     * into it, clears the PDF subscription, and one second later posts BackUpTask on the current
     * thread's looper. webView must already hold the page, so this belongs after loadHtml.
     */
    public void startPdfExport() {
        try {
            getString(R.string.app_name);
            String fileNamePdf = fileName + ".pdf";
            String mimeType = "application/pdf";
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileNamePdf);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
            // RELATIVE_PATH is filled here but only matters on the API 29+ branch, where the
            // values are inserted.
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, savePath);
            // The loaded page is printed to <name>.pdf, in the same place as the other modes.
            ParcelFileDescriptor output = Build.VERSION.SDK_INT >= 29
                    ? getContentResolver().openFileDescriptor(getContentResolver().insert(MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL), contentValues), "rw")
                    : ParcelFileDescriptor.open(new File(savePath, fileNamePdf), ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE | ParcelFileDescriptor.MODE_WRITE_ONLY);
            printToPdf(webView.createPrintDocumentAdapter(fileNamePdf), output);
            disposables.clear();
            new Handler(Looper.myLooper()).postDelayed(new BackUpTask(BackUpActivity.this), 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Writes every page of a print adapter, laid out on A4, to the output as a PDF. */
    public static void printToPdf(PrintDocumentAdapter adapter, ParcelFileDescriptor output) {
        // ISO A4 at 300 by 300 dpi with no margins.
        PrintAttributes attributes = new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setResolution(new PrintAttributes.Resolution("pdf", "pdf", 300, 300))
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();
        adapter.onLayout(null, attributes, null, new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                // Requests all pages. The descriptor is closed only once onWriteFinished reports
                // the write is complete.
                adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, output, new CancellationSignal(), new PrintDocumentAdapter.WriteResultCallback() {
                    @Override
                    public void onWriteFinished(PageRange[] pages) {
                        try {
                            output.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }, null);
    }

    /**
     * Starts the PDF flow. The background step only subscribes, so the progress dialog is
     * dismissed before the page has loaded, and the rest of the work happens later on the main
     * thread.
     */
    public class PdfExportTask extends AsyncTask<Void, Void, Void> {
        public ProgressDialog progressDialog;

        public PdfExportTask(BackUpActivity activity) {
            progressDialog = new ProgressDialog(activity);
        }

        @Override
        public void onPreExecute() {
            progressDialog.setMessage("Please wait...");
            progressDialog.setCanceledOnTouchOutside(false);

            progressDialog.show();
        }

        @Override
        public Void doInBackground(Void... voids) {
            // A one-element array serves as a mutable holder, and both the loader and the callback
            // receive it.
            String[] html = {""};

            // Load the HTML on the io scheduler and deliver it on the main thread
            FileLoadTask loadTask = new FileLoadTask(BackUpActivity.this, html);
            BackUpResultCallback callback = new BackUpResultCallback(BackUpActivity.this, html);
            // FileLoadTask runs on the io scheduler and its result is delivered to
            // BackUpResultCallback on the main thread.
            disposables.add(Observable.fromCallable(loadTask).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(callback));
            // The subscription is added to disposables so it can be disposed along with the others.
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

        }
    }

    /**
     * Builds an .xls workbook in three steps. onPreExecute, on the main thread, opens the output
     * and creates the sheet and styles. doInBackground fills cells and sizes columns.
     * onPostExecute writes and closes the workbook.
     */
    public class XlsExportTask extends AsyncTask<Void, Void, Void> {
        public ProgressDialog progressDialog;

        public XlsExportTask(BackUpActivity activity) {
            progressDialog = new ProgressDialog(activity);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Please wait...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

            // xlsFile is used only on the pre-29 branch; on API 29+ the stream comes from a
            // MediaStore record and is kept in outputStream so it can be closed later.
            File xlsFile = new File(savePath, fileName + ".xls");

            WorkbookSettings workbook_settings = new WorkbookSettings();
            // A fixed US locale gives jxl settings that do not depend on the device language.
            workbook_settings.setLocale(Locale.US);
            try {
                if (Build.VERSION.SDK_INT >= 29) {
                    outputStream = getContentResolver().openOutputStream(insertDownloadRecord(BackUpActivity.this, fileName + ".xls", savePath, "application/vnd.ms-excel"), "rw");
                    workbook = Workbook.createWorkbook(outputStream, workbook_settings);
                } else {
                    FileOutputStream fos = new FileOutputStream(xlsFile);
                    workbook = Workbook.createWorkbook(fos, workbook_settings);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }


            // Create the sheet at index 0
            String sheetName = sheetPrefix + " " + sheetSuffix;
            workbook.createSheet(sheetName, 0);
            // The sheet that receives the cells
            sheet = workbook.getSheet(0);
            // Each style is a 10-point Arial font in its own weight and colour, with wrapping
            // turned on. rowStyle is used for data rows and the others for the header labels and
            // values.
            rowStyle = new WritableCellFormat(new WritableFont(WritableFont.ARIAL, 10, WritableFont.NO_BOLD, false, UnderlineStyle.NO_UNDERLINE, Colour.BLACK, ScriptStyle.NORMAL_SCRIPT));
            try {
                rowStyle.setWrap(true);
            } catch (WriteException e) {
                e.printStackTrace();
            }
            headerStyle = new WritableCellFormat(new WritableFont(WritableFont.ARIAL, 10, WritableFont.NO_BOLD, false, UnderlineStyle.NO_UNDERLINE, Colour.DARK_BLUE));
            try {
                headerStyle.setWrap(true);
            } catch (WriteException e) {
                e.printStackTrace();
            }

            accentStyle = new WritableCellFormat(new WritableFont(WritableFont.ARIAL, 10, WritableFont.NO_BOLD, false, UnderlineStyle.NO_UNDERLINE, Colour.DARK_RED));
            try {
                accentStyle.setWrap(true);
            } catch (WriteException e) {
                e.printStackTrace();
            }
            valueStyle = new WritableCellFormat(new WritableFont(WritableFont.ARIAL, 10, WritableFont.BOLD, false, UnderlineStyle.NO_UNDERLINE, Colour.BLACK));
            try {
                valueStyle.setWrap(true);
            } catch (WriteException e) {
                e.printStackTrace();
            }


            dateStyle = new WritableCellFormat(new WritableFont(WritableFont.ARIAL, 10, WritableFont.BOLD, false, UnderlineStyle.NO_UNDERLINE, Colour.DARK_BLUE));
            try {
                dateStyle.setWrap(true);
            } catch (WriteException e) {
                e.printStackTrace();
            }
            totalStyle = new WritableCellFormat(new WritableFont(WritableFont.ARIAL, 10, WritableFont.BOLD, false, UnderlineStyle.NO_UNDERLINE, Colour.DARK_RED));
            try {
                totalStyle.setWrap(true);
            } catch (WriteException e) {
                e.printStackTrace();
            }
            pdfStyle = new WritableCellFormat(new WritableFont(WritableFont.ARIAL, 10, WritableFont.BOLD, false, UnderlineStyle.NO_UNDERLINE, Colour.DARK_GREEN));
            try {
                pdfStyle.setWrap(true);
            } catch (WriteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public Void doInBackground(Void... voids) {
            // Row 0 holds the total group count and row 1 the creation date. Rows 2 and 3 stay
            // empty, the column headers go in row 4, and data starts in row 5.
            writeExcelCell(sheet, 0, 0, "Total", totalStyle);
            writeExcelCell(sheet, 1, 0, String.valueOf(contacts.getCount()), valueStyle);
            writeExcelCell(sheet, 0, 1, "Created Date", dateStyle);
            String createdDate = BackupUtils.formatTimestamp();
            try {
                // A thin border is added to valueStyle before the date cell and the column headers
                // are written with it.
                valueStyle.setBorder(Border.ALL, BorderLineStyle.THIN);
            } catch (WriteException e) {
                e.printStackTrace();
            }
            try {
                sheet.addCell(new Label(1, 1, createdDate, valueStyle));
            } catch (WriteException e) {
                e.printStackTrace();
            }

            writeExcelCell(sheet, 0, 4, "Sr No.", valueStyle);
            writeExcelCell(sheet, 1, 4, "Name", valueStyle);
            writeExcelCell(sheet, 2, 4, "Contact", valueStyle);
            int rowCount;
            int cellNumber = 4;
            // cellNumber runs from 5 upward, so the serial number cellNumber - 4 starts at 1. The
            // third group, for example, lands in row 7 with serial 3.
            for (rowCount = 0; rowCount < contacts.getCount(); rowCount++) {
                cellNumber++;
                writeExcelCell(sheet, 0, cellNumber, String.valueOf(cellNumber - 4), rowStyle);
                writeExcelCell(sheet, 1, cellNumber, DuplicateGroups.groups.get(rowCount).key, rowStyle);

                // All numbers of a group share column 2 of its row.
                writeExcelCell(sheet, 2, cellNumber, TextUtils.join(", ", DuplicateGroups.groups.get(rowCount).values), rowStyle);
            }

            // Resize columns to fit their longest value
            for (int column = 0; column < sheet.getColumns(); column++) {
                // Check to see if a column is empty
                Cell[] vcells = sheet.getColumn(column);
                if (vcells.length != 0) {
                    int longestValue = -1;
                    // The width is taken from the trimmed length of a cell whose raw length is
                    // larger than the current value; empty cells are skipped, and -1 means none
                    // was found.
                    for (int i = 0; i < vcells.length; i++) {
                        if (vcells[i].getContents().length() > longestValue) {
                            String longValue = vcells[i].getContents();
                            if (longValue == null || longValue.isEmpty()) continue;
                            // Remove all trailing and preceding spaces
                            longValue = longValue.trim();
                            longestValue = longValue.length();

                        }
                    }

                    // Skip columns without any content
                    if (longestValue == -1) continue;
                    // Otherwise, try to resize the column
                    if (longestValue > 255) longestValue = 255;
                    CellView colInfo = sheet.getColumnView(column);
                    // jxl sizes columns in 1/256 of a character width, so a 20-character value
                    // gives 20 * 256 + 100 = 5220.
                    colInfo.setSize(longestValue * 256 + 100);
                    sheet.setColumnView(column, colInfo);
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Writing happens here on the main thread, after all cells exist. Closing the workbook
            // comes next, and the separate stream from the API 29+ branch is closed after that.
            try {
                // Save stuff
                workbook.write();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                workbook.close();
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (WriteException e) {
                e.printStackTrace();
            }

            // The scan uses the backup directory path, as the other exports do.
            scanMediaFile(BackUpActivity.this, new File(BackupUtils.backupDirectoryPath + "/" + fileName + ".xls"));
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            openCreatedFilesIfAny(BackUpActivity.this);
        }

    }

    /**
     * Creates an entry in the external Downloads collection with the given name, MIME type and
     * relative path, then opens and closes a stream to it to confirm it can be written.
     * MediaStore.Downloads exists only from API 29, so callers use this only on that branch.
     */
    public static Uri insertDownloadRecord(Context context, String desiredName, String subPath, String mimeType) throws IOException {
        ContentResolver resolver = context.getContentResolver();
        Uri collection = MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Downloads.DISPLAY_NAME, desiredName);
        values.put(MediaStore.Downloads.MIME_TYPE, mimeType);
        values.put(MediaStore.Downloads.RELATIVE_PATH, subPath);

        Uri insertedRecord = null;
        try {
            insertedRecord = resolver.insert(collection, values);
            // A null insert means no entry was created, so an IOException tells the caller there
            // is nothing to open.
            if (insertedRecord == null) {
                throw new IOException("Failed to create new MediaStore record.");
            }

            OutputStream destOutputStream = resolver.openOutputStream(insertedRecord);
            // When the entry exists but cannot be opened, it is deleted before throwing, so no
            // empty record is left behind.
            if (destOutputStream == null) {
                resolver.delete(insertedRecord, null, null);
                throw new IOException("Failed to get output stream.");
            }
            destOutputStream.close();
        } catch (IOException e) {
            // Make the UI see the failure by rethrowing from here
            throw e;
        } catch (Throwable e) {
            return insertedRecord;
        }
        return insertedRecord;
    }

    @Override
    public void onBackPressed() {
        // Finishes the activity directly instead of using the default back behaviour.
        finish();
    }


    /**
     * Attached to the print WebView: Back moves back through that WebView's own history while it
     * can.
     */
    public class BackKeyListener implements View.OnKeyListener {

        @Override
        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
            // Only key-down is handled, so one press steps back once instead of twice. Returning
            // false lets the system handle Back when there is no history left.
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                WebView webView = (WebView) view;
                if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
                    webView.goBack();
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
