/*
 * Prepares VideoFragment's group list on a background thread and then shows it. While the
 * first-time flag is still set (it defaults to true), it applies the saved sort order to
 * AppData.videoGroups, publishes that list as both allGroups and displayGroups, and selects every
 * duplicate. On later loads it filters allGroups by the fragment's checkedPaths. It then selects
 * everything right after a filter was applied, or otherwise keeps each group's own selected flag.
 * onPostExecute installs a new adapter over fragment.groups or shows the empty message.
 */
package app.audio;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.fennerex.removeduplicatefiles.filesremover.R;

import app.ads.ui.AppData;
import app.ads.ui.DuplicateDialogs;
import app.ads.ui.PreferenceStore;
import app.duplicates.ui.VideoGroupAdapter;
import app.model.VideoGroup;
import app.model.VideoItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VideoLoadTask extends AsyncTask<String, Void, String> {
    public final VideoFragment fragment;

    public VideoLoadTask(VideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public String doInBackground(String... voids) {
        // The flag is cleared at once, so only this load sorts; later loads reuse allGroups as
        // arranged here.
        if(this.fragment.context.getSharedPreferences("duplicateFileRemoverPref", Context.MODE_PRIVATE).getBoolean("VIDEO_RESCAN_ENTER_PAGE_FIRST_TIME", true)) {
            PreferenceStore.setVideoRescanFirstTime(this.fragment.context, false);
            Boolean originalVersion = AppData.premiumEnabled;
            // Every branch points both static fields at the same AppData.videoGroups list and
            // applies the chosen sort to it; a saved order that matches none of the four names
            // leaves it in its existing order.
            if(PreferenceStore.getSortOrder(this.fragment.context).equalsIgnoreCase("dateUp")) {
                VideoFragment.displayGroups = AppData.videoGroups;
                DuplicateDialogs.sortVideoGroupsByDateAsc(VideoFragment.displayGroups);

                VideoFragment.allGroups = AppData.videoGroups;
                DuplicateDialogs.sortVideoGroupsByDateAsc(VideoFragment.allGroups);
            } else if(PreferenceStore.getSortOrder(this.fragment.context).equalsIgnoreCase("dateDown")) {
                VideoFragment.displayGroups = AppData.videoGroups;
                DuplicateDialogs.sortVideoGroupsByDateDesc(VideoFragment.displayGroups);

                VideoFragment.allGroups = AppData.videoGroups;
                DuplicateDialogs.sortVideoGroupsByDateDesc(VideoFragment.allGroups);
            } else if(PreferenceStore.getSortOrder(this.fragment.context).equalsIgnoreCase("nameUp")) {
                VideoFragment.displayGroups = AppData.videoGroups;
                DuplicateDialogs.sortVideoGroupsByNameDesc(VideoFragment.displayGroups);

                VideoFragment.allGroups = AppData.videoGroups;
                DuplicateDialogs.sortVideoGroupsByNameDesc(VideoFragment.allGroups);
            } else if(PreferenceStore.getSortOrder(this.fragment.context).equalsIgnoreCase("nameDown")) {
                VideoFragment.displayGroups = AppData.videoGroups;
                DuplicateDialogs.sortVideoGroupsByNameAsc(VideoFragment.displayGroups);

                VideoFragment.allGroups = AppData.videoGroups;
                DuplicateDialogs.sortVideoGroupsByNameAsc(VideoFragment.allGroups);
            }
        } else {
            List<VideoGroup> filteredGroups=null;

            // No filter applies when checkedPaths is empty or has one key per entry of
            // AppData.videoExtensionMap, so allGroups is shown whole. Otherwise a group is kept
            // when its name equals a key, ignoring case. Groups are gathered key by key, so the
            // result follows the map's iteration order rather than allGroups' order. Example: with
            // keys a and b, a group named A is kept and one named c is dropped.
            if(this.fragment.checkedPaths.size()==AppData.videoExtensionMap.size() || this.fragment.checkedPaths.size()<=0) {
                filteredGroups = this.fragment.allGroups;
            } else {

                filteredGroups = new ArrayList<>();
                for (Map.Entry<String, Boolean> entry : this.fragment.checkedPaths.entrySet()) {
                    String key = entry.getKey();
                    for(int i=0; i < this.fragment.allGroups.size(); i++) {
                        VideoGroup vg = this.fragment.allGroups.get(i);

                        if(vg.name.equalsIgnoreCase(key)) {
                            filteredGroups.add(vg);
                        }
                    }
                }
            }

            VideoFragment.displayGroups = filteredGroups;
            // The after-filter flag, true by default, is cleared on first read, and that load
            // falls through to select everything; later loads take the branch that keeps each
            // group's selected flag.
            if(this.fragment.context.getSharedPreferences("duplicateFileRemoverPref", Context.MODE_PRIVATE).getBoolean("ENTER_VIDEO_PAGE_AFTER_APPLY_FILTER", true)) {
                PreferenceStore.setEnterVideoPageAfterFilter(this.fragment.context, false);
            } else {
                // Rebuild the list keeping each group's own selection state
                List<VideoGroup> gs = new ArrayList<VideoGroup>();
                AppData.selectedVideos.clear();
                AppData.selectedVideosSize = 0;
                if(VideoFragment.displayGroups!=null) {
                    for(int i=0; i<VideoFragment.displayGroups.size(); i++) {
                        VideoGroup group = VideoFragment.displayGroups.get(i);
                        ArrayList<VideoItem> items = new ArrayList<VideoItem>();
                        for(int j=0; j<group.items.size(); j++) {
                            VideoItem item = group.items.get(j);
                            // Item 0 stays the unchecked original, as in buildGroupList, while the
                            // other items follow group.selected.
                            if(j==0) {
                                item.checked = false;
                            } else {
                                if(group.selected) {
                                    AppData.selectedVideos.add(item);
                                    AppData.addPath(item.path);
                                }
                                item.checked = group.selected;
                            }
                            items.add(item);
                        }
                        group.items = items;
                        gs.add(group);
                    }
                }
                gs.size();
                this.fragment.groups = gs;
                // Returns early so the buildGroupList(true) call below does not override the kept
                // selection.
                return null;
            }
        }

        // Reached on the first load and right after a filter: every item except each group's first
        // is selected.
        this.fragment.groups = this.fragment.buildGroupList(true);
        return null;
    }


    @Override
    public void onPostExecute(String s) {
        super.onPostExecute(s);

        this.fragment.updateGroupCounts(null, null, 0, null);

        // Runs on the main thread. A non-empty list shows the recycler with a new adapter plus the
        // delete and exception bar; an empty one hides both and shows the no-duplicates message.
        if(this.fragment.groups.size()!=0) {
            this.fragment.recyclerView.setVisibility(View.VISIBLE);
            this.fragment.emptyLayout.setVisibility(View.GONE);
            this.fragment.deleteExceptionLayout.setVisibility(View.VISIBLE);

            this.fragment.adapter = new VideoGroupAdapter(this.fragment.context, this.fragment.activity, this.fragment, new ImagesFragment(), new AudioFragment(), this.fragment.groups, this.fragment.imageLoader, this.fragment.displayOptions);
            this.fragment.recyclerView.setAdapter(this.fragment.adapter);
            this.fragment.adapter.notifyDataSetChanged();
        } else {
            this.fragment.recyclerView.setVisibility(View.GONE);
            this.fragment.deleteExceptionLayout.setVisibility(View.GONE);
            this.fragment.emptyLayout.setVisibility(View.VISIBLE);
            this.fragment.emptyMessageView.setText(R.string.No_video_duplicates_found);
        }
    }

}
