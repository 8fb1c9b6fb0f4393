/*
 * Finds files that share a name across primary storage and at most one removable card, and groups
 * them for the "others" category. scanDirectory recurses through folders, skipping system and
 * hidden ones, and records each eligible file outside the media and document extension list into
 * two parallel lists, entries and groupKeys. doInBackground takes each key seen more than once,
 * gathers every entry whose name matches it, counts all but the first match towards the duplicate
 * count and byte total, and returns the groups. onPostExecute publishes those totals and the
 * extension filter into AppData before calling the listener.
 */
package app.scan;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import app.data.FileInfoDbHolder;
import app.model.DuplicateGroup;
import app.model.FileEntry;
import app.model.FileItem;
import app.model.FileUtils;
import duplicates.db.FileInfoDb;
import app.listener.ProgressListener;
import app.ads.ui.AppData;
import app.ads.ui.PreferenceStore;
import androidx.core.os.EnvironmentCompat;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Runs on a background thread. It walks primary storage and at most one removable card, collects
 * files whose extension is not on the skip list, and groups files that share a group key. Groups
 * are also appended to AppData.duplicateGroups and AppData.otherExtensions, which this class never
 * clears.
 */
public class StorageScanTask extends AsyncTask<String, String, List<DuplicateGroup>> {
    // Known mount points of removable SD cards
    public File extCardDir = new File("/ext_card/");
    /**
     * Together with extCardDir above, these are tried in field order after primary storage, and
     * only the first that exists is scanned.
     */
    public File externalSdDir = new File("/mnt/sdcard/external_sd/");
    public File extSdCardDir = new File("/storage/extSdCard/");
    public File extSdCardAltDir = new File("/mnt/extSdCard/");
    public File externalSdAltDir = new File("/mnt/external_sd/");
    public File sdcard1Dir = new File("/storage/sdcard1/");
    /**
     * lastTotalBytes and lastDuplicateIndex end each group equal to totalBytes and
     * duplicateCounter, and onPostExecute publishes the last values.
     */
    public long lastTotalBytes;
    /**
     * Incremented for every key seen more than once, even when its group is later dropped, so
     * group indices can skip numbers.
     */
    public int groupCount = 0;
    public int lastDuplicateIndex;
    public Context context;
    /**
     * Filled by scanDirectory in step with groupKeys, one entry per collected file in the same
     * order; extension, groupKey and currentEntry below are per-file scratch values.
     */
    public List<FileEntry> entries;
    public String extension;
    public ProgressListener callback;
    public String groupKey;
    public List<String> groupKeys;
    public FileEntry currentEntry;
    public long totalBytes = 0;
    public int duplicateCounter = 0;

    /**
     * The activity argument is not stored; only the context and the progress listener are kept.
     */
    public StorageScanTask(Activity activity, Context context, ProgressListener progressListener) {
        this.context = context;
        this.callback = progressListener;
    }

    /**
     * Returns the root of the first removable volume, with a trailing slash, or null when none
     * passes the filters. Each app-specific directory such as
     * /storage/1A2B-3C4D/Android/data/pkg/files is cut at /Android, giving /storage/1A2B-3C4D.
     */
    public static String findExternalSdCard(Context context) {
        String result;
        ArrayList<String> paths = new ArrayList<>();
        try {
            if (Build.VERSION.SDK_INT >= 19) {
                for (File file : context.getExternalFilesDirs(null)) {
                    if (file == null) continue; // an unmounted volume has no entry
                    String rootPath = file.getPath().split("/Android")[0];
                    // From API 21 the platform's removable flag decides; on API 19 and 20 any
                    // mounted volume is kept here and the name filter below narrows the list.
                    boolean removable = Build.VERSION.SDK_INT >= 21 ? Environment.isExternalStorageRemovable(file) : "mounted".equals(EnvironmentCompat.getStorageState(file));
                    if (removable) {
                        paths.add(rootPath);
                    }
                }
            }
        } catch (Exception ignored) {
        }
        if (Build.VERSION.SDK_INT >= 23) {
            // Keep only paths ending in a volume id such as 1a2b-3c4d
            for (int i = 0; i < paths.size(); i++) {
                if (!paths.get(i).toLowerCase().matches(".*[0-9a-f]{4}[-][0-9a-f]{4}")) {
                    paths.remove(i);
                    // Stepping back keeps the index on the element that shifted into the removed
                    // slot, so none is skipped.
                    i--;
                }
            }
        } else {
            for (int i = 0; i < paths.size(); i++) {
                // Before API 23 a path stays only if it contains ext or sdcard, ignoring case.
                if (!paths.get(i).toLowerCase().contains("ext") && !paths.get(i).toLowerCase().contains("sdcard")) {
                    paths.remove(i);
                    i--;
                }
            }
        }
        String[] pathArray = new String[paths.size()];
        for (int i = 0; i < paths.size(); i++) {
            pathArray[i] = paths.get(i);
        }
        // Only the first surviving path is used.
        if (pathArray.length != 0) {
            StringBuilder sb = new StringBuilder();
            sb.append(pathArray[0]);
            sb.append("/");
            result = sb.toString();
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Recurses depth first into every subfolder not excluded below; a folder that cannot be listed
     * yields null and is passed over. Files are only collected while isPremium returns false.
     */
    public void scanDirectory(File file) {
        File[] listFiles = file.listFiles();
        if (listFiles != null) {
            for (int i = 0; i < listFiles.length; i++) {
                boolean excluded = false;
                if (!listFiles[i].isDirectory()) {
                    String absolutePath = listFiles[i].getAbsolutePath();
                    if (!PreferenceStore.isPremium(this.context)) {
                        // The exception list is read once per file and matched against the full
                        // path, ignoring case.
                        ArrayList excludedItems = PreferenceStore.getOtherExceptions(this.context);
                        // Names starting with a dot or ending in .cer are never collected.
                        if (!AppData.getFileName(absolutePath).startsWith(".") && !AppData.getFileName(absolutePath).endsWith(".cer")) {
                            if (excludedItems != null) {
                                int j = 0;
                                while (true) {
                                    if (j >= excludedItems.size()) {
                                        break;
                                    } else if (!PreferenceStore.isPremium(this.context) && ((FileItem) excludedItems.get(j)).path.equalsIgnoreCase(absolutePath)) {
                                        excluded = true;
                                        break;
                                    } else {
                                        j++;
                                    }
                                }
                            }
                            // Images, audio, documents and videos are skipped; only other files are collected
                            if (!excluded && !absolutePath.endsWith(".jpg") && !absolutePath.endsWith(".JPG") && !absolutePath.endsWith(".jpeg") && !absolutePath.endsWith(".JPEG") && !absolutePath.endsWith(".png") && !absolutePath.endsWith(".PNG") && !absolutePath.endsWith(".bmp") && !absolutePath.endsWith(".BMP") && !absolutePath.endsWith(".tif") && !absolutePath.endsWith(".tiff") && !absolutePath.endsWith(".psd") && !absolutePath.endsWith(".pic") && !absolutePath.endsWith(".gif") && !absolutePath.endsWith(".cpt") && !absolutePath.endsWith(".dwg") && !absolutePath.endsWith(".pcd") && !absolutePath.endsWith(".wpg") && !absolutePath.endsWith(".crw") && !absolutePath.endsWith(".cr2") && !absolutePath.endsWith(".raw") && !absolutePath.endsWith(".srf") && !absolutePath.endsWith(".dng") && !absolutePath.endsWith(".kdc") && !absolutePath.endsWith(".NWR") && !absolutePath.endsWith(".orf") && !absolutePath.endsWith(".sr2") && !absolutePath.endsWith(".aac") && !absolutePath.endsWith(".mp3") && !absolutePath.endsWith(".wma") && !absolutePath.endsWith(".m4a") && !absolutePath.endsWith(".wav") && !absolutePath.endsWith(".doc") && !absolutePath.endsWith(".docx") && !absolutePath.endsWith(".txt") && !absolutePath.endsWith(".xvid") && !absolutePath.endsWith(".pdf") && !absolutePath.endsWith(".xls") && !absolutePath.endsWith(".xlsx") && !absolutePath.endsWith(".ppt") && !absolutePath.endsWith(".pptx") && !absolutePath.endsWith(".csv") && !absolutePath.endsWith(".xlt") && !absolutePath.endsWith(".rtf") && !absolutePath.endsWith(".chm") && !absolutePath.endsWith(".xltx") && !absolutePath.endsWith(".mp4") && !absolutePath.endsWith(".wmv") && !absolutePath.endsWith(".divx") && !absolutePath.endsWith(".asf") && !absolutePath.endsWith(".3gp") && !absolutePath.endsWith(".m4v") && !absolutePath.endsWith(".mov") && !absolutePath.endsWith(".avi") && !absolutePath.endsWith(".MP3") && !MimeTypeMap.getFileExtensionFromUrl(absolutePath).equals("")) {
                                // Reached only for files not excluded, whose suffix is outside the
                                // list above and whose extension MimeTypeMap can find; the suffix
                                // checks are case-sensitive except for the few listed in both
                                // cases, so a name ending in .Mp3 is still collected.
                                StringBuilder sb = new StringBuilder();
                                sb.append(".");
                                sb.append(AppData.getExtension(absolutePath));
                                this.extension = sb.toString();
                                // The AppData.getFileName value is the grouping key, so files in
                                // different folders with equal values become candidates for one
                                // group.
                                this.groupKey = AppData.getFileName(absolutePath);
                                this.currentEntry = new FileEntry();
                                this.currentEntry.name = this.groupKey;
                                this.groupKeys.add(this.groupKey);
                                this.currentEntry.path = absolutePath;
                                this.currentEntry.extension = this.extension;
                                this.entries.add(this.currentEntry);
                            }
                        }
                    }
                } else if (!listFiles[i].getName().equalsIgnoreCase("Android") && !listFiles[i].getName().equalsIgnoreCase("system") && !listFiles[i].getName().equalsIgnoreCase("LOST.DIR") && !listFiles[i].getName().startsWith(".") && !listFiles[i].getName().toLowerCase().equalsIgnoreCase("cache")) {
                    scanDirectory(listFiles[i]);
                }
            }
        }
    }

    @Override
    public List<DuplicateGroup> doInBackground(String[] params) {
        AppData.isScanning = Boolean.TRUE;
        List<DuplicateGroup> duplicateGroups = new ArrayList<>();
        this.groupKey = null;
        // entries and groupKeys start empty for this run; the byte and duplicate counters keep
        // their field values.
        this.entries = new ArrayList<>();
        this.groupKeys = new ArrayList<>();
        this.currentEntry = null;
        try {
            // Primary storage is always scanned; at most one card root follows, and
            // findExternalSdCard is asked only when no fixed mount point exists.
            scanDirectory(Environment.getExternalStorageDirectory());
            if (this.extCardDir.exists()) {
                scanDirectory(this.extCardDir);
            } else if (this.externalSdDir.exists()) {
                scanDirectory(this.externalSdDir);
            } else if (this.extSdCardDir.exists()) {
                scanDirectory(this.extSdCardDir);
            } else if (this.extSdCardAltDir.exists()) {
                scanDirectory(this.extSdCardAltDir);
            } else if (this.externalSdAltDir.exists()) {
                scanDirectory(this.externalSdAltDir);
            } else if (this.sdcard1Dir.exists()) {
                scanDirectory(this.sdcard1Dir);
            } else {
                String sdCardPath = findExternalSdCard(this.context);
                if (sdCardPath != null) {
                    scanDirectory(new File(sdCardPath));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The HashSet visits each distinct key once, in no set order, so group numbering depends
        // on hash order.
        Iterator<String> it = new HashSet<>(this.groupKeys).iterator();
        while (true) {
            int hasDuplicates = 1;
            if (it.hasNext()) {
                String key = it.next();
                // Counting is exact and case-sensitive. Example: keys a.zip, a.zip, A.ZIP give
                // a.zip a count of two, and its group below also takes A.ZIP because matching
                // there ignores case; A.ZIP alone counts one and forms no group.
                if (Collections.frequency(this.groupKeys, key) > 1) {
                    int size = entries.size();
                    this.lastTotalBytes = this.totalBytes;
                    this.lastDuplicateIndex = this.duplicateCounter;
                    ArrayList<FileItem> items = new ArrayList<>();
                    ArrayList<String> addedPaths = new ArrayList<>();
                    this.groupCount++;
                    int matchCount = 0;
                    for (int j = 0; j < size; j++) {
                        // addedPaths keeps one path from joining the same group twice.
                        if (entries.get(j).name != null && !addedPaths.contains(entries.get(j).path) && entries.get(j).name.equalsIgnoreCase(key)) {
                            // Every match after the first one counts as a duplicate
                            if (matchCount != 0) {
                                // Example: matches of 10, 20 and 30 bytes add 50 bytes and 2
                                // duplicates; the first match is kept out of both totals.
                                this.lastTotalBytes = this.totalBytes + AppData.getFileSize(entries.get(j).path);
                                this.totalBytes = this.lastTotalBytes;
                                this.lastDuplicateIndex = this.duplicateCounter + 1;
                                this.duplicateCounter = this.lastDuplicateIndex;
                            }
                            matchCount++;
                            FileItem fileItem = new FileItem();
                            fileItem.path = entries.get(j).path;
                            // Every item, the first included, starts checked; itemId counts
                            // matches from 1 and groupIndex ties the item to this group.
                            fileItem.checked = true;
                            fileItem.itemId = matchCount;
                            fileItem.groupIndex = this.groupCount;
                            fileItem.size = AppData.getFileSize(entries.get(j).path);
                            fileItem.dateModified = AppData.getFileTime(fileItem.path);
                            fileItem.type = AppData.getFileType(entries.get(j).path);
                            items.add(fileItem);
                            addedPaths.add(entries.get(j).path);
                        }
                    }
                    // A key whose entries collapse to one distinct path gives one item and no
                    // group; no bytes were added for it, since only second and later matches add.
                    if (items.size() <= 1) {
                        hasDuplicates = 0;
                    }
                    if (hasDuplicates != 0) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(".");
                        // The group is named by the lowercased extension of its first item, so
                        // groups built from different names can share a name such as .zip.
                        sb.append(AppData.getExtension(items.get(0).path));
                        String groupName = sb.toString();
                        DuplicateGroup duplicateGroup = new DuplicateGroup();
                        duplicateGroup.selected = true;
                        duplicateGroup.name = groupName.toLowerCase();
                        duplicateGroup.index = this.groupCount;
                        duplicateGroup.items = items;
                        AppData.duplicateGroups.add(duplicateGroup);
                        duplicateGroups.add(duplicateGroup);
                        if (!AppData.otherExtensions.contains(groupName.toLowerCase()))
                            AppData.otherExtensions.add(groupName.toLowerCase());
                    }
                }
            } else {
                duplicateGroups.size();
                PrintStream printStream = System.out;
                duplicateGroups.size();
                return duplicateGroups;
            }
        }
    }

    @Override
    public void onPostExecute(final List<DuplicateGroup> list) {
        super.onPostExecute(list);
        AppData.isScanning = Boolean.FALSE;
        // lastDuplicateIndex equals duplicateCounter after the last key seen more than once, and
        // stays 0 when there was none.
        FileUtils.othersCount = this.lastDuplicateIndex;
        AppData.setTotalBytes(this.lastTotalBytes);
        // Every found extension starts unchecked in the filter.
        AppData.otherExtensionMap.clear();
        // The map is built from every extension otherExtensions holds, including those added by
        // earlier scans.
        for (String extension : AppData.otherExtensions) {
            AppData.otherExtensionMap.put(extension, false);
        }
        AppData.removedEntries.clear();
        // Entries are not read: for each entry of otherHashes, when isPremium returns false, a
        // holder is created and checkCategory runs with others.
        for (Map.Entry<String, String> entry : AppData.otherHashes.entrySet()) {
            if (!PreferenceStore.isPremium(this.context)) {
                new FileInfoDbHolder(this.context);
                FileInfoDb fileInfoDb = FileInfoDbHolder.getInstance();
                fileInfoDb.checkCategory("others");
            }
        }
        // The listener is called only after AppData holds the final totals and filter map.
        this.callback.onScanComplete();
        PrintStream printStream = System.out;
    }
}
