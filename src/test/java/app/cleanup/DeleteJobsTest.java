/*
 * Robolectric tests that delete one duplicate copy in each of the five result tabs. They check the
 * files on storage, the group lists in AppData and the "space regained" text. Setup writes every
 * name under both DCIM and Download and scans all files into DisplayDuplicateMediaActivity, and
 * each test then clicks the real buttons and dialogs. A shadowed context adds a removable card to
 * cover the folder-permission path.
 */
package app.cleanup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.util.List;

import app.ads.ui.AppData;
import app.model.FileUtils;
import app.audio.AudioFragment;
import app.audio.DocumentsFragment;
import app.audio.ImagesFragment;
import app.audio.OthersFragment;
import app.audio.VideoFragment;
import app.scan.ScanJobsTest;

public class DeleteJobsTest extends AppTest {
    static final String[] NAMES = {"beach.jpg", "clip.mp4", "song.mp3", "report.pdf", "data.xyz"};
    File root;
    DisplayDuplicateMediaActivity results;

    @Before
    public void scanFiles() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(new MainActivity().requiredPermissions);
        // Not "google", so the google ad branches in this code stay off.
        SplashActivity.adNetwork = "custom";
        root = Environment.getExternalStorageDirectory();
        for (String name : NAMES) {
            // The DCIM copy gets the later modification time and different content. The tests
            // expect the Download copy to be the one deleted.
            write(new File(root, "DCIM/" + name), "first copy of " + name).setLastModified(2_000_000_000L);
            write(new File(root, "Download/" + name), "the second copy of " + name).setLastModified(1_000_000_000L);
        }
        results = Robolectric.buildActivity(DisplayDuplicateMediaActivity.class, ScanJobsTest.scan(R.id.ll_scanAllFiles)).setup().get();
        idle();
    }

    Fragment tab(Class<? extends Fragment> type) {
        for (Fragment fragment : results.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        // Fails with the fragment class in the message when the results screen has no such tab.
        throw new AssertionError(type);
    }

    /** Deletes the selected copy of one kind; returns the text of the "space regained" dialog. */
    String delete(Class<? extends Fragment> type) {
        tab(type).getView().findViewById(R.id.delete).performClick();
        // The confirm dialog must be the latest one when yes is clicked. idle() then lets the
        // delete run, so the regained dialog exists before its text is read.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_DeleteYes).performClick();
        idle();
        Dialog regained = ShadowDialog.getLatestDialog();
        String text = ((TextView) regained.findViewById(R.id.cleaned_memory)).getText().toString();
        regained.findViewById(R.id.ll_ok).performClick();
        return text;
    }

    void assertDeleted(String name, List<?> groups, String regained) {
        File copy = new File(root, "Download/" + name);
        assertFalse(copy.exists());
        assertTrue(new File(root, "DCIM/" + name).exists());
        // Each kind starts as a single pair, so deleting one copy must leave no group at all.
        assertEquals(0, groups.size());
        // Example: "the second copy of beach.jpg" is 28 ASCII characters, so the expected text is
        // "Space Regained: " followed by formatFileSize(28).
        assertEquals("Space Regained: " + AppData.formatFileSize(("the second copy of " + name).length()), regained);
    }

    @Test
    public void deletingTheSelectedCopyOfEachKind() {
        // One video group is found, and the video delete must bring the count to 0.
        assertEquals(1, FileUtils.videoCount);
        assertDeleted("beach.jpg", AppData.imageGroups, delete(ImagesFragment.class));
        assertDeleted("clip.mp4", AppData.videoGroups, delete(VideoFragment.class));
        assertEquals(0, FileUtils.videoCount);
        assertDeleted("song.mp3", AppData.audioGroups, delete(AudioFragment.class));
        assertDeleted("report.pdf", AppData.documentGroups, delete(DocumentsFragment.class));
        assertDeleted("data.xyz", AppData.duplicateGroups, delete(OthersFragment.class));
    }

    /** A device whose second external folder is a removable SD card. */
    @Implements(className = "android.app.ContextImpl")
    public static class SdCardContext extends ShadowContextImpl {
        /**
         * The second external files folder, placed under the cache directory and marked removable
         * each time the app asks for its folders.
         */
        static final File CARD = new File(RuntimeEnvironment.getApplication().getCacheDir(), "1234-ABCD/Android/data/app");

        @Implementation
        @Override
        protected File[] getExternalFilesDirs(String type) {
            ShadowEnvironment.setExternalStorageRemovable(CARD, true);
            // Keeps the normal first entry and adds the card as the second.
            return new File[]{super.getExternalFilesDirs(type)[0], CARD};
        }
    }

    @Test
    @Config(shadows = SdCardContext.class)
    public void withAnSdCardAndNoGrantedFolderDeleteAsksForTheFolderFirst() {
        tab(ImagesFragment.class).getView().findViewById(R.id.delete).performClick();
        // Nothing has been granted for the card, so delete must open the system folder picker for
        // a result before anything is confirmed.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, shadowOf(results).getNextStartedActivityForResult().intent.getAction());
    }
}
