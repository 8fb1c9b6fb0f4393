/*
 * Turns the sort key saved by the icon taps into an in-place sort of the shared document group
 * list. Each matching branch saves the key again, calls one of the static DuplicateDialogs sorts,
 * wraps the sorted list in a new DocumentGroupAdapter and gives that adapter to
 * refreshDocumentAdapter. The two date keys map to ascending and descending date sorts, and the
 * two name keys map to descending and ascending name sorts. The listener keeps no state of its own
 * besides the references it was built with.
 */
package app.ads.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.List;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import androidx.appcompat.app.AlertDialog;
import app.duplicates.ui.DocumentGroupAdapter;
import app.res.handlers.AudioActionHandler;
import app.res.handlers.ImageActionHandler;
import app.res.handlers.DocumentActionHandler;
import app.res.handlers.VideoActionHandler;
import app.res.handlers.OtherActionHandler;

/**
 * Applies the sort order already stored in preferences to the document groups, rebuilds the
 * document adapter and closes the sort dialog. The sort icon listeners write that preference, so
 * they must run before this button.
 */
public class DocumentSortApplyClickListener implements View.OnClickListener { //Click listener for the SORT dialog buttons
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
     * A raw List of document groups. Each sort reorders this same object, which the new adapter
     * then shows.
     */
    public final List files;
    public final AlertDialog dialog;
    /**
     * Supplies the context used to read and save the sort key, and receives each rebuilt adapter.
     */
    public final DuplicateDialogs owner;


    /**
     * All arguments are kept as given. The list is held by reference, so later changes to it by
     * other holders are seen here too.
     */
    public DocumentSortApplyClickListener(DuplicateDialogs owner, Context context, Activity activity, ImageActionHandler imageHandler, VideoActionHandler videoHandler, AudioActionHandler audioHandler, DocumentActionHandler documentHandler, OtherActionHandler otherHandler, ImageLoader imageLoader, DisplayImageOptions displayOptions, List files, AlertDialog dialog)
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

    @Override
    public void onClick(View view)
    {
        // The order is read back from preferences rather than passed in, so whatever the last icon
        // tap stored is what gets applied.
        String sortOrder = PreferenceStore.getSortOrder(owner.context);

        // The match ignores case. If the stored value is none of the four keys, nothing is sorted
        // or refreshed, and the dialog still closes.
        if (sortOrder.equalsIgnoreCase("dateUp"))
        {
            //SAVES THE SORT ORDER, SORTS THE LIST
            //SETS AN ADAPTER AGAIN

            // Writing back the same key keeps the saved order in step with what is shown.
            PreferenceStore.saveSortOrder(owner.context, "dateUp");
            // The sort works in place on files, the list given to the constructor.
            DuplicateDialogs.sortDocumentGroupsByDateAsc(files);
            // A new adapter is built on every click instead of reusing the current one, and is
            // handed to the owner to display.
            DocumentGroupAdapter sortDocumentAdapter = new DocumentGroupAdapter(context, activity, documentHandler, files, imageLoader, displayOptions);
            // refreshDocumentAdapter receives every handler, while the adapter built above was
            // given only documentHandler.
            owner.refreshDocumentAdapter(context, activity, imageHandler, videoHandler, audioHandler, documentHandler, otherHandler,  imageLoader, displayOptions, sortDocumentAdapter);
        }
        else if (PreferenceStore.getSortOrder(owner.context).equalsIgnoreCase("dateDown"))
        {
            //SAVES THE SORT ORDER, SORTS THE LIST
            //SETS AN ADAPTER AGAIN

            PreferenceStore.saveSortOrder(owner.context, "dateDown");
            // This branch is reached by reading the preference again rather than reusing
            // sortOrder. Nothing was saved in between, so the value is the same.
            DuplicateDialogs.sortDocumentGroupsByDateDesc(files);
            // Built after the sort, so the adapter sees the list already in descending date order.
            DocumentGroupAdapter sortDocumentAdapter = new DocumentGroupAdapter(context, activity, documentHandler, files, imageLoader, displayOptions);
            owner.refreshDocumentAdapter(context, activity, imageHandler, videoHandler, audioHandler, documentHandler, otherHandler,  imageLoader, displayOptions, sortDocumentAdapter);
        }
        else if (PreferenceStore.getSortOrder(owner.context).equalsIgnoreCase("nameUp"))
        {
            //SAVES THE SORT ORDER, SORTS THE LIST
            //SETS AN ADAPTER AGAIN

            PreferenceStore.saveSortOrder(owner.context, "nameUp");
            // "nameUp" is paired with the descending name sort; "nameDown" below uses the
            // ascending one.
            DuplicateDialogs.sortDocumentGroupsByNameDesc(files);
            DocumentGroupAdapter sortDocumentAdapter = new DocumentGroupAdapter(context, activity, documentHandler, files, imageLoader, displayOptions);
            owner.refreshDocumentAdapter(context, activity, imageHandler, videoHandler, audioHandler, documentHandler, otherHandler,   imageLoader, displayOptions, sortDocumentAdapter);
        }
        else if (PreferenceStore.getSortOrder(owner.context).equalsIgnoreCase("nameDown"))
        {
            //SAVES THE SORT ORDER, SORTS THE LIST
            //SETS AN ADAPTER AGAIN

            PreferenceStore.saveSortOrder(owner.context, "nameDown");
            // Example: a stored "NameDown" fails the three checks above, matches here ignoring
            // case, is saved back as "nameDown" and sorts names ascending.
            DuplicateDialogs.sortDocumentGroupsByNameAsc(files);
            DocumentGroupAdapter sortDocumentAdapter = new DocumentGroupAdapter(context, activity, documentHandler, files, imageLoader, displayOptions);
            owner.refreshDocumentAdapter(context, activity, imageHandler, videoHandler, audioHandler, documentHandler, otherHandler, imageLoader, displayOptions, sortDocumentAdapter);
        }

        // Comes after every branch, so the dialog closes even when no sort key matched.
        dialog.dismiss();

    }


}
