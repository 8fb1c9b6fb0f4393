package app.ads.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.List;

import app.duplicates.ui.AudioGroupAdapter;
import app.res.handlers.AudioActionHandler;
import app.res.handlers.DebugFlags;
import app.res.handlers.DocumentActionHandler;
import app.res.handlers.FileFilter;
import app.res.handlers.FileList;

/**
 * Applies the stored sort order to the audio duplicate groups when a sort option is chosen,
 * rebuilds the adapter and closes the dialog.
 */
public class AudioSortApplyClickListener implements View.OnClickListener {
    public final DuplicateDialogs owner;
    public final Context context;
    public final Activity activity;
    public final AudioActionHandler fileCollector;
    public final DebugFlags settings;
    public final FileFilter sorter;
    public final DocumentActionHandler prefsHelper;
    public final FileList fileList;
    public final com.nostra13.universalimageloader.core.ImageLoader listAdapter;
    public final com.nostra13.universalimageloader.core.DisplayImageOptions dialogHelper;
    public final List files;
    public final androidx.appcompat.app.AlertDialog dialog;

    public AudioSortApplyClickListener(DuplicateDialogs owner, Context context, Activity activity, AudioActionHandler fileCollector, DebugFlags settings, FileFilter sorter, DocumentActionHandler prefsHelper, FileList fileList, com.nostra13.universalimageloader.core.ImageLoader listAdapter, com.nostra13.universalimageloader.core.DisplayImageOptions dialogHelper, List files, androidx.appcompat.app.AlertDialog dialog) {
        this.owner = owner;
        this.context = context;
        this.activity = activity;
        this.fileCollector = fileCollector;
        this.settings = settings;
        this.sorter = sorter;
        this.prefsHelper = prefsHelper;
        this.fileList = fileList;
        this.listAdapter = listAdapter;
        this.dialogHelper = dialogHelper;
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
            PreferenceStore.saveSortOrder(owner.context, "dateUp");
            // The sort runs before the adapter is built, so the adapter receives the list already
            // in the new order.
            DuplicateDialogs.sortAudioGroupsByDateAsc(files);
            this.owner.refreshAudioAdapter(context, activity, fileCollector, settings, sorter, prefsHelper, fileList, listAdapter, dialogHelper, new AudioGroupAdapter(context, activity, fileCollector, settings, sorter, files, listAdapter, dialogHelper));
        } else if (PreferenceStore.getSortOrder(owner.context).equalsIgnoreCase("dateDown")) {
            PreferenceStore.saveSortOrder(owner.context, "dateDown");
            DuplicateDialogs.sortAudioGroupsByDateDesc(files);
            this.owner.refreshAudioAdapter(context, activity, fileCollector, settings, sorter, prefsHelper, fileList, listAdapter, dialogHelper, new AudioGroupAdapter(context, activity, fileCollector, settings, sorter, files, listAdapter, dialogHelper));
        } else if (PreferenceStore.getSortOrder(owner.context).equalsIgnoreCase("nameUp")) {
            // "nameUp" sorts names descending and "nameDown" sorts ascending, matching the
            // drawables the name sort listeners set.
            PreferenceStore.saveSortOrder(owner.context, "nameUp");
            DuplicateDialogs.sortAudioGroupsByNameDesc(files);
            this.owner.refreshAudioAdapter(context, activity, fileCollector, settings, sorter, prefsHelper, fileList, listAdapter, dialogHelper, new AudioGroupAdapter(context, activity, fileCollector, settings, sorter, files, listAdapter, dialogHelper));
        } else if (PreferenceStore.getSortOrder(owner.context).equalsIgnoreCase("nameDown")) {
            PreferenceStore.saveSortOrder(owner.context, "nameDown");
            DuplicateDialogs.sortAudioGroupsByNameAsc(files);
            this.owner.refreshAudioAdapter(context, activity, fileCollector, settings, sorter, prefsHelper, fileList, listAdapter, dialogHelper, new AudioGroupAdapter(context, activity, fileCollector, settings, sorter, files, listAdapter, dialogHelper));
        }
        // Runs on every path, including when no key matched.
        this.dialog.dismiss();
    }
}
