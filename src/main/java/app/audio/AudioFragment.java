/*
 * Shows duplicate audio groups in a list and lets the user sort, filter, select, lock and delete
 * them. Its lists, checked filter states, root view and RecyclerView are static fields, so they
 * outlive any one instance and other classes can read them. onCreateView inflates the layout,
 * wires the delete and lock buttons, creates the layout manager and starts an AudioSortTask. Menu
 * actions either launch other screens or rebuild the adapter through setupAdapter, which resets
 * the shared selection in AppData. onPause saves the scroll position in static fields and onResume
 * restores it, so onCreateView must have set layoutManager first.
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

import app.ads.ui.AppData;
import app.ads.ui.DismissDialogClickListener;
import app.ads.ui.DuplicateDialogs;
import app.ads.ui.PreferenceStore;
import app.ads.ui.AudioSortNameDownClickListener;
import app.ads.ui.AudioSortNameUpClickListener;
import app.ads.ui.AudioSortDateDownClickListener;
import app.ads.ui.AudioSortDateUpClickListener;
import app.ads.ui.AudioSortApplyClickListener;

import app.res.handlers.AudioActionHandler;

import app.duplicates.ui.AudioGroupAdapter;

import app.model.AudioGroup;
import app.model.AudioItem;
import app.model.DocumentItem;
import app.model.FileItem;
import app.model.FileUtils;
import app.model.ImageFile;
import app.model.VideoItem;

import app.util.MiscUtils;

import com.fennerex.removeduplicatefiles.filesremover.R;
import com.fennerex.removeduplicatefiles.filesremover.activity.FilterActivity;
import com.fennerex.removeduplicatefiles.filesremover.activity.MainActivity;
import com.fennerex.removeduplicatefiles.filesremover.activity.ScanningActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AudioFragment extends androidx.fragment.app.Fragment implements AudioActionHandler {

    /**
     * Filter choices shared across instances. Rescan clears them so that old choices are not
     * applied to new scan results.
     */
    public static HashMap<String, Boolean> checkedStates = new HashMap<>();
    /**
     * Groups read by setupAdapter, buildSelectedGroups, onFilesUpdated and the sort dialog. A null
     * value means no groups, not an error.
     */
    public static List<AudioGroup> audioGroups = null;

    public static List<AudioGroup> filteredItems = null;
    /**
     * -1 means no scroll position has been saved yet. onResume restores the position only when this
     * holds something else.
     */
    public static int savedFirstItem = -1;
    public static View rootView;
    public static RecyclerView recyclerView = null;

    /**
     * Pixel offset of the first visible row, paired with savedFirstItem. It is 0 when onPause
     * found no child view.
     */
    public static int savedOffset = -1;
    public com.nostra13.universalimageloader.core.ImageLoader imageLoader = AppData.imageLoader();
    /**
     * Application context, set in onCreateView. Screens and dialogs are started through activity
     * instead.
     */
    public Context context;
    public Activity activity;
    public LinearLayout noDuplicateLayout;
    public LinearLayout exceptionFrameLayout;
    public LinearLayout deleteButtonLayout;
    public TextView tvEmptyMessage;
    public LinearLayout lockLayout;
    public com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions = AppData.imageLoaderOptions();
    public LinearLayoutManager layoutManager;
    public AudioGroupAdapter adapter;
    public List<AudioGroup> items;

    // Set layout based on data
    public final void setupAdapter(boolean isAllSelected) {
        // Builds the selection before the adapter exists. This also rewrites
        // AppData.selectedAudios and its size, so the delete button acts on the new selection.
        adapter = new AudioGroupAdapter(context, activity, this, new ImagesFragment(), new VideoFragment(), buildSelectedGroups(isAllSelected), imageLoader, displayOptions);
        // The RecyclerView is static and is looked up again from the current rootView, so the
        // adapter goes onto the list now on screen.
        recyclerView = rootView.findViewById(R.id.recycler_view_audios);
        // A new manager replaces the one from onCreateView. onPause and onResume then read
        // positions from this one.
        recyclerView.setLayoutManager(layoutManager = new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        onFilesUpdated(null, null, 0, null);
    }

    // Applies the selection to every group; the first item of a group stays unselected
    public List<AudioGroup> buildSelectedGroups(boolean isAllSelected) {
        // A new outer list holding the same AudioGroup objects, so the selection flags set below
        // also change the static audioGroups.
        List<AudioGroup> items = new ArrayList<>();
        // The totals are reset before the loop so that repeated select-all calls do not add the
        // same files again.
        AppData.selectedAudios.clear();
        AppData.selectedAudiosSize = 0L;
        // When audioGroups is null the result is an empty list and both totals stay cleared.
        if (audioGroups != null) {
            for (int i = 0; i < audioGroups.size(); i++) {
                AudioGroup group = audioGroups.get(i);
                ArrayList<AudioItem> files = new ArrayList<>();
                group.selected = isAllSelected;
                for (int index = 0; index < group.items.size(); index++) {
                    AudioItem file = group.items.get(index);
                    // Example: with a group of three files and isAllSelected true, files 1 and 2
                    // are added to selectedAudios and their sizes are added, while file 0 stays
                    // unselected.
                    if (index == 0) {
                        file.selected = false;
                    } else {
                        if (isAllSelected) {
                            AppData.selectedAudios.add(file);
                            AppData.addSelectedAudioSize(file.size);
                        }
                        file.selected = isAllSelected;
                    }
                    files.add(file);
                }
                // The group gets a new list with the same files in the same order.
                group.items = files;
                items.add(group);
            }
        }
        items.size();
        return items;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This must match the request code used when the directory picker was launched, or the
        // result is ignored.
        final int REQUEST_CODE_FOR_DIRECTORY = 432;
        // Results that are cancelled or carry another code fall through with no action, so data is
        // read only after a successful pick.
        if (requestCode == REQUEST_CODE_FOR_DIRECTORY && resultCode == Activity.RESULT_OK) {
            // Access is checked using the picked tree's display name. If it passes, the URI string
            // is stored and the delete confirmation opens again.
            if (FileUtils.hasTreeAccess(context, androidx.documentfile.provider.DocumentFile.fromTreeUri(activity, data.getData()).getName())) {
                PreferenceStore.saveTreeUri(context, String.valueOf(data.getData()));
                confirmDelete();
            } else {
                Toast.makeText(context, getString(R.string.Please_select_parent_external_storage_dir), Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                // The picker is opened again with the same code, so the user is asked until they
                // pick a directory that passes the check or cancel.
                startActivityForResult(intent, REQUEST_CODE_FOR_DIRECTORY);
            }
        }
    }

    @Override
    public void onItemRemoved(int position) {
    }

    @Override
    public void onFilesUpdated(String operation, String fileName, int counter, Object object) {
        if (audioGroups != null) {
            for (int i = 0; i < audioGroups.size(); i++) {
                AudioGroup group = audioGroups.get(i);
                if (group.items.size() > 1) {
                    group.items.size();
                }
            }
        }
    }

    @Override
    public void onProgressChanged(int status) {
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Sort, filter, select all and deselect all are hidden while FileUtils.sortMode is 0.
        // Any other value shows them.
        menuInflater.inflate(R.menu.settings_3, menu);
        if(FileUtils.sortMode==0)
        {
            menu.findItem(R.id.action_sort_by).setVisible(false);
            menu.findItem(R.id.action_filter).setVisible(false);
            menu.findItem(R.id.action_selectall).setVisible(false);
            menu.findItem(R.id.action_deselectall).setVisible(false);
        }
        else{
            menu.findItem(R.id.action_sort_by).setVisible(true);
            menu.findItem(R.id.action_filter).setVisible(true);
            menu.findItem(R.id.action_selectall).setVisible(true);
            menu.findItem(R.id.action_deselectall).setVisible(true);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // CLEAR_TOP together with finish() removes this screen, so Back does not return to stale
        // results.
        if (id == R.id.action_home) {
            Intent homeIntent = new Intent(getActivity(), MainActivity.class);
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(homeIntent);
            activity.finish();
            return true;
        }
        else if (id == R.id.action_rescan) {
            // The filter choices are cleared before the new scan starts.
            checkedStates.clear();
            Intent scanIntent = new Intent(getActivity(), ScanningActivity.class);
            scanIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(scanIntent);
            activity.finish();
            return true;
        }
        else if (id == R.id.action_sort_by) {

            DuplicateDialogs duplicateSettings = new DuplicateDialogs(context, activity);
            ImagesFragment imagesFragment = new ImagesFragment();
            VideoFragment videoFragment = new VideoFragment();
            DocumentsFragment documentsFragment = new DocumentsFragment();
            OthersFragment othersFragment = new OthersFragment();
            // The static list is captured here and handed to the apply listener, which receives
            // the list as it is when the dialog opens.
            List<AudioGroup> audioGroups = AudioFragment.audioGroups;
            com.nostra13.universalimageloader.core.ImageLoader imageLoader = this.imageLoader;
            com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions = this.displayOptions;
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(duplicateSettings.activity);
            View view = MiscUtils.inflateIntoHolder(duplicateSettings.activity, R.layout.dialog_sortby_all_data, null, builder);
            // The dialog can't be dismissed by Back or an outside tap. Only the OK and Cancel
            // views close it.
            builder.setCancelable(false);
            final androidx.appcompat.app.AlertDialog dialog = builder.create();

            ImageView arrowNameUp = view.findViewById(R.id.nameUp);
            ImageView arrowNameDown = view.findViewById(R.id.nameDown);
            ImageView arrowDateUp = view.findViewById(R.id.dateUp);
            ImageView arrowDateDown = view.findViewById(R.id.dateDown);
            // Each arrow's listener gets the clicked arrow first and the other three arrows after
            // it.
            arrowDateDown.setOnClickListener(new AudioSortDateDownClickListener(duplicateSettings, arrowDateDown, arrowDateUp, arrowNameDown, arrowNameUp));
            arrowDateUp.setOnClickListener(new AudioSortDateUpClickListener(duplicateSettings, arrowDateUp, arrowDateDown, arrowNameDown, arrowNameUp));
            arrowNameDown.setOnClickListener(new AudioSortNameDownClickListener(duplicateSettings, arrowNameDown, arrowDateDown, arrowDateUp, arrowNameUp));
            arrowNameUp.setOnClickListener(new AudioSortNameUpClickListener(duplicateSettings, arrowNameUp, arrowDateDown, arrowDateUp, arrowNameDown));
            View ok = view.findViewById(R.id.sortOk);
            LinearLayout cancel = view.findViewById(R.id.sortCancel);

            // The apply listener receives this fragment, new fragment instances for the other file
            // types, the captured groups and the dialog. This branch has no return, so the method
            // ends by returning false.
            ok.setOnClickListener(new AudioSortApplyClickListener(duplicateSettings, context, activity, this, imagesFragment, videoFragment, documentsFragment, othersFragment, imageLoader, displayOptions, audioGroups, dialog));
            cancel.setOnClickListener(new DismissDialogClickListener(duplicateSettings, dialog));
            dialog.show();
        }
        else if (id == R.id.action_clear_exception) {
            // Clear every saved exception list
            boolean audioCleared = false, imageCleared = false, videoCleared = false, documentCleared = false, otherCleared = false;

            // Audio exceptions
            if(PreferenceStore.getAudioExceptions(context)!=null && PreferenceStore.getAudioExceptions(context).size()>0) {
                // Each exception list is fetched up to three times: twice for the check and once
                // to clear it.
                ArrayList<AudioItem> audioExceptions = PreferenceStore.getAudioExceptions(context);
                // The list is emptied and saved back, not removed, so a later read finds an empty
                // list.
                audioExceptions.clear();
                PreferenceStore.saveAudioExceptions(context, audioExceptions);
                // A flag is set only when its list had entries. Example: if only two image
                // exceptions exist, imageCleared alone is true and the success toast is shown.
                audioCleared = true;
            }

            if(PreferenceStore.getImageExceptions(context)!=null && PreferenceStore.getImageExceptions(context).size()>0) {
                ArrayList<ImageFile> imageExceptions = PreferenceStore.getImageExceptions(context);
                imageExceptions.clear();
                PreferenceStore.saveImageExceptions(context, imageExceptions);
                imageCleared = true;
            }

            if(PreferenceStore.getVideoExceptions(context)!=null && PreferenceStore.getVideoExceptions(context).size()>0) {
                ArrayList<VideoItem> videoExceptions = PreferenceStore.getVideoExceptions(context);
                videoExceptions.clear();
                PreferenceStore.saveVideoExceptions(context, videoExceptions);
                videoCleared = true;
            }

            if(PreferenceStore.getDocumentExceptions(context)!=null && PreferenceStore.getDocumentExceptions(context).size()>0) {
                ArrayList<DocumentItem> documentExceptions = PreferenceStore.getDocumentExceptions(context);
                documentExceptions.clear();
                PreferenceStore.saveDocumentExceptions(context, documentExceptions);
                documentCleared = true;
            }

            if(PreferenceStore.getOtherExceptions(context)!=null && PreferenceStore.getOtherExceptions(context).size()>0) {
                ArrayList<FileItem> otherExceptions = PreferenceStore.getOtherExceptions(context);
                otherExceptions.clear();
                PreferenceStore.saveOtherExceptions(context, otherExceptions);
                otherCleared = true;
            }

            // The not-found message appears only when all five lists were null or empty.
            if(!audioCleared && !imageCleared && !videoCleared && !documentCleared && !otherCleared)
                FileUtils.showToast(context, getString(R.string.Exceptions_are_not_found));
            else
                FileUtils.showToast(context, getString(R.string.Exceptions_are_cleared_successfully));
        }
        else if (id == R.id.action_filter) {

            Intent intent = new Intent(context, FilterActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Tells FilterActivity to show audio filters. The branch returns false after starting
            // it.
            intent.putExtra("fileType", "audio");
            startActivity(intent);
        }
        else if (id == R.id.action_selectall) {
            // Select all duplicates
            setupAdapter(true);
            return true;
        }
        else if (id == R.id.action_deselectall) {
            // Deselect all duplicates
            setupAdapter(false);
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the position saved in onPause. Nothing happens until onPause has run once.
        if(savedFirstItem!=-1) {
            // The saved offset is applied together with the position, so the same row is shown at
            // the same height as before.
            layoutManager.scrollToPositionWithOffset(savedFirstItem, savedOffset);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // This returns -1 when no row is visible, and onResume then treats the position as not
        // saved.
        savedFirstItem = layoutManager.findFirstVisibleItemPosition();
        View view = recyclerView.getChildAt(0);
        // Example: a first child whose top is 10 with a top padding of 50 gives an offset of -40,
        // meaning the row is partly scrolled past the padding.
        savedOffset = (view == null) ? 0 : (view.getTop() - recyclerView.getPaddingTop());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for the fragment
        rootView = inflater.inflate(R.layout.fragment_audios, container, false);
        // context is the application context. Launches and dialogs in this class go through
        // activity or getActivity().
        activity = getActivity();
        context = activity.getApplicationContext();
        // The image loader is handed to AppData before any adapter that uses it is built.
        AppData.initialize(imageLoader, getActivity());

        noDuplicateLayout = rootView.findViewById(R.id.ll_no_duplicate);
        recyclerView = rootView.findViewById(R.id.recycler_view_audios);
        exceptionFrameLayout = rootView.findViewById(R.id.delete_exception_frame_layout);
        deleteButtonLayout = rootView.findViewById(R.id.delete);
        tvEmptyMessage = rootView.findViewById(R.id.tv_empty_message);
        lockLayout = rootView.findViewById(R.id.lock);
        // The delete and lock listeners receive this fragment, so they can reach its state and
        // confirmDelete.
        deleteButtonLayout.setOnClickListener(new AudioDeleteClickListener(this));
        lockLayout.setOnClickListener(new AudioLockClickListener(this));

        // Without this call onCreateOptionsMenu and onOptionsItemSelected would not be called for
        // this fragment.
        setHasOptionsMenu(true);
        // onPause and onResume read the scroll position through this manager.
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        try {
            // Any exception thrown while starting the task is caught and ignored, so the view is
            // still returned.
            new AudioSortTask(this).execute("");
        } catch (Exception e) {
        }
        return rootView;
    }

    @Override
    public void onTaskFinished() {

    }


    /**
     * Asks for confirmation before deleting AppData.selectedAudios. It is called directly and
     * again after a directory grant in onActivityResult.
     */
    public final void confirmDelete() {
        // The two branches differ only in singular or plural wording. Both pass the selected list,
        // its size, AppData.audioGroups and this fragment as the callback.
        if (AppData.selectedAudios.size() == 1) {
            DuplicateDialogs settings = new DuplicateDialogs(getActivity(), getActivity());
            settings.showDeleteConfirmation("Are you sure you want to delete selected audio?", "Deleting duplicate audio, please wait...", null,
                    null, AppData.selectedAudios, null, null, AppData.selectedAudiosSize, null, null,AppData.audioGroups, null, null, null, null, this, null, null);

        } else {
            DuplicateDialogs settings = new DuplicateDialogs(getActivity(), getActivity());
            settings.showDeleteConfirmation("Are you sure you want to delete selected audios?", "Deleting duplicate audios, please wait...", null,
                    null, AppData.selectedAudios, null, null, AppData.selectedAudiosSize, null, null,AppData.audioGroups, null, null, null, null, this, null, null);
        }

    }

}
