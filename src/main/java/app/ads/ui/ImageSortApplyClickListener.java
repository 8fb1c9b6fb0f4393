/*
 * Runs when the apply button of the photo sort dialog is pressed. It reads the order left in
 * preferences by the icon or reset listeners and saves it again under its exact spelling. It then
 * reorders the shared list of photo groups in place with one of the static sorts on
 * DuplicateDialogs, wraps that list in a new ImageGroupAdapter and passes the adapter to
 * DuplicateDialogs.refreshPhotoAdapter. The dialog is dismissed last on every path, sorted or not.
 */
package app.ads.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.List;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import androidx.appcompat.app.AlertDialog;
import app.duplicates.ui.ImageGroupAdapter;
import app.res.handlers.AudioActionHandler;
import app.res.handlers.ImageActionHandler;
import app.res.handlers.DocumentActionHandler;
import app.res.handlers.VideoActionHandler;
import app.res.handlers.OtherActionHandler;

/**
 * Applies the sort order stored in preferences to the photo groups, rebuilds the photo adapter and
 * closes the dialog. The icon listeners must store the order before this runs.
 */
public class ImageSortApplyClickListener implements View.OnClickListener { //Click listener for the SORT dialog buttons
    /**
     * Passed to the new adapter and to refreshPhotoAdapter; the preference calls use owner.context
     * instead.
     */
    public final Context context;
    public final Activity activity;
    public final ImageActionHandler imageHandler;
    public final VideoActionHandler videoHandler;
    public final AudioActionHandler audioHandler;
    public final DocumentActionHandler documentHandler;
    public final OtherActionHandler otherHandler;
    public final ImageLoader imageLoader;
    public final DisplayImageOptions displayOptions;
    /**
     * Raw List kept as given and not copied, so sorting it also reorders the caller's list.
     */
    public final List files;
    /**
     * The sort dialog holding this button; closed at the end of every onClick.
     */
    public final AlertDialog dialog;
    /**
     * Provides the context for the preference reads and writes and receives the rebuilt adapter.
     */
    public final DuplicateDialogs owner;


    /**
     * Only stores its arguments; nothing is checked or copied.
     */
    public ImageSortApplyClickListener(DuplicateDialogs owner, Context context, Activity activity, ImageActionHandler imageHandler, VideoActionHandler videoHandler, AudioActionHandler audioHandler, DocumentActionHandler documentHandler, OtherActionHandler otherHandler, ImageLoader imageLoader, DisplayImageOptions displayOptions, List files, AlertDialog dialog)
    {
        this.owner = owner;
        this.context = context;
        this.activity = activity;
        this.imageHandler = imageHandler;
        this.videoHandler = videoHandler;
        this.audioHandler = audioHandler;
        this.documentHandler = documentHandler;
        this.otherHandler = otherHandler;
        this.imageLoader = imageLoader;
        this.displayOptions = displayOptions;
        this.files = files;
        this.dialog = dialog;
    }

    /**
     * Each else-if below reads the preference again instead of reusing sortOrder. Nothing writes
     * it between those reads, so they all see the same value. Because matching ignores case, a
     * stored "DATEUP" enters the first branch and is saved back as "dateUp".
     */
    @Override
    public void onClick(View view)
    {
        // The order is read back from preferences, so the last icon tap decides which branch runs.
        String sortOrder = PreferenceStore.getSortOrder(owner.context);

        // The match ignores case. An unknown stored value skips all sorting and only closes the
        // dialog.
        if (sortOrder.equalsIgnoreCase("dateUp"))
        {
            //SAVES THE SORT ORDER, SORTS THE LIST
            //SETS AN ADAPTER AGAIN

            PreferenceStore.saveSortOrder(owner.context, "dateUp");
            // The sort works in place on files, the list given to the constructor.
            DuplicateDialogs.sortPhotoGroupsByDateAsc(files);
            // The photo adapter takes imageHandler to audioHandler. The refresh call below still
            // receives all seven handlers.
            ImageGroupAdapter sortPhotoAdapter = new ImageGroupAdapter(context, activity, imageHandler, videoHandler, audioHandler, files, imageLoader, displayOptions);
            // The new adapter already holds the freshly sorted list when it is handed to the
            // owner.
            owner.refreshPhotoAdapter(context, activity, imageHandler, videoHandler, audioHandler, documentHandler, otherHandler,  imageLoader, displayOptions, sortPhotoAdapter);
        }
        else if (PreferenceStore.getSortOrder(owner.context).equalsIgnoreCase("dateDown"))
        {
            //SAVES THE SORT ORDER, SORTS THE LIST
            //SETS AN ADAPTER AGAIN

            PreferenceStore.saveSortOrder(owner.context, "dateDown");
            // Same steps as the dateUp branch, with the descending date sort.
            DuplicateDialogs.sortPhotoGroupsByDateDesc(files);
            ImageGroupAdapter sortPhotoAdapter = new ImageGroupAdapter(context, activity, imageHandler, videoHandler, audioHandler, files, imageLoader, displayOptions);
            owner.refreshPhotoAdapter(context, activity, imageHandler, videoHandler, audioHandler, documentHandler, otherHandler,  imageLoader, displayOptions, sortPhotoAdapter);
        }
        else if (PreferenceStore.getSortOrder(owner.context).equalsIgnoreCase("nameUp"))
        {
            //SAVES THE SORT ORDER, SORTS THE LIST
            //SETS AN ADAPTER AGAIN

            PreferenceStore.saveSortOrder(owner.context, "nameUp");
            // The name branches mirror the date ones and differ only in the static sort called.
            // Adding an order therefore means a new else-if, a sort method and an icon listener
            // that stores the same key.
            DuplicateDialogs.sortPhotoGroupsByNameDesc(files);
            ImageGroupAdapter sortPhotoAdapter = new ImageGroupAdapter(context, activity, imageHandler, videoHandler, audioHandler, files, imageLoader, displayOptions);
            owner.refreshPhotoAdapter(context, activity, imageHandler, videoHandler, audioHandler, documentHandler, otherHandler,   imageLoader, displayOptions, sortPhotoAdapter);
        }
        else if (PreferenceStore.getSortOrder(owner.context).equalsIgnoreCase("nameDown"))
        {
            //SAVES THE SORT ORDER, SORTS THE LIST
            //SETS AN ADAPTER AGAIN

            PreferenceStore.saveSortOrder(owner.context, "nameDown");
            // Last recognised key; any other value, such as a misspelled one, reaches the dismiss
            // below with the list and adapter untouched.
            DuplicateDialogs.sortPhotoGroupsByNameAsc(files);
            ImageGroupAdapter sortPhotoAdapter = new ImageGroupAdapter(context, activity, imageHandler, videoHandler, audioHandler, files, imageLoader, displayOptions);
            owner.refreshPhotoAdapter(context, activity, imageHandler, videoHandler, audioHandler, documentHandler, otherHandler, imageLoader, displayOptions, sortPhotoAdapter);
        }

        // Sits after all branches, so the dialog closes whether or not a sort key matched.
        dialog.dismiss();

    }


}
