/*
 * Shows groups of duplicate documents in a list, with menu actions to sort, filter, select or
 * deselect all, clear saved exceptions and rescan. onCreateView wires the views and click
 * listeners, sets the layout manager, then starts DocumentLoadTask to fill the list. Group data
 * and the scroll position live in static fields, so all instances share them. applySelection marks
 * every document after the first in each saved group and rebuilds AppData.selectedDocuments and
 * its size total, and setAllSelected shows that result through a new adapter. onActivityResult
 * handles the storage-folder grant that comes before the delete confirmation.
 */
package app.audio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import app.ads.ui.DuplicateDialogs;
import app.ads.ui.PreferenceStore;
import app.ads.ui.DocumentSortResetClickListener;
import app.ads.ui.DocumentSortDateDownClickListener;
import app.ads.ui.DocumentSortDateUpClickListener;
import app.ads.ui.DocumentSortApplyClickListener;
import app.ads.ui.DocumentSortNameDownClickListener;
import app.ads.ui.DocumentSortNameUpClickListener;
import app.duplicates.ui.DocumentGroupAdapter;
import app.res.handlers.DocumentActionHandler;
import app.model.AudioItem;
import app.res.model.DocumentGroup;
import app.model.DocumentItem;
import app.model.FileItem;
import app.model.FileUtils;
import app.model.ImageFile;
import app.model.VideoItem;
import app.util.MiscUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import com.fennerex.removeduplicatefiles.filesremover.R;
import com.fennerex.removeduplicatefiles.filesremover.activity.FilterActivity;
import com.fennerex.removeduplicatefiles.filesremover.activity.MainActivity;
import com.fennerex.removeduplicatefiles.filesremover.activity.ScanningActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * As the DocumentActionHandler, this fragment is passed to the adapter, the sort apply listener
 * and the delete dialog so they can call back into it; of the callbacks, only onDataChanged has a
 * body.
 */
public class DocumentsFragment extends Fragment implements DocumentActionHandler {

    /**
     * Static and replaced on every onCreateView, so setAllSelected looks the list up again from
     * whichever view was inflated last.
     */
    public static View rootView;
    /**
     * Only cleared here, when a rescan starts from the menu.
     */
    public static HashMap<String, Boolean> checkedStates = new HashMap<String, Boolean>();
    /**
     * The full group list walked by applySelection and onDataChanged and handed to the sort
     * dialog; while it is null, applySelection returns an empty list and selects nothing.
     */
    public static List<DocumentGroup> savedItems = null;
    /**
     * The value -1 means no scroll position has been saved, and onResume then leaves the list where it
     * is.
     */
    public static int savedPosition = -1;
    /**
     * Static like rootView; onPause reads its first child to measure the scroll offset.
     */
    public static RecyclerView recyclerView = null;
    public static List<DocumentGroup> filteredItems = null;
    /**
     * Pixel offset of the first visible row, saved together with savedPosition and passed with it
     * to scrollToPositionWithOffset.
     */
    public static int savedOffset = -1;

    public List<DocumentGroup> items;
    /**
     * Replaced with a new instance each time setAllSelected runs rather than updated in place.
     */
    public DocumentGroupAdapter adapter;
    /**
     * imageLoader and displayOptions are handed to every adapter and to the sort dialog, so they all
     * share one configuration.
     */
    public ImageLoader imageLoader = AppData.imageLoader();
    public DisplayImageOptions displayOptions = AppData.imageLoaderOptions();

    public Context context;
    public Activity activity;

    /**
     * Looked up in onCreateView; the delete and lock layouts get their click listeners there.
     */
    public LinearLayout noDuplicateLayout, exceptionFrameLayout, deleteButtonLayout, lockLayout;
    public TextView emptyMessage;
    public LinearLayoutManager layoutManager;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Sort, filter, select-all and deselect-all are hidden together while FileUtils.sortMode
        // is 0 and shown together otherwise.
        inflater.inflate(R.menu.settings_4, menu);
        MenuItem sortBy = menu.findItem(R.id.action_sort_by);
        MenuItem filter = menu.findItem(R.id.action_filter);
        MenuItem Selectall = menu.findItem(R.id.action_selectall);
        MenuItem DeSelectall = menu.findItem(R.id.action_deselectall);

        if (FileUtils.sortMode == 0) {
            sortBy.setVisible(false);
            filter.setVisible(false);
            Selectall.setVisible(false);
            DeSelectall.setVisible(false);
        } else {
            sortBy.setVisible(true);
            filter.setVisible(true);
            Selectall.setVisible(true);
            DeSelectall.setVisible(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_documents, container, false);
        activity = getActivity();
        // The application context is used for the layout manager, adapters, toasts and
        // preferences, while the activity is kept for dialogs and for starting or finishing
        // screens.
        context = activity.getApplicationContext();
        // Gives AppData the shared loader and the hosting activity before any adapter that draws
        // thumbnails is built.
        AppData.initialize(imageLoader, getActivity());
        noDuplicateLayout = rootView.findViewById(R.id.ll_no_duplicate);
        recyclerView = rootView.findViewById(R.id.recycler_view_document);
        exceptionFrameLayout = rootView.findViewById(R.id.delete_exception_frame_layout);
        deleteButtonLayout = rootView.findViewById(R.id.delete);
        emptyMessage = rootView.findViewById(R.id.tv_empty_message);
        lockLayout = rootView.findViewById(R.id.lock);
        // Both listeners receive this fragment, so they can reach its selection state and call
        // showDeleteConfirmation.
        deleteButtonLayout.setOnClickListener(new DocumentDeleteClickListener(this));
        lockLayout.setOnClickListener(new DocumentLockClickListener(this));
        setHasOptionsMenu(true);
        // layoutManager must be set here because onPause reads it to save the scroll position.
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        try {
            // The load task receives the fragment and fills the list after the view is returned.
            new DocumentLoadTask(DocumentsFragment.this).execute("");
        } catch (Exception e) {

        }
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        boolean handled = false;
        // Home clears the activities above MainActivity and finishes this one, so returning does
        // not land back on this list.
        if (id == R.id.action_home) {
            Intent intent = new Intent(getActivity(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            activity.finish();
            handled = true;
        } else if (id == R.id.action_rescan) {
            // Clearing the static filter choices first means the new scan starts with no filter
            // carried over.
            checkedStates.clear();
            Intent intent = new Intent(getActivity(), ScanningActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            activity.finish();
            handled = true;
        } else if (id == R.id.action_sort_by) {
            // The fragment instances made here are not attached to any screen; they are only
            // passed to the apply listener together with this fragment.
            DuplicateDialogs duplicatesDialogs = new DuplicateDialogs(context, activity);
            ImagesFragment imagesFragment = new ImagesFragment();
            VideoFragment videoFragment = new VideoFragment();
            AudioFragment audioFragment = new AudioFragment();
            OthersFragment othersFragment = new OthersFragment();
            // The groups are captured when the menu item is chosen, so the apply listener sorts
            // the list as it stood at that moment.
            List<DocumentGroup> groups = DocumentsFragment.savedItems;
            AlertDialog.Builder builder = new AlertDialog.Builder(duplicatesDialogs.activity);
            View dialogView = MiscUtils.inflateDialogView(duplicatesDialogs.context, R.layout.dialog_sortby_all_data, null, builder);
            // the sort dialog cannot be dismissed by touching outside
            builder.setCancelable(false);
            AlertDialog sortDialog = builder.create();
            ImageView nameUp = dialogView.findViewById(R.id.nameUp);
            ImageView nameDown = dialogView.findViewById(R.id.nameDown);
            ImageView dateUp = dialogView.findViewById(R.id.dateUp);
            ImageView dateDown = dialogView.findViewById(R.id.dateDown);
            // Each arrow listener receives its own arrow first and the other three after it.
            dateDown.setOnClickListener(new DocumentSortDateDownClickListener(duplicatesDialogs, dateDown, dateUp, nameDown, nameUp));
            dateUp.setOnClickListener(new DocumentSortDateUpClickListener(duplicatesDialogs, dateUp, dateDown, nameDown, nameUp));
            nameDown.setOnClickListener(new DocumentSortNameDownClickListener(duplicatesDialogs, nameDown, dateDown, dateUp, nameUp));
            nameUp.setOnClickListener(new DocumentSortNameUpClickListener(duplicatesDialogs, nameUp, dateDown, dateUp, nameDown));
            LinearLayout sortCancel = dialogView.findViewById(R.id.sortCancel);
            // The apply listener gets the dialog itself, the shared image loader settings and the
            // captured groups.
            dialogView.findViewById(R.id.sortOk).setOnClickListener(new DocumentSortApplyClickListener(duplicatesDialogs, context, activity, imagesFragment, videoFragment, audioFragment, DocumentsFragment.this, othersFragment, imageLoader, displayOptions, groups, sortDialog));
            sortCancel.setOnClickListener(new DocumentSortResetClickListener(duplicatesDialogs, sortDialog));
            sortDialog.show();

        } else if (id == R.id.action_clear_exception) {
            boolean hasException = false;
            boolean hasDocumentException = false, hasImageException = false, hasVideoException = false, hasAudioException = false;
            // Each of the five categories is handled the same way: if its saved exception list is
            // non-empty, that list is emptied and saved back, and the flags record that something
            // was found.
            if (PreferenceStore.getDocumentExceptions(context) != null && PreferenceStore.getDocumentExceptions(context).size() > 0) {
                hasException = true;
                hasDocumentException = true;
                ArrayList<DocumentItem> exceptionItems = PreferenceStore.getDocumentExceptions(context);
                exceptionItems.clear();
                PreferenceStore.saveDocumentExceptions(context, exceptionItems);
            }
            if (PreferenceStore.getImageExceptions(context) != null && PreferenceStore.getImageExceptions(context).size() > 0) {
                hasException = true;
                hasImageException = true;
                ArrayList<ImageFile> exceptionItems = PreferenceStore.getImageExceptions(context);
                exceptionItems.clear();
                PreferenceStore.saveImageExceptions(context, exceptionItems);
            }
            if (PreferenceStore.getVideoExceptions(context) != null && PreferenceStore.getVideoExceptions(context).size() > 0) {
                hasException = true;
                hasVideoException = true;
                ArrayList<VideoItem> exceptionItems = PreferenceStore.getVideoExceptions(context);
                exceptionItems.clear();
                PreferenceStore.saveVideoExceptions(context, exceptionItems);
            }
            if (PreferenceStore.getAudioExceptions(context) != null && PreferenceStore.getAudioExceptions(context).size() > 0) {
                hasException = true;
                hasAudioException = true;
                ArrayList<AudioItem> exceptionItems = PreferenceStore.getAudioExceptions(context);
                exceptionItems.clear();
                PreferenceStore.saveAudioExceptions(context, exceptionItems);
            }
            // Other-file exceptions set only hasException, and that alone is enough to choose the
            // cleared message below.
            if (PreferenceStore.getOtherExceptions(context) != null && PreferenceStore.getOtherExceptions(context).size() > 0) {
                hasException = true;

                ArrayList<FileItem> exceptionItems = PreferenceStore.getOtherExceptions(context);
                exceptionItems.clear();
                PreferenceStore.saveOtherExceptions(context, exceptionItems);
            }

            // Every per-type flag is set only together with hasException, so this test picks the
            // not-found toast only when all five lists were null or empty.
            if (!hasDocumentException && !hasImageException && !hasVideoException && !hasAudioException && !hasException) {
                FileUtils.showToast(context, getString(R.string.Exceptions_are_not_found));
            } else {
                FileUtils.showToast(context, getString(R.string.Exceptions_are_cleared_successfully));
            }

        } else if (id == R.id.action_filter) {
            // The filter screen is told which file type to filter through the "fileType" extra.
            Intent intent = new Intent(context, FilterActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The sort, clear-exception and filter branches leave handled false, so for them this
            // method returns false after doing its work.
            intent.putExtra("fileType", "document");
            startActivity(intent);
        }
        else if(id == R.id.action_selectall)
        {
            setAllSelected(true);
            handled = true;
        }
        else if(id == R.id.action_deselectall)
        {
            setAllSelected(false);
            handled = true;
        }
        return handled;
    }

    /**
     * Shows the result of applySelection through a fresh adapter; the checkbox state of every
     * group and document comes from that call.
     */
    public final void setAllSelected(boolean isSelected) {

            adapter = new DocumentGroupAdapter(context, activity, DocumentsFragment.this, applySelection(isSelected), imageLoader, displayOptions);
            recyclerView = rootView.findViewById(R.id.recycler_view_document);
            // The new layout manager is also stored in the field, so onPause and onResume act on
            // the manager that is actually attached.
            recyclerView.setLayoutManager(layoutManager = new LinearLayoutManager(context));
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            onDataChanged(null,null,0,null);

    }

    /**
     * Rebuilds the document selection from savedItems. For example, with groups of 3 and 2
     * documents and isSelected true, documents 2 and 3 of the first group and document 2 of the
     * second are selected, giving three entries in AppData.selectedDocuments with their sizes
     * added by path. With false, the list is left empty and the total stays 0.
     */
    public List<DocumentGroup> applySelection(boolean isSelected)
    {
        List<DocumentGroup> groups = new ArrayList<>();
        // Clearing first means a repeated call replaces the selection instead of adding the same
        // documents again.
        AppData.selectedDocuments.clear();
        AppData.selectedDocumentsSize = 0;
        if(DocumentsFragment.savedItems != null){
            for(int i = 0; i < DocumentsFragment.savedItems.size(); i++){
                DocumentGroup group = DocumentsFragment.savedItems.get(i);
                group.checked = isSelected;
                // A new list is built, but it holds the same document objects, and each group in
                // savedItems is changed in place, so the returned list and savedItems share their
                // groups.
                List<DocumentItem> items = new ArrayList<>();
                for(int j = 0; j < group.items.size(); j++){
                    DocumentItem item = group.items.get(j);
                    // the first document of a group is always kept
                    if(j == 0){
                        item.selected = false;
                    }else{
                        if(isSelected){
                            AppData.selectedDocuments.add(item);
                            AppData.addDocumentSize(item.path);
                        }
                        item.selected = isSelected;
                    }
                    items.add(item);
                }
                group.items = items;
                groups.add(group);
            }
        }

        onDataChanged(null,null,0,null);
        
        return  groups;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the first visible position and its pixel offset for onResume to restore. For example, a
        // first child with top 40 and top padding 16 gives an offset of 24; with no child the
        // offset is 0.
        savedPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        // A list with no children, for example before the first layout, gives an offset of 0.
        View view = recyclerView.getChildAt(0);
        savedOffset = (view == null) ? 0 : (view.getTop() - recyclerView.getPaddingTop());
    }

    @Override
    public void onResume() {
        super.onResume();
        // savedPosition stays -1 until onPause runs, so a fresh screen keeps its default scroll.
        if (savedPosition != -1) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(savedPosition, savedOffset);
        }
    }

    @Override
    public void onRefreshRequested() {

    }

    @Override
    public void onDataChanged(String imagePath, String bPath, int flag, Object obj) {
        if (DocumentsFragment.savedItems != null) {
            for (int i = 0; i < DocumentsFragment.savedItems.size(); i++) {
                DocumentGroup group = DocumentsFragment.savedItems.get(i);
                if (group.items.size() > 1) {
                    group.items.size();
                }
            }
        }
    }

    @Override
    public void onItemAdded(int position) {

    }

    @Override
    public void onItemRemoved(int position) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        Uri treeUri = null;
        // The same code is used to reopen the folder picker below, so a folder without access
        // leads back here until a writable one is chosen or the picker is cancelled.
        if (requestCode == 432 && resultCode == Activity.RESULT_OK) {
            // Get Uri from Storage Access Framework.
            treeUri = resultData.getData();
            // The name of the granted tree is what FileUtils.hasTreeAccess checks for write
            // access.
            androidx.documentfile.provider.DocumentFile documentFile = androidx.documentfile.provider.DocumentFile.fromTreeUri(activity, treeUri);
            boolean isWritable = FileUtils.hasTreeAccess(context, documentFile.getName());
            if (isWritable) {
                // The tree Uri is stored as a string before the confirmation is shown.
                PreferenceStore.saveTreeUri(context, String.valueOf(treeUri));
                showDeleteConfirmation();
            } else {
                Toast.makeText(context, R.string.Please_select_parent_external_storage_dir, Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                // The picker is reopened with the same request code, so the new choice returns to
                // this method.
                startActivityForResult(intent, 432);
            }
        }
    }

    /**
     * Only the wording depends on the count. Exactly one selected document gives the singular
     * message, and zero or two or more give the plural. Both paths pass the selected documents,
     * their size total, AppData.documentGroups and this fragment as the handler.
     */
    public final void showDeleteConfirmation() {
        if(AppData.selectedDocuments.size() == 1) {
            DuplicateDialogs duplicateDialog = new DuplicateDialogs(context, activity);
            duplicateDialog.showDeleteConfirmation("Are you sure you want to delete selected document?", "Deleting duplicate document, please wait...", null, null, null, AppData.selectedDocuments, null, AppData.selectedDocumentsSize, null, null, null, AppData.documentGroups, null, null, null, null, DocumentsFragment.this, null);
        } else {
            DuplicateDialogs duplicateDialog = new DuplicateDialogs(context, activity);
            duplicateDialog.showDeleteConfirmation("Are you sure you want to delete selected documents?", "Deleting duplicate documents, please wait...", null, null, null, AppData.selectedDocuments, null, AppData.selectedDocumentsSize, null, null, null, AppData.documentGroups, null, null, null, null, DocumentsFragment.this, null);
        }
    }


}
