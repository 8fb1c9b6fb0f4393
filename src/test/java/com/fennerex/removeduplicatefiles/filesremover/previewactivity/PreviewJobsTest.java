/*
 * Checks the preview screens for five kinds of file: image, video, audio, document and other.
 * Before each test two copies of each file go into external storage, the permissions are granted,
 * and a scan opens the results screen. Each preview test taps the second copy in the first group
 * of one tab and checks the opened preview: its start page, paging, share, open and delete. Groups
 * are read from the static AppData lists, so a delete can be checked against the same list the
 * results screen shows. layout() forces a fixed measure and layout pass so that RecyclerViews and
 * pagers create child views before the test reaches into them.
 */
package com.fennerex.removeduplicatefiles.filesremover.previewactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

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

import java.io.File;
import java.time.Duration;
import java.util.List;

import app.ads.ui.AppData;
import app.audio.AudioFragment;
import app.audio.DocumentsFragment;
import app.audio.ImagesFragment;
import app.audio.OthersFragment;
import app.audio.VideoFragment;
import app.scan.ScanJobsTest;

public class PreviewJobsTest extends AppTest {
    File root;
    DisplayDuplicateMediaActivity results;

    @Before
    public void scanFiles() throws Exception {
        // A plain MainActivity instance is made only to read its requiredPermissions array. The
        // permissions must be granted before the scan runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(new MainActivity().requiredPermissions);
        SplashActivity.adNetwork = "custom";
        root = Environment.getExternalStorageDirectory();
        // Both copies share a name but not their contents. Each test still expects them in one
        // group of two.
        for (String name : new String[]{"beach.jpg", "clip.mp4", "song.mp3", "report.pdf", "data.xyz"}) {
            write(new File(root, "DCIM/" + name), "first copy of " + name);
            write(new File(root, "Download/" + name), "the second copy of " + name);
        }
        // ScanJobsTest.scan returns the intent for the results screen after scanning with the
        // given button.
        results = Robolectric.buildActivity(DisplayDuplicateMediaActivity.class, ScanJobsTest.scan(R.id.ll_scanAllFiles)).setup().get();
        idle();
    }

    static void layout(View view) {
        // Width is fixed at 480 px and height may grow up to 4000 px, so a list takes its full
        // content height. For example, a list that measures 1200 px tall is laid out across 0..480
        // by 0..1200.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 480, view.getMeasuredHeight());
    }

    /** Taps the second copy of the first group on a results tab; returns the preview's intent. */
    Intent tapSecondCopy(Class<? extends Fragment> tab, int list, int thumbnail) {
        // Searches the attached fragments for the requested tab. If none matches, it throws an
        // AssertionError naming the class.
        for (Fragment fragment : results.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                RecyclerView groups = fragment.getView().findViewById(list);
                layout(groups);
                // findViewHolderForAdapterPosition returns null for a row that has not been laid
                // out, hence the layout call just before.
                View group = groups.findViewHolderForAdapterPosition(0).itemView;
                layout(group);
                // Image and video rows hold their copies in gv_images. Other rows use rv_audios
                // when it exists and rv_documents otherwise, so the cast covers both a grid and a
                // list.
                ViewGroup copies = (ViewGroup) group.findViewById(R.id.gv_images);
                if (copies == null) {
                    copies = group.findViewById(group.findViewById(R.id.rv_audios) != null ? R.id.rv_audios : R.id.rv_documents);
                }
                layout(copies);
                // Child 1 is the second copy. The thumbnail id differs per tab and comes from the
                // caller.
                copies.getChildAt(1).findViewById(thumbnail).performClick();
                return shadowOf(results).getNextStartedActivity();
            }
        }
        throw new AssertionError(tab);
    }

    /** Checks the preview of one kind: opening, paging, share, open and delete. */
    void preview(Class<? extends Activity> type, Class<? extends Fragment> tab, int list, int thumbnail, List<?> items) throws Exception {
        Intent intent = tapSecondCopy(tab, list, thumbnail);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        Activity preview = Robolectric.buildActivity(type, intent).setup().get();
        // Moves the main looper clock forward 50 ms, so work the preview posts with a short delay
        // has run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        String second = path(items.get(1));
        ViewPager pager = findPager(preview);
        // The preview must open on page 1, the copy that was tapped.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(second, ((TextView) preview.findViewById(R.id.path)).getText().toString());
        assertEquals(new File(second).getName(), ((TextView) preview.findViewById(R.id.fileName)).getText().toString());

        // Moving to page 0 must update the path text to the first copy.
        pager.setCurrentItem(0);
        String first = path(items.get(0));
        assertEquals(first, ((TextView) preview.findViewById(R.id.path)).getText().toString());
        preview.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        // Share goes through a chooser, and the SEND intent sits in its EXTRA_INTENT. Only the
        // folder and file name at the end of the stream Uri's path are compared.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith(new File(first).getParentFile().getName() + "/" + new File(first).getName()));

        layout(pager);
        View page = pager.getChildAt(0);
        // Tries these ids in order and clicks the first one that has a click listener, since each
        // kind of page uses a different view to open the file.
        for (int opener : new int[]{R.id.imageView, R.id.playVideo, R.id.zoomableImageView}) {
            if (page.findViewById(opener) != null && page.findViewById(opener).hasOnClickListeners()) {
                page.findViewById(opener).performClick();
                break;
            }
        }
        // The open intent may be started from the application or from the activity, so both are
        // checked, the application first.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (open == null) {
            open = shadowOf(preview).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertTrue(open.getData().getPath().endsWith(new File(first).getName()));

        // Delete asks for confirmation; the positive button below performs it.
        preview.findViewById(R.id.previewDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(new File(first).exists());
        // items is the live AppData list. After the first copy is deleted, only the second copy is
        // left, now at index 0.
        assertEquals(1, items.size());
        assertEquals(second, path(items.get(0)));
    }

    /**
     * Returns the first of the five pager ids found in the activity, and throws if none is
     * present.
     */
    static ViewPager findPager(Activity activity) {
        for (int id : new int[]{R.id.vp_imageItem, R.id.vp_videoItem, R.id.vp_audioItem, R.id.vp_DocumentItem, R.id.vp_otherItem}) {
            if (activity.findViewById(id) != null) {
                return activity.findViewById(id);
            }
        }
        throw new AssertionError("no pager");
    }

    static String path(Object item) throws ReflectiveOperationException {
        // Item classes differ per tab, so the public field "path" is read by reflection. A missing
        // field raises a ReflectiveOperationException.
        return (String) item.getClass().getField("path").get(item);
    }

    @Test
    public void imagePreview() throws Exception {
        // Each test passes the first group of the matching AppData list, so preview() checks the
        // items the tapped row came from.
        preview(PreviewImagesActivity.class, ImagesFragment.class, R.id.recycler_view_images, R.id.img_duplicate_image, AppData.imageGroups.get(0).items);
    }

    @Test
    public void videoPreview() throws Exception {
        preview(PreviewVideoActivity.class, VideoFragment.class, R.id.recycler_view_videos, R.id.duplicate_video, AppData.videoGroups.get(0).items);
    }

    @Test
    public void playWithNoVideoAppKeepsThePreviewOpen() {
        Intent intent = tapSecondCopy(VideoFragment.class, R.id.recycler_view_videos, R.id.duplicate_video);
        Activity preview = Robolectric.buildActivity(PreviewVideoActivity.class, intent).setup().get();
        // With checkActivities(true), Robolectric throws ActivityNotFoundException when no
        // activity matches a started intent. The test expects the preview to survive the play
        // click and not to finish.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ViewPager pager = findPager(preview);
        layout(pager);
        pager.getChildAt(0).findViewById(R.id.playVideo).performClick();
        assertFalse(preview.isFinishing());
    }

    @Test
    public void aVideoSetKeepsItsFirstCopyAfterAPreviewDelete() throws Exception {
        // A third copy in Movies, followed by a scan of videos only, gives the first group three
        // copies.
        write(new File(root, "Movies/clip.mp4"), "a third copy of clip.mp4");
        results = Robolectric.buildActivity(DisplayDuplicateMediaActivity.class, ScanJobsTest.scan(R.id.ll_scan_video)).setup().get();
        idle();
        Intent intent = tapSecondCopy(VideoFragment.class, R.id.recycler_view_videos, R.id.duplicate_video);
        Activity preview = Robolectric.buildActivity(PreviewVideoActivity.class, intent).setup().get();
        preview.findViewById(R.id.previewDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // After the delete, an accept dialog must restart the results with the extra "tS" set to
        // "videos".
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_Accept).performClick();
        assertEquals("videos", shadowOf(preview).getNextStartedActivity().getStringExtra("tS"));
        // Reads the static VideoFragment.recyclerView, which is the list of the newly shown
        // results.
        View group = VideoFragment.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        layout(group);
        ViewGroup copies = group.findViewById(R.id.gv_images);
        layout(copies);
        // Checks the second copy and then toggles the group checkbox. The first copy must stay
        // unchecked, so each set keeps one file.
        copies.getChildAt(1).findViewById(R.id.checkbox_video).performClick();
        group.findViewById(R.id.cb_grp_checkbox).performClick();
        assertFalse(AppData.videoGroups.get(0).items.get(0).checked);
    }

    @Test
    public void audioPreview() throws Exception {
        preview(PreviewAudioActivity.class, AudioFragment.class, R.id.recycler_view_audios, R.id.audioFile, AppData.audioGroups.get(0).items);
    }

    @Test
    public void documentPreview() throws Exception {
        preview(PreviewDocumentActivity.class, DocumentsFragment.class, R.id.recycler_view_document, R.id.documentFile, AppData.documentGroups.get(0).items);
    }

    @Test
    public void otherFilePreview() throws Exception {
        // Other files use the general duplicateGroups list and the same thumbnail id as documents.
        preview(PreviewOthersActivity.class, OthersFragment.class, R.id.recycler_view_others, R.id.documentFile, AppData.duplicateGroups.get(0).items);
    }
}
