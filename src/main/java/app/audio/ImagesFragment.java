/*
 * Shows the image duplicate groups in a list and lets the user select, sort, filter, rescan and
 * delete them. onCreateView inflates the layout, wires the delete and lock buttons and starts
 * ImageFilterTask with this fragment. Select-all and deselect-all rewrite the checked flags in the
 * static duplicateGroups, rebuild AppData's selection and install a fresh adapter. The group list,
 * root view, RecyclerView and scroll position are static, so they outlive a single instance.
 * onPause stores the scroll position and onResume restores it. Deletions needing storage access
 * loop through a document-tree picker under request code 432 before deleteSelected runs again.
 */
package app.audio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennerex.removeduplicatefiles.filesremover.R;
import com.fennerex.removeduplicatefiles.filesremover.activity.FilterActivity;
import com.fennerex.removeduplicatefiles.filesremover.activity.MainActivity;
import com.fennerex.removeduplicatefiles.filesremover.activity.ScanningActivity;

import app.ads.ui.DuplicateDialogs;
import app.ads.ui.AppData;
import app.ads.ui.PreferenceStore;
import app.ads.ui.ImageSortApplyClickListener;
import app.ads.ui.ImageSortResetClickListener;
import app.ads.ui.ImageSortDateDownClickListener;
import app.ads.ui.ImageSortDateUpClickListener;
import app.ads.ui.ImageSortNameDownClickListener;
import app.ads.ui.ImageSortNameUpClickListener;
import app.res.handlers.ImageActionHandler;
import app.model.AudioItem;
import app.model.DocumentItem;
import app.model.FileItem;
import app.model.FileUtils;
import app.model.ImageFile;
import app.model.ImageGroup;
import app.model.VideoItem;
import app.duplicates.ui.ImageGroupAdapter;
import app.util.MiscUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Passes itself as the ImageActionHandler to the adapter, the delete dialog and the sort dialog,
 * so their callbacks land in the overrides below.
 */
public class ImagesFragment extends Fragment implements ImageActionHandler {

    /**
     * Static, so other classes and later instances reach the view most recently inflated by
     * onCreateView.
     */
    public static View rootView;
    /**
     * Cleared before every rescan this fragment starts, so checked flags from an old scan do not
     * carry over.
     */
    public static HashMap<String, Boolean> checkedStates = new HashMap<>();
    public LinearLayout noDuplicateLayout;

    /**
     * Shared group list that applySelection mutates and the sort dialog receives; while it is
     * null, selection yields an empty list.
     */
    public static List<ImageGroup> duplicateGroups = null;
    /**
     * -1 means no position has been saved yet. onResume skips the restore until onPause has stored a value.
     */
    public static int savedPosition = -1;
    /**
     * Reassigned by onCreateView and again by refreshSelection; onPause reads its first child to
     * compute the offset.
     */
    public static RecyclerView recyclerView = null;
    public LinearLayout lockLayout;

    public Context context;
    public Activity activity;
    public LinearLayout deleteLayout;
    public static List<ImageGroup> savedGroups = null;
    public LinearLayoutManager layoutManager;
    /**
     * Pixel offset of the first visible row below the list's top padding, stored with
     * savedPosition in onPause.
     */
    public static int savedOffset = -1;

    public ImageGroupAdapter adapter;
    /**
     * Both loader values come from AppData and are handed on to every adapter and to the
     * sort-apply listener.
     */
    public ImageLoader imageLoader = AppData.imageLoader();
    public DisplayImageOptions displayOptions = AppData.imageLoaderOptions();

    public LinearLayout exceptionFrameLayout;
    public List<ImageGroup> groupList;

    public TextView emptyMessageView;

    @Override

    public void onResume() {
        super.onResume();
        // Restore the scroll position stored when the fragment was paused
        if (savedPosition != -1) {
            // Position and offset are applied as a pair, both taken from the same onPause call.
            layoutManager.scrollToPositionWithOffset(savedPosition, savedOffset);
        }
    }


    /**
     * Rebuilds the list after a bulk select or deselect: applySelection updates the shared groups,
     * then a new adapter and a new layout manager are installed on the list.
     */
    public final void refreshSelection(boolean select) {


        List<ImageGroup> freshGroups = applySelection(select);
        // The adapter gets freshly constructed VideoFragment and AudioFragment instances, not ones
        // attached to the activity.
        adapter = new ImageGroupAdapter(context, activity, this, new VideoFragment(), new AudioFragment(), freshGroups,
                imageLoader, displayOptions);
        recyclerView = rootView.findViewById(R.id.recycler_view_images);
        // Assigning the field here keeps onPause and onResume working on the manager now attached,
        // not the one from onCreateView.
        recyclerView.setLayoutManager(layoutManager = new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        adapter.notifyDataSetChanged();
        // onGroupsUpdated reads only duplicateGroups, so the null and zero arguments have no
        // effect on it.
        onGroupsUpdated(null, null, 0, null);
    }


    /**
     * Sets every item's checked flag in place and rebuilds AppData's selection from scratch. The
     * first item of each group is never selected, so one copy survives a delete. Example: a group
     * of three with select true leaves item 0 unchecked, adds items 1 and 2 to selectedImages and
     * adds both sizes through addImageSize.
     */
    public List<ImageGroup> applySelection(boolean select) {
        List<ImageGroup> updated = new ArrayList<>();
        // Clearing first stops repeated select-all taps from adding the same items twice or
        // inflating the total size.
        AppData.selectedImages.clear();
        AppData.selectedImagesSize = 0;

        if (duplicateGroups != null) {
            for (int g = 0; g < duplicateGroups.size(); g++) {
                ImageGroup group = duplicateGroups.get(g);
                // The group flag follows the requested state even for a group with a single item,
                // where no file is added.
                group.selected = select;

                ArrayList<ImageFile> updatedFiles = new ArrayList<>();
                for (int i = 0; i < group.items.size(); i++) {
                    ImageFile item = group.items.get(i);

                    if (i == 0) {
                        // first item always unchecked
                        item.checked = false;
                    } else {
                        if (select) {
                            AppData.selectedImages.add(item);
                            AppData.addImageSize(item.path);

                            item.checked = true;

                        } else {
                            item.checked = false;

                        }
                    }

                    updatedFiles.add(item);
                }

                // The new list holds the same item objects in the same order, so only the list
                // instance changes.
                group.items = updatedFiles;
                updated.add(group);
            }
        }

        updated.size();
        return updated;
    }


    /**
     * Empty: a cleared list triggers no action in this fragment.
     */
    @Override
    public void onListCleared() {
    }


    @Override
    public void onGroupsUpdated(String totalSize, String oldSize, int currentGroups, Object oldGroups) {

        if (duplicateGroups != null) {
            for (int g = 0; g < duplicateGroups.size(); g++) {
                ImageGroup group = duplicateGroups.get(g);
                if (group.items.size() > 1) {
                    group.items.size();
                }
            }
        }


    }


    /**
     * Empty: selection count changes are not reflected anywhere in this fragment.
     */
    @Override
    public void onSelectionChanged(int selectedCount) {
    }


    /**
     * With FileUtils.sortMode 0, sort, filter, select-all and deselect-all are hidden. In any
     * other mode they are shown, and rescan is set visible as well; in mode 0 rescan keeps its
     * inflated visibility.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.settings_1, menu);
        if (FileUtils.sortMode == 0) {
            menu.findItem(R.id.action_sort_by).setVisible(false);
            menu.findItem(R.id.action_filter).setVisible(false);
            menu.findItem(R.id.action_selectall).setVisible(false);
            menu.findItem(R.id.action_deselectall).setVisible(false);
        } else {
            menu.findItem(R.id.action_sort_by).setVisible(true);
            menu.findItem(R.id.action_filter).setVisible(true);
            menu.findItem(R.id.action_selectall).setVisible(true);
            menu.findItem(R.id.action_deselectall).setVisible(true);
            menu.findItem(R.id.action_rescan).setVisible(true);
        }
    }


    /**
     * Must run before onResume and onPause, because it assigns the layoutManager and recyclerView
     * they use.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_images, container, false);
        activity = getActivity();
        // The application context, not the activity, is what later goes to the adapter, toasts and
        // preference reads.
        context = activity.getApplicationContext();
        AppData.initialize(imageLoader, getActivity());

        recyclerView = rootView.findViewById(R.id.recycler_view_images);
        noDuplicateLayout = rootView.findViewById(R.id.ll_no_duplicate);
        emptyMessageView = rootView.findViewById(R.id.tv_empty_message);

        exceptionFrameLayout = rootView.findViewById(R.id.delete_exception_frame_layout);
        deleteLayout = rootView.findViewById(R.id.delete);
        lockLayout = rootView.findViewById(R.id.lock);
        deleteLayout.setOnClickListener(new ImageDeleteClickListener(this));
        lockLayout.setOnClickListener(new ImageLockClickListener(this));
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected would not be invoked
        // for this fragment.
        setHasOptionsMenu(true);

        // This manager is kept in a field because onPause reads the position from it and onResume restores
        // through it.
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        try {
            // Any exception thrown while starting the task is caught and ignored, so the view is
            // returned either way.
            new ImageFilterTask(this).execute(new String[]{""});
        } catch (Exception e) {
        }
        return rootView;
    }


    /**
     * Picks the singular wording only when exactly one image is selected; zero or several get the
     * plural text. The confirmation dialog receives the selection, its summed size,
     * AppData.imageGroups and this handler, with null in the slots for other file types.
     */
    public final void deleteSelected() {
        String bodyText, progressMessage;
        DuplicateDialogs mainDialogs = new DuplicateDialogs(getActivity(), activity);

        if (AppData.selectedImages.size() == 1) {
            bodyText = "Are you sure you want to delete selected image?";
            progressMessage = "Deleting duplicate image, please wait...";
        } else {
            bodyText = "Are you sure you want to delete selected images?";
            progressMessage = "Deleting duplicate images, please wait...";
        }
        mainDialogs.showDeleteConfirmation(bodyText, progressMessage, AppData.selectedImages, null, null, null, null, AppData.selectedImagesSize, AppData.imageGroups, null, null, null, null, this, null, null, null, null);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Clear-top plus finish leaves the main screen as the only visible screen instead of
            // stacking it on top of this one.
            case R.id.action_home: {
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                activity.finish();
                return true;
            }


            // Clears checked states, then restarts scanning the same way as the home action and
            // finishes this activity.
            case R.id.action_rescan:
                checkedStates.clear();
                Intent intent = new Intent(getActivity(), ScanningActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                activity.finish();
                return true;

            // Builds the sort dialog by hand. Each arrow listener takes its own view first and the
            // other three after it. OK hands the shared groups and new fragment instances to
            // ImageSortApplyClickListener; cancel goes through ImageSortResetClickListener.
            // Because the dialog is not cancelable, back presses and outside touches do not close
            // it.
            case R.id.action_sort_by:

                DuplicateDialogs mainDialogs = new DuplicateDialogs(context, activity);
                VideoFragment videoFragment = new VideoFragment();
                AudioFragment audioFragment = new AudioFragment();
                DocumentsFragment docFragment = new DocumentsFragment();
                OthersFragment otherFragment = new OthersFragment();
                AlertDialog.Builder builder = new AlertDialog.Builder(mainDialogs.activity);
                View dialogView = MiscUtils.inflateDialogView(mainDialogs.context, R.layout.dialog_sortby_all_data, null, builder);
                builder.setCancelable(false);
                AlertDialog dialog = builder.create();
                ImageView nameUp = dialogView.findViewById(R.id.nameUp);
                ImageView nameDown = dialogView.findViewById(R.id.nameDown);
                ImageView dateUp = dialogView.findViewById(R.id.dateUp);
                ImageView dateDown = dialogView.findViewById(R.id.dateDown);
                dateDown.setOnClickListener(new ImageSortDateDownClickListener(mainDialogs, dateDown, dateUp, nameDown, nameUp));
                dateUp.setOnClickListener(new ImageSortDateUpClickListener(mainDialogs, dateUp, dateDown, nameDown, nameUp));
                nameDown.setOnClickListener(new ImageSortNameDownClickListener(mainDialogs, nameDown, dateDown, dateUp, nameUp));
                nameUp.setOnClickListener(new ImageSortNameUpClickListener(mainDialogs, nameUp, dateDown, dateUp, nameDown));
                LinearLayout cancelLayout = dialogView.findViewById(R.id.sortCancel);
                dialogView.findViewById(R.id.sortOk).setOnClickListener(new ImageSortApplyClickListener(mainDialogs, context, activity,
                        this, videoFragment, audioFragment, docFragment, otherFragment, imageLoader, displayOptions, duplicateGroups, dialog));
                cancelLayout.setOnClickListener(new ImageSortResetClickListener(mainDialogs, dialog));
                dialog.show();
                return false;
            // For each of the five file types, a stored exception list that is non-empty is
            // cleared and saved back empty. If any list was cleared, a rescan is started and this
            // activity finishes; either way a toast reports the outcome.
            case R.id.action_clear_exception:

                boolean exceptionCleared = false;
                ArrayList<ImageFile> imageExceptions;
                // The getter is called up to three times here; each call reads the stored list
                // again.
                if (PreferenceStore.getImageExceptions(context) != null && PreferenceStore.getImageExceptions(context).size() > 0) {
                    exceptionCleared = true;
                    imageExceptions = PreferenceStore.getImageExceptions(context);
                    imageExceptions.clear();
                    PrintStream out = System.out;
                    imageExceptions.size();
                    PreferenceStore.saveImageExceptions(context, imageExceptions);
                }
                ArrayList<VideoItem> videoExceptions;
                if (PreferenceStore.getVideoExceptions(context) != null && PreferenceStore.getVideoExceptions(context).size() > 0) {
                    exceptionCleared = true;
                    videoExceptions = PreferenceStore.getVideoExceptions(context);
                    videoExceptions.clear();
                    PreferenceStore.saveVideoExceptions(context, videoExceptions);
                }
                ArrayList<AudioItem> audioExceptions;
                if (PreferenceStore.getAudioExceptions(context) != null && PreferenceStore.getAudioExceptions(context).size() > 0) {
                    exceptionCleared = true;
                    audioExceptions = PreferenceStore.getAudioExceptions(context);
                    audioExceptions.clear();
                    PreferenceStore.saveAudioExceptions(context, audioExceptions);
                }
                ArrayList<DocumentItem> documentExceptions;
                if (PreferenceStore.getDocumentExceptions(context) != null && PreferenceStore.getDocumentExceptions(context).size() > 0) {
                    exceptionCleared = true;
                    documentExceptions = PreferenceStore.getDocumentExceptions(context);
                    documentExceptions.clear();
                    PreferenceStore.saveDocumentExceptions(context, documentExceptions);
                }
                ArrayList<FileItem> fileExceptions;
                if (PreferenceStore.getOtherExceptions(context) != null && PreferenceStore.getOtherExceptions(context).size() > 0) {
                    exceptionCleared = true;
                    fileExceptions = PreferenceStore.getOtherExceptions(context);
                    fileExceptions.clear();
                    PreferenceStore.saveOtherExceptions(context, fileExceptions);
                }
                String exceptionClearedMsg;
                // exceptionCleared stays false when all five stored lists are null or empty, so no
                // rescan starts.
                if (!exceptionCleared) {
                    exceptionClearedMsg = getString(R.string.Exceptions_are_not_found);
                } else {
                    checkedStates.clear();
                    Intent rescanIntent = new Intent(getActivity(), ScanningActivity.class);
                    rescanIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    rescanIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(rescanIntent);
                    activity.finish();
                    exceptionClearedMsg = getString(R.string.Exceptions_are_cleared_successfully);
                }
                FileUtils.showToast(context, exceptionClearedMsg);
                return false;

            // Opens the filter screen for images; the "fileType" extra carries which category it
            // filters.
            case R.id.action_filter:
                Intent intentRefresh = new Intent(activity, FilterActivity.class);
                intentRefresh.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intentRefresh.putExtra("fileType", "image");
                startActivity(intentRefresh);
                return false;

            // Both entries rebuild the adapter through refreshSelection and report the event as
            // handled.
            case R.id.action_selectall:
                refreshSelection(true);
                return true;
            case R.id.action_deselectall:
                refreshSelection(false);
                return true;

            default:
                return false;
        }

    }


    /**
     * Example: if row 5 is first visible and its top sits at 40 px with 16 px top padding, this
     * stores position 5 and offset 24, which onResume passes to scrollToPositionWithOffset. With
     * no child shown, the offset is 0.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Returns RecyclerView.NO_POSITION, which is -1, when the list is empty, so onResume then
        // skips the restore.
        savedPosition = layoutManager.findFirstVisibleItemPosition();
        View v = recyclerView.getChildAt(0);
        savedOffset = (v == null) ? 0 : (v.getTop() - recyclerView.getPaddingTop());
    }


    /**
     * Empty: single-item deletions need no follow-up here.
     */
    @Override
    public void onItemDeleted(int position) {
    }


    /**
     * Handles the document-tree picker under request code 432. A cancelled picker ends the flow
     * with no retry.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        super.onActivityResult(requestCode, resultCode, resultIntent);
        if (requestCode == 432 && resultCode == Activity.RESULT_OK) {
            // Only the display name of the chosen tree is checked, not a full path.
            String path = androidx.documentfile.provider.DocumentFile.fromTreeUri(activity, resultIntent.getData()).getName();
            // On success the tree URI is saved and the delete is retried. Otherwise the user is
            // told to pick the parent storage folder and the picker opens again, so the flow
            // repeats until a folder passes or the user cancels.
            if (FileUtils.hasTreeAccess(context, path)) {
                PreferenceStore.saveTreeUri(context, String.valueOf(resultIntent.getData()));
                deleteSelected();
            } else {
                Toast.makeText(context, getString(R.string.Please_select_parent_external_storage_dir), Toast.LENGTH_SHORT).show();
                Intent intentNew = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                startActivityForResult(intentNew, 432);

            }

        }
    }
}
