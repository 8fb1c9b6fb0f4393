/*
 * Binds extension items to RecyclerView rows, each showing the extension text and a checkbox set
 * from the item's selected flag. Every bind attaches a new ExtensionCheckListener that holds this
 * adapter and that row's item. The listener reaches the filter screen through the presenter field.
 */
package app.duplicates.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fennerex.removeduplicatefiles.filesremover.R;

import app.listener.ExtensionPresenter;
import app.model.ExtensionItem;

import java.util.List;

public class ExtensionAdapter extends RecyclerView.Adapter<ExtensionAdapter.ExtensionViewHolder> {

    public List<ExtensionItem> extensions;
    public ExtensionPresenter presenter;


    /**
     * Context and activity are not stored; only the presenter and the list, as passed in, are
     * kept.
     */
    public ExtensionAdapter(Context context, Activity activity, ExtensionPresenter presenter, List<ExtensionItem> extensions) {

        this.presenter = presenter;
        this.extensions = extensions;
    }

    @NonNull
    @Override
    public ExtensionAdapter.ExtensionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ExtensionAdapter.ExtensionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bunch, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ExtensionAdapter.ExtensionViewHolder holder, int position) {

        ExtensionItem extensionItem = extensions.get(position);
        holder.label.setText(extensionItem.extension);
        // The box is set before the new listener replaces the old one. On a recycled row, the
        // listener from the previous bind, which holds the previous item, therefore receives this
        // change.
        holder.checkBox.setChecked(extensionItem.selected);
        holder.checkBox.setOnCheckedChangeListener(new ExtensionCheckListener(this, extensionItem));
    }

    @Override
    public int getItemCount() {
        return extensions.size();
    }

    public class ExtensionViewHolder extends RecyclerView.ViewHolder {

        public TextView label;
        public CheckBox checkBox;

        public ExtensionViewHolder(View view) {
            super(view);
            label = view.findViewById(R.id.extension);
            checkBox = view.findViewById(R.id.extension_checkbox);
        }
    }
}
