package app.preview.listeners;

import app.util.MiscUtils;

import com.fennerex.removeduplicatefiles.filesremover.previewactivity.PreviewImagesActivity;

/**
 * When run, moves the image pager to a fixed page and sets the one-based counter directly. That
 * page may already be current, and ViewPager then sends no selection callback.
 */
public class ImagePageSelector implements Runnable {
    public final PreviewImagesActivity activity;
    public final int position;

    public ImagePageSelector(PreviewImagesActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        activity.viewPager.setCurrentItem(position);
        activity.itemCountView.setText(MiscUtils.newBuilder("").append(position + 1).toString());
    }
}
