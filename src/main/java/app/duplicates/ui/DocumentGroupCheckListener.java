/*
 * Drives the select-all checkbox of one duplicate-document group row. Each checked change installs
 * a click listener that runs on the tap. It stores the new state on the group, sets every item's
 * selected flag to match, and adds or removes those items and their sizes in AppData's shared
 * selection. It then rebuilds the row's DocumentAdapter over the same items and attaches it to the
 * holder's documentList, so the list redraws. The group is found in adapter.groups by the
 * bind-time position.
 */
package app.duplicates.ui;

import android.view.View;
import android.widget.CompoundButton;

import app.ads.ui.AppData;
import app.res.model.DocumentGroup;
import app.model.DocumentItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Group checkbox listener for DocumentGroupAdapter rows. Position and holder are fixed at bind
 * time, so the group list must not shift while the row is shown.
 */
public class DocumentGroupCheckListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Source of the groups list and of the context, activity and documentHandler given to the
     * rebuilt child adapter.
     */
    public final DocumentGroupAdapter adapter;
    /**
     * Index into adapter.groups captured at bind time; it is also passed to the child adapter.
     */
    public final int position;
    /**
     * Row views: checkBox is handed to the child adapter and documentList receives it.
     */
    public final DocumentGroupAdapter.GroupHolder holder;

    public DocumentGroupCheckListener(DocumentGroupAdapter documentGroupAdapter, int position, DocumentGroupAdapter.GroupHolder groupHolder) {
        this.adapter = documentGroupAdapter;
        this.position = position;
        this.holder = groupHolder;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public void onCheckedChanged(final CompoundButton compoundButton, final boolean checked) {
        // The bulk update runs in a click listener, not here. A tap toggles the box before click
        // listeners run, so the listener set here handles that same tap with the captured checked
        // value.
        compoundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Looked up on the tap, so this is the group at this index when the user taps, not
                // when the row was bound.
                DocumentGroup documentGroup = DocumentGroupCheckListener.this.adapter.groups.get(DocumentGroupCheckListener.this.position);
                documentGroup.checked = checked;

                // The first item of a set is never selected; the others follow the group checkbox.
                List<DocumentItem> documents = documentGroup.items;
                ArrayList<DocumentItem> updatedDocuments = new ArrayList<>();
                // Example: checking a set of three leaves item 0 unchecked and unselected and adds
                // items 1 and 2 with their sizes. Unchecking removes items 1 and 2.
                for (int i = 0; i < documents.size(); i++) {
                    DocumentItem documentItem = documents.get(i);
                    if (i != 0) {
                        // Totals change only when the flag flips, so checking an already checked
                        // group adds nothing twice.
                        if (!checked && documentItem.selected) {
                            AppData.selectedDocuments.remove(documentItem);
                            AppData.selectedDocumentsSize -= documentItem.size;
                        } else if (checked && !documentItem.selected) {
                            AppData.selectedDocuments.add(documentItem);
                            AppData.addDocumentSize(documentItem.size);
                        }
                        documentItem.selected = checked;
                    } else {
                        // Item 0 leaves the selection even if it was selected before, so after any
                        // group tap it is unselected.
                        if (documentItem.selected) {
                            AppData.selectedDocuments.remove(documentItem);
                            AppData.selectedDocumentsSize -= documentItem.size;
                        }
                        documentItem.selected = false;
                    }
                    // Every item is copied in order, so indexes in updatedDocuments match
                    // documentGroup.items.
                    updatedDocuments.add(documentItem);
                }

                // A new child adapter over the same item objects makes every row redraw with its
                // new checked flag.
                DocumentAdapter documentAdapter = new DocumentAdapter(DocumentGroupCheckListener.this.adapter.context, DocumentGroupCheckListener.this.adapter.activity, DocumentGroupCheckListener.this.adapter.documentHandler, DocumentGroupCheckListener.this.adapter.groups.get(DocumentGroupCheckListener.this.position),
                        updatedDocuments, DocumentGroupCheckListener.this.holder.checkBox, DocumentGroupCheckListener.this.position);
                DocumentGroupCheckListener.this.holder.documentList.setAdapter(documentAdapter);
                documentAdapter.notifyDataSetChanged();
            }
        });
    }
}
