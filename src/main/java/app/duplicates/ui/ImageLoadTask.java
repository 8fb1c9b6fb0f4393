/*
 * Copies an ImageFile's path and checked flag in doInBackground. onPostExecute then runs on the
 * main thread, where it passes a file URI to the given Universal Image Loader with the caller's
 * display options and restores the row's checkbox. Both views are held through weak references, so
 * nothing is drawn once the ImageView has been collected.
 */
package app.duplicates.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.fennerex.removeduplicatefiles.filesremover.R;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.ReentrantLock;

import app.model.ImageFile;

public class ImageLoadTask extends AsyncTask<ImageFile, Void, String> {
    public final WeakReference<ImageView> imageRef;
    public final WeakReference<CheckBox> checkRef;
    public com.nostra13.universalimageloader.core.ImageLoader imageLoader;
    public com.nostra13.universalimageloader.core.DisplayImageOptions options;
    public Boolean selected;


    public ImageLoadTask(Context context, ImageView thumbnail, CheckBox checkbox, com.nostra13.universalimageloader.core.ImageLoader imageLoader, com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions) {
        imageRef = new WeakReference<>(thumbnail);
        checkRef = new WeakReference<>(checkbox);
        this.imageLoader = imageLoader;
        this.options = displayOptions;
    }


    @Override
    public String doInBackground(ImageFile... params) {

        String path = params[0].path;
        // selected is written on the worker thread and read in onPostExecute; AsyncTask orders the
        // two.
        selected = params[0].checked;

        return path;
    }

    @Override
    public void onPostExecute(String path) {
        super.onPostExecute(path);
        if (imageRef != null) {
            ImageView imageView = imageRef.get();
            CheckBox checkBox = checkRef.get();
            if (imageView != null) {

                if (path != null) {

                    com.nostra13.universalimageloader.core.ImageLoader loader = imageLoader;
                    // The path goes in as it is, so a name holding "%20" keeps it.
                    String uri = "file:///" + path;
                    com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions = options;
                    // Fetching, decoding and caching are left to the loader, which fills imageView
                    // asynchronously.
                    loader.displayImage(uri, imageView, displayOptions);
                    checkBox.setChecked(selected);

                } else {
                    // A null path shows the no-preview drawable and leaves the checkbox as it is.
                    imageView.setImageDrawable(imageView.getContext().getResources().getDrawable(R.drawable.img_no_preview));
                }

            }

        }
    }
}
