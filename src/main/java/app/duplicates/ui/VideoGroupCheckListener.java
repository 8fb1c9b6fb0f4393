/*
 * Drives the select-all checkbox of one duplicate-video group row. A checked change installs a
 * click listener that runs on the tap. It stores the state on the VideoGroup, sets each
 * VideoItem's checked flag, and keeps AppData.selectedVideos and selectedVideosSize in step.
 * Unlike the other group listeners, this one holds the first video out only while the adapter's
 * videoHandler is non-null. The same items then go into a new DuplicateGroupAdapter set on the
 * holder's gridView.
 */
package app.duplicates.ui;

import android.view.View;
import android.widget.CompoundButton;

import app.ads.ui.AppData;
import app.model.VideoGroup;
import app.model.VideoItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Group checkbox listener for VideoGroupAdapter rows. It indexes groups by the bind-time position,
 * so the list must stay in the same order while the row shows.
 */
public class VideoGroupCheckListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Parent adapter supplying groups, context, activity, videoHandler, imageLoader and
     * displayOptions.
     */
    public final VideoGroupAdapter adapter;
    /**
     * Index into adapter.groups, fixed at bind time and passed to the grid adapter.
     */
    public final int position;
    /**
     * Row views: checkBox goes to the grid adapter and gridView displays it.
     */
    public final VideoGroupAdapter.GroupHolder holder;

    public VideoGroupCheckListener(VideoGroupAdapter videoGroupAdapter, int position, VideoGroupAdapter.GroupHolder groupHolder) {
        this.adapter = videoGroupAdapter;
        this.position = position;
        this.holder = groupHolder;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public void onCheckedChanged(final CompoundButton compoundButton, final boolean checked) {
        // A tap toggles the box before click listeners run, so the listener set here applies the
        // captured checked value on that same tap.
        compoundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fetched on the tap, so the group is the one at this index when the user taps.
                VideoGroup videoGroup = VideoGroupCheckListener.this.adapter.groups.get(VideoGroupCheckListener.this.position);
                videoGroup.selected = checked;

                // With a file filter set, the first item of a set is never selected; the others follow the group checkbox.
                List<VideoItem> videos = videoGroup.items;
                ArrayList<VideoItem> updatedVideos = new ArrayList<>();
                for (int i = 0; i < videos.size(); i++) {
                    VideoItem videoItem = videos.get(i);
                    // Only a non-null fileFilter keeps the first video out. Example: checking a
                    // set of three with no filter selects all three; with a filter it selects
                    // videos 1 and 2.
                    if (i == 0 && VideoGroupCheckListener.this.adapter.videoHandler != null) {
                        // Reached only for index 0 with a non-null videoHandler; any earlier
                        // selection of this video is undone.
                        if (videoItem.checked) {
                            AppData.selectedVideos.remove(videoItem);
                            AppData.selectedVideosSize -= videoItem.size;
                        }
                        videoItem.checked = false;
                    } else {
                        // Unchecking subtracts only videos that were checked, so the size never
                        // drops for a video that was never added.
                        if (!checked && videoItem.checked) {
                            AppData.selectedVideos.remove(videoItem);
                            AppData.selectedVideosSize -= videoItem.size;
                        } else if (checked && !videoItem.checked) {
                            // Videos already checked are skipped, so the running size counts each
                            // video once.
                            AppData.selectedVideos.add(videoItem);
                            AppData.addSelectedVideosSize(videoItem.size);
                        }
                        videoItem.checked = checked;
                    }
                    // Every video is copied in order, so indexes match videoGroup.items.
                    updatedVideos.add(videoItem);
                }

                DuplicateGroupAdapter duplicateGroupAdapter = new DuplicateGroupAdapter(VideoGroupCheckListener.this.adapter.context,
                        VideoGroupCheckListener.this.adapter.activity, VideoGroupCheckListener.this.adapter.videoHandler,
                        VideoGroupCheckListener.this.adapter.groups.get(VideoGroupCheckListener.this.position), updatedVideos,
                        VideoGroupCheckListener.this.holder.checkBox, adapter.imageLoader, adapter.displayOptions, VideoGroupCheckListener.this.position);
                // The new grid adapter wraps the same VideoItem objects, so every cell redraws
                // with its new flag.
                VideoGroupCheckListener.this.holder.gridView.setAdapter(duplicateGroupAdapter);
                duplicateGroupAdapter.notifyDataSetChanged();
            }
        });
    }

}
