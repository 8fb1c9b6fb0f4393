/*
 * Shows a list of DocumentItem entries in item_document_files_list rows, setting the name, size
 * and path text, the checkbox and a divider that is hidden on the last row. The constructor keeps
 * the caller's list along with a group, handler, select-all checkbox and index. On each bind, the
 * thumbnail, row and checkbox get new listener objects holding this adapter, the item and the
 * bound position. The two click listeners read back context, activity, itemCount and position from
 * the adapter's public fields.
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

import java.util.ArrayList;
import java.util.List;

import app.ads.ui.AppData;
import app.res.handlers.DocumentActionHandler;
import app.res.model.DocumentGroup;
import app.model.DocumentItem;
import app.util.MiscUtils;

public class DocumentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public Activity activity;
    public DocumentActionHandler documentHandler;
    public DocumentGroup documentGroupState;
    public CheckBox selectAllBox;
    /**
     * Index given by the caller, which the click listeners send as the "position" extra; the bound
     * row index is a separate parameter in onBindViewHolder.
     */
    public int position = 0;
    /**
     * Written only by getItemCount, so it reflects the size last reported to RecyclerView and is 0
     * before that.
     */
    public int itemCount;
    public List<DocumentItem> documentFiles = new ArrayList<>();

    public DocumentAdapter(Context context, Activity activity, DocumentActionHandler documentHandler, DocumentGroup documentGroup, List<DocumentItem> list, CheckBox checkBox, int position) {
        this.context = context;
        this.activity = activity;
        this.documentHandler = documentHandler;
        // Replaces the empty list from the field initializer with the caller's list, so later
        // changes to that list show up here.
        this.documentFiles = list;
        this.documentGroupState = documentGroup;
        this.selectAllBox = checkBox;
        this.position = position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new DocumentViewHolder(MiscUtils.inflateChild(viewGroup, R.layout.item_document_files_list, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        DocumentViewHolder holder = (DocumentViewHolder) viewHolder;
        DocumentItem item = this.documentFiles.get(position);

        holder.nameText.setText(AppData.getFileName(item.path));
        holder.sizeText.setText(AppData.formatFileSize(item.size));
        holder.pathText.setText(item.path);
        // The check state comes from item.selected, so a recycled holder shows this item's
        // selection and not a leftover one.
        holder.checkBox.setChecked(item.selected);

        // The row at index size - 1 is the last; with 4 documents, position 3 hides the divider
        // (GONE, 8) and others show it (VISIBLE, 0).
        if (this.documentFiles.size() == position + 1) {
            holder.divider.setVisibility(8);
        } else {
            holder.divider.setVisibility(0);
        }

        // Each listener captures position as it is at bind time; it is only refreshed when this
        // row is bound again.
        holder.thumbnail.setOnClickListener(new DocumentImageClickListener(this, item, position));
        holder.rowLayout.setOnClickListener(new DocumentRowClickListener(this, item, position));
        holder.checkBox.setOnCheckedChangeListener(new DocumentItemCheckListener(this, position, holder));
    }

    @Override
    public int getItemCount() {
        this.itemCount = this.documentFiles.size();
        return this.itemCount;
    }

    public class DocumentViewHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;
        public ImageView thumbnail;
        public TextView pathText;
        public TextView nameText;
        public TextView sizeText;
        public View divider;
        public LinearLayout rowLayout;

        /**
         * Resolves the child views once per holder for reuse across binds.
         */
        public DocumentViewHolder(View itemView) {
            super(itemView);
            this.thumbnail = itemView.findViewById(R.id.documentFile);
            this.rowLayout = itemView.findViewById(R.id.linear_documents_click);
            this.nameText = itemView.findViewById(R.id.fileName);
            this.sizeText = itemView.findViewById(R.id.fileSize);
            this.pathText = itemView.findViewById(R.id.filePath);
            this.checkBox = itemView.findViewById(R.id.documentcheckbox);
            this.divider = itemView.findViewById(R.id.view);
        }
    }
}
