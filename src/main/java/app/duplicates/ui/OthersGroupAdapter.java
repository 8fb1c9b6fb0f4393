/*
 * Shows duplicate sets of other file types as rows, each with a "Set: " label, a group checkbox
 * and a nested vertical list of the set's files. Each bind sets the checkbox from the group's
 * selected flag and builds an OtherFilesAdapter over the items, with the checkbox and row
 * position. It then attaches an OtherGroupCheckListener. The DuplicateGroup list is the caller's
 * own and is read on every count and bind.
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
import app.res.handlers.OtherActionHandler;
import app.model.DuplicateGroup;
import app.util.MiscUtils;

import com.fennerex.removeduplicatefiles.filesremover.R;

import java.util.List;

public class OthersGroupAdapter extends RecyclerView.Adapter<OthersGroupAdapter.GroupHolder> {
    public Activity activity;
    public Context context;
    /**
     * Set from the constructor's imageLoader argument.
     */
    public ImageLoader dialogBuilderA;
    /**
     * Set from the constructor's displayOptions argument.
     */
    public DisplayImageOptions dialogBuilderB;

    public OtherActionHandler otherHandler;
    /**
     * Shared by reference with the caller; its size is the row count.
     */
    public List<DuplicateGroup> groups;
    /**
     * Overwritten per bind and so only holds the manager of the latest row bound.
     */
    public LinearLayoutManager layoutManager;

    public OthersGroupAdapter(Context context, Activity activity, OtherActionHandler otherHandler, List<DuplicateGroup> list, ImageLoader imageLoader, DisplayImageOptions displayOptions) {
        this.context = context;
        this.activity = activity;
        this.otherHandler = otherHandler;
        this.groups = list;
        this.dialogBuilderA = imageLoader;
        this.dialogBuilderB = displayOptions;
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @Override
    public void onBindViewHolder(GroupHolder holder, final int position) {
        DuplicateGroup duplicateGroup = groups.get(position);
        // For a group named "5" the header shows "Set: 5".
        holder.groupNameView.setText(MiscUtils.newBuilder("Set: ").append(duplicateGroup.name).toString());
        // The box is set from the group before the new OtherGroupCheckListener is attached, so this
        // restore does not reach it.
        holder.checkBox.setChecked(duplicateGroup.selected);
        // A new manager is needed for each nested list, since a LayoutManager can be attached to
        // only one RecyclerView.
        this.layoutManager = new LinearLayoutManager(this.context);
        // groups.get(position) is the same object as duplicateGroup; the row checkbox and position
        // go along to the file adapter.
        OtherFilesAdapter documentAdapter = new OtherFilesAdapter(this.context, this.activity, this.otherHandler, this.groups.get(position), duplicateGroup.items, holder.checkBox, position);
        holder.documentList.setLayoutManager(this.layoutManager);
        holder.documentList.setAdapter(documentAdapter);
        holder.checkBox.setOnCheckedChangeListener(new OtherGroupCheckListener(this, position, holder));
    }

    @Override
    public GroupHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // viewType is ignored, so every row inflates item_others.
        return new GroupHolder(MiscUtils.inflateChild(viewGroup, R.layout.item_others, viewGroup, false));
    }

    public class GroupHolder extends RecyclerView.ViewHolder {
        public TextView groupNameView;
        public CheckBox checkBox;
        public RecyclerView documentList;

        public GroupHolder(View view) {
            super(view);
            this.groupNameView = view.findViewById(R.id.tv_grp_name);
            this.checkBox = view.findViewById(R.id.cb_grp_checkbox);
            // The layout must contain rv_documents, or this lookup yields null and the bind fails.
            this.documentList = view.findViewById(R.id.rv_documents);
        }
    }
}
