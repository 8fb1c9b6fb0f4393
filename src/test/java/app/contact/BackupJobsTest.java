/*
 * Robolectric tests of the contact backup. They export as text, VCF, Excel and PDF, then list,
 * inspect, delete, share and open the created files. Fake contacts and media providers replace the
 * system ones, and Rx io work is moved onto the subscribing thread. A shadow WebView supplies the
 * print adapter that the PDF export needs. Helpers export under a given name, find the stored file
 * through the fake MediaStore, and lay out the created-files list so its rows can be read and
 * clicked.
 */
package app.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennerex.removeduplicatefiles.filesremover.AppTest;
import com.fennerex.removeduplicatefiles.filesremover.R;
import com.fennerex.removeduplicatefiles.filesremover.search_contact.BackUpActivity;
import com.fennerex.removeduplicatefiles.filesremover.search_contact.report.CreatedFilesListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import jxl.Sheet;
import jxl.Workbook;

@Config(shadows = BackupJobsTest.PrintingWebView.class)
public class BackupJobsTest extends AppTest {
    /** Robolectric's WebView has no print adapter; this one prints the loaded page as PDF text. */
    @Implements(WebView.class)
    public static class PrintingWebView extends ShadowWebView {
        @Implementation
        protected PrintDocumentAdapter createPrintDocumentAdapter(String name) {
            // The page is captured when the adapter is created, so the export must already have
            // loaded its HTML through loadDataWithBaseURL.
            String page = getLastLoadDataWithBaseURL().data;
            return new PrintDocumentAdapter() {
                @Override
                public void onLayout(PrintAttributes old, PrintAttributes attributes, CancellationSignal signal, LayoutResultCallback callback, android.os.Bundle extras) {
                    // Reports layout as done at once, with the content marked as changed.
                    callback.onLayoutFinished(new PrintDocumentInfo.Builder(name).build(), true);
                }

                @Override
                public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal signal, WriteResultCallback callback) {
                    try (FileOutputStream out = new FileOutputStream(destination.getFileDescriptor())) {
                        // The fake PDF is just a header, the raw page HTML and an end marker, so
                        // the tests can search it for table cells as plain text.
                        out.write(("%PDF-1.4\n" + page + "\n%%EOF").getBytes());
                    } catch (IOException e) {
                        // A failed write fails the test instead of being reported to the callback.
                        throw new IllegalStateException(e);
                    }
                    // Every requested page is reported as written.
                    callback.onWriteFinished(pages);
                }
            };
        }
    }

    FakeMediaProvider media;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        // Ann has one number, Bob two and Carl one, giving four phone rows across three contacts.
        FakeContactsProvider contacts = Robolectric.setupContentProvider(FakeContactsProvider.class, ContactsContract.AUTHORITY);
        contacts.add(1, "Ann", "555-1234");
        contacts.add(2, "Bob", "(555) 777", "888");
        contacts.add(3, "Carl", "111");
        media = Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        // The trampoline scheduler runs io work on the subscribing thread instead of a background
        // pool.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void resetRx() {
        // Restores the default schedulers so the override does not carry into other test classes.
        RxJavaPlugins.reset();
    }

    /** Exports in one mode under the given name; returns the screen the export opened. */
    static BackUpActivity export(BackUpActivity activity, int mode, String name) {
        // mode is the export format's button, and the dialog it opens is then the latest one.
        activity.findViewById(mode).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.title)).setText(name);
        dialog.findViewById(R.id.ll_ok).performClick();
        idle();
        // Returns the same activity so a second export can run on it, as listWithTwoFiles does.
        return activity;
    }

    /** The content of the one stored file of that name. */
    String read(String name) throws IOException {
        return new String(Files.readAllBytes(stored(name).toPath()));
    }

    File stored(String name) {
        // Matches both the display name and the "Download/Save Contacts" folder. The assertion
        // message is the name when no row exists, and _data gives the file's path.
        try (android.database.Cursor cursor = media.query(null, new String[]{"_data"}, "_display_name = ? and relative_path = ?",
                new String[]{name, "Download/Save Contacts"}, null)) {
            assertTrue(name, cursor.moveToFirst());
            return new File(cursor.getString(0));
        }
    }

    static BackUpActivity backUp() {
        return Robolectric.buildActivity(BackUpActivity.class).setup().get();
    }

    @Test
    public void textExportListsEveryNameWithItsNumbers() throws IOException {
        BackUpActivity activity = export(backUp(), R.id.ll_text, "list");
        String text = read("list.txt");
        // Each line holds two left-aligned columns of width 25, each followed by a space, and ends
        // in CRLF. The first line holds "Total Contacts" and the count 3.
        assertTrue(text, text.startsWith(String.format("%-25s %-25s \r\n", "Total Contacts", 3)));
        // Bob's "(555) 777" comes out as "555777": brackets and spaces are dropped, and his two
        // numbers are joined with ", ".
        assertTrue(text, text.contains(String.format("%-25s %-25s \r\n", "Bob", "555777, 888")));
        assertTrue(text, text.contains(String.format("%-25s %-25s \r\n", "Carl", "111")));
        assertEquals(CreatedFilesListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void vcfExportWritesACardPerPhoneRow() throws IOException {
        export(backUp(), R.id.ll_vcf, "cards");
        String cards = read("cards.vcf");
        // Bob has two phone rows, so he gets two cards, making 4 in all. Splitting on the marker
        // gives one more piece than there are cards, hence the minus 1.
        assertEquals(4, cards.split("BEGIN:VCARD").length - 1);
        // The VCF keeps the number as stored, dash included.
        assertTrue(cards, cards.contains("FN:Ann\r\nTEL;TYPE=HOME:555-1234\r\n"));
        assertTrue(cards, cards.contains("FN:Bob\r\nTEL;TYPE=HOME:888\r\nEND:VCARD"));
        assertTrue(cards, cards.contains("FN:Carl\r\n"));
    }

    @Test
    public void excelExportHasARowPerName() throws Exception {
        export(backUp(), R.id.ll_excel, "sheet");
        Sheet sheet = Workbook.getWorkbook(stored("sheet.xls")).getSheet(0);
        StringBuilder rows = new StringBuilder();
        // Rows before 5 are skipped. The name is in column 1 and the numbers in column 2, and
        // Ann's "555-1234" appears there as "5551234".
        for (int row = 5; row < sheet.getRows(); row++) {
            rows.append(sheet.getCell(1, row).getContents()).append('=').append(sheet.getCell(2, row).getContents()).append(';');
        }
        assertEquals("Ann=5551234;Bob=555777, 888;Carl=111;", rows.toString());
    }

    @Test
    public void pdfExportPrintsTheContactTable() throws IOException {
        BackUpActivity activity = export(backUp(), R.id.ll_pdf, "print");
        // The page has loaded
        shadowOf(activity.webView).getWebViewClient().onPageFinished(activity.webView, null);
        String pdf = read("print.pdf");
        assertTrue(pdf, pdf.startsWith("%PDF"));
        assertTrue(pdf, pdf.contains("<td>Bob</td>") && pdf.contains("555777, 888") && pdf.contains("<td>Carl</td>"));
        // The list screen is started only after main-looper time has passed, and one second is
        // enough.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(CreatedFilesListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyNameIsRefused() {
        BackUpActivity activity = export(backUp(), R.id.ll_text, "");
        assertEquals("Please Enter Valid File Name.", ShadowToast.getTextOfLatestToast());
        // The name dialog stays open after the refusal, and no screen is started.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    /** Exports a text and a VCF file, then opens the created-files list. */
    CreatedFilesListActivity listWithTwoFiles() {
        // "older" is exported first, so "newer" should sort above it in the list.
        BackUpActivity activity = export(backUp(), R.id.ll_text, "older");
        export(activity, R.id.ll_vcf, "newer");
        CreatedFilesListActivity list = Robolectric.buildActivity(CreatedFilesListActivity.class).setup().get();
        // Lets the list load its files before any rows are read.
        idle();
        return list;
    }

    static TextView row(CreatedFilesListActivity list, int position, int view) {
        RecyclerView recycler = list.recyclerView;
        // Robolectric does not lay views out on its own. Measuring and laying out binds the view
        // holders; without that, findViewHolderForAdapterPosition returns null.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 2000);
        return recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(view);
    }

    static void menu(CreatedFilesListActivity list, int position, int item) {
        RecyclerView recycler = list.recyclerView;
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 2000);
        recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imgOptions).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's listener directly with the menu item, as a tap on that item would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    @Test
    public void createdFilesAreListedNewestFirst() {
        CreatedFilesListActivity list = listWithTwoFiles();
        // Newest first: the VCF, exported second, is at position 0.
        assertEquals("newer.vcf", row(list, 0, R.id.txtName).getText().toString());
        assertEquals("older.txt", row(list, 1, R.id.txtName).getText().toString());
        assertFalse(list.emptyView.isShown());
    }

    @Test
    public void infoShowsTheFileDetails() throws IOException {
        CreatedFilesListActivity list = listWithTwoFiles();
        menu(list, 1, R.id.menuInfo);
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("older.txt", ((TextView) info.findViewById(R.id.f_name)).getText().toString());
        // The path row shows the entry's uri as a string.
        assertEquals(list.files.get(1).uri.toString(), ((TextView) info.findViewById(R.id.f_path)).getText().toString());
        // The size is the byte count with a singular unit; a 42-byte file, for example, shows "42
        // byte".
        assertEquals(stored("older.txt").length() + " byte", ((TextView) info.findViewById(R.id.f_size)).getText().toString());
    }

    @Test
    public void deleteRemovesTheFileAndItsRow() {
        CreatedFilesListActivity list = listWithTwoFiles();
        File file = stored("newer.vcf");
        menu(list, 0, R.id.menuDelete);
        // Delete removes the file from storage and its entry from list.files.
        assertFalse(file.exists());
        assertEquals(1, list.files.size());
        assertEquals("older.txt", list.files.get(0).displayName);
        menu(list, 0, R.id.menuDelete);
        // Once the last file is deleted, the empty view shows.
        assertTrue(list.emptyView.isShown());
    }

    @Test
    public void shareAndOpenSendTheStoredFile() {
        CreatedFilesListActivity list = listWithTwoFiles();
        Uri uri = list.files.get(1).uri;
        menu(list, 1, R.id.menuShare);
        // The started intent carries the real one in EXTRA_INTENT: ACTION_SEND with the stored uri
        // as the stream and text/plain for the .txt file.
        Intent share = shadowOf(list).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(uri, share.getParcelableExtra(Intent.EXTRA_STREAM));
        // Called for its layout pass, so the holder at position 1 exists before its item view is
        // clicked.
        row(list, 1, R.id.txtName);
        list.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Tapping a row opens the same uri with ACTION_VIEW, again carried in EXTRA_INTENT.
        Intent open = shadowOf(list).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(uri, open.getData());
        assertEquals("text/plain", open.getType());
    }
}
