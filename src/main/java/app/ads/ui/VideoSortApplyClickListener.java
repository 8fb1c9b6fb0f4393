/*
 * Handles the apply button of a sort dialog for video duplicate groups. It reads the stored sort
 * order, sorts the shared items list through a static DuplicateDialogs helper, and passes a new
 * VideoGroupAdapter over that list to host.refreshVideoAdapter. The handlers, the image loader and
 * the display options are only forwarded, unchanged, to the adapter and to refreshVideoAdapter.
 */
package app.ads.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.List;

import app.res.handlers.AudioActionHandler;
import app.res.handlers.ImageActionHandler;
import app.res.handlers.DocumentActionHandler;
import app.res.handlers.VideoActionHandler;
import app.res.handlers.OtherActionHandler;
import app.duplicates.ui.VideoGroupAdapter;

/**
 * Reapplies the saved sort order to items and rebuilds the video adapter over that same list. It
 * then closes the dialog.
 */
public class VideoSortApplyClickListener implements View.OnClickListener {
    /**
     * host supplies the context used for every PreferenceStore call, and it receives the rebuilt
     * adapter.
     */
    public final DuplicateDialogs host;
    public final Context context;
    public final Activity activity;
    public final VideoActionHandler videoHandler;
    public final ImageActionHandler imageHandler;
    public final AudioActionHandler audioHandler;
    public final DocumentActionHandler documentHandler;
    public final OtherActionHandler otherHandler;
    public final com.nostra13.universalimageloader.core.ImageLoader imageLoader;
    public final com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
    /**
     * A raw List. The same instance is sorted and wrapped by each new adapter, so the reordering
     * is visible to every other holder of this list.
     */
    public final List items;
    public final androidx.appcompat.app.AlertDialog dialog;

    /**
     * Every argument is stored exactly as given. Nothing is copied or checked for null.
     */
    public VideoSortApplyClickListener(DuplicateDialogs host, Context context, Activity activity, VideoActionHandler videoHandler, ImageActionHandler imageHandler, AudioActionHandler audioHandler, DocumentActionHandler documentHandler, OtherActionHandler otherHandler, com.nostra13.universalimageloader.core.ImageLoader imageLoader, com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions, List items, androidx.appcompat.app.AlertDialog dialog) {
        this.host = host;
        this.context = context;
        this.activity = activity;
        this.videoHandler = videoHandler;
        this.imageHandler = imageHandler;
        this.audioHandler = audioHandler;
        this.documentHandler = documentHandler;
        this.otherHandler = otherHandler;
        this.imageLoader = imageLoader;
        this.displayOptions = displayOptions;
        this.items = items;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Keys are compared case-insensitively. A value matching no branch leaves items unsorted,
        // but the dialog still closes.
        String sortOrder = PreferenceStore.getSortOrder(host.context);
        // sortOrder is read once here, but the later branches read the preference again instead of
        // using this value.
        if (sortOrder.equalsIgnoreCase("dateUp")) {
            // This writes back the value just read, so the stored order does not change.
            PreferenceStore.saveSortOrder(host.context, "dateUp");
            // Sorts items in place. The new adapter built next wraps the same list.
            DuplicateDialogs.sortVideoGroupsByDateAsc(items);
            // The adapter receives only the video, image and audio handlers, while
            // refreshVideoAdapter receives all five.
            host.refreshVideoAdapter(context, activity, videoHandler, imageHandler, audioHandler, documentHandler, otherHandler, imageLoader, displayOptions, new VideoGroupAdapter(context, activity, videoHandler, imageHandler, audioHandler, items, imageLoader, displayOptions));
        } else if (PreferenceStore.getSortOrder(host.context).equalsIgnoreCase("dateDown")) {
            PreferenceStore.saveSortOrder(host.context, "dateDown");
            DuplicateDialogs.sortVideoGroupsByDateDesc(items);
            host.refreshVideoAdapter(context, activity, videoHandler, imageHandler, audioHandler, documentHandler, otherHandler, imageLoader, displayOptions, new VideoGroupAdapter(context, activity, videoHandler, imageHandler, audioHandler, items, imageLoader, displayOptions));
        } else if (PreferenceStore.getSortOrder(host.context).equalsIgnoreCase("nameUp")) {
            PreferenceStore.saveSortOrder(host.context, "nameUp");
            DuplicateDialogs.sortVideoGroupsByNameDesc(items);
            host.refreshVideoAdapter(context, activity, videoHandler, imageHandler, audioHandler, documentHandler, otherHandler, imageLoader, displayOptions, new VideoGroupAdapter(context, activity, videoHandler, imageHandler, audioHandler, items, imageLoader, displayOptions));
        } else if (PreferenceStore.getSortOrder(host.context).equalsIgnoreCase("nameDown")) {
            PreferenceStore.saveSortOrder(host.context, "nameDown");
            DuplicateDialogs.sortVideoGroupsByNameAsc(items);
            host.refreshVideoAdapter(context, activity, videoHandler, imageHandler, audioHandler, documentHandler, otherHandler, imageLoader, displayOptions, new VideoGroupAdapter(context, activity, videoHandler, imageHandler, audioHandler, items, imageLoader, displayOptions));
        }
        // Runs after every branch, including when no sort order matched.
        dialog.dismiss();
    }
}
