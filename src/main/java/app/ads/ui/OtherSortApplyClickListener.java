/*
 * Runs when the apply button of the sort dialog for other files is pressed. It reads the order
 * stored by the icon or reset listeners and saves it again in its exact spelling. It then reorders
 * the shared list of groups in place with one of the generic static sorts on DuplicateDialogs,
 * builds a new OthersGroupAdapter over that list and passes it to
 * DuplicateDialogs.refreshOthersAdapter. The dialog closes last on every path.
 */
package app.ads.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.List;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import androidx.appcompat.app.AlertDialog;
import app.duplicates.ui.OthersGroupAdapter;
import app.res.handlers.AudioActionHandler;
import app.res.handlers.ImageActionHandler;
import app.res.handlers.DocumentActionHandler;
import app.res.handlers.VideoActionHandler;
import app.res.handlers.OtherActionHandler;

/**
 * Applies the sort order stored in preferences to the groups shown by OthersGroupAdapter, rebuilds
 * that adapter and closes the dialog. The icon listeners must store the order first.
 */
public class OtherSortApplyClickListener implements View.OnClickListener { //Click listener for the SORT dialog buttons
    /**
     * Used by the new adapter and by refreshOthersAdapter; preference calls go through
     * owner.context.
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
     * Raw List held without copying, so the in-place sort also reorders the list the caller holds.
     */
    public final List files;
    /**
     * Dismissed at the end of every onClick, whether or not a sort ran.
     */
    public final AlertDialog dialog;
    /**
     * Source of the context for the sort preference and receiver of the rebuilt adapter.
     */
    public final DuplicateDialogs owner;


    /**
     * Only stores its arguments; nothing is checked or copied.
     */
    public OtherSortApplyClickListener(DuplicateDialogs owner, Context context, Activity activity, ImageActionHandler imageHandler, VideoActionHandler videoHandler, AudioActionHandler audioHandler, DocumentActionHandler documentHandler, OtherActionHandler otherHandler, ImageLoader imageLoader, DisplayImageOptions displayOptions, List files, AlertDialog dialog)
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
     * The else-if tests read the preference again rather than reuse sortOrder. No write happens
     * between those reads, so all see one value. With case ignored, a stored "NAMEDOWN" reaches
     * the last branch and is saved back as "nameDown".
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
            DuplicateDialogs.sortGenericGroupsByDateAsc(files);
            // This adapter takes only otherHandler of the handlers. The refresh call still receives
            // all seven.
            OthersGroupAdapter sortGenericAdapter = new OthersGroupAdapter(context, activity, otherHandler, files, imageLoader, displayOptions);
            // The adapter is built after the sort, so it is created over the already reordered
            // list.
            owner.refreshOthersAdapter(context, activity, imageHandler, videoHandler, audioHandler, documentHandler, otherHandler, imageLoader, displayOptions, sortGenericAdapter);
        }
        else if (PreferenceStore.getSortOrder(owner.context).equalsIgnoreCase("dateDown"))
        {
            //SAVES THE SORT ORDER, SORTS THE LIST
            //SETS AN ADAPTER AGAIN

            PreferenceStore.saveSortOrder(owner.context, "dateDown");
            // Same steps as the dateUp branch, using the descending date sort.
            DuplicateDialogs.sortGenericGroupsByDateDesc(files);
            OthersGroupAdapter sortGenericAdapter = new OthersGroupAdapter(context, activity, otherHandler, files, imageLoader, displayOptions);
            owner.refreshOthersAdapter(context, activity, imageHandler, videoHandler, audioHandler, documentHandler, otherHandler, imageLoader, displayOptions, sortGenericAdapter);
        }
        else if (PreferenceStore.getSortOrder(owner.context).equalsIgnoreCase("nameUp"))
        {
            //SAVES THE SORT ORDER, SORTS THE LIST
            //SETS AN ADAPTER AGAIN

            PreferenceStore.saveSortOrder(owner.context, "nameUp");
            // Name branches differ from the date ones only in the static sort called; a new order
            // needs its own else-if, a sort method and an icon listener storing the same key.
            DuplicateDialogs.sortGenericGroupsByNameDesc(files);
            OthersGroupAdapter sortGenericAdapter = new OthersGroupAdapter(context, activity, otherHandler, files, imageLoader, displayOptions);
            owner.refreshOthersAdapter(context, activity, imageHandler, videoHandler, audioHandler, documentHandler, otherHandler, imageLoader, displayOptions, sortGenericAdapter);
        }
        else if (PreferenceStore.getSortOrder(owner.context).equalsIgnoreCase("nameDown"))
        {
            //SAVES THE SORT ORDER, SORTS THE LIST
            //SETS AN ADAPTER AGAIN

            PreferenceStore.saveSortOrder(owner.context, "nameDown");
            // Last key tested; any other stored value, such as a misspelled one, goes straight to
            // the dismiss with the list and adapter unchanged.
            DuplicateDialogs.sortGenericGroupsByNameAsc(files);
            OthersGroupAdapter sortGenericAdapter = new OthersGroupAdapter(context, activity, otherHandler, files, imageLoader, displayOptions);
            owner.refreshOthersAdapter(context, activity, imageHandler, videoHandler, audioHandler, documentHandler, otherHandler,  imageLoader, displayOptions, sortGenericAdapter);
        }

        // Sits after all branches, so the dialog closes whether or not a sort key matched.
        dialog.dismiss();

    }


}
