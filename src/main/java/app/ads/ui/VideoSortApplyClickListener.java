package app.ads.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.List;

import app.res.handlers.AudioActionHandler;
import app.res.handlers.DebugFlags;
import app.res.handlers.DocumentActionHandler;
import app.res.handlers.FileFilter;
import app.res.handlers.FileList;
import app.duplicates.ui.VideoGroupAdapter;

/**
 * Reapplies the saved sort order to items and rebuilds the video adapter over that same list. It
 * then closes the dialog.
 */
public class VideoSortApplyClickListener implements View.OnClickListener {
    public final DuplicateDialogs host;
    public final Context context;
    public final Activity activity;
    public final FileFilter fileFilter;
    public final DebugFlags debugFlags;
    public final AudioActionHandler audioActionHandler;
    public final DocumentActionHandler documentActionHandler;
    public final FileList fileList;
    public final com.nostra13.universalimageloader.core.ImageLoader adLoader;
    public final com.nostra13.universalimageloader.core.DisplayImageOptions adRequest;
    public final List items;
    public final androidx.appcompat.app.AlertDialog dialog;

    public VideoSortApplyClickListener(DuplicateDialogs host, Context context, Activity activity, FileFilter fileFilter, DebugFlags debugFlags, AudioActionHandler audioActionHandler, DocumentActionHandler documentActionHandler, FileList fileList, com.nostra13.universalimageloader.core.ImageLoader adLoader, com.nostra13.universalimageloader.core.DisplayImageOptions adRequest, List items, androidx.appcompat.app.AlertDialog dialog) {
        this.host = host;
        this.context = context;
        this.activity = activity;
        this.fileFilter = fileFilter;
        this.debugFlags = debugFlags;
        this.audioActionHandler = audioActionHandler;
        this.documentActionHandler = documentActionHandler;
        this.fileList = fileList;
        this.adLoader = adLoader;
        this.adRequest = adRequest;
        this.items = items;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Keys are compared case-insensitively. A value matching no branch leaves items unsorted,
        // but the dialog still closes.
        String sortOrder = PreferenceStore.getSortOrder(host.context);
        if (sortOrder.equalsIgnoreCase("dateUp")) {
            // This writes back the value just read, so the stored order does not change.
            PreferenceStore.saveSortOrder(host.context, "dateUp");
            // Sorts items in place. The new adapter built next wraps the same list.
            DuplicateDialogs.sortVideoGroupsByDateAsc(items);
            host.refreshVideoAdapter(context, activity, fileFilter, debugFlags, audioActionHandler, documentActionHandler, fileList, adLoader, adRequest, new VideoGroupAdapter(context, activity, fileFilter, debugFlags, audioActionHandler, items, adLoader, adRequest));
        } else if (PreferenceStore.getSortOrder(host.context).equalsIgnoreCase("dateDown")) {
            PreferenceStore.saveSortOrder(host.context, "dateDown");
            DuplicateDialogs.sortVideoGroupsByDateDesc(items);
            host.refreshVideoAdapter(context, activity, fileFilter, debugFlags, audioActionHandler, documentActionHandler, fileList, adLoader, adRequest, new VideoGroupAdapter(context, activity, fileFilter, debugFlags, audioActionHandler, items, adLoader, adRequest));
        } else if (PreferenceStore.getSortOrder(host.context).equalsIgnoreCase("nameUp")) {
            PreferenceStore.saveSortOrder(host.context, "nameUp");
            DuplicateDialogs.sortVideoGroupsByNameDesc(items);
            host.refreshVideoAdapter(context, activity, fileFilter, debugFlags, audioActionHandler, documentActionHandler, fileList, adLoader, adRequest, new VideoGroupAdapter(context, activity, fileFilter, debugFlags, audioActionHandler, items, adLoader, adRequest));
        } else if (PreferenceStore.getSortOrder(host.context).equalsIgnoreCase("nameDown")) {
            PreferenceStore.saveSortOrder(host.context, "nameDown");
            DuplicateDialogs.sortVideoGroupsByNameAsc(items);
            host.refreshVideoAdapter(context, activity, fileFilter, debugFlags, audioActionHandler, documentActionHandler, fileList, adLoader, adRequest, new VideoGroupAdapter(context, activity, fileFilter, debugFlags, audioActionHandler, items, adLoader, adRequest));
        }
        // Runs after every branch, including when no sort order matched.
        dialog.dismiss();
    }
}
