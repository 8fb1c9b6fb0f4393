/*
 * Shows duplicate image sets as rows, each with a "Set: " label, a group checkbox and a grid of
 * the set's images. Each bind restores the checkbox from the group's selected flag and gives the
 * grid a new GroupImagesAdapter. That adapter gets the group, its items, the checkbox, the image
 * loader with its options, and the row position. The bind ends by attaching an
 * ImageGroupCheckListener. The group list is the caller's own, not a copy.
 */
package app.duplicates.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import app.res.handlers.AudioActionHandler;
import app.res.handlers.ImageActionHandler;
import app.res.handlers.VideoActionHandler;
import app.model.ImageGroup;
import app.util.MiscUtils;

import com.fennerex.removeduplicatefiles.filesremover.R;
import com.fennerex.removeduplicatefiles.filesremover.views.MyGridView;

import java.util.List;

public class ImageGroupAdapter extends RecyclerView.Adapter<ImageGroupAdapter.GroupHolder> {
    public Context context;
    public Activity activity;
    public VideoActionHandler videoHandler;
    public ImageActionHandler imageHandler;
    public ImageLoader imageLoader;
    public DisplayImageOptions displayOptions;

    /**
     * Together with videoHandler, stored but not handed to the grid adapter in onBindViewHolder.
     */
    public AudioActionHandler audioHandler;
    /**
     * Read live by getItemCount and onBindViewHolder, so it is the caller's list that sets the
     * rows.
     */
    public List<ImageGroup> groups;

    /**
     * The handler order is image, video, audio; VideoGroupAdapter takes video first, so each
     * caller must match its own class's order.
     */
    public ImageGroupAdapter(Context context, Activity activity, ImageActionHandler imageHandler, VideoActionHandler videoHandler, AudioActionHandler audioHandler,
                             List<ImageGroup> groups, ImageLoader imageLoader,
                             DisplayImageOptions displayOptions) {
        this.context = context;
        this.activity = activity;
        this.imageHandler = imageHandler;
        this.videoHandler = videoHandler;
        this.audioHandler = audioHandler;
        this.groups = groups;
        this.imageLoader = imageLoader;
        this.displayOptions = displayOptions;
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @Override
    public void onBindViewHolder(GroupHolder holder, final int position) {
        ImageGroup imageGroup = groups.get(position);
        // An image group named "2" gets the label "Set: 2".
        holder.groupNameView.setText(MiscUtils.newBuilder("Set: ").append(imageGroup.name).toString());
        // The checkbox is restored before the new ImageGroupCheckListener is attached, so the restore
        // does not reach it.
        holder.checkBox.setChecked(imageGroup.selected);
        // The grid takes its adapter directly, with no layout manager. It receives
        // imageGroup.items by reference together with imageHandler, the loader and its options.
        holder.gridView.setAdapter(new GroupImagesAdapter(this.context, this.activity, this.imageHandler, this.groups.get(position), imageGroup.items, holder.checkBox, this.imageLoader, this.displayOptions, position));
        // The listener is given this adapter, the row position and the holder, so it can reach the
        // group list and the row's views.
        holder.checkBox.setOnCheckedChangeListener(new ImageGroupCheckListener(this, position, holder));
    }

    @Override
    public GroupHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // viewType is ignored; VideoGroupAdapter inflates this same item_media layout.
        return new GroupHolder(MiscUtils.inflateChild(viewGroup, R.layout.item_media, viewGroup, false));
    }

    public class GroupHolder extends RecyclerView.ViewHolder {
        public TextView groupNameView;
        public CheckBox checkBox;
        public MyGridView gridView;

        /**
         * The views are found once per holder. findViewById gives null for a missing id, so
         * item_media must hold gv_images or the bind fails on the grid.
         */
        public GroupHolder(View view) {
            super(view);
            this.groupNameView = view.findViewById(R.id.tv_grp_name);
            this.checkBox = view.findViewById(R.id.cb_grp_checkbox);
            this.gridView = view.findViewById(R.id.gv_images);
        }
    }

}
