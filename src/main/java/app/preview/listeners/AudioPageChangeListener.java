/*
 * Keeps an audio preview screen in step with its pager. On each page selection it records the
 * selected file as the activity's current path, moves the active indicator dot, and refills the
 * counter and detail views from the matching item. It holds no state of its own and writes
 * straight into the activity's fields, which other handlers read later.
 */
package app.preview.listeners;

import androidx.viewpager.widget.ViewPager;

import app.ads.ui.AppData;
import app.util.MiscUtils;

import com.fennerex.removeduplicatefiles.filesremover.R;
import com.fennerex.removeduplicatefiles.filesremover.previewactivity.PreviewAudioActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AudioPageChangeListener implements ViewPager.OnPageChangeListener {
    public final PreviewAudioActivity activity;

    public AudioPageChangeListener(PreviewAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {
        // Set first, so anything that later reads currentPath, such as a share action, acts on the
        // page now shown. position must be a valid index into items.
        activity.currentPath = activity.items.get(position).path;
        // All dots are reset to inactive before the selected one is marked, so the previous page's
        // mark is cleared.
        for (int i = 0; i < activity.dotCount; i++)
            activity.dots[i].setImageDrawable(androidx.core.content.ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.non_active_dot));
        activity.dots[position].setImageDrawable(androidx.core.content.ContextCompat.getDrawable(activity.getApplicationContext(), R.drawable.active_dot));

        // The counter is one-based: position 2 shows "3".
        activity.itemCountView.setText(MiscUtils.newBuilder("").append(position + 1).toString());
        activity.fileSizeView.setText(AppData.formatFileSize(activity.items.get(position).size));
        // The date is formatted with the default locale and time zone.
        activity.modifiedDateView.setText(new SimpleDateFormat("MMM dd,yyyy HH:mm:ss ").format(new Date(activity.items.get(position).dateModified)));
        activity.pathView.setText(activity.items.get(position).path);
        activity.resolutionView.setText(activity.items.get(position).resolution);
        activity.fileNameView.setText(AppData.getFileName(activity.items.get(position).path));
        activity.fileTypeView.setText(AppData.getFileType(activity.items.get(position).path));
    }

    @Override
    public void onPageScrollStateChanged(int state) {}
}
