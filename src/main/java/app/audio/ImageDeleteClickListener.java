/*
 * Routes the photo screen's delete tap. An empty AppData.selectedImages gives a toast, and
 * removable storage without a saved tree URI on API 21+ launches the system folder picker. Any
 * other case calls the fragment's deleteSelected.
 */
package app.audio;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import app.ads.ui.AppData;
import app.ads.ui.PreferenceStore;
import app.model.FileUtils;

import com.fennerex.removeduplicatefiles.filesremover.R;

/**
 * Listens to delete button clicks in this screen to delete duplicate photos.
 */
public class ImageDeleteClickListener implements View.OnClickListener {
	public final ImagesFragment fragment;

	public ImageDeleteClickListener(ImagesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		// Nothing is deleted without a selection; the user gets a hint instead.
		if (AppData.selectedImages.size() <= 0) {
			FileUtils.showToast(fragment.getActivity(), fragment.getString(R.string.Please_select_at_least_one_photo));
			return;
		}
		// On API 21 and later, an SD card with no saved tree opens the folder picker instead of
		// deleting.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			if (FileUtils.getRemovableStoragePath(fragment.context) != null) {

				String lockedPath = PreferenceStore.getSavedTreeUri(fragment.context);
				if (lockedPath == null) {
					// Returning here skips deletion. The picker's result reaches the fragment's
					// onActivityResult under request code 432.
					fragment.startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), 432);
					return;
				}
			}
		}
		// Reached below API 21, with no removable storage path, or with a tree URI already saved.
		fragment.deleteSelected();
	}
}
