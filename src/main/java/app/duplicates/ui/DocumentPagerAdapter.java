/*
 * Builds ViewPager pages for a list of document items, one inflated page per item. Tapping a
 * page's image sends an ACTION_VIEW intent for that file, as a FileProvider content URI with a
 * wildcard MIME type, so any app that accepts the URI may open it. Each page is keyed by its own
 * view, which isViewFromObject checks by identity and destroyItem removes.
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

import app.model.DocumentItem;

import java.io.File;
import java.util.List;

public class DocumentPagerAdapter extends PagerAdapter {

    public Context context;
    public List<DocumentItem> documents;
    public Activity activity;
    public LayoutInflater inflater;


    /**
     * The activity is kept only to serve as the context when the file's content URI is built.
     */
    public DocumentPagerAdapter(Context context, List<DocumentItem> documents, Activity activity) {
        this.context = context;
        this.documents = documents;
        this.activity = activity;

    }

    @Override
    public int getCount() {
        return documents.size();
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
        View view = inflater.inflate(R.layout.item_custom_document, null);
        ImageView imageView = view.findViewById(R.id.zoomableImageView);
        // The path is resolved when the page is built; the click handler below opens whatever file
        // is at that path when the image is tapped.
        final File file = new File(documents.get(position).path);
        ((ViewPager) container).addView(view, 0);


        imageView.setOnClickListener(v -> {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                // The authority is the package name plus ".provider". A file outside the
                // provider's paths makes this throw IllegalArgumentException, so no intent is sent
                // and the catch prints the trace.
                Uri photoURI = FileProvider.getUriForFile(activity, context.getPackageName() + ".provider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(photoURI, "*/*");
                context.startActivity(intent);
            } catch (IllegalArgumentException e) {
                try {
                    e.printStackTrace();
                } catch (IllegalArgumentException e2) {
                    e2.printStackTrace();
                }
            }
        });

        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        ((ViewPager) container).removeView((View) object);
    }
}
