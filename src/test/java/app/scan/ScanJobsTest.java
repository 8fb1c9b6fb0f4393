/*
 * Follows each scan button from MainActivity through ScanningActivity to the intent of the results
 * screen, then checks the groups the scan left in AppData's static lists. Before each test, five
 * extensions each get a same-named copy under DCIM and under Download, with different contents and
 * lengths, plus a single- file with a name of its own. The expected groups pair only the
 * same-named copies, one group per kind, named by the extension. paths() reduces a group to sorted
 * folder names, so the checks hold whatever order the scan produced.
 */
package app.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.fennerex.removeduplicatefiles.filesremover.AppTest;
import com.fennerex.removeduplicatefiles.filesremover.R;
import com.fennerex.removeduplicatefiles.filesremover.activity.DisplayDuplicateMediaActivity;
import com.fennerex.removeduplicatefiles.filesremover.activity.MainActivity;
import com.fennerex.removeduplicatefiles.filesremover.activity.ScanningActivity;
import com.fennerex.removeduplicatefiles.filesremover.activity.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.ads.ui.AppData;
import app.ads.ui.PreferenceStore;
import app.model.ImageFile;

public class ScanJobsTest extends AppTest {
    File root;

    @Before
    public void makeFiles() throws Exception {
        // A fresh MainActivity is made only to read its requiredPermissions, and all of them are
        // granted to the application.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(new MainActivity().requiredPermissions);
        SplashActivity.adNetwork = "custom";
        root = Environment.getExternalStorageDirectory();
        for (String name : new String[]{"beach.jpg", "clip.mp4", "song.mp3", "report.pdf", "data.xyz"}) {
            write(new File(root, "DCIM/" + name), "first copy of " + name);
            write(new File(root, "Download/" + name), "second copy of " + name);
            // Its name matches nothing else, so it must form no group.
            write(new File(root, "Download/single-" + name), "only copy of " + name);
        }
    }

    /** Presses a scan button and follows the scan to the results; returns the results' intent. */
    public static Intent scan(int button) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(button).performClick();
        // Runs what the click posted, so the scanning screen has been started.
        idle();
        Intent scanning = shadowOf(main).getNextStartedActivity();
        assertEquals(ScanningActivity.class.getName(), scanning.getComponent().getClassName());
        ScanningActivity activity = Robolectric.buildActivity(ScanningActivity.class, scanning).setup().get();
        // Background tasks run inline and idling delivers their results, so the scan has ended and
        // opened the results before the next intent is read.
        idle();
        Intent results = shadowOf(activity).getNextStartedActivity();
        assertEquals(DisplayDuplicateMediaActivity.class.getName(), results.getComponent().getClassName());
        return results;
    }

    static List<String> paths(List<?> items) {
        List<String> paths = new ArrayList<>();
        for (Object item : items) {
            try {
                paths.add(new File((String) item.getClass().getField("path").get(item)).getParent().replaceAll(".*/", ""));
            } catch (ReflectiveOperationException e) {
                // An item without such a field fails the test.
                throw new AssertionError(e);
            }
        }
        // Natural order, so DCIM always precedes Download.
        paths.sort(null);
        return paths;
    }

    @Test
    public void imagesButtonFindsTheCopiesOfAPicture() {
        Intent results = scan(R.id.ll_scan_img);
        // The tS extra names the kind the results screen opens on.
        assertEquals("images", results.getStringExtra("tS"));
        assertEquals(1, AppData.imageGroups.size());
        assertEquals(List.of("DCIM", "Download"), paths(AppData.imageGroups.get(0).items));
        // A group is named by its extension, dot included.
        assertEquals(".jpg", AppData.imageGroups.get(0).name);
        // The date must be filled in from the file, not left at 0.
        assertTrue(AppData.imageGroups.get(0).items.get(0).dateModified > 0);
    }

    @Test
    public void anAdThatFailsToShowStillStartsTheScan() {
        adFailsToShow();
        // The scan must still reach the results screen, and afterwards no interstitial is held.
        scan(R.id.ll_scanAllFiles);
        assertEquals(1, AppData.duplicateGroups.size());
        assertNull(SplashActivity.interstitialAd);
    }

    @Test
    public void videosButtonFindsTheCopiesOfAVideo() throws Exception {
        write(new File(root, "DCIM/scan.tif"), "first copy of scan.tif");
        write(new File(root, "Download/scan.tif"), "second copy of scan.tif");
        // With the .tif pair added there is still one video group.
        assertEquals("videos", scan(R.id.ll_scan_video).getStringExtra("tS"));
        assertEquals(1, AppData.videoGroups.size());
        assertEquals(List.of("DCIM", "Download"), paths(AppData.videoGroups.get(0).items));
    }

    @Test
    public void audioButtonFindsTheCopiesOfASong() {
        assertEquals("audios", scan(R.id.ll_scan_audio).getStringExtra("tS"));
        assertEquals(1, AppData.audioGroups.size());
        assertEquals(List.of("DCIM", "Download"), paths(AppData.audioGroups.get(0).items));
    }

    @Test
    public void documentsButtonFindsTheCopiesOfADocument() {
        assertEquals("documents", scan(R.id.ll_scan_document).getStringExtra("tS"));
        assertEquals(1, AppData.documentGroups.size());
        assertEquals(List.of("DCIM", "Download"), paths(AppData.documentGroups.get(0).items));
    }

    @Test
    public void othersButtonFindsTheCopiesOfAnUnknownFile() {
        assertEquals("others", scan(R.id.ll_scan_other).getStringExtra("tS"));
        // Only the .xyz pair lands among the others.
        assertEquals(1, AppData.duplicateGroups.size());
        assertEquals(List.of("DCIM", "Download"), paths(AppData.duplicateGroups.get(0).items));
        assertEquals(".xyz", AppData.duplicateGroups.get(0).name);
    }

    @Test
    public void allButtonFindsEveryKind() {
        // The all-files scan opens on images and fills one group for each kind.
        assertEquals("images", scan(R.id.ll_scanAllFiles).getStringExtra("tS"));
        assertEquals(1, AppData.imageGroups.size());
        assertEquals(1, AppData.videoGroups.size());
        assertEquals(1, AppData.audioGroups.size());
        assertEquals(1, AppData.documentGroups.size());
        assertEquals(1, AppData.duplicateGroups.size());
    }

    @Test
    public void aFileInTheExceptionsIsNotFound() throws Exception {
        // A third beach.jpg, so once the DCIM copy is excepted the other two still form a group.
        write(new File(root, "Pictures/beach.jpg"), "third copy");
        ImageFile locked = new ImageFile();
        locked.path = new File(root, "DCIM/beach.jpg").getPath();
        ArrayList<ImageFile> exceptions = new ArrayList<>();
        exceptions.add(locked);
        // Stored before the scan, which must then leave out the excepted path.
        PreferenceStore.saveImageExceptions(RuntimeEnvironment.getApplication(), exceptions);
        scan(R.id.ll_scan_img);
        assertEquals(List.of("Download", "Pictures"), paths(AppData.imageGroups.get(0).items));
    }
}
