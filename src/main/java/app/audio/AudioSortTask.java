/*
 * Builds the audio duplicate groups that the audio page shows, off the UI thread, then switches
 * between the group list and an empty-state view. On first entry doInBackground sorts
 * AppData.audioGroups; later it filters groups by the checked extensions and then either rebuilds
 * selections itself and returns, or falls through. The sort and fall-through paths end in the
 * fragment's buildSelectedGroups. The result is left in fragment.items, and the static
 * AudioFragment lists audioGroups and filteredItems are reassigned as shared state for later runs.
 * onPostExecute reads fragment.items to build a fresh adapter.
 */
package app.audio;

import android.os.AsyncTask;

import app.duplicates.ui.AudioGroupAdapter;
import app.model.AudioGroup;
import app.model.AudioItem;
import app.ads.ui.AppData;
import app.ads.ui.DuplicateDialogs;
import app.ads.ui.PreferenceStore;
import com.fennerex.removeduplicatefiles.filesremover.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Params, progress and result are unused strings; doInBackground returns null on both paths, and
 * the real output is fragment.items.
 */
public class AudioSortTask extends AsyncTask<String, String, String> {
    public final AudioFragment fragment;

    public AudioSortTask(AudioFragment audioFragment) {
        this.fragment = audioFragment;
    }

    @Override
    public String doInBackground(String... params) {
        List<AudioGroup> sortedGroups;
        // First entry: the flag is cleared, and AppData.audioGroups is sorted in place.
        // audioGroups and filteredGroups then refer to that same list. An unrecognised sort order
        // leaves it unsorted.
        if (this.fragment.context.getSharedPreferences("duplicateFileRemoverPref", 0).getBoolean("AUDIO_RESCAN_ENTER_PAGE_FIRST_TIME", true)) {
            PreferenceStore.setAudioRescanFirstTime(this.fragment.context, false);
            if (PreferenceStore.getSortOrder(this.fragment.context).equalsIgnoreCase("dateUp")) {
                AudioFragment.audioGroups = AppData.audioGroups;
                DuplicateDialogs.sortAudioGroupsByDateAsc(AudioFragment.audioGroups);
                sortedGroups = AppData.audioGroups;
                DuplicateDialogs.sortAudioGroupsByDateAsc(sortedGroups);
                AudioFragment.filteredItems = sortedGroups;
            } else if (PreferenceStore.getSortOrder(this.fragment.context).equalsIgnoreCase("dateDown")) {
                AudioFragment.audioGroups = AppData.audioGroups;
                DuplicateDialogs.sortAudioGroupsByDateDesc(AudioFragment.audioGroups);
                sortedGroups = AppData.audioGroups;
                DuplicateDialogs.sortAudioGroupsByDateDesc(sortedGroups);
                AudioFragment.filteredItems = sortedGroups;
            } else if (PreferenceStore.getSortOrder(this.fragment.context).equalsIgnoreCase("nameUp")) {
                AudioFragment.audioGroups = AppData.audioGroups;
                DuplicateDialogs.sortAudioGroupsByNameDesc(AudioFragment.audioGroups);
                sortedGroups = AppData.audioGroups;
                DuplicateDialogs.sortAudioGroupsByNameDesc(sortedGroups);
                AudioFragment.filteredItems = sortedGroups;
            } else if (PreferenceStore.getSortOrder(this.fragment.context).equalsIgnoreCase("nameDown")) {
                AudioFragment.audioGroups = AppData.audioGroups;
                DuplicateDialogs.sortAudioGroupsByNameAsc(AudioFragment.audioGroups);
                sortedGroups = AppData.audioGroups;
                DuplicateDialogs.sortAudioGroupsByNameAsc(sortedGroups);
                AudioFragment.filteredItems = sortedGroups;
            }
        } else {
            List<AudioGroup> selectedGroups;
            // No filtering happens when checkedStates has as many entries as audioExtensionMap, or
            // none, so filteredItems is reused as is. Otherwise a group is kept when its name
            // equals a key of checkedStates, ignoring case; the Boolean values are not read.
            // Example: with two keys out of four extensions, only groups whose names match one of
            // those two keys survive.
            if (AudioFragment.checkedStates.size() == AppData.audioExtensionMap.size() || AudioFragment.checkedStates.size() <= 0) {
                selectedGroups = AudioFragment.filteredItems;
            } else {
                selectedGroups = new ArrayList<>();
                for (Map.Entry<String, Boolean> entry : AudioFragment.checkedStates.entrySet()) {
                    String name = entry.getKey();
                    for (int i = 0; i < AudioFragment.filteredItems.size(); i++) {
                        AudioGroup audioGroup = AudioFragment.filteredItems.get(i);
                        if (audioGroup.name.equalsIgnoreCase(name)) {
                            selectedGroups.add(audioGroup);
                        }
                    }
                }
            }
            AudioFragment.audioGroups = selectedGroups;
            // The flag defaults to true: the first run while it is true clears it and falls
            // through to buildSelectedGroups, and each later run takes this branch, rebuilds the
            // selection from the group flags and returns early.
            if (!this.fragment.context.getSharedPreferences("duplicateFileRemoverPref", 0).getBoolean("ENTER_AUDIO_PAGE_AFTER_APPLY_FILTER", true)) {
                ArrayList<AudioGroup> groups = new ArrayList<>();
                // The selection and its byte total are reset so they are rebuilt only from groups
                // marked selected.
                AppData.selectedAudios.clear();
                AppData.selectedAudiosSize = 0;
                if (AudioFragment.audioGroups != null) {
                    for (int i = 0; i < AudioFragment.audioGroups.size(); i++) {
                        AudioGroup audioGroup = AudioFragment.audioGroups.get(i);
                        ArrayList<AudioItem> items = new ArrayList<>();
                        for (int j = 0; j < audioGroup.items.size(); j++) {
                            AudioItem audioItem = audioGroup.items.get(j);
                            // The first file of a group is never selected; the others follow the group
                            if (j == 0) {
                                audioItem.selected = false;
                            } else {
                                // Example: a selected group of three files adds files two and
                                // three to selectedAudios and their sizes to the total; an
                                // unselected group adds nothing and clears every file's flag.
                                if (audioGroup.selected) {
                                    AppData.selectedAudios.add(audioItem);
                                    AppData.addSelectedAudioSize(audioItem.size);
                                }
                                audioItem.selected = audioGroup.selected;
                            }
                            items.add(audioItem);
                        }
                        // The group keeps the same item objects, held in a new list.
                        audioGroup.items = items;
                        groups.add(audioGroup);
                    }
                }
                groups.size();
                fragment.items = groups;
                return null;
            }
            PreferenceStore.setEnterAudioPageAfterFilter(this.fragment.context, false);
        }
        // Reached after the first-entry sort, or on the run that finds the filter flag still true.
        this.fragment.items = this.fragment.buildSelectedGroups(true);
        return null;
    }

    @Override
    public void onPostExecute(String result) {
        super.onPostExecute(result);
        // The fragment is notified with null and 0 arguments before the views are switched.
        this.fragment.onFilesUpdated(null, null, 0, null);
        // 0 and 8 are View.VISIBLE and View.GONE: a non-empty result shows the list and the
        // exception frame, an empty one shows only the no-duplicate layout.
        if (this.fragment.items.size() != 0) {
            AudioFragment.recyclerView.setVisibility(0);
            this.fragment.noDuplicateLayout.setVisibility(8);
            this.fragment.exceptionFrameLayout.setVisibility(0);
            // A new adapter, with new image and video fragments, is built on every run rather than
            // the old one being updated.
            this.fragment.adapter = new AudioGroupAdapter(this.fragment.context, this.fragment.activity, this.fragment, new ImagesFragment(), new VideoFragment(), this.fragment.items, this.fragment.imageLoader, this.fragment.displayOptions);
            AudioFragment.recyclerView.setAdapter(this.fragment.adapter);
            this.fragment.adapter.notifyDataSetChanged();
        } else {
            AudioFragment.recyclerView.setVisibility(8);
            this.fragment.exceptionFrameLayout.setVisibility(8);
            this.fragment.noDuplicateLayout.setVisibility(0);
            this.fragment.tvEmptyMessage.setText(R.string.No_audio_duplicates_found);
        }
    }
}
