/*
 * Feeds a ViewPager with one page per ImageFile: each page shows the image that Glide loads from
 * its path, and tapping the image hands the file to another app through this app's FileProvider.
 * Pages are plain views, so instantiateItem returns the view it adds, isViewFromObject compares by
 * identity, and destroyItem removes that same view.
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

import app.model.ImageFile;

public class ImagePagerAdapter extends androidx.viewpager.widget.PagerAdapter {

    public Context context;
    public Activity activity;
    public List<ImageFile> items;
    public LayoutInflater inflater;

    public ImagePagerAdapter(Context context, List<ImageFile> items, Activity activity) {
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
        // Inflated without a parent; addView below attaches it to the pager.
        View itemView = inflater.inflate(R.layout.item_custom_image, null);
        ImageView imgDisplay;

        imgDisplay = itemView.findViewById(R.id.imageView);

        File file = new File(items.get(position).path);
        com.bumptech.glide.RequestManager requestManager = com.bumptech.glide.Glide.with(context);
        // The launcher icon shows until Glide has decoded the file.
        requestManager.load(file).placeholder(R.mipmap.ic_launcher).into(imgDisplay);
        ((ViewPager) container).addView(itemView, 0);

        imgDisplay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    // The authority is the package name plus ".provider"; a path outside the
                    // provider's configured roots throws IllegalArgumentException, which is caught
                    // and logged, so the tap then does nothing.
                    Uri contentUri = FileProvider.getUriForFile(activity,context.getPackageName() + ".provider", file);
                    // The read grant lets the receiving app open the content URI without needing
                    // its own access to the file.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(contentUri, "image/*");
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
