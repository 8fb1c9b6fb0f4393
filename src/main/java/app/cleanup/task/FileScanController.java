/*
 * Stores the context, activity and callback it is given and fetches the shared image loader and
 * display options from AppData, then passes that loader and the activity back to
 * AppData.initialize. It implements five document, image, video, audio and other action-handler
 * interfaces, but every handler method here has an empty body. Any call through those interfaces
 * therefore returns at once, without touching the callback or the five group lists.
 */
package app.cleanup.task;

import android.app.Activity;
import android.content.Context;

import app.ads.ui.AppData;

import app.res.handlers.AudioActionHandler;
import app.res.handlers.DocumentActionHandler;
import app.res.handlers.ImageActionHandler;
import app.res.handlers.OtherActionHandler;
import app.res.handlers.VideoActionHandler;
import filetools.duplicates.app.common.callback.MemoryCallback;

import app.model.AudioGroup;
import app.res.model.DocumentGroup;
import app.model.DuplicateGroup;
import app.model.ImageGroup;
import app.model.VideoGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FileScanController implements ImageActionHandler, VideoActionHandler, AudioActionHandler,
        DocumentActionHandler, OtherActionHandler {

    public Context context;
    public Activity activity;
    public MemoryCallback callback;
    public ImageLoader imageLoader;
    public DisplayImageOptions displayOptions;
    /**
     * The five group lists start empty, and no method in this class adds to them or reads them.
     */
    public List<AudioGroup> audioGroups = new ArrayList<>();
    public List<DocumentGroup> documentGroups = new ArrayList<>();
    public List<DuplicateGroup> otherGroups = new ArrayList<>();
    public List<ImageGroup> imageGroups = new ArrayList<>();
    public List<VideoGroup> videoGroups = new ArrayList<>();

    /**
     * The activity must be assigned before AppData.initialize, which receives this.activity. The
     * loader passed to it is the same one kept in imageLoader.
     */
    public FileScanController(Context context, Activity activity, MemoryCallback callback) {
        this.context = context;
        this.activity = activity;
        this.callback = callback;
        // The loader and options are fetched once per instance, so later changes to what AppData
        // returns do not reach this controller.
        imageLoader = AppData.imageLoader();
        displayOptions = AppData.imageLoaderOptions();
        AppData.initialize(imageLoader, this.activity);
    }

    /**
     * onRefresh and the other callbacks ignore their arguments, so any position, filter or key
     * passed in has no effect.
     */
    @Override
    public void onRefresh() {

    }

    public void onFilterChanged(int filter) {

    }

    public void onSortChanged(int sortOrder) {

    }

    public void onLockChanged(int lockState) {

    }

    public void onDataChanged() {

    }

    public void onEntryLocked(String groupKey, String entryKey, int position,
                              Object selectedItem) {

    }

    public void onEntryUpdated(String groupKey, String entryKey, int position,
                               Object selectedItem) {

    }

    public void onEntryRemoved(String groupKey, String entryKey, int position,
                               Object selectedItem) {

    }

    public void onGroupSelected(int position) {

    }

    public void onGroupExpanded(int position) {

    }

    public void onGroupCollapsed(int position) {

    }

    @Override
    public void onItemAdded(int position) {

    }

    public void onItemChecked(int position) {

    }

    @Override
    public void onSelectionCleared() {

    }

    public void onScanStarted() {

    }

    @Override
    public void onProgressChanged(int progress) {

    }

    public void onScanFinished() {

    }

    public void onEntryAdded(String groupKey, String entryKey, int position,
                             Object selectedItem) {

    }

    /**
     * The type argument is not read, so no delete happens here whatever value the caller passes.
     */
    public void onDeleteRequested(int type) {

    }

    public void onEntryIgnored(String groupKey, String entryKey, int position,
                               Object selectedItem) {

    }

    /**
     * onItemRemoved and onSelectionChanged are also empty, so a removal or selection count sent
     * here changes none of the fields.
     */
    @Override
    public void onItemRemoved(int position) {
    }

    @Override
    public void onSelectionChanged(int count) {
    }

}
