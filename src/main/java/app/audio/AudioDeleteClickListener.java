/*
 * Handles the audio page's delete button: with nothing selected it shows a toast, otherwise it
 * confirms deletion or first opens the system folder picker under request code 432.
 */
package app.audio;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import app.model.FileUtils;
import app.ads.ui.AppData;
import app.ads.ui.PreferenceStore;
import com.fennerex.removeduplicatefiles.filesremover.R;

public class AudioDeleteClickListener implements View.OnClickListener {
    public final AudioFragment fragment;

    public AudioDeleteClickListener(AudioFragment audioFragment) {
        this.fragment = audioFragment;
    }

    @Override
    public void onClick(View view) {
        if (AppData.selectedAudios.size() <= 0) {
            FileUtils.showToast(fragment.getActivity(), fragment.getString(R.string.Please_select_at_least_one_audio));
        } else if (Build.VERSION.SDK_INT < 21 || FileUtils.getRemovableStoragePath(fragment.context) == null || PreferenceStore.getSavedTreeUri(fragment.context) != null) {
            fragment.confirmDelete();
        } else {
            fragment.startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), 432);
        }
    }
}
