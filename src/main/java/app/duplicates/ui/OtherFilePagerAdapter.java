/*
 * Feeds a ViewPager with one page per FileItem: each page is a fixed layout with no content loaded
 * from the file, and tapping its image asks another app to open the file through this app's
 * FileProvider. instantiateItem adds and returns the view itself, which isViewFromObject matches
 * by identity and destroyItem removes.
 */
package app.duplicates.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.fennerex.removeduplicatefiles.filesremover.R;

import java.io.File;
import java.util.List;

import app.model.FileItem;

public class OtherFilePagerAdapter extends androidx.viewpager.widget.PagerAdapter {

    public Context context;
    public Activity activity;
    public List<FileItem> items;
    public LayoutInflater inflater;

    public OtherFilePagerAdapter(Context context, List<FileItem> items, Activity activity) {
        this.context = context;
        this.items = items;
        this.activity = activity;
    }

    // Number of pages.
    @Override
    public int getCount() {
        return items.size();
    }

    // Whether the page view belongs to the given object.
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    // Creates the page for the given position.
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Nothing from the file is drawn, so every page looks the same apart from what the click
        // opens.
        View itemView = inflater.inflate(R.layout.item_custom_others, null);
        ImageView imgDisplay;

        imgDisplay = itemView.findViewById(R.id.zoomableImageView);

        // Built once per page so the click handler reuses the File for this position.
        final File file = new File(items.get(position).path);
        ((ViewPager) container).addView(itemView, 0);

        imgDisplay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    // Same authority scheme as the image pager; a path outside the provider's
                    // roots throws IllegalArgumentException and is only logged.
                    Uri contentUri = FileProvider.getUriForFile(activity, context.getPackageName() + ".provider", file);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The wildcard MIME type lets handlers of any type offer to open the file.
                    intent.setDataAndType(contentUri, "*/*");
                    context.startActivity(intent);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        });

        return itemView;
    }

    // Removes the page view from the pager.
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
}
