/*
 * Records a tick or untick of one file extension in the filter state. A checked change installs a
 * click listener. That click adds the extension to the filter activity's fileNames, copies the
 * state onto the item, stores it in AppData's map for the current tab and asks the activity to
 * refresh.
 */
package app.duplicates.ui;

import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;

import app.ads.ui.AppData;
import app.model.ExtensionItem;

import com.fennerex.removeduplicatefiles.filesremover.activity.FilterActivity;

public class ExtensionCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final ExtensionAdapter adapter;
    public final ExtensionItem extensionItem;

    public ExtensionCheckListener(ExtensionAdapter adapter, ExtensionItem extensionItem) {
        this.adapter = adapter;
        this.extensionItem = extensionItem;
    }

    @Override
    public void onCheckedChanged(@NonNull CompoundButton buttonView, boolean isChecked) {
        // CompoundButton toggles before calling its click listener. The listener set here during
        // the toggle therefore runs for the same tap, with isChecked holding the new state.
        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The presenter must be a FilterActivity, or this cast throws ClassCastException.
                FilterActivity filterActivity = (FilterActivity) adapter.presenter;
                filterActivity.fileNames.add(extensionItem.extension);
                extensionItem.selected = isChecked;
                // Tabs 0 to 4 pick the image, video, audio, document and other maps; any other tab
                // updates no map but still refreshes.
                if (AppData.currentTab == 0) {
                    AppData.imageExtensionMap.put(extensionItem.extension, isChecked);
                } else if (AppData.currentTab == 1) {
                    AppData.videoExtensionMap.put(extensionItem.extension, isChecked);
                } else if (AppData.currentTab == 2) {
                    AppData.audioExtensionMap.put(extensionItem.extension, isChecked);
                } else if (AppData.currentTab == 3) {
                    AppData.documentExtensionMap.put(extensionItem.extension, isChecked);
                } else if (AppData.currentTab == 4) {
                    AppData.otherExtensionMap.put(extensionItem.extension, isChecked);
                }

                filterActivity.updateSelectionState();
            }
        });
    }
}
