/*
 * Lists duplicate document sets as rows, each with a "Set: " label, a group checkbox and a nested
 * vertical list of the set's documents. On each bind the row's checkbox takes the group's checked
 * flag. A new DocumentAdapter is then built over the group's items, with the checkbox and row
 * position, and a DocumentGroupCheckListener is attached last. The group list is the caller's own,
 * read live by both count and bind.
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
import app.res.handlers.DocumentActionHandler;
import app.res.model.DocumentGroup;
import app.util.MiscUtils;

import com.fennerex.removeduplicatefiles.filesremover.R;

import java.util.List;

public class DocumentGroupAdapter extends RecyclerView.Adapter<DocumentGroupAdapter.GroupHolder> {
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

    public DocumentActionHandler documentHandler;
    /**
     * Not copied, so the row count tracks the caller's list at the moment getItemCount is called.
     */
    public List<DocumentGroup> groups;
    /**
     * Replaced on every bind, so it only refers to the manager of the last row bound.
     */
    public LinearLayoutManager layoutManager;

    public DocumentGroupAdapter(Context context, Activity activity, DocumentActionHandler documentHandler, List<DocumentGroup> list, ImageLoader imageLoader, DisplayImageOptions displayOptions) {
        this.context = context;
        this.activity = activity;
        this.documentHandler = documentHandler;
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
        DocumentGroup documentGroup = groups.get(position);
        // A group named "7" shows "Set: 7".
        holder.groupNameView.setText(MiscUtils.newBuilder("Set: ").append(documentGroup.name).toString());
        // The state is restored before this bind's listener is set, so the restore does not reach
        // the new DocumentGroupCheckListener.
        holder.checkBox.setChecked(documentGroup.checked);
        // Each row needs its own manager, since one LayoutManager can be attached to only one
        // RecyclerView.
        this.layoutManager = new LinearLayoutManager(this.context);
        // Receives the same group object twice, as the group and through its items list, plus the
        // row's checkbox and position.
        DocumentAdapter documentAdapter = new DocumentAdapter(this.context, this.activity, this.documentHandler, this.groups.get(position), documentGroup.items, holder.checkBox, position);
        holder.documentList.setLayoutManager(this.layoutManager);
        holder.documentList.setAdapter(documentAdapter);
        holder.checkBox.setOnCheckedChangeListener(new DocumentGroupCheckListener(this, position, holder));
    }

    @Override
    public GroupHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // viewType is ignored, so every row uses item_media_document.
        return new GroupHolder(MiscUtils.inflateChild(viewGroup, R.layout.item_media_document, viewGroup, false));
    }

    public class GroupHolder extends RecyclerView.ViewHolder {
        public TextView groupNameView;
        public CheckBox checkBox;
        public RecyclerView documentList;

        public GroupHolder(View view) {
            super(view);
            this.groupNameView = view.findViewById(R.id.tv_grp_name);
            this.checkBox = view.findViewById(R.id.cb_grp_checkbox);
            // findViewById returns null for an id missing from the layout, so item_media_document
            // must contain rv_documents for the bind to work.
            this.documentList = view.findViewById(R.id.rv_documents);
        }
    }

}
