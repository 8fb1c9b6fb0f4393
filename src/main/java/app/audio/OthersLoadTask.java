/*
 * Runs on a background thread to decide which duplicate groups OthersFragment lists and which
 * files start selected, then on the main thread installs the adapter or the empty message. On the
 * first entry after a rescan it takes AppData.duplicateGroups, sorts them by the saved order and
 * selects everything. On later entries it filters allGroups by OthersFragment.selectedNames. It
 * then either selects all, once after a filter is applied, or rebuilds the selection from each
 * group's own selected flag. It reads and writes the fragment's fields and statics directly.
 */
package app.audio;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;

import com.fennerex.removeduplicatefiles.filesremover.R;

import app.ads.ui.AppData;
import app.ads.ui.DuplicateDialogs;
import app.ads.ui.PreferenceStore;
import app.duplicates.ui.OthersGroupAdapter;

import app.model.DuplicateGroup;
import app.model.FileItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OthersLoadTask extends AsyncTask<String, Void, String> {

    /**
     * Fields of this fragment are written in doInBackground and read in onPostExecute.
     */
    public final OthersFragment fragment;

    public OthersLoadTask(OthersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public String doInBackground(String... params) {
        SharedPreferences preferences = fragment.context.getSharedPreferences("duplicateFileRemoverPref", Context.MODE_PRIVATE);
        // A missing flag counts as true, so a fresh install also takes the first-entry path.
        if (preferences.getBoolean("OTHER_RESCAN_ENTER_PAGE_FIRST_TIME", true)) {
            // The flag is cleared at once, so every later load takes the filter branch below.
            PreferenceStore.setOtherRescanFirstTime(fragment.context, false);
            String sortOrder = PreferenceStore.getSortOrder(fragment.context);
            // A saved order matching none of the four names leaves both lists as they were; if
            // they are still null, applySelection returns an empty list and the empty message is
            // shown.
            if (sortOrder.equalsIgnoreCase("dateUp")) {
                // visibleGroups and allGroups both end up pointing at the same AppData.duplicateGroups list
                // object, not at two copies.
                OthersFragment.visibleGroups = AppData.duplicateGroups;
                DuplicateDialogs.sortGenericGroupsByDateAsc(OthersFragment.visibleGroups);
                OthersFragment.allGroups = AppData.duplicateGroups;
                DuplicateDialogs.sortGenericGroupsByDateAsc(OthersFragment.allGroups);

            } else if (PreferenceStore.getSortOrder(fragment.context).equalsIgnoreCase("dateDown")) {
                OthersFragment.visibleGroups = AppData.duplicateGroups;
                DuplicateDialogs.sortGenericGroupsByDateDesc(OthersFragment.visibleGroups);
                OthersFragment.allGroups = AppData.duplicateGroups;
                DuplicateDialogs.sortGenericGroupsByDateDesc(OthersFragment.allGroups);

            } else if (PreferenceStore.getSortOrder(fragment.context).equalsIgnoreCase("nameUp")) {
                OthersFragment.visibleGroups = AppData.duplicateGroups;
                DuplicateDialogs.sortGenericGroupsByNameDesc(OthersFragment.visibleGroups);
                OthersFragment.allGroups = AppData.duplicateGroups;
                DuplicateDialogs.sortGenericGroupsByNameDesc(OthersFragment.allGroups);

            } else if (PreferenceStore.getSortOrder(fragment.context).equalsIgnoreCase("nameDown")) {
                OthersFragment.visibleGroups = AppData.duplicateGroups;
                DuplicateDialogs.sortGenericGroupsByNameAsc(OthersFragment.visibleGroups);
                OthersFragment.allGroups = AppData.duplicateGroups;
                DuplicateDialogs.sortGenericGroupsByNameAsc(OthersFragment.allGroups);
            }
            fragment.duplicateGroups = fragment.applySelection(true);
        } else {
            // Filtering applies only to a partial choice. With 10 entries in
            // AppData.otherExtensionMap, 3 selected names filter the list, while 0 or 10 names
            // show every group.
            if (fragment.selectedNames.size() != AppData.otherExtensionMap.size() && fragment.selectedNames.size() > 0) {
                List<DuplicateGroup> filteredGroups = new ArrayList<>();
                // The result follows the map's iteration order key by key, not the sorted order of
                // allGroups.
                for (Map.Entry<String, Boolean> entry : fragment.selectedNames.entrySet()) {
                    String key = entry.getKey();
                    for (int i = 0; i < fragment.allGroups.size(); i++) {
                        DuplicateGroup group = fragment.allGroups.get(i);
                        if (group.name.equalsIgnoreCase(key)) {
                            filteredGroups.add(group);
                        }
                    }
                }
                OthersFragment.visibleGroups = filteredGroups;
            } else {
                OthersFragment.visibleGroups = fragment.allGroups;
            }
            // Missing counts as true; the flag is cleared after one use, so select-all runs only
            // on the first load after it was set.
            if (preferences.getBoolean("ENTER_OTHERS_PAGE_AFTER_APPLY_FILTER", true)) {
                PreferenceStore.setEnterOthersPageAfterFilter(fragment.context, false);
                fragment.duplicateGroups = fragment.applySelection(true);
            } else {
                // The same rebuild as applySelection, but driven by each group's stored selected
                // flag instead of one value. A selected group of 4 adds 3 files and an unselected
                // group adds none, while item 0 always stays unchecked.
                fragment.duplicateGroups = new ArrayList<>();
                AppData.selectedOthers.clear();
                AppData.selectedSize = 0;
                if (OthersFragment.visibleGroups != null) {
                    for (int i = 0; i < OthersFragment.visibleGroups.size(); i++) {
                        DuplicateGroup group = OthersFragment.visibleGroups.get(i);
                        group.selected = group.selected;
                        ArrayList<FileItem> newItems = new ArrayList<>();
                        for (int j = 0; j < group.items.size(); j++) {
                            FileItem item = group.items.get(j);
                            if (j == 0) {
                                item.checked = false;
                            } else {
                                if (group.selected) {
                                    AppData.selectedOthers.add(item);
                                    AppData.addSelectedSize(item.path);
                                }
                                item.checked = group.selected;
                            }
                            newItems.add(item);
                        }
                        group.items = newItems;
                        fragment.duplicateGroups.add(group);
                    }
                }
                fragment.refreshCounts(null, null, 0, null);
            }
        }

        return null;
    }

    @Override
    public void onPostExecute(String result) {
        super.onPostExecute(result);
        // The views are only touched here, on the main thread.
        if (fragment.duplicateGroups.size() != 0) {
            OthersFragment.recyclerViewOthers.setVisibility(View.VISIBLE);
            fragment.noDuplicateLayout.setVisibility(View.GONE);
            fragment.exceptionLayout.setVisibility(View.VISIBLE);
            fragment.adapter = new OthersGroupAdapter(fragment.context, fragment.activity, fragment, fragment.duplicateGroups, fragment.imageLoader, fragment.displayOptions);
            fragment.refreshCounts(null, null, 0, null);
            OthersFragment.recyclerViewOthers.setAdapter(fragment.adapter);
            fragment.adapter.notifyDataSetChanged();
        } else {
            // With no groups the list and exception frame are hidden and the no-duplicates text is
            // set.
            OthersFragment.recyclerViewOthers.setVisibility(View.GONE);
            fragment.noDuplicateLayout.setVisibility(View.VISIBLE);
            fragment.exceptionLayout.setVisibility(View.GONE);
            fragment.emptyMessageView.setText(R.string.No_other_duplicates_found);
        }
    }
}
