package app.duplicates.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fennerex.removeduplicatefiles.filesremover.R;

import app.model.AppItem;

import java.util.ArrayList;

/**
 * Adapter that lists app items.
 */
public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppViewHolder> {

    /**
     * The Context.
     */
    public Context context;
    /**
     * The Items.
     */
    public ArrayList<AppItem> items;
    /**
     * Boxed Boolean: a null value would throw when onCreateViewHolder unboxes it.
     */
    public Boolean useAltLayout;


    /**
     * Instantiates a new app list adapter.
     *
     * @param context the context
     * @param items the items
     * @param useAltLayout whether the alternative item layout is used
     */
    public AppListAdapter(Context context, ArrayList<AppItem> items, Boolean useAltLayout) {
        this.context = context;
        this.items = items;
        this.useAltLayout = useAltLayout;
    }

    @NonNull
    @Override
    public AppViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater;
        // Both branches inflate into parent without attaching; only the layout resource differs.
        if(useAltLayout) {
            inflater = LayoutInflater.from(parent.getContext());
            return new AppViewHolder(inflater.inflate(R.layout.item_app_data1, parent, false));
        }
        else {
            inflater = LayoutInflater.from(parent.getContext());
            return new AppViewHolder(inflater.inflate(R.layout.item_app_data, parent, false));
        }



    }
    @Override
    public void onBindViewHolder(@NonNull AppViewHolder holderParent, int position) {

        com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable> request = com.bumptech.glide.Glide.with(context).load(items.get(position).icon);
        request.placeholder(R.mipmap.ic_launcher).into(holderParent.icon);

        holderParent.title.setText(items.get(position).name);

        // A new listener per bind captures this position and reads items at click time, so the
        // list must still hold that index then.
        holderParent.itemView.setOnClickListener(new OpenFileClickListener(this, position));


    }

    @Override
    public int getItemCount() {
        // Reads the shared list directly; changes to items show only after a notify call.
        return items.size();
    }


    /**
     * View holder for an app item.
     */
    public class AppViewHolder extends RecyclerView.ViewHolder {

        /**
         * The Icon.
         */
        public ImageView icon;
        /**
         * The Title.
         */
        public TextView title;


        /**
         * Instantiates a new app view holder.
         *
         * @param view the view
         */
        public AppViewHolder(View view) {
            super(view);

            icon = view.findViewById(R.id.iv_appIMG);
            title = view.findViewById(R.id.txt_appNM);
            // Marquee scrolling in a TextView runs only while it is selected, so the title is kept
            // selected for the holder's lifetime.
            title.setSelected(true);

        }
    }
}
