/*
 * Shows each duplicate audio set as a row with a "Set: " label, a group checkbox and a nested
 * vertical list of the set's files. Each bind sets the checkbox from the group's selected flag and
 * builds a new AudioAdapter over group.items, which also gets the row's checkbox and position.
 * Only after that is an AudioGroupCheckListener for the row attached. The group list is the
 * caller's own list, not a copy, and is read on every count and bind.
 */
package app.duplicates.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import app.res.handlers.AudioActionHandler;
import app.res.handlers.ImageActionHandler;
import app.res.handlers.VideoActionHandler;
import app.model.AudioGroup;
import app.util.MiscUtils;

import com.fennerex.removeduplicatefiles.filesremover.R;

import java.util.List;

public class AudioGroupAdapter extends RecyclerView.Adapter<AudioGroupAdapter.GroupHolder> {
    public Context context;
    public Activity activity;
    public AudioActionHandler audioHandler;
    public ImageActionHandler imageHandler;
    public VideoActionHandler videoHandler;
    public ImageLoader imageLoader;
    public DisplayImageOptions displayOptions;

    /**
     * Held by reference, so the row count always follows the caller's list as it stands when
     * getItemCount runs.
     */
    public List<AudioGroup> groups;
    /**
     * Overwritten on every bind, so it only ever refers to the manager of the row bound most
     * recently.
     */
    public LinearLayoutManager layoutManager;

    public AudioGroupAdapter(Context context, Activity activity, AudioActionHandler audioHandler,
                             ImageActionHandler imageHandler, VideoActionHandler videoHandler,
                             List<AudioGroup> groups, ImageLoader imageLoader,
                             DisplayImageOptions displayOptions) {
        this.context = context;
        this.activity = activity;
        this.audioHandler = audioHandler;
        this.imageHandler = imageHandler;
        this.videoHandler = videoHandler;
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
        AudioGroup group = groups.get(position);
        // For a group named "4" the label reads "Set: 4".
        holder.groupNameView.setText(MiscUtils.newBuilder("Set: ").append(group.name).toString());
        // Set before the new AudioGroupCheckListener is attached at the end of this method, so
        // this restore does not reach that listener.
        holder.checkBox.setChecked(group.selected);
        // A new manager on each bind, because a LayoutManager can belong to only one RecyclerView
        // and every row has its own nested list.
        this.layoutManager = new LinearLayoutManager(this.context);
        // groups.get(position) is the same object as group; the child list also gets the row's
        // checkbox and position.
        AudioAdapter audioAdapter = new AudioAdapter(
                this.context,
                this.activity,
                this.audioHandler,
                this.groups.get(position),
                group.items,
                holder.checkBox,
                position
        );
        holder.audioList.setLayoutManager(this.layoutManager);
        holder.audioList.setAdapter(audioAdapter);
        holder.checkBox.setOnCheckedChangeListener(new AudioGroupCheckListener(this, position, holder));
    }

    @Override
    public GroupHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // viewType is ignored, so every row inflates the same item_media_audio layout.
        return new GroupHolder(MiscUtils.inflateChild(viewGroup, R.layout.item_media_audio, viewGroup, false));
    }

    public class GroupHolder extends RecyclerView.ViewHolder {
        public TextView groupNameView;
        public CheckBox checkBox;
        public RecyclerView audioList;

        /**
         * The three views are looked up once here, so later binds reuse them without searching the
         * view tree again.
         */
        public GroupHolder(View view) {
            super(view);
            this.groupNameView = view.findViewById(R.id.tv_grp_name);
            this.checkBox = view.findViewById(R.id.cb_grp_checkbox);
            this.audioList = view.findViewById(R.id.rv_audios);
        }
    }
}
