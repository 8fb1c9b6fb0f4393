/*
 * Responds to the apply button of the audio sort dialog by turning the saved sort key into an
 * in-place sort of the shared audio group list and a new AudioGroupAdapter, which is handed to
 * DuplicateDialogs.refreshAudioAdapter. The sort icon listeners write the key, so their taps must
 * come before this one. The list reference given to the constructor is the one that is sorted and
 * displayed, so any other holder of it sees the new order.
 */
package app.ads.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.List;

import app.duplicates.ui.AudioGroupAdapter;
import app.res.handlers.AudioActionHandler;
import app.res.handlers.ImageActionHandler;
import app.res.handlers.DocumentActionHandler;
import app.res.handlers.VideoActionHandler;
import app.res.handlers.OtherActionHandler;

/**
 * Applies the stored sort order to the audio duplicate groups when a sort option is chosen,
 * rebuilds the adapter and closes the dialog.
 */
public class AudioSortApplyClickListener implements View.OnClickListener {
    /**
     * Preferences are read and written through owner.context, while the adapter is built with the
     * context field; the two may be different objects.
     */
    public final DuplicateDialogs owner;
    public final Context context;
    public final Activity activity;
    public final AudioActionHandler audioHandler;
    public final ImageActionHandler imageHandler;
    public final VideoActionHandler videoHandler;
    public final DocumentActionHandler documentHandler;
    public final OtherActionHandler otherHandler;
    public final com.nostra13.universalimageloader.core.ImageLoader imageLoader;
    public final com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
    /**
     * A raw List of audio groups. The sort methods reorder this object in place instead of copying
     * it.
     */
    public final List files;
    public final androidx.appcompat.app.AlertDialog dialog;

    /**
     * Every reference is stored as given, with no copies and no null checks.
     */
    public AudioSortApplyClickListener(DuplicateDialogs owner, Context context, Activity activity, AudioActionHandler audioHandler, ImageActionHandler imageHandler, VideoActionHandler videoHandler, DocumentActionHandler documentHandler, OtherActionHandler otherHandler, com.nostra13.universalimageloader.core.ImageLoader imageLoader, com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions, List files, androidx.appcompat.app.AlertDialog dialog) {
        this.owner = owner;
        this.context = context;
        this.activity = activity;
        this.audioHandler = audioHandler;
        this.imageHandler = imageHandler;
        this.videoHandler = videoHandler;
        this.documentHandler = documentHandler;
        this.otherHandler = otherHandler;
        this.imageLoader = imageLoader;
        this.displayOptions = displayOptions;
        this.files = files;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Keys are matched ignoring case. Any key other than the four below leaves both the list
        // and the adapter unchanged.
        String sortOrder = PreferenceStore.getSortOrder(owner.context);
        // Each branch sorts the list in place and hands that same list to the new adapter
        if (sortOrder.equalsIgnoreCase("dateUp")) {
            // Saving the key that was just read rewrites it in its exact spelling: a stored
            // "DATEUP" matches here and is saved back as "dateUp".
            PreferenceStore.saveSortOrder(owner.context, "dateUp");
            // The sort runs before the adapter is built, so the adapter receives the list already
            // in the new order.
            DuplicateDialogs.sortAudioGroupsByDateAsc(files);
            // The adapter receives only the image, video and audio handlers; the document and
            // other handlers go to refreshAudioAdapter alone.
            this.owner.refreshAudioAdapter(context, activity, audioHandler, imageHandler, videoHandler, documentHandler, otherHandler, imageLoader, displayOptions, new AudioGroupAdapter(context, activity, audioHandler, imageHandler, videoHandler, files, imageLoader, displayOptions));
        } else if (PreferenceStore.getSortOrder(owner.context).equalsIgnoreCase("dateDown")) {
            PreferenceStore.saveSortOrder(owner.context, "dateDown");
            DuplicateDialogs.sortAudioGroupsByDateDesc(files);
            this.owner.refreshAudioAdapter(context, activity, audioHandler, imageHandler, videoHandler, documentHandler, otherHandler, imageLoader, displayOptions, new AudioGroupAdapter(context, activity, audioHandler, imageHandler, videoHandler, files, imageLoader, displayOptions));
        } else if (PreferenceStore.getSortOrder(owner.context).equalsIgnoreCase("nameUp")) {
            // "nameUp" sorts names descending and "nameDown" sorts ascending, matching the
            // drawables the name sort listeners set.
            PreferenceStore.saveSortOrder(owner.context, "nameUp");
            DuplicateDialogs.sortAudioGroupsByNameDesc(files);
            this.owner.refreshAudioAdapter(context, activity, audioHandler, imageHandler, videoHandler, documentHandler, otherHandler, imageLoader, displayOptions, new AudioGroupAdapter(context, activity, audioHandler, imageHandler, videoHandler, files, imageLoader, displayOptions));
        } else if (PreferenceStore.getSortOrder(owner.context).equalsIgnoreCase("nameDown")) {
            PreferenceStore.saveSortOrder(owner.context, "nameDown");
            DuplicateDialogs.sortAudioGroupsByNameAsc(files);
            this.owner.refreshAudioAdapter(context, activity, audioHandler, imageHandler, videoHandler, documentHandler, otherHandler, imageLoader, displayOptions, new AudioGroupAdapter(context, activity, audioHandler, imageHandler, videoHandler, files, imageLoader, displayOptions));
        }
        // Runs on every path, including when no key matched.
        this.dialog.dismiss();
    }
}
