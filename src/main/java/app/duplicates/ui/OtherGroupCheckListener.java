/*
 * Drives the select-all checkbox of one group row of other duplicate files. A checked change
 * installs a click listener that runs on the tap. It stores the state on the DuplicateGroup, sets
 * each FileItem's checked flag, and updates AppData.selectedOthers with the running selectedSize.
 * It then wraps the same items in a new OtherFilesAdapter and sets it on the holder's documentList
 * so the rows redraw.
 */
package app.duplicates.ui;

import android.view.View;
import android.widget.CompoundButton;

import app.ads.ui.AppData;
import app.model.DuplicateGroup;
import app.model.FileItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Group checkbox listener for OthersGroupAdapter rows. It acts on the group at the bind-time
 * position, so the list must keep its order while the row is shown.
 */
public class OtherGroupCheckListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Parent adapter supplying groups, context, activity and otherHandler for the rebuilt adapter.
     */
    public final OthersGroupAdapter adapter;
    /**
     * Index into adapter.groups captured at bind time; the rebuilt adapter receives it too.
     */
    public final int position;
    /**
     * Row views: checkBox is passed to the new adapter and documentList shows it.
     */
    public final OthersGroupAdapter.GroupHolder holder;

    public OtherGroupCheckListener(OthersGroupAdapter othersGroupAdapter, int position, OthersGroupAdapter.GroupHolder groupHolder) {
        this.adapter = othersGroupAdapter;
        this.position = position;
        this.holder = groupHolder;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public void onCheckedChanged(final CompoundButton compoundButton, final boolean checked) {
        // A tap toggles the box before click listeners run. The listener installed here therefore
        // applies this change on the same tap, using the captured checked value.
        compoundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Looked up on the tap, so the group used is the one at this index when the user
                // taps.
                DuplicateGroup duplicateGroup = OtherGroupCheckListener.this.adapter.groups.get(OtherGroupCheckListener.this.position);
                duplicateGroup.selected = checked;

                // The first item of a set is never selected; the others follow the group checkbox.
                List<FileItem> items = duplicateGroup.items;
                ArrayList<FileItem> updatedItems = new ArrayList<>();
                // Example: checking a set of four leaves item 0 unchecked and selects items 1 to
                // 3, adding their sizes. Unchecking removes items 1 to 3.
                for (int i = 0; i < items.size(); i++) {
                    FileItem fileItem = items.get(i);
                    if (i != 0) {
                        // Totals move only when a flag flips, so an item already in the requested
                        // state is left alone.
                        if (!checked && fileItem.checked) {
                            AppData.selectedOthers.remove(fileItem);
                            AppData.selectedSize -= fileItem.size;
                        } else if (checked && !fileItem.checked) {
                            AppData.selectedOthers.add(fileItem);
                            AppData.addSelectedOtherFilesSize(fileItem.size);
                        }
                        fileItem.checked = checked;
                    } else {
                        // Item 0 is removed from the selection if an earlier step checked it.
                        if (fileItem.checked) {
                            AppData.selectedOthers.remove(fileItem);
                            AppData.selectedSize -= fileItem.size;
                        }
                        fileItem.checked = false;
                    }
                    // Items are copied in order, item 0 included, so indexes match
                    // duplicateGroup.items.
                    updatedItems.add(fileItem);
                }

                // The rebuilt adapter wraps the same FileItem objects, so each row redraws with
                // its updated flag.
                OtherFilesAdapter documentAdapter = new OtherFilesAdapter(OtherGroupCheckListener.this.adapter.context, OtherGroupCheckListener.this.adapter.activity, OtherGroupCheckListener.this.adapter.otherHandler, OtherGroupCheckListener.this.adapter.groups.get(OtherGroupCheckListener.this.position),
                        updatedItems, OtherGroupCheckListener.this.holder.checkBox, OtherGroupCheckListener.this.position);
                OtherGroupCheckListener.this.holder.documentList.setAdapter(documentAdapter);
                documentAdapter.notifyDataSetChanged();
            }
        });
    }
}
