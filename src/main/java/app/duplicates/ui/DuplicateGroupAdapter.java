/*
 * Shows the videos of one duplicate group as rows holding a thumbnail and a checkbox, and keeps
 * the app-wide selection in AppData in step with those checkboxes. getView binds each row. A tap
 * on the thumbnail opens PreviewVideoActivity for that video. A checkbox click updates
 * AppData.selectedVideos and its size total, the group's selectionState flag and the group's
 * select-all box, and it refuses to let every video of the group be checked. A VideoThumbnailTask
 * started on each bind passes the path and saved flag to the main thread, where Glide draws the
 * thumbnail and the checkbox is restored.
 */
package app.duplicates.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.fennerex.removeduplicatefiles.filesremover.R;
import com.fennerex.removeduplicatefiles.filesremover.previewactivity.PreviewVideoActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import app.ads.ui.AppData;
import app.res.handlers.VideoActionHandler;
import app.model.FileUtils;
import app.model.VideoGroup;
import app.model.VideoItem;

/**
 * items is the backing list, also given to the superclass; getCount reads it directly and caches
 * its size in count, which the thumbnail click passes on as the total.
 */
public class DuplicateGroupAdapter extends ArrayAdapter {
    public List<VideoItem> items;
    public LayoutInflater inflater;
    public Context context;
    public Activity activity;
    public VideoActionHandler videoHandler;
    /**
     * The group's own selected flag, written by the checkbox handler in step with the select-all
     * box.
     */
    public VideoGroup selectionState;
    public com.nostra13.universalimageloader.core.ImageLoader imageLoader;
    public com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
    public CheckBox selectAllBox;
    public int count = 0;
    /**
     * Index of this group, passed on as the preview's "position" extra; getView's parameter of the
     * same name is the row index instead.
     */
    public int position;

    public DuplicateGroupAdapter(Context context, Activity activity, VideoActionHandler videoHandler, VideoGroup selectionState, List<VideoItem> list, CheckBox selectallbox, com.nostra13.universalimageloader.core.ImageLoader imageLoader, com.nostra13.universalimageloader.core.DisplayImageOptions displayOption, int position) {
        super(context, 0, list);
        this.context = context;
        this.activity = activity;
        this.videoHandler = videoHandler;
        this.items = list;
        this.selectionState = selectionState;
        this.imageLoader = imageLoader;
        this.displayOptions = displayOption;
        this.selectAllBox = selectallbox;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.position = position;
    }

    public int getCount() {
        count = items.size();
        return count;
    }

    /**
     * Returns the row index itself, not the VideoItem, so callers needing the item must read
     * items.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup viewGroup) {

        final VideoItem item = items.get(position);
        ViewHolder holder;

        // Checked state and tag are set only on a freshly inflated row; recycled rows get their
        // state later from VideoThumbnailTask.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.group_of_video, viewGroup, false);
            holder = new ViewHolder(convertView);
            holder.checkBox.setChecked(item.checked);
            holder.checkBox.setTag(position);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.thumbnail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, PreviewVideoActivity.class);
                Bundle bundle = new Bundle();
                // The item is read at click time, so the preview gets whatever sits at this row
                // index then.
                bundle.putSerializable("videoItem", items.get(position));
                intent.putExtras(bundle);
                // count holds the size from the most recent getCount call.
                intent.putExtra("totalNumberOfFiles", count);
                intent.putExtra("position", DuplicateGroupAdapter.this.position);
                intent.putExtra("ImageItemPosition", position);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }

        });

        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {

                // The click listener is installed inside the change listener, so it captures the
                // isChecked value of the latest change; CompoundButton toggles before it
                // dispatches a click, so on a tap the handler sees the new state.
                buttonView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        VideoItem data = items.get(position);
                        data.checked = isChecked;
                        int selectedCount;
                        int count = getCount();

                        // Example with three videos: checking a second one gives selectedCount 2,
                        // which differs from 3, so the video is added and the box is ticked;
                        // checking the third gives 3, so the add is skipped and the check at the
                        // end undoes it.
                        if (data.checked) {

                            selectedCount = 0;
                            for (int i = 0; i < getCount(); i++) {
                                if (items.get(i).checked) {
                                    selectedCount++;
                                }
                            }
                            if (selectedCount != count) {
                                AppData.selectedVideos.add(data);
                                AppData.addSelectedVideosSize(data.size);
                                videoHandler.onSelectionCleared();
                                selectionState.selected = true;
                                selectAllBox.setChecked(true);
                            }

                        } else {

                            // Unchecking removes the video from the shared selection and subtracts
                            // its size, then sets selectedCount to 0, so the next test unticks the
                            // select-all box whenever the group has two or more videos.
                            AppData.selectedVideos.remove(data);
                            AppData.selectedVideosSize -= data.size;
                            videoHandler.onSelectionCleared();
                            selectedCount = 0;

                        }

                        // The select-all box ends up ticked only when selectedCount reaches count
                        // - 1, as with 2 of 3; with 1 of 3 it is unticked again right after the
                        // add above ticked it.
                        if (selectedCount < count - 1) {
                            selectAllBox.setChecked(false);
                            selectionState.selected = false;
                        } else {
                            selectionState.selected = true;
                            selectAllBox.setChecked(true);
                        }

                        // When all count videos are checked, the toast is shown and both the item
                        // and the box are reset to unchecked; that setChecked fires the change
                        // listener again, which only reinstalls the click handler.
                        if (count == selectedCount) {
                            FileUtils.showToast(context, "All videos of the same group cannot be selected.");
                            data.checked = false;
                            holder.checkBox.setChecked(false);
                        } else {

                            data.checked = isChecked;
                        }
                    }
                });
            }
        });

        // A new task is started on every bind, recycled rows included.
        if (holder.thumbnail != null) {

            new VideoThumbnailTask(context, holder.thumbnail, holder.checkBox, imageLoader, displayOptions).execute(item);
        }
        return convertView;
    }

    public class ViewHolder {
        public ImageView thumbnail;
        public CheckBox checkBox;

        public ViewHolder(View view) {

            thumbnail = view.findViewById(R.id.duplicate_video);
            checkBox = view.findViewById(R.id.checkbox_video);

        }
    }

    /**
     * Carries a row's path and checked flag through AsyncTask to the main thread, holding the
     * views weakly so a pending task does not keep a discarded row alive; the constructor's
     * context, loader and options arguments go unused, and Glide gets the adapter's context.
     */
    public class VideoThumbnailTask extends AsyncTask<VideoItem, Void, String> {
        public final WeakReference<ImageView> imageRef;
        public final WeakReference<CheckBox> checkRef;
        public Boolean selected;

        public VideoThumbnailTask(Context context, ImageView thumbnailVideo, CheckBox checkbox, com.nostra13.universalimageloader.core.ImageLoader imageLoader, com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions) {

            imageRef = new WeakReference<>(thumbnailVideo);
            checkRef = new WeakReference<>(checkbox);
        }

        @Override
        public String doInBackground(VideoItem... params) {

            // Only fields are copied here; the thumbnail itself is decoded by Glide.
            String path = params[0].path;
            selected = params[0].checked;
            return path;
        }

        @Override
        public void onPostExecute(String path) {
            super.onPostExecute(path);

            if (imageRef != null) {
                ImageView imageView = imageRef.get();
                CheckBox checkBox = checkRef.get();

                // Nothing is drawn once the ImageView has been collected.
                if (imageView != null) {

                    if (path != null) {

                        com.bumptech.glide.RequestManager requestManager = com.bumptech.glide.Glide.with(context);
                        Uri uri = Uri.fromFile(new File(path));
                        requestManager.load(uri).placeholder(R.drawable.video).dontAnimate().into(imageView);

                        // Restores the checkbox to the item's saved flag; through the change
                        // listener this also rebinds the row's click handler.
                        checkBox.setChecked(selected);
                    } else {
                        // A null path shows the empty-photo drawable and leaves the checkbox as it
                        // is.
                        imageView.setImageDrawable(imageView.getContext().getResources().getDrawable(R.drawable.rsz_empty_photo));

                    }

                }
            }
        }
    }
}
