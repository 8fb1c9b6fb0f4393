/*
 * Robolectric tests of locking duplicate copies. A locked copy leaves its group at once, is stored
 * as an exception in PreferenceStore, and is skipped by later scans until the exceptions are
 * cleared from a tab menu. Setup writes each name from DeleteJobsTest.NAMES under DCIM and
 * Download and scans all files. open rebuilds the results screen from a new scan whenever a test
 * needs fresh groups.
 */
package app.cleanup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;

import androidx.fragment.app.Fragment;

import com.fennerex.removeduplicatefiles.filesremover.AppTest;
import com.fennerex.removeduplicatefiles.filesremover.R;
import com.fennerex.removeduplicatefiles.filesremover.activity.DisplayDuplicateMediaActivity;
import com.fennerex.removeduplicatefiles.filesremover.activity.MainActivity;
import com.fennerex.removeduplicatefiles.filesremover.activity.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import app.ads.ui.AppData;
import app.ads.ui.PreferenceStore;
import app.audio.AudioFragment;
import app.audio.DocumentsFragment;
import app.audio.ImagesFragment;
import app.audio.OthersFragment;
import app.audio.VideoFragment;
import app.scan.ScanJobsTest;

public class ExceptionJobsTest extends AppTest {
    DisplayDuplicateMediaActivity results;

    @Before
    public void scanFiles() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(new MainActivity().requiredPermissions);
        SplashActivity.adNetwork = "custom";
        File root = Environment.getExternalStorageDirectory();
        for (String name : DeleteJobsTest.NAMES) {
            write(new File(root, "DCIM/" + name), "first copy of " + name);
            write(new File(root, "Download/" + name), "the second copy of " + name);
        }
        results = open(R.id.ll_scanAllFiles);
    }

    /**
     * scanButton chooses the scan, for example all files or images only, through
     * ScanJobsTest.scan. idle() lets the scan finish before the groups are read.
     */
    static DisplayDuplicateMediaActivity open(int scanButton) {
        DisplayDuplicateMediaActivity activity = Robolectric.buildActivity(DisplayDuplicateMediaActivity.class, ScanJobsTest.scan(scanButton)).setup().get();
        idle();
        return activity;
    }

    Fragment tab(Class<? extends Fragment> type) {
        for (Fragment fragment : results.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError(type);
    }

    /** Locks the selected copies of one kind and confirms; checks they left the group on screen. */
    void lock(Class<? extends Fragment> type, List<?> items) {
        // Computed before clicking. Exactly one copy is expected to leave, so a group of 2 must
        // end with 1 and a group of 3 with 2.
        int left = items.size() - 1;
        tab(type).getView().findViewById(R.id.lock).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.lockOk).performClick();
        idle();
        Dialog added = ShadowDialog.getLatestDialog();
        added.findViewById(R.id.afterLockPopupBtn).performClick();
        // items is the group's live list, so this passes only if locking removes the copy from
        // that same list object.
        assertEquals(left, items.size());
    }

    @Test
    public void lockedFilesLeaveTheListAndLaterScansUntilExceptionsAreCleared() {
        lock(ImagesFragment.class, AppData.imageGroups.get(0).items);
        lock(VideoFragment.class, AppData.videoGroups.get(0).items);
        lock(AudioFragment.class, AppData.audioGroups.get(0).items);
        lock(DocumentsFragment.class, AppData.documentGroups.get(0).items);
        lock(OthersFragment.class, AppData.duplicateGroups.get(0).items);
        // Locking also empties the selections of these kinds.
        assertEquals(0, AppData.selectedDocuments.size());
        assertEquals(0, AppData.selectedOthers.size());
        // One image copy was locked, so exactly one image exception is stored.
        assertEquals(1, PreferenceStore.getImageExceptions(results).size());

        results = open(R.id.ll_scanAllFiles);
        // Each kind is down to one unlocked copy, so the rescan finds no duplicates anywhere.
        assertTrue(AppData.imageGroups.isEmpty() && AppData.videoGroups.isEmpty() && AppData.audioGroups.isEmpty()
                && AppData.documentGroups.isEmpty() && AppData.duplicateGroups.isEmpty());

        // Clearing from the Others tab brings back both images and others on the next scan.
        tab(OthersFragment.class).onOptionsItemSelected(new RoboMenuItem(R.id.action_clear_exception));
        results = open(R.id.ll_scanAllFiles);
        assertEquals(1, AppData.imageGroups.size());
        assertEquals(1, AppData.duplicateGroups.size());
    }

    @Test
    public void aSecondLockAppendsToTheExceptions() throws Exception {
        // A third beach.jpg gives the image-only scan a group of three.
        write(new File(Environment.getExternalStorageDirectory(), "Pictures/beach.jpg"), "third copy");
        results = open(R.id.ll_scan_img);
        tab(ImagesFragment.class).onOptionsItemSelected(new RoboMenuItem(R.id.action_deselectall));
        // After deselecting all, only the copy at index 1 is selected, so each lock removes one
        // copy: 3 to 2, then 2 to 1.
        AppData.selectedImages.add(AppData.imageGroups.get(0).items.get(1));
        lock(ImagesFragment.class, AppData.imageGroups.get(0).items);
        AppData.selectedImages.add(AppData.imageGroups.get(0).items.get(1));
        lock(ImagesFragment.class, AppData.imageGroups.get(0).items);
        // The second lock adds to the stored exceptions rather than replacing the first.
        assertEquals(2, PreferenceStore.getImageExceptions(results).size());
    }
}
