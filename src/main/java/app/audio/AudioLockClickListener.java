/*
 * Handles the audio page's lock button: it saves the selected audio items as exceptions in
 * preferences, then opens a lock dialog for the same selection. The first lock replaces the stored
 * exception list with the selection; later locks append the selection to the list read back from
 * preferences.
 */
package app.audio;

import android.view.View;

import app.model.AudioItem;
import app.model.FileUtils;
import app.ads.ui.AppData;
import app.ads.ui.DuplicateDialogs;
import app.ads.ui.PreferenceStore;
import com.fennerex.removeduplicatefiles.filesremover.R;

import java.util.ArrayList;

public class AudioLockClickListener implements View.OnClickListener {
    public final AudioFragment fragment;

    public AudioLockClickListener(AudioFragment audioFragment) {
        this.fragment = audioFragment;
    }

    @Override
    public void onClick(View view) {
        // An empty selection stops here, so neither the preferences nor the dialog are touched.
        if (AppData.selectedAudios.size() <= 0) {
            FileUtils.showToast(fragment.getActivity(), fragment.getString(R.string.Please_select_at_least_one_audio));
            return;
        }
        // The flag defaults to true when absent, so the replace branch runs until something else
        // stores false under that key.
        if (!fragment.getActivity().getSharedPreferences("duplicateFileRemoverPref", 0).getBoolean("firstTimeLockAudios", true)) {
            ArrayList<AudioItem> lockedAudioItems = PreferenceStore.getAudioExceptions(fragment.getActivity());
            for (int i = 0; i < AppData.selectedAudios.size(); i++) {
                // Stored items are not checked first, so an audio locked twice is stored twice.
                lockedAudioItems.add(AppData.selectedAudios.get(i));
            }
            PreferenceStore.saveAudioExceptions(fragment.getActivity(), lockedAudioItems);
        } else {
            ArrayList<AudioItem> newLockedItems = new ArrayList<>();
            for (int i = 0; i < AppData.selectedAudios.size(); i++) {
                newLockedItems.add(AppData.selectedAudios.get(i));
            }
            PreferenceStore.saveAudioExceptions(fragment.getActivity(), newLockedItems);
        }
        // The dialog gets the live AppData.selectedAudios list, not a copy.
        DuplicateDialogs duplicateDialogs = new DuplicateDialogs(fragment.getActivity(), fragment.getActivity());
        String countText = AppData.buildCountMessage(AppData.selectedAudios.size(), 2);
        duplicateDialogs.showLockDialog(countText, "Adding exceptions, please wait...", null, null, AppData.selectedAudios, null, null, AppData.audioGroups, 2, null, null, fragment);
    }
}
