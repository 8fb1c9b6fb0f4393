/*
 * With photos selected, writes them into PreferenceStore's image exceptions, then has a
 * DuplicateDialogs helper show the lock dialog with a count message. The exceptions are saved
 * before that dialog appears, so they are stored before the user answers it.
 */
package app.audio;

import android.content.Context;
import android.view.View;

import app.ads.ui.AppData;
import app.ads.ui.DuplicateDialogs;
import app.ads.ui.PreferenceStore;
import app.model.FileUtils;
import app.model.ImageFile;
import app.util.MiscUtils;

import com.fennerex.removeduplicatefiles.filesremover.R;

import java.util.ArrayList;

/**
 * Listens to lock button clicks in this screen to add photos into exception list.
 */
public class ImageLockClickListener implements View.OnClickListener {
	public final ImagesFragment fragment;

	public ImageLockClickListener(ImagesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		if (AppData.selectedImages.size() <= 0) {
			FileUtils.showToast(fragment.getActivity(), fragment.getString(R.string.Please_select_at_least_one_photo));
			return;
		} else {
			// While firstTimeLockPhotos is true, which is the default, the exception list is built
			// from the current selection only and replaces what is stored. Otherwise the selection
			// is added to the stored list.
			if (fragment.getActivity().getSharedPreferences("duplicateFileRemoverPref", Context.MODE_PRIVATE).getBoolean("firstTimeLockPhotos", true)) {
				ArrayList<ImageFile> items = new ArrayList<>();
				// index moves only through copyItemAndSum's return value, so each loop ends only
				// when that value reaches the selection's size.
				int index = 0;
				while (index < AppData.selectedImages.size()) {
					index = MiscUtils.copyItemAndSum(AppData.selectedImages, index, items, index, 1);
				}
				PreferenceStore.saveImageExceptions(fragment.getActivity(), items);
			} else {
				ArrayList<ImageFile> items = PreferenceStore.getImageExceptions(fragment.getActivity());
				int index = 0;
				while (index < AppData.selectedImages.size()) {
					index = MiscUtils.copyItemAndSum(AppData.selectedImages, index, items, index, 1);
				}
				PreferenceStore.saveImageExceptions(fragment.getActivity(), items);
			}
			DuplicateDialogs dialog = new DuplicateDialogs(fragment.getActivity(), fragment.activity);
			// The dialog text is built from the number of selected photos.
			String text = AppData.buildCountMessage(AppData.selectedImages.size(), 0);
			// The arguments are positional: photos use the third slot for the selection, the sixth
			// for groups, 0 in the ninth and the fragment in the tenth. The video lock listener
			// fills different slots and passes 1.
			dialog.showLockDialog(text, "Adding exceptions, please wait...", AppData.selectedImages, null,
					null, AppData.imageGroups, null, null, 0, fragment, null, null);
		}
	}

}
