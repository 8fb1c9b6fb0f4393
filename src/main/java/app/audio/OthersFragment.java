/*
 * Shows groups of duplicate files of the "other" kind (the filter screen is opened with fileType
 * "other") in a RecyclerView, and drives select-all, sorting, filtering, exception clearing and
 * deletion from the options menu. onCreateView inflates the layout, wires the delete and lock
 * buttons and starts OthersLoadTask, which fills visibleGroups, allGroups and duplicateGroups and
 * installs the adapter. Much of the state is static: the root view, the RecyclerView, the group
 * lists, the filter names and the saved scroll position. The static state outlives a fragment
 * instance and is shared with the load task. The file selection itself lives in
 * AppData.selectedOthers and AppData.selectedSize, which applySelection rebuilds and
 * showDeleteConfirm hands to the delete dialog.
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

import app.ads.ui.AppData;
import app.ads.ui.DuplicateDialogs;
import app.ads.ui.PreferenceStore;
import app.ads.ui.OtherSortApplyClickListener;
import app.ads.ui.OtherSortResetClickListener;
import app.ads.ui.OtherSortDateDownClickListener;
import app.ads.ui.OtherSortDateUpClickListener;
import app.ads.ui.OtherSortNameDownClickListener;
import app.ads.ui.OtherSortNameUpClickListener;

import app.res.handlers.OtherActionHandler;
import app.duplicates.ui.OthersGroupAdapter;

import app.model.AudioItem;
import app.model.DocumentItem;
import app.model.DuplicateGroup;
import app.model.FileItem;
import app.model.FileUtils;
import app.model.ImageFile;
import app.model.VideoItem;

import app.util.MiscUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OthersFragment extends Fragment implements OtherActionHandler {

    /**
     * exceptionLayout is shown only when there are groups to list; deleteLayout opens the delete
     * flow through OtherDeleteClickListener.
     */
    public LinearLayout exceptionLayout, deleteLayout;
    public TextView emptyMessageView;

    public LinearLayoutManager layoutManager;
    public ImageLoader imageLoader = AppData.imageLoader();
    public DisplayImageOptions displayOptions = AppData.imageLoaderOptions();
    /**
     * The list the adapter is built from, assigned by OthersLoadTask; onPostExecute shows the
     * empty message when it has no groups.
     */
    public List<DuplicateGroup> duplicateGroups;
    public OthersGroupAdapter adapter;

    /**
     * Group names to keep when filtering, compared case-insensitively by the load task. An empty
     * map, or one as large as AppData.otherExtensionMap, shows every group. Rescan clears it.
     */
    public static HashMap<String, Boolean> selectedNames = new HashMap<>();
    /**
     * Groups currently shown, either allGroups or a filtered subset of it; applySelection and the
     * sort dialog read it.
     */
    public static List<DuplicateGroup> visibleGroups = null;
    /**
     * Unfiltered groups in the saved sort order, the source the load task filters from.
     */
    public static List<DuplicateGroup> allGroups = null;


    public LinearLayout noDuplicateLayout, lockLayout;
    /**
     * Reassigned by onCreateView and setAllSelected and read by the load task and onPause, so it
     * always refers to the view inside the latest rootView.
     */
    public static RecyclerView recyclerViewOthers = null;
    public static View rootView;
    public Activity activity;
    public Context context;

    /**
     * -1 means no scroll position has been saved yet, so onResume skips restoring.
     */
    public static int savedFirstVisible = -1;
    /**
     * Pixel offset of the first visible child's top edge, measured from the list's top padding.
     */
    public static int savedOffset = -1;

    @Override
    public void onResume() {
        super.onResume();
        if (savedFirstVisible != -1) {
            // Puts the same item back at the same pixel offset. An item at position 5 that was
            // scrolled 40 px above the padded top is restored as position 5 with offset -40.
            layoutManager.scrollToPositionWithOffset(savedFirstVisible, savedOffset);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // On an empty list this is RecyclerView.NO_POSITION, which is -1, so onResume then skips
        // the restore.
        savedFirstVisible = layoutManager.findFirstVisibleItemPosition();
        View v = recyclerViewOthers.getChildAt(0);
        // Child 0 is the first laid-out child. A top of -40 with padding 0 gives an offset of -40,
        // and with no child the offset is 0.
        savedOffset = (v == null) ? 0 : (v.getTop() - recyclerViewOthers.getPaddingTop());
    }

    @Override
    public void refreshCounts(String source, String path, int op, Object extra) {
        if (visibleGroups != null) {
            for (int i = 0; i < visibleGroups.size(); i++) {
                DuplicateGroup group = visibleGroups.get(i);
                if (group.items.size() > 1) {
                    group.items.size();
                }
            }
        }
    }

    /**
     * Backs the select-all and deselect-all menu items. It builds a fresh adapter over
     * applySelection's result and finds the RecyclerView again in the static rootView. It also
     * swaps in a new layout manager, which the field then holds, so onPause and onResume work on
     * the manager actually attached.
     */
    public final void setAllSelected(boolean value) {
        adapter = new OthersGroupAdapter(context, activity, this, applySelection(value), imageLoader, displayOptions);
        recyclerViewOthers = rootView.findViewById(R.id.recycler_view_others);
        recyclerViewOthers.setLayoutManager(layoutManager = new LinearLayoutManager(context));
        recyclerViewOthers.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        refreshCounts(null, null, 0, null);
    }

    /**
     * Resets the global selection and rebuilds it from visibleGroups, changing the group and item
     * objects in place. The first item of each group is never selected. When value is true, a
     * group of 3 items adds 2 files to AppData.selectedOthers. Returns a new list of the same group
     * objects; it is empty when visibleGroups is null.
     */
    public List<DuplicateGroup> applySelection(boolean value) {
        List<DuplicateGroup> groups = new ArrayList<>();
        // The global selection is emptied first so that repeated select-all calls do not count a
        // file twice, and deselect-all leaves it empty.
        AppData.selectedOthers.clear();
        AppData.selectedSize = 0;
        if (visibleGroups != null) {
            for (int i = 0; i < visibleGroups.size(); i++) {
                DuplicateGroup group = visibleGroups.get(i);
                group.selected = value;
                ArrayList<FileItem> newItems = new ArrayList<>();
                for (int j = 0; j < group.items.size(); j++) {
                    FileItem item = group.items.get(j);
                    // Index 0 is kept out of selectedOthers, so the selection never covers every
                    // file of a group.
                    if (j == 0) {
                        item.checked = false;
                    } else {
                        if (value) {
                            AppData.selectedOthers.add(item);
                            // The total is built up path by path from the zero set at the start of
                            // this method.
                            AppData.addSelectedSize(item.path);
                        }
                        item.checked = value;
                    }
                    newItems.add(item);
                }
                group.items = newItems;
                groups.add(group);
            }
        }
        refreshCounts(null, null, 0, null);
        return groups;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.settings_5, menu);
        // A sortMode of 0 hides sort, filter, select-all and deselect-all; any other value shows
        // all four.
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
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The root view is stored statically because setAllSelected later looks the RecyclerView
        // up through it.
        rootView = layoutInflater.inflate(R.layout.fragments_others, viewGroup, false);
        activity = getActivity();
        // The application context, not the activity, is used for the adapter, preferences and
        // toasts.
        context = activity.getApplicationContext();
        AppData.initialize(imageLoader, getActivity());
        noDuplicateLayout = rootView.findViewById(R.id.ll_no_duplicate);
        recyclerViewOthers = rootView.findViewById(R.id.recycler_view_others);
        exceptionLayout = rootView.findViewById(R.id.delete_exception_frame_layout);
        deleteLayout = rootView.findViewById(R.id.delete);
        emptyMessageView = rootView.findViewById(R.id.tv_empty_message);
        lockLayout = rootView.findViewById(R.id.lock);
        deleteLayout.setOnClickListener(new OtherDeleteClickListener(this));
        lockLayout.setOnClickListener(new OtherLockClickListener(this));
        // The layout manager is set before the load task starts, so onPause has one even if the
        // task has not finished.
        layoutManager = new LinearLayoutManager(context);
        recyclerViewOthers.setLayoutManager(layoutManager);
        // Without this call onCreateOptionsMenu and onOptionsItemSelected are not invoked for this
        // fragment.
        setHasOptionsMenu(true);
        // An exception when starting the task is swallowed, and the view is still returned.
        try {
            // doInBackground does not read the "" argument; the task takes all its input from this
            // fragment and the statics.
            new OthersLoadTask(this).execute("");
        } catch (Exception e) {
        }
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == R.id.action_home) {
            // Returns to MainActivity with the stack above it cleared and finishes the current
            // activity.
            Intent intent = new Intent(getActivity(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            activity.finish();
            return true;
        } else if (id == R.id.action_rescan) {
            // Dropping the filter names here means the load after the rescan is not limited to the
            // previous filter.
            selectedNames.clear();
            Intent intent = new Intent(getActivity(), ScanningActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            activity.finish();
            return true;
        } else if (id == R.id.action_sort_by) {
            // The four fresh fragments and this fragment go to the apply listener along with the
            // dialog. Each arrow listener gets its own arrow first, then the other three.
            DuplicateDialogs dialogs = new DuplicateDialogs(context, activity);
            ImagesFragment imagesFragment = new ImagesFragment();
            VideoFragment videoFragment = new VideoFragment();
            AudioFragment audioFragment = new AudioFragment();
            DocumentsFragment documentsFragment = new DocumentsFragment();
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(dialogs.activity);
            View view = MiscUtils.inflateIntoHolder(dialogs.activity, R.layout.dialog_sortby_all_data, null, alertDialog);
            // Not cancelable, so only the OK and cancel buttons close the dialog.
            alertDialog.setCancelable(false);
            final AlertDialog dialog = alertDialog.create();
            final ImageView nameUp = view.findViewById(R.id.nameUp);
            final ImageView nameDown = view.findViewById(R.id.nameDown);
            final ImageView dateUp = view.findViewById(R.id.dateUp);
            final ImageView dateDown = view.findViewById(R.id.dateDown);
            dateDown.setOnClickListener(new OtherSortDateDownClickListener(dialogs, dateDown, dateUp, nameDown, nameUp));
            dateUp.setOnClickListener(new OtherSortDateUpClickListener(dialogs, dateUp, dateDown, nameDown, nameUp));
            nameDown.setOnClickListener(new OtherSortNameDownClickListener(dialogs, nameDown, dateDown, dateUp, nameUp));
            nameUp.setOnClickListener(new OtherSortNameUpClickListener(dialogs, nameUp, dateDown, dateUp, nameDown));
            final LinearLayout buttonSortCancel = view.findViewById(R.id.sortCancel);
            View buttonSortOk = view.findViewById(R.id.sortOk);
            // The apply listener receives the visibleGroups list as it stands when the dialog
            // opens.
            buttonSortOk.setOnClickListener(new OtherSortApplyClickListener(dialogs, context, activity, imagesFragment, videoFragment, audioFragment, documentsFragment, this, imageLoader, displayOptions, visibleGroups, dialog));
            buttonSortCancel.setOnClickListener(new OtherSortResetClickListener(dialogs, dialog));
            dialog.show();
        } else if (id == R.id.action_clear_exception) {
            // Each flag records whether that category had any stored exceptions; each non-empty
            // list is cleared and saved back empty.
            boolean flagImage = false, flagVideo = false, flagAudio = false, flagDocuments = false, flagOther = false;
            if (PreferenceStore.getOtherExceptions(context) != null && PreferenceStore.getOtherExceptions(context).size() > 0) {
                ArrayList<FileItem> fileItemList = PreferenceStore.getOtherExceptions(context);
                fileItemList.clear();
                flagOther = true;
                PreferenceStore.saveOtherExceptions(context, fileItemList);
            } else flagOther = false;

            if (PreferenceStore.getImageExceptions(context) != null && PreferenceStore.getImageExceptions(context).size() > 0) {
                ArrayList<ImageFile> imageItemList = PreferenceStore.getImageExceptions(context);
                imageItemList.clear();
                PrintStream out = System.out;
                PreferenceStore.saveImageExceptions(context, imageItemList);
                flagImage = true;
            } else flagImage = false;
            if (PreferenceStore.getVideoExceptions(context) != null && PreferenceStore.getVideoExceptions(context).size() > 0) {
                ArrayList<VideoItem> videoItemList = PreferenceStore.getVideoExceptions(context);
                videoItemList.clear();
                PreferenceStore.saveVideoExceptions(context, videoItemList);
                flagVideo = true;
            } else flagVideo = false;
            if (PreferenceStore.getAudioExceptions(context) != null && PreferenceStore.getAudioExceptions(context).size() > 0) {
                ArrayList<AudioItem> audioItemList = PreferenceStore.getAudioExceptions(context);
                audioItemList.clear();
                PreferenceStore.saveAudioExceptions(context, audioItemList);
                flagAudio = true;
            } else flagAudio = false;
            if (PreferenceStore.getDocumentExceptions(context) != null && PreferenceStore.getDocumentExceptions(context).size() > 0) {
                ArrayList<DocumentItem> documentItemList = PreferenceStore.getDocumentExceptions(context);
                documentItemList.clear();
                PreferenceStore.saveDocumentExceptions(context, documentItemList);
                flagDocuments = true;
            } else flagDocuments = false;

            // "not found" is shown only when all five categories were null or empty; clearing any
            // single one gives the success message.
            if (!flagAudio && !flagImage && !flagVideo && !flagDocuments && !flagOther)
                FileUtils.showToast(context, getString(R.string.Exceptions_are_not_found));
            else
                FileUtils.showToast(context, getString(R.string.Exceptions_are_cleared_successfully));

        } else if (id == R.id.action_filter) {
            Intent intent = new Intent(context, FilterActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("fileType", "other");
            startActivity(intent);
            // Returns false even though the filter screen was started.
            return false;
        } else if (id == R.id.action_selectall) {
            setAllSelected(true);
            return true;
        } else if (id == R.id.action_deselectall) {
            setAllSelected(false);
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        super.onActivityResult(requestCode, resultCode, resultIntent);
        // 432 is also the request code used when the folder picker is relaunched below, so a retry
        // returns through this branch. A result other than RESULT_OK does nothing.
        if (requestCode == 432) {
            if (resultCode == Activity.RESULT_OK) {
                // The name of the picked tree is checked with FileUtils.hasTreeAccess before the
                // choice is kept.
                boolean validParent = FileUtils.hasTreeAccess(context, androidx.documentfile.provider.DocumentFile.fromTreeUri(activity, resultIntent.getData()).getName());
                if (validParent) {
                    String uri = String.valueOf(resultIntent.getData());
                    // The tree URI is saved as a string before the delete confirmation opens.
                    PreferenceStore.saveTreeUri(context, uri);
                    showDeleteConfirm();
                } else {
                    Toast.makeText(context, R.string.Please_select_parent_external_storage_dir, Toast.LENGTH_SHORT).show();
                    // The picker reopens until a folder passes the check or the user backs out.
                    startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), 432);
                }
            }
        }
    }


    /**
     * Only the message wording depends on the count: singular for exactly one file, plural
     * otherwise. Both calls pass the global selection and AppData.duplicateGroups.
     */
    public final void showDeleteConfirm() {
        DuplicateDialogs dialogs;
        if (AppData.selectedOthers.size() == 1) {
            dialogs = new DuplicateDialogs(context, activity);
            dialogs.showDeleteConfirmation("Are you sure you want to delete selected file?", "Deleting duplicate, please wait...", null, null, null, null, AppData.selectedOthers, AppData.selectedSize, null, null, null, null, AppData.duplicateGroups, null, null, null, null, OthersFragment.this);
        } else {
            dialogs = new DuplicateDialogs(context, activity);
            dialogs.showDeleteConfirmation("Are you sure you want to delete selected files?", "Deleting duplicates, please wait...", null, null, null, null, AppData.selectedOthers, AppData.selectedSize, null, null, null, null, AppData.duplicateGroups, null, null, null, null, OthersFragment.this);

        }
    }

    /**
     * OtherActionHandler callbacks are no-ops in this fragment.
     */
    @Override
    public void onResult(int result) {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onTaskEvent(int taskType) {
    }
}
