/*
 * Drives the select-all checkbox of one duplicate-image group row. A checked change installs a
 * click listener that runs on the tap. It stores the state in the group's selected field, sets
 * every image's checked flag, and keeps AppData.selectedImages and selectedImagesSize in step. It
 * then builds a GroupImagesAdapter over the same ImageFile objects, passing the parent's
 * imageLoader and displayOptions, and sets it on the holder's gridView.
 */
package app.duplicates.ui;

import android.view.View;
import android.widget.CompoundButton;

import app.ads.ui.AppData;
import app.model.ImageFile;
import app.model.ImageGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Group checkbox listener for ImageGroupAdapter rows. Position and holder come from the bind, so
 * the groups list must not be reordered or shortened while the row shows.
 */
public class ImageGroupCheckListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Parent adapter supplying the groups list, context, activity, imageHandler, imageLoader and
     * displayOptions.
     */
    public final ImageGroupAdapter adapter;
    /**
     * Index into adapter.groups taken at bind time and passed on to the grid adapter.
     */
    public final int position;
    /**
     * Row views: checkBox goes to the grid adapter and gridView shows it.
     */
    public final ImageGroupAdapter.GroupHolder holder;

    public ImageGroupCheckListener(ImageGroupAdapter imageGroupAdapter, int position, ImageGroupAdapter.GroupHolder groupHolder) {
        this.adapter = imageGroupAdapter;
        this.position = position;
        this.holder = groupHolder;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public void onCheckedChanged(final CompoundButton compoundButton, final boolean checked) {
        // A tap toggles the box before click listeners run, so the listener installed here applies
        // this change on the same tap with the captured checked value.
        compoundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fetched on the tap, so the group is whatever sits at this index at that moment.
                ImageGroup imageGroup = ImageGroupCheckListener.this.adapter.groups.get(ImageGroupCheckListener.this.position);
                imageGroup.selected = checked;

                // The first item of a set is never selected; the others follow the group checkbox.
                List<ImageFile> images = imageGroup.items;
                ArrayList<ImageFile> updatedImages = new ArrayList<>();
                // Example: checking a set of three images leaves image 0 unchecked and unselected
                // and selects images 1 and 2, adding their sizes. An empty set changes nothing.
                for (int i = 0; i < images.size(); i++) {
                    ImageFile imageFile = images.get(i);
                    if (i != 0) {
                        // Sizes are adjusted only when the flag changes, so repeated taps do not
                        // count an image twice.
                        if (!checked && imageFile.checked) {
                            AppData.selectedImages.remove(imageFile);
                            AppData.selectedImagesSize -= imageFile.size;
                        } else if (checked && !imageFile.checked) {
                            AppData.selectedImages.add(imageFile);
                            AppData.addImagesSize(imageFile.size);
                        }
                        imageFile.checked = checked;
                    } else {
                        // Image 0 is taken out of the selection if an earlier step put it there.
                        if (imageFile.checked) {
                            AppData.selectedImages.remove(imageFile);
                            AppData.selectedImagesSize -= imageFile.size;
                        }
                        imageFile.checked = false;
                    }
                    // All images, image 0 included, are copied in their original order.
                    updatedImages.add(imageFile);
                }

                // The new grid adapter reuses the same ImageFile objects, so each cell redraws
                // with its updated flag.
                GroupImagesAdapter groupImagesAdapter = new GroupImagesAdapter(ImageGroupCheckListener.this.adapter.context,
                        ImageGroupCheckListener.this.adapter.activity, ImageGroupCheckListener.this.adapter.imageHandler,
                        ImageGroupCheckListener.this.adapter.groups.get(ImageGroupCheckListener.this.position),
                        updatedImages,
                        ImageGroupCheckListener.this.holder.checkBox, adapter.imageLoader, adapter.displayOptions, ImageGroupCheckListener.this.position);
                ImageGroupCheckListener.this.holder.gridView.setAdapter(groupImagesAdapter);
                groupImagesAdapter.notifyDataSetChanged();
            }
        });
    }


}
