/*
 * Handles a tap on one document's checkbox inside a group. The change installs a click listener
 * that sets the document's flag and counts the group's selected documents. It records the
 * selection in AppData only while that count stays below the group size. It then syncs the
 * adapter's selectAllBox and documentGroupState with the count, and a tap that would select every
 * document is undone with a toast.
 */
package app.duplicates.ui;

import android.view.View;
import android.widget.CompoundButton;

import app.ads.ui.AppData;
import app.model.DocumentItem;
import app.model.FileUtils;

/**
 * Handles a row's checkbox in one duplicate-document group. A tap is accepted only while at least
 * one document of the group stays unselected, and it keeps AppData's selected list and total size
 * in step.
 */
public class DocumentItemCheckListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Child adapter whose documentFiles, selectAllBox, documentGroupState and context each tap
     * reads or updates.
     */
    public final DocumentAdapter adapter;
    /**
     * Index into adapter.documentFiles, fixed when the row was bound.
     */
    public final int position;
    /**
     * Row views; only checkBox is used, to uncheck a tap that would fill the group.
     */
    public final DocumentAdapter.DocumentViewHolder holder;

    public DocumentItemCheckListener(DocumentAdapter adapter, int position, DocumentAdapter.DocumentViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
        // Only taps act, because the logic runs in a click listener installed here. A tap toggles
        // the box before the click handler runs, so that tap uses this listener.
        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DocumentItem image = adapter.documentFiles.get(position);
                image.selected = isChecked;
                // Group size; a selected count equal to it means every document is selected.
                final int source = adapter.getItemCount();
                int SelectedSize = 0;
                // The count includes this document, because its flag was just set. When the
                // document is unselected the count stays 0.
                if (image.selected) {
                    for (int index = 0; index < adapter.getItemCount(); index++) {
                        if (adapter.documentFiles.get(index).selected) {
                            SelectedSize++;
                        }
                    }
                    // A document that would complete the group is neither added nor counted. With
                    // 4 documents and 3 selected, a tap on the last counts 4 and is reverted
                    // below.
                    if (SelectedSize != source) {
                        AppData.selectedDocuments.add(image);
                        AppData.addDocumentSize(image.size);
                        // Set here, but the rule below decides the final state of the box and the
                        // flag.
                        adapter.documentGroupState.checked = true;
                        adapter.selectAllBox.setChecked(true);
                    }
                } else {
                    AppData.selectedDocuments.remove(image);
                    AppData.selectedDocumentsSize -= image.size;
                }
                // With 4 documents and a count of 3, the select-all box is checked. An unselect
                // leaves the count at 0, so the box is unchecked for any group of 2 or more.
                if (SelectedSize < source - 1) {
                    adapter.selectAllBox.setChecked(false);
                    adapter.documentGroupState.checked = false;
                } else {
                    adapter.selectAllBox.setChecked(true);
                    adapter.documentGroupState.checked = true;
                }
                // At least one file of a group has to stay unselected
                if(source==SelectedSize){
                    FileUtils.showToast(adapter.context, "All documents of the same group cannot be selected.");
                    // This document was never added to AppData on this path, so only its flag and
                    // checkbox are reverted.
                    image.selected = false;
                    holder.checkBox.setChecked(false);
                }else{
                    image.selected = isChecked;
                }
            }
        });
    }
}
