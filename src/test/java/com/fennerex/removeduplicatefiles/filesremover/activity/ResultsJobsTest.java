/*
 * Checks DisplayDuplicateMediaActivity after a full scan: per-tab group counts, ticking copies
 * against the selected totals, sorting, filtering, the empty message, the ad area and navigation.
 * Setup writes six same-named pairs, two of them image kinds, so the image tab gets two groups.
 * Each DCIM copy is older and shorter than its Download copy. Tabs are found through the fragment
 * manager, and their lists and selections through static fields of the fragments and AppData.
 * row() and the grid layouts force a layout pass so child views exist to be clicked.
 */
package com.fennerex.removeduplicatefiles.filesremover.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fennerex.removeduplicatefiles.filesremover.AppTest;
import com.fennerex.removeduplicatefiles.filesremover.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.ads.ui.AppData;
import app.ads.ui.PreferenceStore;
import app.audio.AudioFragment;
import app.audio.DocumentsFragment;
import app.audio.ImagesFragment;
import app.audio.OthersFragment;
import app.audio.VideoFragment;
import app.model.VideoItem;
import app.scan.ScanJobsTest;

public class ResultsJobsTest extends AppTest {
    DisplayDuplicateMediaActivity results;

    @Before
    public void scanFiles() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(new MainActivity().requiredPermissions);
        SplashActivity.adNetwork = "custom";
        File root = Environment.getExternalStorageDirectory();
        for (String name : new String[]{"beach.jpg", "sunset.png", "clip.mp4", "song.mp3", "report.pdf", "data.xyz"}) {
            // Times are in milliseconds: DCIM copies get 1,000,000,000 and Download copies
            // 2,000,000,000, which the date sort relies on. The texts differ in length, so the
            // copies differ in size.
            write(new File(root, "DCIM/" + name), "first copy of " + name).setLastModified(1_000_000_000L);
            write(new File(root, "Download/" + name), "the second copy of " + name).setLastModified(2_000_000_000L);
        }
        results = open(ScanJobsTest.scan(R.id.ll_scanAllFiles));
    }

    static DisplayDuplicateMediaActivity open(Intent intent) {
        DisplayDuplicateMediaActivity activity = Robolectric.buildActivity(DisplayDuplicateMediaActivity.class, intent).setup().get();
        // Lets posted work finish so the tabs have their lists.
        idle();
        return activity;
    }

    <T extends Fragment> T tab(Class<T> type) {
        // Looks only at fragments the activity's manager holds; a missing tab fails naming its
        // class.
        for (Fragment fragment : results.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type);
    }

    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // A fixed 480 by 4000 measure and layout makes the list bind its rows. Without a layout
        // pass, findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position);
    }

    static String folder(String path) {
        // For example, .../Download/beach.jpg gives Download.
        return new File(path).getParentFile().getName();
    }

    @Test
    public void eachTabListsTheGroupsOfItsKind() {
        assertEquals(0, results.viewPager.getCurrentItem());
        // These static views belong to the fragments created last, here this screen's. Images have
        // a .jpg and a .png group.
        assertEquals(2, ImagesFragment.recyclerView.getAdapter().getItemCount());
        assertEquals(1, VideoFragment.recyclerView.getAdapter().getItemCount());
        assertEquals(1, AudioFragment.recyclerView.getAdapter().getItemCount());
        assertEquals(1, DocumentsFragment.recyclerView.getAdapter().getItemCount());
        assertEquals(1, OthersFragment.recyclerViewOthers.getAdapter().getItemCount());
        // every copy but the first of each group starts selected
        assertEquals(2, AppData.selectedImages.size());
        assertEquals(1, AppData.selectedOthers.size());
    }

    /** The selected size always equals the sizes of the selected images. */
    static void assertTotalMatchesSelection() {
        // Sums the sizes of the selected images to compare with the stored total.
        long sum = 0;
        for (app.model.ImageFile image : AppData.selectedImages) {
            sum += image.size;
        }
        assertEquals(sum, AppData.selectedImagesSize);
    }

    @Test
    public void checkingFilesAndGroupsChangesTheSelectionAndItsSize() {
        ImagesFragment images = tab(ImagesFragment.class);
        // The total before any click, with both groups' second copies selected.
        long selected = AppData.selectedImagesSize;
        RecyclerView.ViewHolder group = row(ImagesFragment.recyclerView, 0);
        GridView grid = group.itemView.findViewById(R.id.gv_images);
        // The grid needs its own measure and layout before getChildAt can return its cells.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 480, 2000);
        // The size of the copy about to be unticked.
        long size = AppData.imageGroups.get(0).items.get(1).size;
        ((CheckBox) grid.getChildAt(1).findViewById(R.id.individualcheckbox)).performClick();
        // Unticking the second copy leaves only the .png group's copy selected and lowers the
        // total by exactly that size.
        assertEquals(1, AppData.selectedImages.size());
        assertEquals(selected - size, AppData.selectedImagesSize);
        // keeping the second copy and ticking the first instead, then the group box
        ((CheckBox) grid.getChildAt(0).findViewById(R.id.individualcheckbox)).performClick();
        // Ticking the first copy instead must keep total and selection in step.
        assertTotalMatchesSelection();
        CheckBox groupBox = group.itemView.findViewById(R.id.cb_grp_checkbox);
        // Three clicks leave the box opposite to where it began, and the total must match after
        // each click.
        for (int click = 0; click < 3; click++) {
            groupBox.performClick();
            assertTotalMatchesSelection();
        }

        images.onOptionsItemSelected(new RoboMenuItem(R.id.action_deselectall));
        assertEquals(0, AppData.selectedImages.size());
        assertEquals(0, AppData.selectedImagesSize);
        images.onOptionsItemSelected(new RoboMenuItem(R.id.action_selectall));
        // Select all returns to the start: every copy but the first of each group, with the first
        // total.
        assertEquals(2, AppData.selectedImages.size());
        assertEquals(selected, AppData.selectedImagesSize);
    }

    @Test
    public void aVideoCheckboxChangesItsOwnVideo() {
        RecyclerView.ViewHolder group = row(VideoFragment.recyclerView, 0);
        GridView grid = group.itemView.findViewById(R.id.gv_images);
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 480, 2000);
        // Starts checked, as every copy but the first does.
        VideoItem second = AppData.videoGroups.get(0).items.get(1);
        assertTrue(second.checked);
        ((CheckBox) grid.getChildAt(1).findViewById(R.id.checkbox_video)).performClick();
        // The click changes only its own row's video. The first video stays unchecked and the
        // single video group has nothing selected.
        assertFalse(second.checked);
        assertFalse(AppData.videoGroups.get(0).items.get(0).checked);
        assertEquals(0, AppData.selectedVideos.size());
        assertEquals(0, AppData.selectedVideosSize);
    }

    void sort(int arrow) {
        tab(ImagesFragment.class).onOptionsItemSelected(new RoboMenuItem(R.id.action_sort_by));
        // The sort dialog the menu item just opened.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Each arrow must show an image before it is chosen.
        assertNotNull(((ImageView) dialog.findViewById(arrow)).getDrawable());
        dialog.findViewById(arrow).performClick();
        // Applies the chosen order.
        dialog.findViewById(R.id.sortOk).performClick();
    }

    @Test
    public void sortingOrdersTheCopiesByDateAndByName() {
        // The older DCIM copy comes first.
        sort(R.id.dateUp);
        assertEquals("DCIM", folder(AppData.imageGroups.get(0).items.get(0).path));
        // The newer Download copy comes first.
        sort(R.id.dateDown);
        assertEquals("Download", folder(AppData.imageGroups.get(0).items.get(0).path));
        // The copies share a name; nameDown expects the DCIM one first and nameUp the Download
        // one.
        sort(R.id.nameDown);
        assertEquals("DCIM", folder(AppData.imageGroups.get(0).items.get(0).path));
        sort(R.id.nameUp);
        assertEquals("Download", folder(AppData.imageGroups.get(0).items.get(0).path));
    }

    /** Opens the filter of the image tab, ticks the given extensions and applies or leaves. */
    FilterActivity filter(String... extensions) {
        tab(ImagesFragment.class).onOptionsItemSelected(new RoboMenuItem(R.id.action_filter));
        // The filter menu starts FilterActivity for images.
        Intent intent = shadowOf(results).getNextStartedActivity();
        assertEquals("image", intent.getStringExtra("fileType"));
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, intent).setup().get();
        idle();
        RecyclerView rows = filter.findViewById(R.id.recycler_view_filter);
        for (String extension : extensions) {
            // Every row whose extension matches is laid out and its box clicked.
            for (int i = 0; i < filter.fileModels.size(); i++) {
                if (filter.fileModels.get(i).extension.equals(extension)) {
                    ((CheckBox) row(rows, i).itemView.findViewById(R.id.extension_checkbox)).performClick();
                }
            }
        }
        return filter;
    }

    @Test
    public void filteringKeepsTheGroupsOfTheTickedExtensions() {
        FilterActivity filter = filter(".png");
        // The filter lists the two image extensions found.
        assertEquals(2, filter.fileModels.size());
        filter.findViewById(R.id.ll_apply).performClick();
        // Applying starts the results again, and that intent is opened to read the filtered
        // groups.
        results = open(shadowOf(filter).getNextStartedActivity());
        assertEquals(1, ImagesFragment.duplicateGroups.size());
        assertEquals(".png", ImagesFragment.duplicateGroups.get(0).name);

        // Ticking .jpg and then leaving with back must not change the filter, so the reopened
        // screen still holds only .png.
        filter(".jpg").onBackPressed();
        // A copy of the current intent reopens the screen with the same extras.
        results = open(new Intent(results.getIntent()));
        assertEquals(1, ImagesFragment.duplicateGroups.size());
        assertEquals(".png", ImagesFragment.duplicateGroups.get(0).name);
    }

    @Test
    public void aKindWithNoDuplicatesShowsItsMessage() {
        AppData.imageGroups.clear();
        // With no image groups left and the rescan flag stored as true, the reopened tab must show
        // its empty layout and message.
        PreferenceStore.setImageRescanFirstTime(results, true);
        results = open(new Intent(results.getIntent()));
        ImagesFragment images = tab(ImagesFragment.class);
        assertEquals(View.VISIBLE, images.noDuplicateLayout.getVisibility());
        assertEquals(results.getString(R.string.No_image_duplicates_found), images.emptyMessageView.getText().toString());
    }

    @Test
    public void withTheGoogleNetworkAFailedBannerShowsAHouseAd() {
        // With a network other than custom, the screen is expected to hide the banner layout and
        // show the custom ad layout.
        SplashActivity.adNetwork = "google";
        results = open(new Intent(results.getIntent()));
        assertEquals(View.GONE, results.bannerAdLayout.getVisibility());
        assertEquals(View.VISIBLE, results.customAdLayout.getVisibility());
    }

    @Test
    public void backAsksAndYesLeadsHome() {
        results.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Chooses yes on the leave dialog; idling lets the resulting start reach the shadow.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(MainActivity.class.getName(), shadowOf(results).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeAndRescanMenus() {
        tab(OthersFragment.class).onOptionsItemSelected(new RoboMenuItem(R.id.action_home));
        assertEquals(MainActivity.class.getName(), shadowOf(results).getNextStartedActivity().getComponent().getClassName());
        // getNextStartedActivity consumes each intent, so this check sees only the rescan's start.
        tab(OthersFragment.class).onOptionsItemSelected(new RoboMenuItem(R.id.action_rescan));
        assertEquals(ScanningActivity.class.getName(), shadowOf(results).getNextStartedActivity().getComponent().getClassName());
    }
}
