package app.cleanup.task;

import android.app.Activity;
import android.content.Context;

import app.ads.ui.AppData;

import app.res.callbacks.AudioActionHandler;
import app.res.callbacks.DocumentActionHandler;
import app.res.callbacks.DebugFlags;
import app.res.callbacks.FileList;
import app.res.callbacks.FileFilter;
import app.res.callbacks.MemoryCallback;

import app.res.model.AudioGroup;
import app.res.model.DocumentGroup;
import app.res.model.DuplicateGroup;
import app.res.model.ImageGroup;
import app.res.model.VideoGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives list, filter and scan callbacks through five interfaces. Each handler body here is
 * empty, so events delivered to this class change none of its fields or lists.
 */
public class FileScanController implements DebugFlags, FileFilter, AudioActionHandler,
        DocumentActionHandler, FileList {

    public Context context;
    public Activity activity;
    public MemoryCallback callback;
    public ImageLoader preferenceStore;
    public DisplayImageOptions settingsStore;
    /**
     * All five lists start empty rather than null and nothing in this class fills them.
     */
    public List<AudioGroup> observers = new ArrayList<>();
    public List<DocumentGroup> groups = new ArrayList<>();
    public List<DuplicateGroup> items = new ArrayList<>();
    public List<ImageGroup> entries = new ArrayList<>();
    public List<VideoGroup> selections = new ArrayList<>();

    /**
     * The activity must be assigned before initPreferenceStore, which receives this.activity. The
     * store passed to it is the same one kept in preferenceStore.
     */
    public FileScanController(Context context, Activity activity, MemoryCallback callback) {
        this.context = context;
        this.activity = activity;
        this.callback = callback;
        preferenceStore = AppData.getPreferenceStore();
        settingsStore = AppData.getSettingsStore();
        AppData.initPreferenceStore(preferenceStore, this.activity);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onFilterChanged(int filter) {

    }

    @Override
    public void onSortChanged(int sortOrder) {

    }

    @Override
    public void onLockChanged(int lockState) {

    }

    @Override
    public void onDataChanged() {

    }

    @Override
    public void onEntryLocked(String groupKey, String entryKey, int position,
                              Object selectedItem) {

    }

    @Override
    public void onEntryUpdated(String groupKey, String entryKey, int position,
                               Object selectedItem) {

    }

    @Override
    public void onEntryRemoved(String groupKey, String entryKey, int position,
                               Object selectedItem) {

    }

    @Override
    public void onGroupSelected(int position) {

    }

    @Override
    public void onGroupExpanded(int position) {

    }

    @Override
    public void onGroupCollapsed(int position) {

    }

    @Override
    public void onItemAdded(int position) {

    }

    @Override
    public void onItemChecked(int position) {

    }

    @Override
    public void onSelectionCleared() {

    }

    @Override
    public void onScanStarted() {

    }

    @Override
    public void onProgressChanged(int progress) {

    }

    @Override
    public void onScanFinished() {

    }

    @Override
    public void onEntryAdded(String groupKey, String entryKey, int position,
                             Object selectedItem) {

    }

    @Override
    public void onDeleteRequested(int type) {

    }

    @Override
    public void onEntryIgnored(String groupKey, String entryKey, int position,
                               Object selectedItem) {

    }

}
