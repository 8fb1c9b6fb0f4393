/*
 * Handles the video screen's lock tap. With videos selected, it saves them into PreferenceStore's
 * video exceptions, replacing or extending the stored list according to firstTimeLockVideos. It
 * then has a DuplicateDialogs helper show the lock dialog, so the save happens before the dialog
 * appears.
 */
package app.audio;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.fennerex.removeduplicatefiles.filesremover.R;

import app.ads.ui.AppData;
import app.ads.ui.DuplicateDialogs;
import app.ads.ui.PreferenceStore;

import app.util.MiscUtils;

import app.model.FileUtils;
import app.model.VideoItem;

import java.util.ArrayList;

public class VideoLockClickListener implements View.OnClickListener {
    public final VideoFragment fragment;

    public VideoLockClickListener(VideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (AppData.selectedVideos.size() <= 0) {
            FileUtils.showToast(fragment.getActivity(), fragment.getString(R.string.Please_select_at_least_one_video));
        } else {
            // The preference file name is shared with the other lock listeners.
            SharedPreferences preferences = fragment.getActivity().getSharedPreferences("duplicateFileRemoverPref", Context.MODE_PRIVATE);
            // The key defaults to true, and on that path the stored exceptions are replaced by the
            // selection. Once it is false, the selection is appended to the stored list.
            if (!preferences.getBoolean("firstTimeLockVideos", true)) {
                // The stored list is loaded first so that the selection is added to it.
                ArrayList<VideoItem> itemAppendList = PreferenceStore.getVideoExceptions(fragment.getActivity());
                int idx = 0;
                // The loop relies on copyItemAndSum returning an index larger than the one passed
                // in; otherwise it never ends.
                while (idx < AppData.selectedVideos.size()) {
                    idx = MiscUtils.copyItemAndSum(AppData.selectedVideos, idx, itemAppendList, idx, 1);
                }
                PreferenceStore.saveVideoExceptions(fragment.getActivity(), itemAppendList);
            } else {
                // A fresh list means the save drops any video exceptions stored before.
                ArrayList<VideoItem> itemList = new ArrayList<>();
                int idx = 0;
                while (idx < AppData.selectedVideos.size()) {
                    idx = MiscUtils.copyItemAndSum(AppData.selectedVideos, idx, itemList, idx, 1);
                }
                // The flag is not changed in this method.
                PreferenceStore.saveVideoExceptions(fragment.getActivity(), itemList);
            }

            DuplicateDialogs dialogs = new DuplicateDialogs(fragment.getActivity(), fragment.activity);
            // The lock message is built from the number of selected videos.
            String LOCK_MSG = AppData.buildCountMessage(AppData.selectedVideos.size(), 1);
            // Videos use the fourth slot for the selection, the seventh for AppData.videoGroups, 1
            // in the ninth and the fragment in the eleventh. The photo lock listener fills other
            // slots and passes 0.
            dialogs.showLockDialog(LOCK_MSG, "Adding exceptions, please wait...", null, AppData.selectedVideos, null, null, AppData.videoGroups, null, 1, null, fragment, null);
        }
    }
}
