/*
 * Binds a list of AudioItem entries to rows of item_audio_files_list, filling name, size, path,
 * the selection checkbox and a divider between rows. onBindViewHolder gives each row three new
 * listener objects that hold this adapter, the row's item and its bind-time position. getItemCount
 * caches the list size in itemCount, where listeners can read it back.
 */
package app.duplicates.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennerex.removeduplicatefiles.filesremover.R;

import java.util.List;

import app.ads.ui.AppData;
import app.res.handlers.AudioActionHandler;
import app.model.AudioGroup;
import app.model.AudioItem;
import app.util.MiscUtils;

public class AudioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public Activity activity;
    public AudioActionHandler audioHandler;
    public AudioGroup audioGroupState;
    public CheckBox selectAllBox;
    /**
     * Set once from the constructor's last argument; onBindViewHolder has its own position
     * parameter that shadows this field.
     */
    public int position = 0;
    /**
     * Holds the size from the most recent getItemCount call and stays 0 until RecyclerView first
     * asks for the count.
     */
    public int itemCount;
    public List<AudioItem> audioFiles;

    public AudioAdapter(Context context, Activity activity, AudioActionHandler audioHandler, AudioGroup audioGroup, List<AudioItem> list, CheckBox checkBox, int i) {
        this.context = context;
        this.activity = activity;
        this.audioHandler = audioHandler;
        this.audioFiles = list;
        this.audioGroupState = audioGroup;
        this.selectAllBox = checkBox;
        this.position = i;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new AudioViewHolder(MiscUtils.inflateChild(viewGroup, R.layout.item_audio_files_list, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AudioViewHolder holder = (AudioViewHolder) viewHolder;
        // Holders are recycled, so every view below is set on each bind and not just once when the
        // holder is created.
        AudioItem item = this.audioFiles.get(position);

        // Only the last row hides its divider (View.GONE is 8), and the else branch restores
        // View.VISIBLE (0) on a recycled holder that last showed the final row; with 3 items,
        // position 2 hides it and positions 0 and 1 show it.
        if (position == this.audioFiles.size() - 1) {
            holder.divider.setVisibility(8);
        } else {
            holder.divider.setVisibility(0);
        }

        holder.nameText.setText(AppData.getFileName(item.path));
        holder.sizeText.setText(AppData.formatFileSize(item.size));
        holder.pathText.setText(item.path);
        holder.checkBox.setChecked(item.selected);
        // New listeners are made on every bind so they carry this row's item and position rather
        // than those of the holder's earlier row.
        holder.thumbnail.setOnClickListener(new AudioPreviewClickListener(this, item, position));

        holder.rowLayout.setOnClickListener(new AudioPreviewTapListener(this, item, position));

        holder.checkBox.setOnCheckedChangeListener(new AudioItemCheckListener(this, position, holder));
    }

    @Override
    public int getItemCount() {
        this.itemCount = this.audioFiles.size();
        return this.itemCount;
    }

    public class AudioViewHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;
        public ImageView thumbnail;
        public TextView pathText;
        public TextView nameText;
        public TextView sizeText;
        public View divider;
        public LinearLayout rowLayout;

        /**
         * Finds the row's child views once per holder, so binding never has to search the layout
         * again.
         */
        public AudioViewHolder(View view) {
            super(view);
            this.thumbnail = view.findViewById(R.id.audioFile);
            this.rowLayout = view.findViewById(R.id.linear_audio_click);
            this.nameText = view.findViewById(R.id.fileName);
            this.sizeText = view.findViewById(R.id.fileSize);
            this.pathText = view.findViewById(R.id.filePath);
            this.checkBox = view.findViewById(R.id.audiocheckbox);
            this.divider = view.findViewById(R.id.view);
        }
    }
}
