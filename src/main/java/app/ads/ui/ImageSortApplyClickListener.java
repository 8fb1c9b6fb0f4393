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
import app.res.handlers.DebugFlags;
import app.res.handlers.DocumentActionHandler;
import app.res.handlers.FileFilter;
import app.res.handlers.FileList;

/**
 * Applies the sort order stored in preferences to the photo groups, rebuilds the photo adapter and
 * closes the dialog. The icon listeners must store the order before this runs.
 */
public class ImageSortApplyClickListener implements View.OnClickListener { //Click listener for the SORT dialog buttons
    public final Context context;
    public final Activity activity;
    public final DebugFlags filterOne;
    public final FileFilter filterTwo;
    public final AudioActionHandler filterThree;
    public final DocumentActionHandler filterFour;
    public final FileList filterFive;
    public final ImageLoader filterSix;
    public final DisplayImageOptions filterSeven;
    public final List files;
    public final AlertDialog dialog;
    public final DuplicateDialogs owner;


    public ImageSortApplyClickListener(DuplicateDialogs p1, Context p2, Activity p3, DebugFlags p4, FileFilter p5, AudioActionHandler p6, DocumentActionHandler p7, FileList p8, ImageLoader p9, DisplayImageOptions p10, List p11, AlertDialog p12)
    {
        owner = p1;
        context = p2;
        activity = p3;
        filterOne = p4;
        filterTwo = p5;
        filterThree = p6;
        filterFour = p7;
        filterFive = p8;
        filterSix = p9;
        filterSeven = p10;
        files = p11;
        dialog = p12;
    }

    @Override
    public void onClick(View p1)
    {
        // The order is read back from preferences, so the last icon tap decides which branch runs.
        String sortOrder = PreferenceStore.getSortOrder(owner.context);

        // The match ignores case. An unknown stored value skips all sorting and only closes the
        // dialog.
        if (sortOrder.equalsIgnoreCase("dateUp"))
        {
            //SAVES THE SORT ORDER, SORTS THE LIST
            //SETS AN ADAPTER AGAIN

            List sortedAsc = files;
            PreferenceStore.saveSortOrder(owner.context, "dateUp");
            // sortedAsc is the same list object as files, not a copy, so the sort works on the
            // list given to the constructor.
            DuplicateDialogs.sortPhotoGroupsByDateAsc(sortedAsc);
            // The photo adapter takes filterOne to filterThree. The refresh call below still
            // receives all seven handlers.
            ImageGroupAdapter sortPhotoAdapter = new ImageGroupAdapter(context, activity, filterOne, filterTwo, filterThree, sortedAsc, filterSix, filterSeven);
            owner.refreshPhotoAdapter(context, activity, filterOne, filterTwo, filterThree, filterFour, filterFive,  filterSix, filterSeven, sortPhotoAdapter);
        }
        else if (PreferenceStore.getSortOrder(owner.context).equalsIgnoreCase("dateDown"))
        {
            //SAVES THE SORT ORDER, SORTS THE LIST
            //SETS AN ADAPTER AGAIN

            List sortedAsc = files;
            PreferenceStore.saveSortOrder(owner.context, "dateDown");
            DuplicateDialogs.sortPhotoGroupsByDateDesc(sortedAsc);
            ImageGroupAdapter sortPhotoAdapter = new ImageGroupAdapter(context, activity, filterOne, filterTwo, filterThree, sortedAsc, filterSix, filterSeven);
            owner.refreshPhotoAdapter(context, activity, filterOne, filterTwo, filterThree, filterFour, filterFive,  filterSix, filterSeven, sortPhotoAdapter);
        }
        else if (PreferenceStore.getSortOrder(owner.context).equalsIgnoreCase("nameUp"))
        {
            //SAVES THE SORT ORDER, SORTS THE LIST
            //SETS AN ADAPTER AGAIN

            List sortedAsc = files;
            PreferenceStore.saveSortOrder(owner.context, "nameUp");
            DuplicateDialogs.sortPhotoGroupsByNameDesc(sortedAsc);
            ImageGroupAdapter sortPhotoAdapter = new ImageGroupAdapter(context, activity, filterOne, filterTwo, filterThree, sortedAsc, filterSix, filterSeven);
            owner.refreshPhotoAdapter(context, activity, filterOne, filterTwo, filterThree, filterFour, filterFive,   filterSix, filterSeven, sortPhotoAdapter);
        }
        else if (PreferenceStore.getSortOrder(owner.context).equalsIgnoreCase("nameDown"))
        {
            //SAVES THE SORT ORDER, SORTS THE LIST
            //SETS AN ADAPTER AGAIN

            List sortedAsc = files;
            PreferenceStore.saveSortOrder(owner.context, "nameDown");
            DuplicateDialogs.sortPhotoGroupsByNameAsc(sortedAsc);
            ImageGroupAdapter sortPhotoAdapter = new ImageGroupAdapter(context, activity, filterOne, filterTwo, filterThree, sortedAsc, filterSix, filterSeven);
            owner.refreshPhotoAdapter(context, activity, filterOne, filterTwo, filterThree, filterFour, filterFive, filterSix, filterSeven, sortPhotoAdapter);
        }

        // Sits after all branches, so the dialog closes whether or not a sort key matched.
        dialog.dismiss();

    }


}
