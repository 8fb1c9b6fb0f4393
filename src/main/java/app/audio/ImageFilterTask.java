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

/**
 * Picks and selects the image groups to show. doInBackground runs off the main thread and only
 * sets data; onPostExecute changes views on the main thread.
 */
public class ImageFilterTask extends AsyncTask<String, Void, String> {
	public final ImagesFragment owner;

	public ImageFilterTask(ImagesFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public String doInBackground(String... params) {
		SharedPreferences prefs = owner.context.getSharedPreferences("duplicateFileRemoverPref", Context.MODE_PRIVATE);
		boolean firstTimeEnterScreen = prefs.getBoolean("IMAGE_RESCAN_ENTER_PAGE_FIRST_TIME", true);
		// On first entry the flag is cleared and groups are ordered by the saved sort order.
		// duplicateGroups and savedGroups both point at AppData.imageGroups, so both see one
		// order. An unknown order leaves them as they were.
		if (firstTimeEnterScreen) {
			PreferenceStore.setImageRescanFirstTime(owner.context, false);
			String sortOrder = PreferenceStore.getSortOrder(owner.context);
			if (sortOrder.equalsIgnoreCase("dateUp")) {
				ImagesFragment.duplicateGroups = AppData.imageGroups;
				DuplicateDialogs.sortPhotoGroupsByDateAsc(ImagesFragment.duplicateGroups);
				ImagesFragment.savedGroups = AppData.imageGroups;
				DuplicateDialogs.sortPhotoGroupsByDateAsc(ImagesFragment.savedGroups);
			} else if (PreferenceStore.getSortOrder(owner.context).equalsIgnoreCase("dateDown")) {
				ImagesFragment.duplicateGroups = AppData.imageGroups;
				DuplicateDialogs.sortPhotoGroupsByDateDesc(ImagesFragment.duplicateGroups);
				ImagesFragment.savedGroups = AppData.imageGroups;
				DuplicateDialogs.sortPhotoGroupsByDateDesc(ImagesFragment.savedGroups);
			} else if (PreferenceStore.getSortOrder(owner.context).equalsIgnoreCase("nameUp")) {
				ImagesFragment.duplicateGroups = AppData.imageGroups;
				DuplicateDialogs.sortPhotoGroupsByNameDesc(ImagesFragment.duplicateGroups);
				ImagesFragment.savedGroups = AppData.imageGroups;
				DuplicateDialogs.sortPhotoGroupsByNameDesc(ImagesFragment.savedGroups);
			} else if (PreferenceStore.getSortOrder(owner.context).equalsIgnoreCase("nameDown")) {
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
				// Only the keys of checkedStates are read. A group is kept when its groupName
				// matches a key ignoring case, in HashMap iteration order, which is unspecified.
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


			SharedPreferences prefs0 = owner.context.getSharedPreferences("duplicateFileRemoverPref", Context.MODE_PRIVATE);
			boolean enterPageAfterApplyFilter = prefs0.getBoolean("ENTER_IMAGE_PAGE_AFTER_APPLY_FILTER", true);
			// After a filter is applied, the flag is cleared and every group is selected below.
			// Otherwise selection follows each group's own flag and the task returns early.
			if (enterPageAfterApplyFilter) {
				PreferenceStore.setEnterImagePageAfterFilter(owner.context, false);


			} else {
				ArrayList<ImageGroup> items0 = new ArrayList<>();
				AppData.selectedImages.clear();
				AppData.selectedImagesSize = 0;
				if (ImagesFragment.duplicateGroups != null) {
					for (int i = 0; i < ImagesFragment.duplicateGroups.size(); i++) {
						ImageGroup group0 = ImagesFragment.duplicateGroups.get(i);
						group0.selected = group0.selected;
						List<ImageFile> images0 = new ArrayList<>();
						for (int j = 0; j < group0.items.size(); j++) {
							ImageFile image = group0.items.get(j);
							// The first image of each group is never selected.
							if (j == 0) {
								image.checked = false;
							} else {
								if (group0.selected) {
									AppData.selectedImages.add(image);
									AppData.addImageSize(image.path);
								}
								image.checked = group0.selected;
							}
							images0.add(image);
						}
						group0.items = images0;
						items0.add(group0);
					}
				}
				owner.groupList = items0;
				return null;
			}

		}

		{
			owner.groupList = owner.applySelection(true);
		}


		return null;
	}

	@Override
	public void onPostExecute(String result) {
		super.onPostExecute(result);
		owner.onGroupsUpdated(null, null, 0, null);
		// Every path through doInBackground sets groupList, so it is not null here. An empty list
		// shows the no-duplicates message.
		if (owner.groupList.size() == 0) {
			owner.recyclerView.setVisibility(View.GONE);
			owner.noDuplicateLayout.setVisibility(View.VISIBLE);
			owner.exceptionFrameLayout.setVisibility(View.GONE);
			owner.emptyMessageView.setText(R.string.No_image_duplicates_found);
		} else {
			owner.recyclerView.setVisibility(View.VISIBLE);
			owner.noDuplicateLayout.setVisibility(View.GONE);
			owner.exceptionFrameLayout.setVisibility(View.VISIBLE);
			owner.adapter = new ImageGroupAdapter(owner.context, owner.activity, owner, new VideoFragment(), new AudioFragment(), owner.groupList, owner.imageLoader, owner.displayOptions);
			owner.recyclerView.setAdapter(owner.adapter);
			owner.adapter.notifyDataSetChanged();
		}
	}
}
