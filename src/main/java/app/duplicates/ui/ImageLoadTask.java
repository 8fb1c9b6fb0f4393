package app.duplicates.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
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

import app.duplicates.model.ImageFile;

/**
 * Reads path and selected off the UI thread, then in onPostExecute starts showing the image
 * through imageLoader and restores the checkbox. If the ImageView has already been collected,
 * nothing happens.
 */
public class ImageLoadTask extends AsyncTask<ImageFile, Void, String> {
    public final WeakReference<ImageView> imageRef;
    public final WeakReference<CheckBox> checkRef;
    public d.f.a.b.d_2 imageLoader;
    public d.f.a.b.c_2 options;
    public Boolean selected;


    public ImageLoadTask(Context context, ImageView thumbnail, CheckBox checkbox, d.f.a.b.d_2 imageLoader, d.f.a.b.c_2 displayOptions) {
        imageRef = new WeakReference<>(thumbnail);
        checkRef = new WeakReference<>(checkbox);
        this.imageLoader = imageLoader;
        this.options = displayOptions;
    }


    @Override
    public String doInBackground(ImageFile... params) {

        String path = params[0].path;
        selected = params[0].selected;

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

                    d.f.a.b.d_2 loader = imageLoader;
                    // Uri.decode turns escapes such as %20 into characters before the prefix is
                    // added.
                    String uri = "file:///" + Uri.decode(path);
                    d.f.a.b.c_2 displayOptions = options;
                    d.f.a.b.q.b_2 imageAware = new d.f.a.b.q.b_2(imageView);
                    d.f.a.b.e_2 configuration = loader.a;
                    // Throws on the UI thread. The image is not shown and the checkbox is not set.
                    if (configuration == null) {
                        throw new IllegalStateException("ImageLoader must be init with configuration before using");
                    }
                    d.f.a.b.r.b_2 listener = loader.c;
                    // Null options fall back to configuration.m.
                    if (displayOptions == null) {
                        displayOptions = configuration.m;
                    }
                    if (TextUtils.isEmpty(uri)) {
                        // No uri: show the empty-uri image, if any.
                        loader.b.e.remove(Integer.valueOf(imageAware.a()));
                        imageAware.d();
                        Drawable emptyDrawable = displayOptions.e;
                        if (emptyDrawable != null || displayOptions.b != 0) {
                            Resources resources = loader.a.a_4;
                            int emptyRes = displayOptions.b;
                            imageAware.b(emptyRes != 0 ? resources.getDrawable(emptyRes) : emptyDrawable);
                        } else {
                            imageAware.b(null);
                        }
                        imageAware.d();
                    } else {
                        // Target size: the view's size, else the screen size.
                        DisplayMetrics displayMetrics = loader.a.a_4.getDisplayMetrics();
                        int targetWidth = displayMetrics.widthPixels;
                        int screenHeight = displayMetrics.heightPixels;
                        d.f.a.b.m.e_2 maxImageSize = d.f.a.c.a.a;
                        View widthView = imageAware.a.get();
                        int width;
                        if (widthView != null) {
                            ViewGroup.LayoutParams params = widthView.getLayoutParams();
                            // The view's measured width is used only when imageAware.b is set and
                            // the width is not WRAP_CONTENT. A value of 0 or below, as before
                            // layout, falls through to the layout params.
                            if (imageAware.b && params != null && params.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
                                width = widthView.getWidth();
                            } else {
                                width = 0;
                            }
                            // params.width may itself be MATCH_PARENT (-1) or WRAP_CONTENT (-2).
                            // Those stay at or below 0 and fall through again.
                            if (width <= 0 && params != null) {
                                width = params.width;
                            }
                        } else {
                            width = 0;
                        }
                        if (width <= 0) {
                            ImageView maxWidthView = (ImageView) imageAware.a.get();
                            if (maxWidthView != null) {
                                // The last fallback is the value named "mMaxWidth" on the
                                // ImageView. If that is still not positive, the screen width is
                                // kept.
                                width = d.f.a.b.q.b_2.c(maxWidthView, "mMaxWidth");
                            }
                        }
                        if (width > 0) {
                            targetWidth = width;
                        }
                        View heightView = imageAware.a.get();
                        int height;
                        if (heightView != null) {
                            ViewGroup.LayoutParams params = heightView.getLayoutParams();
                            if (imageAware.b && params != null && params.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                                height = heightView.getHeight();
                            } else {
                                height = 0;
                            }
                            if (height <= 0 && params != null) {
                                height = params.height;
                            }
                        } else {
                            height = 0;
                        }
                        if (height <= 0) {
                            ImageView maxHeightView = (ImageView) imageAware.a.get();
                            if (maxHeightView != null) {
                                // Same fallback chain as width: measured size, then layout params,
                                // then "mMaxHeight", then screen height.
                                height = d.f.a.b.q.b_2.c(maxHeightView, "mMaxHeight");
                            }
                        }
                        // Each size falls back to the screen when nothing positive is found. For
                        // example, an unlaid-out wrap_content view on a 1080x1920 screen gets a
                        // target of 1080x1920.
                        int targetHeight = height > 0 ? height : screenHeight;
                        d.f.a.b.m.e_2 targetSize = new d.f.a.b.m.e_2(targetWidth, targetHeight);
                        // The memory cache key is the uri plus the target size, for example uri +
                        // "_200x200", so the same file at another size is a separate entry.
                        String memoryCacheKey = uri + "_" + targetSize.a + "x" + targetSize.b;
                        // The key is stored under imageAware.a() in loader.b.e before loading
                        // starts.
                        loader.b.e.put(imageAware.a(), memoryCacheKey);
                        imageAware.d();
                        Bitmap bitmap = (Bitmap) ((d.f.a.a.b.b.a) loader.a.i).a(memoryCacheKey);
                        // A recycled bitmap is treated as a cache miss and loaded again.
                        if (bitmap == null || bitmap.isRecycled()) {
                            // Not in memory cache: show the loading image and load it.
                            Drawable loadingDrawable = displayOptions.d_4;
                            if (loadingDrawable != null || displayOptions.a != 0) {
                                Resources resources = loader.a.a_4;
                                int loadingRes = displayOptions.a;
                                imageAware.b(loadingRes != 0 ? resources.getDrawable(loadingRes) : loadingDrawable);
                            } else if (displayOptions.g) {
                                imageAware.b(null);
                            }
                            d.f.a.b.g_2 engine = loader.b;
                            // One lock per uri, created on first use, so every load of the same
                            // uri shares it.
                            ReentrantLock lock = engine.f.get(uri);
                            if (lock == null) {
                                lock = new ReentrantLock();
                                engine.f.put(uri, lock);
                            }
                            d.f.a.b.h_2 loadingInfo = new d.f.a.b.h_2(uri, imageAware, targetSize, memoryCacheKey, displayOptions, listener, null, lock);
                            d.f.a.b.g_2 taskEngine = loader.b;
                            Handler handler = d.f.a.b.d_2.a(displayOptions);
                            d.f.a.b.j loadTask = new d.f.a.b.j(taskEngine, loadingInfo, handler);
                            // When displayOptions.s is true, the task runs right here on the UI
                            // thread. Otherwise it is handed to an executor.
                            if (displayOptions.s) {
                                loadTask.run();
                            } else {
                                d.f.a.b.g_2 executorEngine = loader.b;
                                executorEngine.d_4.execute(new d.f.a.b.f_2(executorEngine, loadTask));
                            }
                        } else {
                            d.f.a.c.c_2.a("Load image from memory cache [%s]", memoryCacheKey);
                            if (displayOptions.p != null) {
                                d.f.a.b.g_2 engine = loader.b;
                                ReentrantLock lock = engine.f.get(uri);
                                if (lock == null) {
                                    lock = new ReentrantLock();
                                    engine.f.put(uri, lock);
                                }
                                d.f.a.b.h_2 loadingInfo = new d.f.a.b.h_2(uri, imageAware, targetSize, memoryCacheKey, displayOptions, listener, null, lock);
                                d.f.a.b.g_2 taskEngine = loader.b;
                                Handler handler = d.f.a.b.d_2.a(displayOptions);
                                d.f.a.b.l processTask = new d.f.a.b.l(taskEngine, bitmap, loadingInfo, handler);
                                if (displayOptions.s) {
                                    processTask.run();
                                } else {
                                    d.f.a.b.g_2 executorEngine = loader.b;
                                    executorEngine.a();
                                    executorEngine.c.execute(processTask);
                                }
                            } else {
                                displayOptions.q.a(bitmap, imageAware);
                                imageAware.d();
                            }
                        }
                    }
                    // Set after display has started, whether the bitmap came from cache or not.
                    checkBox.setChecked(selected);

                } else {
                    // A null path shows the no-preview image instead.
                    imageView.setImageDrawable(imageView.getContext().getResources().getDrawable(R.drawable.img_no_preview));
                }

            }

        }
    }
}
