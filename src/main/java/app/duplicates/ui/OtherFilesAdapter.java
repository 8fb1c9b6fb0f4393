/*
 * Binds each FileItem of one duplicate group to a RecyclerView row showing the file name and
 * formatted size from AppData helpers, the full path and a checkbox. Taps on the thumbnail or the
 * row go to OtherFilesClickListener, and checkbox changes go to OtherItemCheckListener. Each
 * listener gets this adapter along with the item or position, so both can reach the fields held
 * here.
 */
package app.duplicates.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fennerex.removeduplicatefiles.filesremover.R;

import app.ads.ui.AppData;

import app.res.handlers.OtherActionHandler;
import app.model.DuplicateGroup;
import app.model.FileItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the files of one duplicate group, each with a checkbox, plus a select-all box that
 * OtherItemCheckListener keeps in step.
 */
public class OtherFilesAdapter extends RecyclerView.Adapter<OtherFilesAdapter.OtherFileViewHolder> {
    /**
     * Refreshed to the list size whenever getItemCount runs.
     */
    public int count;
    public Context context;
    public Activity activity;
    public OtherActionHandler otherHandler;
    /**
     * Replaced by the constructor's list, which is used as passed rather than copied.
     */
    public List<FileItem> files = new ArrayList<>();
    public DuplicateGroup info;
    public CheckBox selectAllBox;
    public int groupId;

    public OtherFilesAdapter(Context context, Activity activity, OtherActionHandler otherHandler, DuplicateGroup info, List<FileItem> files, CheckBox selectAllBox, int groupId) {
        this.context = context;
        this.activity = activity;
        this.otherHandler = otherHandler;
        this.files = files;
        this.info = info;
        this.selectAllBox = selectAllBox;
        this.groupId = groupId;
    }

    @NonNull
    @Override
    public OtherFilesAdapter.OtherFileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OtherFilesAdapter.OtherFileViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_others_files_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull OtherFilesAdapter.OtherFileViewHolder holder, int position) {
        final FileItem file = files.get(position);
        holder.nameView.setText(AppData.getFileName(file.path));
        holder.sizeView.setText(AppData.formatFileSize(file.size));
        holder.pathView.setText(file.path);
        // Set before the new listener is attached at the end of this bind. On a recycled row, the
        // OtherItemCheckListener from the previous bind therefore receives this change.
        holder.checkBox.setChecked(file.checked);
        // Only the last row hides its divider. The else branch is needed because a holder that was
        // once the last row can be rebound to a middle position.
        if (position == files.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // The thumbnail and the row get separate listener instances built from the same adapter,
        // item and position.
        holder.thumbnail.setOnClickListener(new OtherFilesClickListener(this, file, position));

        holder.container.setOnClickListener(new OtherFilesClickListener(this, file, position));

        // Receives the holder along with the position.
        holder.checkBox.setOnCheckedChangeListener(new OtherItemCheckListener(this, position, holder));
    }

    @Override
    public int getItemCount() {
        this.count = files.size();
        return count;
    }

    public class OtherFileViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView nameView;
        public TextView sizeView;
        public TextView pathView;
        public CheckBox checkBox;
        public View divider;
        public LinearLayout container;

        public OtherFileViewHolder(View view) {
            super(view);

            thumbnail = view.findViewById(R.id.documentFile);
            container = view.findViewById(R.id.linear_other_click);
            nameView = view.findViewById(R.id.fileName);
            sizeView = view.findViewById(R.id.fileSize);
            pathView = view.findViewById(R.id.filePath);
            checkBox = view.findViewById(R.id.documentcheckbox);
            divider = view.findViewById(R.id.view);
        }
    }

}
