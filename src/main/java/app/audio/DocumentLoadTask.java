/*
 * Prepares the document groups for a DocumentsFragment off the main thread, then shows them or the
 * empty-state views. On the first entry it clears a stored flag and sorts AppData.documentGroups
 * in place by the saved sort order. Later it filters the groups by the names in checkedStates. If
 * a second stored flag is false, it keeps each group's own checked state and stops there.
 * Otherwise it clears that flag and builds the list through the fragment's applySelection. Results
 * go to the fragment's items and static lists, which onPostExecute reads.
 */
package app.audio;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import app.ads.ui.AppData;
import app.ads.ui.DuplicateDialogs;
import app.ads.ui.PreferenceStore;

import app.duplicates.ui.DocumentGroupAdapter;

import app.res.model.DocumentGroup;
import app.model.DocumentItem;

import com.fennerex.removeduplicatefiles.filesremover.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DocumentLoadTask extends AsyncTask<String, Void, String>
{
    public final DocumentsFragment fragment;

    public DocumentLoadTask(DocumentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public String doInBackground(String... filePath)
    {
        // A missing key counts as the first visit, because the default is true.
        boolean isFirstTime = fragment.context.getSharedPreferences("duplicateFileRemoverPref", Context.MODE_PRIVATE).getBoolean("DOCUMENT_RESCAN_ENTER_PAGE_FIRST_TIME", true);

        if (isFirstTime) {
            // The flag is cleared before sorting, so later runs take the filtering branch.
            PreferenceStore.setDocumentRescanFirstTime(fragment.context,false);
            String sortOrder = PreferenceStore.getSortOrder(fragment.context);
            // The sort order is compared ignoring case. A value matching none of the four keeps
            // the current order and leaves savedItems and filteredItems unchanged.
            if (sortOrder.equalsIgnoreCase("dateUp")) {
                DuplicateDialogs.sortDocumentGroupsByDateAsc(AppData.documentGroups);
                // savedItems, filteredItems and AppData.documentGroups end up as one shared list,
                // so a change made through one is seen through all three.
                DocumentsFragment.savedItems = AppData.documentGroups;
                DuplicateDialogs.sortDocumentGroupsByDateAsc(AppData.documentGroups);
                DocumentsFragment.filteredItems = AppData.documentGroups;
            } else if (PreferenceStore.getSortOrder(fragment.context).equalsIgnoreCase("dateDown")) {
                DuplicateDialogs.sortDocumentGroupsByDateDesc(AppData.documentGroups);
                DocumentsFragment.savedItems = AppData.documentGroups;
                DuplicateDialogs.sortDocumentGroupsByDateDesc(AppData.documentGroups);
                DocumentsFragment.filteredItems = AppData.documentGroups;
            } else if (PreferenceStore.getSortOrder(fragment.context).equalsIgnoreCase("nameUp")) {
                DuplicateDialogs.sortDocumentGroupsByNameDesc(AppData.documentGroups);
                DocumentsFragment.savedItems = AppData.documentGroups;
                DuplicateDialogs.sortDocumentGroupsByNameDesc(AppData.documentGroups);
                DocumentsFragment.filteredItems = AppData.documentGroups;
            } else if (PreferenceStore.getSortOrder(fragment.context).equalsIgnoreCase("nameDown")) {
                DuplicateDialogs.sortDocumentGroupsByNameAsc(AppData.documentGroups);
                DocumentsFragment.savedItems = AppData.documentGroups;
                DuplicateDialogs.sortDocumentGroupsByNameAsc(AppData.documentGroups);
                DocumentsFragment.filteredItems = AppData.documentGroups;
            }
        } else {
            // No filtering happens when checkedStates is empty or has as many entries as
            // documentExtensionMap. Example: five extensions and five entries means every group is
            // kept.
            if (DocumentsFragment.checkedStates.size() == AppData.documentExtensionMap.size() || DocumentsFragment.checkedStates.size() <= 0) {
                DocumentsFragment.savedItems = DocumentsFragment.filteredItems;
            } else {
                List<DocumentGroup> filteredGroups = new ArrayList<>();
                // Each key is matched against group names ignoring case, so with keys "pdf" and
                // "txt", groups named "PDF" and "txt" are kept. The output follows checkedStates'
                // iteration order.
                for (Map.Entry<String, Boolean> kv : DocumentsFragment.checkedStates.entrySet()) {
                    String key = kv.getKey();
                    for (int i = 0; i < DocumentsFragment.filteredItems.size(); i++) {
                        DocumentGroup documentGroup = DocumentsFragment.filteredItems.get(i);
                        if (documentGroup.name.equalsIgnoreCase(key)) {
                            filteredGroups.add(documentGroup);
                        }
                    }
                }
                DocumentsFragment.savedItems = filteredGroups;
            }

            // The default is true, so this path runs only when the flag has been stored as false.
            if (!fragment.context.getSharedPreferences("duplicateFileRemoverPref", Context.MODE_PRIVATE).getBoolean("ENTER_DOCUMENT_PAGE_AFTER_APPLY_FILTER", true))
            {
                // Keep each group's own selection state
                ArrayList<DocumentGroup> items = new ArrayList<>();
                AppData.selectedDocuments.clear();
                AppData.selectedDocumentsSize = 0L;
                if (DocumentsFragment.savedItems != null) {
                    for (int i = 0; i < DocumentsFragment.savedItems.size(); i++) {
                        DocumentGroup group = DocumentsFragment.savedItems.get(i);
                        // The group's own checked flag decides whether its files after the first
                        // count as selected.
                        boolean isGroupSelected = group.checked;
                        group.checked = isGroupSelected;
                        ArrayList<DocumentItem> files = new ArrayList<>();
                        for (int index = 0; index < group.items.size(); index++) {
                            DocumentItem file = group.items.get(index);
                            if (index == 0)
                                file.selected = false; // the first item of a group is never selected
                            else {
                                if (isGroupSelected) {
                                    // Only selected files are added, so the totals match what the
                                    // user sees as checked.
                                    AppData.selectedDocuments.add(file);
                                    AppData.addDocumentSize(file.size);
                                }
                                file.selected = isGroupSelected;
                            }
                            files.add(file);
                        }
                        group.items = files;
                        items.add(group);
                    }
                }

                fragment.onDataChanged(null, null, 0, null);
                fragment.items = items;
                // This returns before applySelection, so the selection the user made after
                // filtering is kept.
                return null;
            }
            // The flag is set to false so the next run keeps group selections instead of resetting
            // them.
            PreferenceStore.setEnterDocumentPageAfterFilter(fragment.context,false);
        }

        // The list built by applySelection(true) becomes the fragment's items, which onPostExecute
        // requires to be set.
        fragment.items = fragment.applySelection(true);
        return null;
    }


    @Override
    public void onPostExecute(String filePath) {

        super.onPostExecute(filePath);
        // AsyncTask runs this on the main thread, so changing views here is allowed. A new adapter
        // is built each time there are groups to show.
        if (fragment.items.size() != 0) {
            DocumentsFragment.recyclerView.setVisibility(View.VISIBLE);
            fragment.noDuplicateLayout.setVisibility(View.GONE);
            fragment.exceptionFrameLayout.setVisibility(View.VISIBLE);
            fragment.adapter = new DocumentGroupAdapter(fragment.context, fragment.activity, fragment, fragment.items, fragment.imageLoader, fragment.displayOptions);
            fragment.onDataChanged(null, null, 0, null);
            DocumentsFragment.recyclerView.setAdapter(fragment.adapter);
            fragment.adapter.notifyDataSetChanged();
        } else {
            // With no groups, the list and the delete and exception area are hidden and the empty
            // message is shown.
            DocumentsFragment.recyclerView.setVisibility(View.GONE);
            fragment.noDuplicateLayout.setVisibility(View.VISIBLE);
            fragment.exceptionFrameLayout.setVisibility(View.GONE);
            fragment.emptyMessage.setText(R.string.No_document_duplicates_found);
        }
    }
}
