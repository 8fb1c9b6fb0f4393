/*
 * Removes the selected document items from their groups on a background thread, then rebuilds the
 * document list on the UI thread. The constructor stores the inputs and the item count, and
 * onPreExecute shows a progress dialog that cannot be cancelled. doInBackground removes each
 * selected item from its group. onPostExecute then sorts AppData.documentGroups, filters them to
 * the extensions checked in DocumentsFragment and recomputes the selected documents and their
 * total size. It finishes by putting a new adapter on the fragment's list and showing a success
 * dialog. The state it works on is shared through the static fields of AppData and
 * DocumentsFragment.
 */
package app.scan.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fennerex.removeduplicatefiles.filesremover.R;

import app.ads.ui.AppData;
import app.ads.ui.ClearSelectedClickListener;
import app.ads.ui.DuplicateDialogs;
import app.ads.ui.PreferenceStore;
import app.audio.DocumentsFragment;
import app.duplicates.ui.DocumentGroupAdapter;
import app.res.handlers.DocumentActionHandler;
import app.res.model.DocumentGroup;
import app.model.DocumentItem;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AddToExceptionsTask extends AsyncTask<Void, Integer, Void> {

    public Context context;
    public Activity activity;
    public String message;
    public ArrayList<DocumentItem> items;
    public List<DocumentGroup> groups = new ArrayList<>();
    public ProgressDialog progressDialog;
    public DocumentActionHandler documentHandler;
    /**
     * Set once in the constructor from the number of selected items, and used only to choose the
     * wording of the final message.
     */
    public int count;
    public ImageLoader imageLoader;
    public DisplayImageOptions displayOptions;

    @Override
    public Void doInBackground(Void... params) {
        // With a null list nothing is removed, and onPostExecute also skips every step after
        // dismissing the dialog.
        if (items != null) {

            int noOfFiles = items.size();
            for (int i = 0; i < noOfFiles; i++) {
                DocumentItem duplicateItem = items.get(i);
                int groupId = duplicateItem.groupId;
                int duplicateChildId = duplicateItem.itemId;
                // groupId is taken as 1-based, so groupId 3 reads groups.get(2); a groupId of 0 or
                // above the group count throws on the background thread.
                DocumentGroup parentGroup = groups.get(groupId - 1);
                List<DocumentItem> selContactChildItems = parentGroup.items;

                // the list shrinks while it is walked, so its size is read on every pass
                for (int j = 0; j < selContactChildItems.size(); j++) {
                    DocumentItem duplicateChild = selContactChildItems
                            .get(j);
                    int childId = duplicateChild.itemId;
                    // Matching is by itemId and only inside the item's own group, so an equal id
                    // in another group is left alone.
                    if (childId == duplicateChildId) {
                        selContactChildItems.remove(duplicateChild);
                    }
                }
                parentGroup.items = selContactChildItems;
                // After the removal the whole group is marked unchecked, whatever its select-all
                // state was before.
                parentGroup.checked = false;
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        super.onPostExecute(result);
        // If the progress dialog is no longer showing, none of the rebuild or the success dialog
        // happens.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
            if (items != null) {
                // commit() writes the flag synchronously on the UI thread before the list is
                // rebuilt.
                context.getSharedPreferences("duplicateFileRemoverPref",
                        Context.MODE_PRIVATE).edit()
                        .putBoolean("firstTimeLockDocuments", false).commit();
                // The sort order is read again for each test. dateUp sorts by ascending date and
                // dateDown by descending date, while nameUp calls the descending name sort and
                // nameDown the ascending one. Any other value leaves savedItems as it was.
                if (PreferenceStore.getSortOrder(context)
                        .equalsIgnoreCase("dateUp")) {
                    DuplicateDialogs.sortDocumentGroupsByDateAsc(AppData.documentGroups);
                    DocumentsFragment.savedItems = AppData.documentGroups;
                } else if (PreferenceStore.getSortOrder(context)
                        .equalsIgnoreCase("dateDown")) {
                    DuplicateDialogs.sortDocumentGroupsByDateDesc(AppData.documentGroups);
                    DocumentsFragment.savedItems = AppData.documentGroups;
                } else if (PreferenceStore.getSortOrder(context)
                        .equalsIgnoreCase("nameUp")) {
                    DuplicateDialogs.sortDocumentGroupsByNameDesc(AppData.documentGroups);
                    DocumentsFragment.savedItems = AppData.documentGroups;
                } else if (PreferenceStore.getSortOrder(context)
                        .equalsIgnoreCase("nameDown")) {
                    DuplicateDialogs.sortDocumentGroupsByNameAsc(AppData.documentGroups);
                    DocumentsFragment.savedItems = AppData.documentGroups;
                }

                // The filter runs only when some, but not all, extensions are checked. For
                // example, with 5 extensions mapped and 2 checked, only the groups whose name
                // matches one of those 2 keys (ignoring case) are kept. They are ordered by the
                // map's iteration, and the Boolean values are never read.
                if ((DocumentsFragment.checkedStates.size() != AppData.documentExtensionMap
                        .size()) && DocumentsFragment.checkedStates.size() > 0) {
                    List<DocumentGroup> tmpSavedItems = new ArrayList<>();
                    Iterator<?> it = DocumentsFragment.checkedStates.entrySet().iterator();
                    while (it.hasNext()) {
                        @SuppressWarnings("unchecked")
                        Map.Entry<String, Boolean> pair = (Map.Entry<String, Boolean>) it
                                .next();
                        String key = pair.getKey();
                        for (int i = 0; i < DocumentsFragment.savedItems.size(); i++) {
                            DocumentGroup group = DocumentsFragment.savedItems.get(i);
                            if (group.name
                                    .equalsIgnoreCase(key)) {
                                tmpSavedItems.add(group);
                            }
                        }
                    }
                    DocumentsFragment.savedItems = tmpSavedItems;
                }
                ArrayList<DocumentGroup> listTitles = new ArrayList<>();
                // The selection totals are cleared here so they can be rebuilt from scratch from
                // the groups that remain.
                AppData.selectedDocuments.clear();
                AppData.selectedDocumentsSize = 0L;

                if (DocumentsFragment.savedItems != null) {
                    int sizeSelAllChanged = DocumentsFragment.savedItems
                            .size();
                    for (int i = 0; i < sizeSelAllChanged; i++) {
                        DocumentGroup group = DocumentsFragment.savedItems
                                .get(i);
                        boolean selAll = group.checked;
                        group.checked = selAll;
                        List<DocumentItem> selContactChildItems = new ArrayList<>();
                        int selectedChildSize = group.items.size();
                        for (int j = 0; j < selectedChildSize; j++) {
                            DocumentItem duplicateChild = group.items.get(j);

                            // The first item of each group is never added to the selection. The
                            // refresh callback runs once for every other item, so a group of 4
                            // items triggers 3 refreshes.
                            if (j != 0) {
                                if (duplicateChild.selected) {
                                    AppData.selectedDocuments.add(duplicateChild);
                                    AppData.addDocumentSize(duplicateChild.size);
                                }
                                documentHandler.onRefreshRequested();
                            }
                            boolean selChild = duplicateChild.selected;
                            duplicateChild.selected = selChild;
                            selContactChildItems.add(duplicateChild);
                        }
                        // The group gets a new list holding the same item objects, so the items
                        // themselves are shared, not copied.
                        group.items = selContactChildItems;
                        listTitles.add(group);
                    }
                }
                // The adapter receives listTitles, which holds the same group objects as
                // DocumentsFragment.savedItems, so changes to one are seen through the other.
                DocumentGroupAdapter expAdapter = new DocumentGroupAdapter(
                        context, activity, documentHandler, listTitles, imageLoader,
                        displayOptions);
                DocumentsFragment.recyclerView.setAdapter(expAdapter);
                expAdapter.notifyDataSetChanged();

                DuplicateDialogs dialogs = new DuplicateDialogs(context,
                        activity);
                String message = null;
                // A count of 3 gives "Successfully added 3 documents to exceptions"; a count of 1
                // or 0 takes the singular wording.
                if (count > 1) {
                    message = "Successfully added " + count + " documents to exceptions";
                } else if (count > 1) {
                    message = null;
                } else {
                    message = "Successfully added " + count + " document to exceptions";
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(dialogs.activity);
                View view = dialogs.activity.getLayoutInflater()
                        .inflate(R.layout.dialog_lock_success, null);
                builder.setView(view);
                // Since the dialog is not cancelable, the back key and taps outside it do not
                // close it.
                builder.setCancelable(false);
                ((TextView) view.findViewById(R.id.afterLockPopupText)).setText(message);
                AlertDialog dialog = builder.create();
                // The button's listener is given the helper dialogs, this dialog and the document
                // handler, and handles whatever follows the press.
                view.findViewById(R.id.afterLockPopupBtn).setOnClickListener(
                        new ClearSelectedClickListener(dialogs, dialog, documentHandler));
                dialog.show();
            }
        }

    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // Runs on the UI thread before doInBackground. The progress dialog must be created here,
        // because onPostExecute calls isShowing on it without a null check.
        AppData.initialize(imageLoader, activity);
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * selectedGroupDocs must be non-null because its size is read here. listTitles is kept by
     * reference, so doInBackground edits the caller's groups from a background thread. The
     * fragment becomes the documentHandler.
     */
    public AddToExceptionsTask(Context context, Activity activity, String message,
                               ArrayList<DocumentItem> selectedGroupDocs, List<DocumentGroup> listTitles,
                               DocumentsFragment fragment) {
        this.context = context;
        this.activity = activity;
        this.message = message;
        this.items = selectedGroupDocs;
        this.documentHandler = fragment;
        // The count is taken here, before doInBackground runs, so it stays the number of items
        // selected at construction.
        count = selectedGroupDocs.size();
        this.groups = listTitles;
        // The loader and options are fetched now and later handed to the new DocumentGroupAdapter
        // in onPostExecute.
        imageLoader = AppData.imageLoader();
        displayOptions = AppData.imageLoaderOptions();
    }

}
