/*
 * Decides in the background which image groups ImagesFragment shows and which images start
 * selected, then updates the fragment's views on the main thread. On the first entry, marked by a
 * shared preference, it clears that flag, sorts AppData.imageGroups by the saved order and then
 * selects every non-first image through fragment.applySelection(true). Later runs narrow
 * savedGroups to the names in checkedStates. The first run after a filter also selects all, while
 * other runs copy each group's own selected flag onto its non-first images and rebuild
 * AppData.selectedImages. onPostExecute shows either the empty message or a new ImageGroupAdapter,
 * depending on whether groupList is empty.
 */
package app.audio;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;

import app.ads.ui.AppData;
import app.ads.ui.DuplicateDialogs;
import app.ads.ui.PreferenceStore;
import app.duplicates.ui.ImageGroupAdapter;
import app.model.ImageFile;
import app.model.ImageGroup;

import com.fennerex.removeduplicatefiles.filesremover.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ImageFilterTask extends AsyncTask<String, Void, String> {
	/**
	 * doInBackground writes fragment.groupList and onPostExecute reads it, so the result passes
	 * between the threads through this fragment.
	 */
	public final ImagesFragment fragment;

	public ImageFilterTask(ImagesFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public String doInBackground(String... params) {
		// Both preference flags read here default to true, so a missing key counts as the first
		// entry or the first run after a filter.
		SharedPreferences prefs = fragment.context.getSharedPreferences("duplicateFileRemoverPref", Context.MODE_PRIVATE);
		boolean firstTimeEnterScreen = prefs.getBoolean("IMAGE_RESCAN_ENTER_PAGE_FIRST_TIME", true);
		// On first entry the flag is cleared and groups are ordered by the saved sort order.
		// duplicateGroups and savedGroups both point at AppData.imageGroups, so both see one
		// order. An unknown order leaves them as they were.
		if (firstTimeEnterScreen) {
			PreferenceStore.setImageRescanFirstTime(fragment.context, false);
			String sortOrder = PreferenceStore.getSortOrder(fragment.context);
			if (sortOrder.equalsIgnoreCase("dateUp")) {
				ImagesFragment.duplicateGroups = AppData.imageGroups;
				DuplicateDialogs.sortPhotoGroupsByDateAsc(ImagesFragment.duplicateGroups);
				ImagesFragment.savedGroups = AppData.imageGroups;
				DuplicateDialogs.sortPhotoGroupsByDateAsc(ImagesFragment.savedGroups);
			} else if (PreferenceStore.getSortOrder(fragment.context).equalsIgnoreCase("dateDown")) {
				ImagesFragment.duplicateGroups = AppData.imageGroups;
				DuplicateDialogs.sortPhotoGroupsByDateDesc(ImagesFragment.duplicateGroups);
				ImagesFragment.savedGroups = AppData.imageGroups;
				DuplicateDialogs.sortPhotoGroupsByDateDesc(ImagesFragment.savedGroups);
			} else if (PreferenceStore.getSortOrder(fragment.context).equalsIgnoreCase("nameUp")) {
				ImagesFragment.duplicateGroups = AppData.imageGroups;
				DuplicateDialogs.sortPhotoGroupsByNameDesc(ImagesFragment.duplicateGroups);
				ImagesFragment.savedGroups = AppData.imageGroups;
				DuplicateDialogs.sortPhotoGroupsByNameDesc(ImagesFragment.savedGroups);
			} else if (PreferenceStore.getSortOrder(fragment.context).equalsIgnoreCase("nameDown")) {
				ImagesFragment.duplicateGroups = AppData.imageGroups;
				DuplicateDialogs.sortPhotoGroupsByNameAsc(ImagesFragment.duplicateGroups);
				ImagesFragment.savedGroups = AppData.imageGroups;
				DuplicateDialogs.sortPhotoGroupsByNameAsc(ImagesFragment.savedGroups);
			}
		} else {
			// no filter or every group checked: show all saved groups
			if (ImagesFragment.checkedStates.size() == AppData.imageExtensionMap.size() || ImagesFragment.checkedStates.size() <= 0) {
				ImagesFragment.duplicateGroups = ImagesFragment.savedGroups;
			} else {
				List<ImageGroup> data = new ArrayList<>();
				// Groups are collected key by key, so the result follows the iteration order of
				// checkedStates rather than the order of savedGroups.
				for (Map.Entry<String, Boolean> key : ImagesFragment.checkedStates.entrySet()) {
					String applicationName = key.getKey();
					for (int i = 0; i < ImagesFragment.savedGroups.size(); i++) {
						ImageGroup imageGroup = ImagesFragment.savedGroups.get(i);
						if (imageGroup.name.equalsIgnoreCase(applicationName)) {
							data.add(imageGroup);
						}
					}
				}


				ImagesFragment.duplicateGroups = data;
			}


			SharedPreferences prefs0 = fragment.context.getSharedPreferences("duplicateFileRemoverPref", Context.MODE_PRIVATE);
			boolean enterPageAfterApplyFilter = prefs0.getBoolean("ENTER_IMAGE_PAGE_AFTER_APPLY_FILTER", true);
			// Clearing the flag means only the first run after a filter falls through to select
			// every group.
			if (enterPageAfterApplyFilter) {
				PreferenceStore.setEnterImagePageAfterFilter(fragment.context, false);


			} else {
				// Each group's own selected flag decides its images. For a group of 3 with
				// selected true, images 2 and 3 are checked and added to AppData.selectedImages
				// with their sizes, and image 1 is always left unchecked.
				ArrayList<ImageGroup> groups = new ArrayList<>();
				AppData.selectedImages.clear();
				AppData.selectedImagesSize = 0;
				if (ImagesFragment.duplicateGroups != null) {
					for (int i = 0; i < ImagesFragment.duplicateGroups.size(); i++) {
						ImageGroup group = ImagesFragment.duplicateGroups.get(i);
						group.selected = group.selected;
						List<ImageFile> images = new ArrayList<>();
						for (int j = 0; j < group.items.size(); j++) {
							ImageFile image = group.items.get(j);
							if (j == 0) {
								image.checked = false;
							} else {
								if (group.selected) {
									AppData.selectedImages.add(image);
									AppData.addImageSize(image.path);
								}
								image.checked = group.selected;
							}
							images.add(image);
						}
						group.items = images;
						groups.add(group);
					}
				}
				fragment.groupList = groups;
				// Returning here skips the applySelection(true) call below, so the selection
				// copied from the groups is kept.
				return null;
			}

		}

		{
			// Reached on the first entry and on the first run after a filter; groupList then holds
			// every group with all non-first images selected.
			fragment.groupList = fragment.applySelection(true);
		}


		return null;
	}

	@Override
	public void onPostExecute(String result) {
		super.onPostExecute(result);
		fragment.onGroupsUpdated(null, null, 0, null);
		if (fragment.groupList.size() == 0) {
			fragment.recyclerView.setVisibility(View.GONE);
			fragment.noDuplicateLayout.setVisibility(View.VISIBLE);
			fragment.exceptionFrameLayout.setVisibility(View.GONE);
			fragment.emptyMessageView.setText(R.string.No_image_duplicates_found);
		} else {
			fragment.recyclerView.setVisibility(View.VISIBLE);
			fragment.noDuplicateLayout.setVisibility(View.GONE);
			fragment.exceptionFrameLayout.setVisibility(View.VISIBLE);
			// The adapter receives new video and audio fragment instances along with this fragment
			// and the shared image loader settings.
			fragment.adapter = new ImageGroupAdapter(fragment.context, fragment.activity, fragment, new VideoFragment(), new AudioFragment(), fragment.groupList, fragment.imageLoader, fragment.displayOptions);
			fragment.recyclerView.setAdapter(fragment.adapter);
			fragment.adapter.notifyDataSetChanged();
		}
	}
}
