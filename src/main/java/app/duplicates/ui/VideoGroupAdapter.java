/*
 * Shows duplicate video sets as rows, each with a "Set: " label, a group checkbox and a grid of
 * the set's videos. Each bind sets the checkbox from the group's selected flag and gives the grid
 * a new DuplicateGroupAdapter. That adapter gets the group, its items, the checkbox, the image
 * loader with its options, and the row position. The bind then attaches a VideoGroupCheckListener.
 * The group list is the caller's own and is read on every count and bind.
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
import app.model.VideoGroup;
import app.util.MiscUtils;

import com.fennerex.removeduplicatefiles.filesremover.R;
import com.fennerex.removeduplicatefiles.filesremover.views.MyGridView;

import java.util.List;

public class VideoGroupAdapter extends RecyclerView.Adapter<VideoGroupAdapter.GroupHolder> {
    public Context context;
    public Activity activity;
    public ImageActionHandler imageHandler;
    public VideoActionHandler videoHandler;
    public ImageLoader imageLoader;
    public DisplayImageOptions displayOptions;

    public AudioActionHandler audioHandler;
    /**
     * Not copied, so the rows track the caller's list as it is when the adapter queries it.
     */
    public List<VideoGroup> groups;

    /**
     * The handler order is video, image, audio, which differs from ImageGroupAdapter's image-first
     * order, so callers must follow each class's own signature.
     */
    public VideoGroupAdapter(Context context, Activity activity, VideoActionHandler videoHandler, ImageActionHandler imageHandler, AudioActionHandler audioHandler,
                             List<VideoGroup> groups, ImageLoader imageLoader,
                             DisplayImageOptions displayOptions) {
        this.context = context;
        this.activity = activity;
        this.videoHandler = videoHandler;
        this.imageHandler = imageHandler;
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
        VideoGroup videoGroup = groups.get(position);
        // A group named "3" is shown as "Set: 3".
        holder.groupNameView.setText(MiscUtils.newBuilder("Set: ").append(videoGroup.name).toString());
        // The selection is restored before the new VideoGroupCheckListener is attached, so the restore
        // does not reach it.
        holder.checkBox.setChecked(videoGroup.selected);
        // videoHandler goes to the grid adapter here. In VideoGroupCheckListener it also decides whether
        // the first video is kept out of a group selection.
        holder.gridView.setAdapter(new DuplicateGroupAdapter(this.context, this.activity, this.videoHandler, this.groups.get(position), videoGroup.items, holder.checkBox, this.imageLoader, this.displayOptions, position));
        // The listener gets this adapter, the row position and the holder, giving it the group
        // list, the handlers and the row's views.
        holder.checkBox.setOnCheckedChangeListener(new VideoGroupCheckListener(this, position, holder));
    }

    @Override
    public GroupHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // viewType is ignored, and the layout is the same item_media that ImageGroupAdapter
        // inflates, so both need tv_grp_name, cb_grp_checkbox and gv_images.
        return new GroupHolder(MiscUtils.inflateChild(viewGroup, R.layout.item_media, viewGroup, false));
    }

    public class GroupHolder extends RecyclerView.ViewHolder {
        public TextView groupNameView;
        public CheckBox checkBox;
        public MyGridView gridView;

        /**
         * Views are looked up once per holder so binds can reuse them; a missing id would leave
         * the field null.
         */
        public GroupHolder(View view) {
            super(view);
            this.groupNameView = view.findViewById(R.id.tv_grp_name);
            this.checkBox = view.findViewById(R.id.cb_grp_checkbox);
            this.gridView = view.findViewById(R.id.gv_images);
        }
    }
}
