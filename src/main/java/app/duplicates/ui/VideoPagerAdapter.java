/*
 * Feeds a ViewPager with one page per VideoItem: each page shows a small frame taken from the
 * video file and a play button that hands the file to an external player through this app's
 * FileProvider. The frame is extracted synchronously on the calling thread while the page is
 * created. instantiateItem adds and returns the view itself, which isViewFromObject matches by
 * identity and destroyItem removes.
 */
package app.duplicates.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.fennerex.removeduplicatefiles.filesremover.R;

import java.io.File;
import java.util.List;

import app.model.VideoItem;

public class VideoPagerAdapter extends androidx.viewpager.widget.PagerAdapter {

    public Context context;
    public Activity activity;
    public List<VideoItem> items;
    public LayoutInflater inflater;

    public VideoPagerAdapter(Context context, List<VideoItem> items, Activity activity) {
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
        View itemView = inflater.inflate(R.layout.item_custom_video, null);

        ImageView imgDisplay;
        ImageButton BtnPlay;
        Bitmap bitmap;

        imgDisplay = itemView.findViewById(R.id.zoomableImageView);
        BtnPlay = itemView.findViewById(R.id.playVideo);

        final File file = new File(items.get(position).path);

        // MICRO_KIND requests the smallest thumbnail, and the call returns null when no frame can
        // be decoded; it runs for every page, even when the duration check below discards the
        // result.
        bitmap = ThumbnailUtils.createVideoThumbnail(items.get(position).path, MediaStore.Video.Thumbnails.MICRO_KIND);

        // A duration of exactly "NA" gets the no-preview drawable; any other value shows the
        // extracted frame.
        if (items.get(position).duration.equals("NA")) {
            imgDisplay.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.no_video_preview));
        } else {
            imgDisplay.setImageBitmap(bitmap);
        }

        ((ViewPager) container).addView(itemView, 0);

        // Only the play button opens the video; the thumbnail has no click handler.
        BtnPlay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    // Same authority scheme as the other pagers: the package name plus
                    // ".provider".
                    Uri contentUri = FileProvider.getUriForFile(activity, context.getPackageName() + ".provider", file);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(contentUri, "video/*");
                    context.startActivity(intent);
                } catch (IllegalArgumentException | android.content.ActivityNotFoundException e) {
                    // A file outside the provider's roots, or no app that plays video, is logged.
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
