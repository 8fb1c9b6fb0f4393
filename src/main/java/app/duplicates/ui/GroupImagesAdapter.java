/*
 * Shows the images of one duplicate group in a list view, each cell a thumbnail with a checkbox.
 * Tapping a thumbnail opens PreviewImagesActivity with a shared-element transition. Ticking a box
 * updates the item's checked flag, the selected-image list and total size in AppData, and the
 * group's select-all box and state, and it tells the image handler. A tick that would select every
 * image of the group is undone with a toast. Each bind starts an ImageLoadTask that draws the
 * thumbnail with the given loader and options.
 */
package app.duplicates.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityOptionsCompat;

import com.fennerex.removeduplicatefiles.filesremover.R;
import com.fennerex.removeduplicatefiles.filesremover.previewactivity.PreviewImagesActivity;

import app.ads.ui.AppData;

import app.res.handlers.ImageActionHandler;
import app.model.FileUtils;
import app.model.ImageFile;
import app.model.ImageGroup;

import java.util.List;

public class GroupImagesAdapter extends ArrayAdapter {
    /**
     * Group state whose selected flag the checkbox logic below keeps equal to the select-all box.
     */
    public ImageGroup selectAllState;
    public LayoutInflater inflater;
    public Context context;
    public Activity activity;
    public ImageActionHandler imageHandler;
    public List<ImageFile> items;
    public com.nostra13.universalimageloader.core.DisplayImageOptions imageCache;
    public com.nostra13.universalimageloader.core.ImageLoader thumbCache;
    /**
     * Index of this group, sent to the preview as "position"; getView's parameter of the same name
     * shadows it inside the listeners.
     */
    public int position;
    /**
     * Set by each getCount call and sent to the preview as the total number of files.
     */
    public int count;
    public CheckBox selectAllBox;

    public class GroupViewHolder {

        public ImageView thumbnail;


        public CheckBox checkBox;

        public GroupViewHolder(View view) {
            this.thumbnail = view.findViewById(R.id.img_duplicate_image);
            this.checkBox = view.findViewById(R.id.individualcheckbox);
        }
    }

    public GroupImagesAdapter(Context context, Activity activity, ImageActionHandler imageHandler, ImageGroup selectAllState, List<ImageFile> items, CheckBox c, com.nostra13.universalimageloader.core.ImageLoader imageLoader, com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions, int position) {
        // Resource id 0 works here because getView inflates its own layout rather than relying on
        // ArrayAdapter's.
        super(context, 0, items);

        this.context = context;
        this.activity = activity;
        this.imageHandler = imageHandler;
        this.thumbCache = imageLoader;
        this.imageCache = displayOptions;

        this.items = items;
        this.selectAllState = selectAllState;
        this.selectAllBox = c;
        this.inflater = (LayoutInflater) context.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);

        this.position = position;

    }

    @NonNull
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        ImageFile item = items.get(position);

        final GroupViewHolder viewHolder;
        // Checked state and tag are set only for a newly inflated cell; a recycled cell shows the
        // box state of the item it last held.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.group_of_images, parent, false);
            viewHolder = new GroupViewHolder(convertView);
            viewHolder.checkBox.setChecked(item.checked);
            viewHolder.checkBox.setTag(position);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }

        // Replaced on every bind, so the position and holder it captures match the item currently
        // shown in the cell.
        viewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, PreviewImagesActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("imageItem", items.get(position));
                intent.putExtras(bundle);
                intent.putExtra("totalNumberOfFiles", count);
                // This is the group index; ImageItemPosition, set next, is the image's index
                // within the group.
                intent.putExtra("position", GroupImagesAdapter.this.position);
                intent.putExtra("ImageItemPosition", position);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ImageView img_cardView = viewHolder.thumbnail;
                String sharedName = context.getString(R.string.transition_string);
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, img_cardView, sharedName);
                // Above API 21 the transition bundle is passed; at 21 and below the preview starts
                // without the shared-element animation.
                if (Build.VERSION.SDK_INT > 21) {
                    Bundle optionsBundle = options.toBundle();
                    activity.startActivity(intent, optionsBundle);
                } else {
                    activity.startActivity(intent);
                }

            }
        });

        // The real work runs in a click listener installed on each change. CompoundButton toggles
        // before calling that listener, so isChecked is already the new state.
        viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(@NonNull CompoundButton buttonView, boolean isChecked) {
                buttonView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        ImageFile image = items.get(position);
                        image.checked = isChecked;
                        int totalNumberOfFiles = getCount();
                        int checkedCount;

                        // Counts every ticked image, including this one. For a group of 3 with one
                        // already ticked, checkedCount is 2, so the image is added and its size
                        // counted. With two already ticked, checkedCount is 3, equal to the total,
                        // so nothing is added and the block further down reverses the tick.
                        if (image.checked) {
                            checkedCount = 0;
                            for (int j = 0; j < getCount(); j++) {
                                if (items.get(j).checked) {
                                    checkedCount = checkedCount + 1;
                                }
                            }
                            if (checkedCount != totalNumberOfFiles) {
                                AppData.selectedImages.add(image);
                                AppData.addImagesSize(image.size);
                                imageHandler.onListCleared();
                                selectAllBox.setChecked(true);
                                selectAllState.selected = true;
                            }
                        } else {
                            AppData.selectedImages.remove(image);
                            AppData.selectedImagesSize -= image.size;
                            imageHandler.onListCleared();
                            checkedCount = 0;
                        }
                        // The select-all box is ticked once all images but one are ticked. For 3
                        // images, 2 ticked sets it and 1 ticked clears it; at 3 it is set here,
                        // but the tick is then undone.
                        if (checkedCount < totalNumberOfFiles - 1) {

                            selectAllBox.setChecked(false);
                            selectAllState.selected = false;
                        } else {
                            selectAllBox.setChecked(true);
                            selectAllState.selected = true;
                        }
                        // Undoes a tick that would select every image. setChecked(false) fires the
                        // change listener, which only installs a new click listener, and the image
                        // was never added to AppData above.
                        if (totalNumberOfFiles == checkedCount) {
                            FileUtils.showToast(context, "All photos of the same group cannot be selected.");
                            image.checked = false;
                            viewHolder.checkBox.setChecked(false);
                        } else {
                            image.checked = isChecked;
                        }
                    }
                });
            }
        });
        // A new load task starts on every bind, including reuse of a recycled cell.
        if (viewHolder.thumbnail != null) {
            ImageLoadTask loadTask = new ImageLoadTask(context, viewHolder.thumbnail, viewHolder.checkBox, thumbCache, imageCache);
            loadTask.execute(item);
        }


        return convertView;
    }

    /**
     * Returns the index itself, boxed as an Integer, not the ImageFile at that index.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        count = items.size();
        return count;
    }

}
