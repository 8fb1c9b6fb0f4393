/*
 * Builds ViewPager pages for a list of audio items, one inflated page per item. Tapping a page's
 * image opens that item's file in another app through a FileProvider content URI. The pager calls
 * instantiateItem and destroyItem as pages come and go. isViewFromObject can compare by identity
 * because instantiateItem returns the page view itself as its key.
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

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fennerex.removeduplicatefiles.filesremover.R;

import app.model.AudioItem;

import java.io.File;
import java.util.List;

public class AudioPagerAdapter extends PagerAdapter {

    public Context context;
    public List<AudioItem> files;
    public LayoutInflater inflater;


    /**
     * The activity argument is not kept; the inflater field is filled on each instantiateItem call
     * instead.
     */
    public AudioPagerAdapter(Context context, List<AudioItem> files, Activity activity) {
        this.context = context;
        this.files = files;

    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and then added to the pager at index 0, so it takes no layout
        // params from the container.
        View view = inflater.inflate(R.layout.item_custom_audio, null);
        ImageView imageView = view.findViewById(R.id.zoomableImageView);
        final File file = new File(files.get(position).path);
        ((ViewPager) container).addView(view, 0);


        imageView.setOnClickListener(v -> {
            try {

                // The authority is the package name plus ".provider". getUriForFile throws
                // IllegalArgumentException for a file outside the provider's configured paths, and
                // the catch below only prints it.
                Uri photoURI = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(photoURI, "audio/*");
                // Lets the app that handles the intent read the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(intent);

            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        });

        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        ((ViewPager) container).removeView((View) object);
    }

}
