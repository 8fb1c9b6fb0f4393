/*
 * Handles the apply button of the filter screen. A click first clears the activity's fileNames and
 * the pending-filter preference. For the tab in AppData.currentTab, it then rebuilds that
 * fragment's static map from the true entries of the matching extension map, sets that tab's
 * enter-after-filter preference and tags the intent with the tab name. The intent to
 * DisplayDuplicateMediaActivity is started in every case, from the FilterActivity that owns this
 * listener.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.ads.ui.AppData;
import app.ads.ui.PreferenceStore;
import app.audio.AudioFragment;
import app.audio.DocumentsFragment;
import app.audio.ImagesFragment;
import app.audio.OthersFragment;
import app.audio.VideoFragment;
import com.fennerex.removeduplicatefiles.filesremover.activity.DisplayDuplicateMediaActivity;
import com.fennerex.removeduplicatefiles.filesremover.activity.FilterActivity;

import java.util.Map;

/**
 * Applies the filter: copies the current tab's true selections into that tab's fragment map, marks
 * the tab checked and reopens DisplayDuplicateMediaActivity.
 */
public class FilterApplyClickListener implements View.OnClickListener
{
    /**
     * Owning screen; supplies context, fileNames and startActivity.
     */
    public final FilterActivity filterActivity;

    @Override
    public void onClick(View v)
    {
        // Emptied on every click, before any tab is checked.
        this.filterActivity.fileNames.clear();

        // Context passed to every PreferenceStore call in this click.
        Context c = this.filterActivity.context;
        
        // Cleared even when selectedTab matches no branch below.
        PreferenceStore.setFilterPending(c,false);
        
        // Built before the tab is known, so each branch only adds its extra.
        Intent intent = new Intent(this.filterActivity.context, DisplayDuplicateMediaActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP
        intent.setFlags(67108864);

        // Tabs 0 to 4 are images, videos, audios, documents and others; any other index starts the
        // activity without a "tS" extra.
        if (AppData.currentTab == 0)
        {
            // Cleared first so entries deselected since the last apply do not remain. Only true
            // values are copied; a null value throws on unboxing.
            ImagesFragment.checkedStates.clear();

            for (Map.Entry<String, Boolean> entry : AppData.imageExtensionMap.entrySet())
            {
                // Example: if the map holds two keys, one true and one false, only the true key
                // lands in checkedStates.
                if (entry.getValue())
                {
                    ImagesFragment.checkedStates.put(entry.getKey(), entry.getValue());
                }
            }
            // Set only for the tab that was applied; the other tabs' flags are left as they were.
            PreferenceStore.setEnterImagePageAfterFilter(c,true);

            // The "tS" extra carries the tab name to the started activity.
            intent.putExtra("tS", "images");
        }
        else if (AppData.currentTab == 1)
        {
            // Same rebuild as the images tab, here into VideoFragment.checkedPaths from
            // videoExtensionMap.
            VideoFragment.checkedPaths.clear();

            for (Map.Entry<String, Boolean> entry : AppData.videoExtensionMap.entrySet())
            {
                if (entry.getValue())
                {
                    VideoFragment.checkedPaths.put(entry.getKey(), entry.getValue());
                }
            }
            PreferenceStore.setEnterVideoPageAfterFilter(c,true);

            intent.putExtra("tS","videos");
        }
        else if (AppData.currentTab == 2)
        {
            // Audio tab: audioExtensionMap into AudioFragment.checkedStates.
            AudioFragment.checkedStates.clear();

            for (Map.Entry<String, Boolean> entry : AppData.audioExtensionMap.entrySet())
            {
                if (entry.getValue())
                {
                    AudioFragment.checkedStates.put(entry.getKey(), entry.getValue());
                }
            }

            PreferenceStore.setEnterAudioPageAfterFilter(c,true);

            intent.putExtra("tS","audios");
        }
        else if (AppData.currentTab == 3)
        {
            // Documents tab: documentExtensionMap into DocumentsFragment.checkedStates.
            DocumentsFragment.checkedStates.clear();

            for (Map.Entry<String, Boolean> entry : AppData.documentExtensionMap.entrySet())
            {
                if (entry.getValue())
                {
                    DocumentsFragment.checkedStates.put(entry.getKey(), entry.getValue());
                }
            }
            PreferenceStore.setEnterDocumentPageAfterFilter(c,true);

            intent.putExtra("tS", "documents");
        }
        else if (AppData.currentTab == 4)
        {
            // The others tab keeps its selection in OthersFragment.selectedNames.
            OthersFragment.selectedNames.clear();

            for (Map.Entry<String, Boolean> entry : AppData.otherExtensionMap.entrySet())
            {
                if (entry.getValue())
                {
                    OthersFragment.selectedNames.put(entry.getKey(), entry.getValue());
                }
            }
            PreferenceStore.setEnterOthersPageAfterFilter(c,true);

            intent.putExtra("tS", "others");
        }

        // Launched from the filter screen itself; with currentTab outside 0 to 4, no fragment map
        // or enter flag was touched.
        this.filterActivity.startActivity(intent);
    }

    /**
     * Stores the filter screen whose state and context the click reads.
     */
    public FilterApplyClickListener(FilterActivity activity)
    {
        this.filterActivity = activity;
    }
}
