/*
 * Handles a tap on one file's checkbox within a group of other duplicates. The change installs a
 * click listener that sets the file's checked flag and counts the checked files. It adds the file
 * to AppData.selectedOthers only if at least one file stays unchecked. It then sets the adapter's
 * selectAllBox and info.selected from the count and reverts a tap that would check the whole
 * group.
 */
package app.duplicates.ui;

import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;

import app.ads.ui.AppData;

import app.model.FileItem;
import app.model.FileUtils;

public class OtherItemCheckListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * Child adapter whose files, selectAllBox, info and context the tap uses.
     */
    public final OtherFilesAdapter adapter;
    /**
     * Index into adapter.files, fixed at bind time.
     */
    public final int position;
    /**
     * Row views; checkBox is unchecked when a tap would fill the group.
     */
    public final OtherFilesAdapter.OtherFileViewHolder holder;

    public OtherItemCheckListener(OtherFilesAdapter adapter, int position, OtherFilesAdapter.OtherFileViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(@NonNull CompoundButton buttonView, boolean isChecked) {
        // The work runs on the next click of the box, not on this change; each change replaces the
        // click listener and captures its isChecked.
        buttonView.setOnClickListener(new View.OnClickListener() {
            public void onClick(@NonNull View v) {

                FileItem files = adapter.files.get(position);
                files.checked = isChecked;
                // Group size; a checkedCount equal to it means every file is checked.
                int totalNumberOfFiles = adapter.getItemCount();
                int checkedCount;

                // The count below includes this file, since checked was set just above.
                if (files.checked) {
                    checkedCount = 0;
                    for (int j = 0; j < adapter.getItemCount(); j++) {
                        if (adapter.files.get(j).checked) {
                            checkedCount = checkedCount + 1;
                        }
                    }
                    // Only a selection that leaves at least one file unchecked is recorded;
                    // checking the last one is rolled back below.
                    if (checkedCount != totalNumberOfFiles) {
                        AppData.selectedOthers.add(files);
                        AppData.addSelectedOtherFilesSize(files.size);

                        adapter.info.selected = true;
                        adapter.selectAllBox.setChecked(true);
                    }
                } else {
                    AppData.selectedOthers.remove(files);
                    AppData.selectedSize -= files.size;
                    // Zero makes an uncheck clear select-all whenever the group holds two or more
                    // files.
                    checkedCount = 0;
                }
                // Select-all follows whether all but one file are checked; with 4 files, 3 checked
                // sets it and 2 checked clears it.
                if (checkedCount < totalNumberOfFiles - 1) {
                    adapter.selectAllBox.setChecked(false);
                    adapter.info.selected = false;
                } else {
                    adapter.selectAllBox.setChecked(true);
                    adapter.info.selected = true;
                }
                if (totalNumberOfFiles == checkedCount) {
                    FileUtils.showToast(adapter.context, "All others of the same group cannot be selected.");
                    // On this path the file was never added to AppData, so only its flag and box
                    // are reset.
                    files.checked = false;
                    holder.checkBox.setChecked(false);
                } else {
                    files.checked = isChecked;
                }
            }
        });
    }
}
