/*
 * Shows groups of duplicate videos in a RecyclerView and handles selecting, sorting, filtering,
 * clearing exceptions and confirming deletion for them. onCreateView binds the views and starts a
 * VideoLoadTask, which fills displayGroups and groups in the background and then installs a
 * VideoGroupAdapter. reloadAdapter later rebuilds that adapter with every duplicate selected or
 * cleared. The root view, the recycler, the group lists and the saved scroll position are static,
 * so they outlive one fragment instance and are shared with the load task. onPause saves the
 * scroll position and onResume restores it; both rely on layoutManager, which onCreateView sets.
 */
package app.audio;

import app.util.MiscUtils;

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
import app.ads.ui.VideoSortDateUpClickListener;
import app.ads.ui.DuplicateDialogs;
import app.ads.ui.VideoSortNameDownClickListener;
import app.ads.ui.VideoSortNameUpClickListener;
import app.ads.ui.PreferenceStore;
import app.ads.ui.VideoSortDateDownClickListener;
import app.ads.ui.VideoSortApplyClickListener;
import app.ads.ui.VideoSortResetClickListener;
import app.res.handlers.VideoActionHandler;
import app.duplicates.ui.VideoGroupAdapter;
import app.model.AudioItem;
import app.model.DocumentItem;
import app.model.FileItem;
import app.model.FileUtils;
import app.model.ImageFile;
import app.model.VideoGroup;
import app.model.VideoItem;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VideoFragment extends Fragment implements VideoActionHandler {
    /**
     * Static so VideoLoadTask and reloadAdapter can reach the inflated layout; each onCreateView
     * replaces it.
     */
    public static View rootView = null;
    /**
     * Keys that VideoLoadTask compares, ignoring case, with group names to filter the list; an
     * empty map, or one with as many keys as AppData.videoExtensionMap, means no filter. Rescan
     * empties it.
     */
    public static HashMap<String, Boolean> checkedPaths = new HashMap<>();
    /**
     * -1 means no scroll position has been saved yet. onPause fills both values, and onResume passes them
     * back only once one exists.
     */
    public static int savedOffset = -1;
    public static int savedFirstItem = -1;
    public LinearLayoutManager layoutManager;
    public static RecyclerView recyclerView = null;
    public LinearLayout emptyLayout;
    public LinearLayout deleteExceptionLayout;
    public TextView emptyMessageView;
    /**
     * The full group list in its sorted order, which VideoLoadTask filters from; on the first load
     * it is assigned the same list object as displayGroups.
     */
    public static List<VideoGroup> allGroups = null;
    /**
     * The groups currently shown, either allGroups itself or a filtered subset; buildGroupList
     * reads it to set selection.
     */
    public static List<VideoGroup> displayGroups = null;
    /**
     * The list handed to the adapter; VideoLoadTask sets it in doInBackground before onPostExecute
     * reads it.
     */
    public List<VideoGroup> groups;
    public LinearLayout deleteLayout;
    public VideoGroupAdapter adapter;
    public Activity activity;
    public Context context;


    /**
     * Shared loader and display options from AppData, passed to every VideoGroupAdapter this
     * fragment builds.
     */
    public ImageLoader imageLoader = AppData.imageLoader();
    public DisplayImageOptions displayOptions = AppData.imageLoaderOptions();

    public LinearLayout lockLayout;

    @Override
    public void onResume() {
        super.onResume();
        // Nothing is restored until onPause has stored a position; until then the static value is
        // still -1.
        if (savedFirstItem != -1) {
            layoutManager.scrollToPositionWithOffset(savedFirstItem, savedOffset);
        }
    }

    /**
     * Builds a new adapter instead of updating the old one, so the selection set by
     * buildGroupList(checked) appears at once. The layoutManager field is replaced too, so later
     * onPause and onResume calls track the new manager.
     */
    public final void reloadAdapter(boolean checked){
        adapter = new VideoGroupAdapter(context,activity,this, new ImagesFragment(),new AudioFragment(),buildGroupList(checked), imageLoader, displayOptions);
        recyclerView = rootView.findViewById(R.id.recycler_view_videos);
        recyclerView.setLayoutManager(layoutManager = new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        updateGroupCounts(null, null, 0, null);
    }

    /**
     * Clears the shared selection in AppData, then marks every group in displayGroups as selected
     * or not according to checked. In each group item 0 stays unchecked and is never added, while
     * every later item takes checked and, when true, is added to AppData.selectedVideos and its
     * path is registered. Example: groups of 3 and 2 items with checked true select 2 + 1 = 3
     * videos. The groups are changed in place and returned in a new list; a null displayGroups
     * gives an empty list.
     */
    public List<VideoGroup> buildGroupList(boolean checked) {
        List<VideoGroup> gs = new ArrayList<VideoGroup>();

        AppData.selectedVideos.clear();
        AppData.selectedVideosSize= 0;

        if(displayGroups!=null) {
            for(int i=0; i<displayGroups.size(); i++) {
                VideoGroup group = displayGroups.get(i);
                group.selected= checked;
                ArrayList<VideoItem> items = new ArrayList<VideoItem>();
                for(int j=0; j<group.items.size(); j++) {
                    VideoItem item = group.items.get(j);
                    // the first item of a group is kept as the original
                    if(j==0) {
                        item.checked = false;
                    } else {
                        if(checked) {
                            AppData.selectedVideos.add(item);
                            AppData.addPath(item.path);
                        }
                        item.checked = checked;
                    }

                    items.add(item);
                }
                group.items = items;
                gs.add(group);
            }
        }

        gs.size();
        return gs;
    }




    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.settings_2, menu);
        // Sort, filter, select-all and deselect-all are shown only when FileUtils.sortMode is not
        // 0.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored in the static field first, so the listeners and the VideoLoadTask created below
        // can find views through it.
        rootView = inflater.inflate(R.layout.fragment_videos, container, false);

        this.activity = getActivity();
        // The application context is kept for adapters, preferences and toasts, while dialogs are
        // built on the activity.
        this.context = this.activity.getApplicationContext();

        AppData.initialize(this.imageLoader, getActivity());

        recyclerView = rootView.findViewById(R.id.recycler_view_videos);
        emptyLayout = rootView.findViewById(R.id.ll_no_duplicate);
        deleteLayout = rootView.findViewById(R.id.delete);
        emptyMessageView = rootView.findViewById(R.id.tv_empty_message);

        lockLayout = rootView.findViewById(R.id.lock);
        this.deleteExceptionLayout = rootView.findViewById(R.id.delete_exception_frame_layout);
        deleteLayout.setOnClickListener(new VideoDeleteClickListener(this));
        lockLayout.setOnClickListener(new VideoLockClickListener(this));
        // Set here because onPause and onResume use layoutManager even if reloadAdapter never
        // runs.
        layoutManager = new LinearLayoutManager(this.context);
        this.recyclerView.setLayoutManager(layoutManager);
        setHasOptionsMenu(true);
        try {
            // Loading runs off the main thread and the task updates the views when it finishes; an
            // exception while starting it is caught, and the view is returned as inflated.
            new VideoLoadTask(this).execute("");
        } catch (Exception e) {

        }
        return rootView;
    }

    @Override
    public void updateGroupCounts(String filterStartDate, String filterEndDate, int filterfileSize, Object obj) {
        if(displayGroups!=null) {
            for(int i=0; i<displayGroups.size(); i++) {
                VideoGroup vg = displayGroups.get(i);
                if(vg.items.size()>1) {
                    vg.items.size();
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // Home brings up MainActivity, clearing activities above it, and finishes this activity.
        if (itemId == R.id.action_home) {
            Intent intent = new Intent(getActivity(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.activity.startActivity(intent);
            this.activity.finish();
            return true;
        } else if (itemId == R.id.action_rescan) {
            Boolean originalVersion = AppData.premiumEnabled;
            // Rescan drops the filter keys before the new scan, so the next load does not reuse
            // the old filter.
            checkedPaths.clear();
            Intent intent = new Intent(getActivity(), ScanningActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.activity.startActivity(intent);
            this.activity.finish();
            return true;
        } else if (itemId == R.id.action_sort_by) {
            DuplicateDialogs duplicateDialogs = new DuplicateDialogs(this.context, this.activity);
            ImagesFragment imagesFragment = new ImagesFragment();
            AudioFragment audioFragment = new AudioFragment();
            DocumentsFragment documentsFragment = new DocumentsFragment();
            OthersFragment othersFragment = new OthersFragment();
            AlertDialog.Builder builder = new AlertDialog.Builder(duplicateDialogs.activity);
            View view = app.util.MiscUtils.inflateDialogView(duplicateDialogs.context, R.layout.dialog_sortby_all_data, null, builder);
            // With cancelable off, back presses and outside touches leave the dialog open; it is
            // handed to the OK and cancel listeners.
            builder.setCancelable(false);
            AlertDialog dialog = builder.create();
            ImageView nameUp = view.findViewById(R.id.nameUp);
            ImageView nameDown = view.findViewById(R.id.nameDown);
            ImageView dateUp = view.findViewById(R.id.dateUp);
            ImageView dateDown = view.findViewById(R.id.dateDown);
            dateDown.setOnClickListener(new VideoSortDateDownClickListener(duplicateDialogs, dateDown, dateUp, nameDown, nameUp));
            dateUp.setOnClickListener(new VideoSortDateUpClickListener(duplicateDialogs, dateUp, dateDown, nameDown, nameUp));
            nameDown.setOnClickListener(new VideoSortNameDownClickListener(duplicateDialogs, nameDown, dateDown, dateUp, nameUp));
            nameUp.setOnClickListener(new VideoSortNameUpClickListener(duplicateDialogs, nameUp, dateDown, dateUp, nameDown));
            LinearLayout sortCancel = view.findViewById(R.id.sortCancel);
            view.findViewById(R.id.sortOk).setOnClickListener(new VideoSortApplyClickListener(duplicateDialogs, this.context, this.activity, this, imagesFragment, audioFragment, documentsFragment, othersFragment, imageLoader, displayOptions, displayGroups, dialog));
            sortCancel.setOnClickListener(new VideoSortResetClickListener(duplicateDialogs, dialog));
            dialog.show();
        } else if (itemId == R.id.action_clear_exception) {
            // Each of the five exception lists is emptied and saved back only if it holds entries,
            // and its flag records that. One toast then reports success if any list was cleared,
            // or that none were found.
            boolean isVideoException = false;
            boolean isImageException = false;
            boolean isAudioException = false;
            boolean isDocumentException = false;
            boolean isOtherException = false;
            if (PreferenceStore.getVideoExceptions(this.context) != null && PreferenceStore.getVideoExceptions(this.context).size() > 0) {
                ArrayList<VideoItem> videoItemList = PreferenceStore.getVideoExceptions(this.context);
                videoItemList.clear();
                PreferenceStore.saveVideoExceptions(this.context, videoItemList);
                isVideoException = true;
            }
            if (PreferenceStore.getImageExceptions(this.context) != null && PreferenceStore.getImageExceptions(this.context).size() > 0) {
                ArrayList<ImageFile> imageItemList = PreferenceStore.getImageExceptions(this.context);
                imageItemList.clear();
                PrintStream out = System.out;
                PreferenceStore.saveImageExceptions(this.context, imageItemList);
                isImageException = true;
            }
            if (PreferenceStore.getAudioExceptions(this.context) != null && PreferenceStore.getAudioExceptions(this.context).size() > 0) {
                ArrayList<AudioItem> audioItemList = PreferenceStore.getAudioExceptions(this.context);
                audioItemList.clear();
                PreferenceStore.saveAudioExceptions(this.context, audioItemList);
                isAudioException = true;
            }
            if (PreferenceStore.getDocumentExceptions(this.context) != null && PreferenceStore.getDocumentExceptions(this.context).size() > 0) {
                ArrayList<DocumentItem> docItemList = PreferenceStore.getDocumentExceptions(this.context);
                docItemList.clear();
                PreferenceStore.saveDocumentExceptions(this.context, docItemList);
                isDocumentException = true;
            }
            if (PreferenceStore.getOtherExceptions(this.context) != null && PreferenceStore.getOtherExceptions(this.context).size() > 0) {
                ArrayList<FileItem> fileItemList = PreferenceStore.getOtherExceptions(this.context);
                fileItemList.clear();
                PreferenceStore.saveOtherExceptions(this.context, fileItemList);
                isOtherException = true;
            }
            if (isVideoException || isImageException || isAudioException || isDocumentException || isOtherException) {
                FileUtils.showToast(this.context, getString(R.string.Exceptions_are_cleared_successfully));
            } else {
                FileUtils.showToast(this.context, getString(R.string.Exceptions_are_not_found));
            }

        } else if (itemId == R.id.action_selectall) {
            // Select all and deselect all rebuild the adapter with every item except each group's
            // first checked or unchecked.
            reloadAdapter(true);
            return true;
        } else if (itemId == R.id.action_deselectall) {
            reloadAdapter(false);
            return true;
        } else if (itemId == R.id.action_filter) {
            // The filter screen is told the file type is video; it is started without a request
            // code, so no result returns through onActivityResult.
            Intent startFilterActivityForResult = new Intent(this.context, FilterActivity.class);
            startFilterActivityForResult.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startFilterActivityForResult.putExtra("fileType", "video");
            startActivity(startFilterActivityForResult);
        }
        // Sort and clear-exception end here, as do unlisted ids, and report the item as not
        // handled.
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the first visible row and its top offset relative to the padding, so onResume can
        // scroll back to the same pixel; with no child views the offset is 0.
        savedFirstItem = layoutManager.findFirstVisibleItemPosition();
        View v = recyclerView.getChildAt(0);
        savedOffset = (v == null) ? 0 : (v.getTop() - recyclerView.getPaddingTop());
    }


    @Override
    public void onSelectionChanged(int count) {

    }

    @Override
    public void onSelectionCleared() {

    }

    @Override
    public void onItemClicked(int position) {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        Boolean originalVersion = AppData.premiumEnabled;
        // Handles the folder-tree picker started with request code 432 when it returns RESULT_OK
        // (-1). If FileUtils.hasTreeAccess accepts the chosen tree's name, the URI is saved and
        // deletion is confirmed. Otherwise a short toast asks for the parent external storage
        // folder and the picker is reopened with the same code, repeating until an accepted folder
        // is chosen or the picker is cancelled.
        if (requestCode == 432 && resultCode == -1) {
            if (FileUtils.hasTreeAccess(context, androidx.documentfile.provider.DocumentFile.fromTreeUri(this.activity, resultData.getData()).getName())) {
                PreferenceStore.saveTreeUri(this.context, String.valueOf(resultData.getData()));
                showDeleteConfirmation();
                return;
            }
            Toast.makeText(this.context, getString(R.string.Please_select_parent_external_storage_dir), 0).show();
            startActivityForResult(new Intent("android.intent.action.OPEN_DOCUMENT_TREE"), 432);
        }
    }

    /**
     * Asks to delete AppData.selectedVideos, with singular wording when exactly one is selected;
     * the selection, its stored size, AppData.videoGroups and this fragment are passed to
     * DuplicateDialogs.
     */
    public final void showDeleteConfirmation() {
        DuplicateDialogs duplicateDialogs = new DuplicateDialogs(getActivity(), this.activity);
        Boolean originalVersion = AppData.premiumEnabled;
        if (AppData.selectedVideos.size() == 1) {
            duplicateDialogs.showDeleteConfirmation("Are you sure you want to delete selected video?", "Deleting duplicate video, please wait...", null, AppData.selectedVideos, null, null, null, AppData.selectedVideosSize, null, AppData.videoGroups, null, null, null, null, this, null, null, null);
            return;
        }
        duplicateDialogs.showDeleteConfirmation("Are you sure you want to delete selected videos?", "Deleting duplicate videos, please wait...", null, AppData.selectedVideos, null, null, null, AppData.selectedVideosSize, null, AppData.videoGroups, null, null, null, null, this, null, null, null);
    }

}
