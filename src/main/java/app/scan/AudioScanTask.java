/*
 * Finds audio files that share a file name across device storage, in the background, and publishes
 * them as duplicate groups in shared AppData state. doInBackground walks primary external storage
 * plus one secondary card root through scanDirectory, which fills the parallel entries and
 * fileNames lists. Each name seen more than once is passed to findGroupItems, which builds the
 * items and advances running duplicate and byte counters kept in fields. Groups with at least two
 * items go into AppData.audioGroups, and onPostExecute copies the counters out, resets the
 * extension filter and notifies the listener.
 */
package app.scan;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;

import app.model.AudioGroup;
import app.model.AudioItem;
import app.model.FileEntry;
import app.model.FileUtils;
import app.listener.ProgressListener;
import app.ads.ui.AppData;
import app.ads.ui.PreferenceStore;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class AudioScanTask extends AsyncTask<String, String, List<AudioGroup>> {
    public Context context;
    public ProgressListener listener;

    public AudioScanTask(Activity activity, Context context, ProgressListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Fixed mount points, tried in this order after primary storage; only the first that exists is
     * scanned, and getExternalSdCardPath is consulted only when none of them exist.
     */
    public File extCardDir = new File("/ext_card/");
    public File externalSdDir = new File("/mnt/sdcard/external_sd/");
    public File extSdCardDir = new File("/storage/extSdCard/");
    public File mntExtSdDir = new File("/mnt/extSdCard/");
    public File externalSdAltDir = new File("/mnt/external_sd/");
    public File sdcard1Dir = new File("/storage/sdcard1/");

    /**
     * Scratch values for the file scanDirectory is recording, overwritten for each matching file.
     */
    public String fileName;
    public String extension;

    /**
     * Incremented on every findGroupItems call, so an id is used up even when no group is kept for
     * that name.
     */
    public int groupCount = 0;
    public int dupIndex;

    /**
     * tBytes and baseIndex hold running sums across findGroupItems calls; each call starts by
     * copying them into totalBytes and dupIndex, which onPostExecute reads.
     */
    public long totalBytes;
    public long tBytes = 0;
    public int baseIndex = 0;

    public List<AudioGroup> groups = null;
    /**
     * Filled together by scanDirectory: fileNames holds one name per entry, repeats included,
     * which is what Collections.frequency counts in doInBackground.
     */
    public List<FileEntry> entries;
    public List<String> fileNames;
    public FileEntry current;

    // Returns the root of a removable SD card followed by "/", or null if none is found.
    public static String getExternalSdCardPath(Context c) {
        List<String> paths = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Any exception here abandons the remaining volumes but keeps the roots already added.
            try {
                File[] externalDirs = c.getExternalFilesDirs(null);
                for (File file : externalDirs) {
                    if (file == null) continue; // an unmounted volume has no entry
                    // Cutting at "/Android" turns an app-specific directory into its volume root,
                    // e.g. "/storage/1A2B-3C4D/Android/data/x/files" becomes "/storage/1A2B-3C4D".
                    String path = file.getPath().split("/Android")[0];
                    boolean addPath = false;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // From Lollipop a volume is kept only if it is removable; on KitKat any
                        // mounted volume is kept.
                        addPath = Environment.isExternalStorageRemovable(file);
                    } else {
                        addPath = Environment.MEDIA_MOUNTED.equals(androidx.core.os.EnvironmentCompat.getStorageState(file));
                    }
                    if (addPath) {
                        paths.add(path);
                    }
                }
            } catch (Exception e) {

            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int i = 0; i < paths.size(); i++) {
                String file = paths.get(i).toLowerCase();
                // On Marshmallow and later only roots ending in four hex digits, a dash and four
                // hex digits survive, so "/storage/1a2b-3c4d" is kept while "/storage/emulated/0"
                // is dropped.
                if (!file.matches(".*[0-9a-f]{4}[-][0-9a-f]{4}")) {
                    paths.remove(i);
                    // Stepping back after a removal keeps the next element from being skipped,
                    // since later elements shift down one index.
                    i--;
                }
            }
        } else {
            for (int i = 0; i < paths.size(); i++) {
                String file = paths.get(i).toLowerCase();
                // Before Marshmallow a root must contain "ext" or "sdcard" to be kept.
                if (!file.contains("ext") && !file.contains("sdcard")) {
                    paths.remove(i);
                    i--;
                }
            }
        }
        String[] strings = new String[paths.size()];

        for (int i = 0; i < paths.size(); i++)
            strings[i] = paths.get(i);
        String retval = null;
        if (strings.length == 0)
            return null;
        else {
            // Only the first remaining root is returned.
            retval = strings[0];
            retval += "/";
        }

        return retval;
    }

    /**
     * Recursively records every audio file below dir into entries and fileNames; a null or empty
     * listing contributes nothing.
     */
    public void scanDirectory(File dir) {
        File[] files = dir.listFiles();
        if (files != null && files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                if (!files[i].isDirectory()) {
                    String path = files[i].getAbsolutePath();
                    boolean itemExists = false;
                    ArrayList<AudioItem> removedAudio = null;
                    // The exception list is reloaded for every file.
                    removedAudio = PreferenceStore.getAudioExceptions(context);

                    if (!AppData.getFileName(path).startsWith(".") && !AppData.getFileName(path).endsWith(".cer")) {
                        if (removedAudio != null) {
                            for (int r = 0; r < removedAudio.size(); r++) {
                                // While isStopped reports true no comparison is made, so the file
                                // is not treated as excluded.
                                if (!PreferenceStore.isStopped(context)) {
                                    if (removedAudio.get(r).path.equalsIgnoreCase(path)) {
                                        itemExists = true;
                                        break;
                                    }
                                }
                            }
                        }

                        if (!itemExists) {
                            // Extensions are matched case-sensitively, so "a.MP3" is not recorded.
                            if (path.endsWith(".aac") || path.endsWith(".mp3") || path.endsWith(".wma") || path.endsWith(".m4a") || path.endsWith(".wav")) {
                                extension = "." + AppData.getExtension(path);
                                fileName = AppData.getFileName(path);
                                current = new FileEntry();
                                current.name = fileName;
                                fileNames.add(fileName);
                                current.path = path;
                                current.extension = extension;
                                entries.add(current);
                            }
                        }
                    }
                } else {
                    // Directories named Android, system, LOST.DIR or cache in any case, and hidden
                    // directories, are not descended into.
                    if (!files[i].getName().equalsIgnoreCase("Android") && !files[i].getName().equalsIgnoreCase("system") && !files[i].getName().equalsIgnoreCase("LOST.DIR")
                            && !files[i].getName().startsWith(".") && !files[i].getName().toLowerCase().equalsIgnoreCase("cache"))
                        scanDirectory(files[i]);
                }
            }
        }
    }

    /**
     * Collects every entry whose name equals name ignoring case, numbering items from 1 and
     * tagging them with the new groupCount; filePaths stops a path listed twice in entries from
     * being counted twice. With three matches of 10, 20 and 30 bytes, the byte total grows by 50
     * and dupIndex by 2. A name that is not a String makes the cast throw ClassCastException.
     */
    public final List<AudioItem> findGroupItems(List<FileEntry> entries, Object name) {
        int len = entries.size();
        // Restoring from the running fields means a call that finds no duplicates still leaves
        // totalBytes and dupIndex at the totals so far.
        totalBytes = tBytes;
        dupIndex = baseIndex;

        List<String> filePaths = new ArrayList<>();
        List<AudioItem> items = new ArrayList<>();
        int count = 0;

        groupCount++;

        for (int i = 0; i < len; i++) {
            if (entries.get(i).name != null) {
                if (!filePaths.contains(entries.get(i).path)) {
                    if (entries.get(i).name.equalsIgnoreCase((String) name)) {
                        // Counts every match, the first of each group included.
                        AppData.matchCount++;
                        // Every match after the first counts as a duplicate.
                        if (count != 0) {

                            long fsize = AppData.getFileSize(entries.get(i).path);
                            tBytes += fsize;
                            totalBytes = tBytes;
                            dupIndex++;
                            baseIndex = dupIndex;
                        }

                        count++;

                        AudioItem item = new AudioItem();
                        item.path = entries.get(i).path;
                        item.selected = true;
                        item.itemId = count;
                        item.groupIndex = groupCount;
                        item.size = AppData.getFileSize(entries.get(i).path);
                        item.dateModified = AppData.getFileTime(item.path);
                        item.resolution = AppData.getMediaInfo(context, item.path);
                        item.title = AppData.getTitle(context, item.path);
                        item.folder = AppData.getParentName(item.path);

                        items.add(item);

                        filePaths.add(entries.get(i).path);
                    }
                }
            }
        }
        return items;
    }

    @Override
    public void onPostExecute(List<AudioGroup> result) {
        super.onPostExecute(result);
        AppData.audioScanning = false;
        FileUtils.audioCount = dupIndex;
        AppData.setTotalBytes(totalBytes);
        // Each extension gathered during the scan is put back unchecked, but while isStopped
        // reports true it is left out of the map.
        AppData.audioExtensionMap.clear();
        for (String string : AppData.audioExtensions) {
            if (!PreferenceStore.isStopped(context))
                AppData.audioExtensionMap.put(string, false);
        }

        listener.onScanComplete();
        PrintStream out = System.out;
    }

    @Override
    public List<AudioGroup> doInBackground(String... params) {
        AppData.audioScanning = true;
        groups = new ArrayList<AudioGroup>();

        fileName = null;
        entries = new ArrayList<FileEntry>();
        fileNames = new ArrayList<>();
        current = null;

        // Scan primary storage, then the first secondary SD card location that exists.
        try {
            scanDirectory(Environment.getExternalStorageDirectory());

            if (extCardDir.exists())
                scanDirectory(extCardDir);
            else if (externalSdDir.exists())
                scanDirectory(externalSdDir);
            else if (extSdCardDir.exists())
                scanDirectory(extSdCardDir);
            else if (mntExtSdDir.exists())
                scanDirectory(mntExtSdDir);
            else if (externalSdAltDir.exists())
                scanDirectory(externalSdAltDir);
            else if (sdcard1Dir.exists())
                scanDirectory(sdcard1Dir);
            else {
                String path = getExternalSdCardPath(context);
                if (path != null) {
                    scanDirectory(new File(path));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Each distinct name is examined once; the frequency check uses exact case, so "A.mp3" and
        // "a.mp3" seen once each form no group.
        Set<String> uniques = new HashSet<>(fileNames);
        // Names already grouped, lowercased, so a second spelling of one name is not grouped again.
        Set<String> groupedNames = new HashSet<>();
        String sFile;
        for (Iterator<String> iterator = uniques.iterator(); iterator.hasNext(); ) {
            sFile = iterator.next();

            // The add runs only after the frequency test passes, so a name seen once does not
            // reserve its lowercase form.
            if (Collections.frequency(fileNames, sFile) > 1 && groupedNames.add(sFile.toLowerCase())) {
                try {
                    List<AudioItem> items = findGroupItems(entries, sFile);
                    if (items.size() > 1) {
                        String extKey = null;
                        // The group is named after the first item's lowercased extension, e.g.
                        // ".mp3", not after the shared file name.
                        extKey = "." + AppData.getExtension(items.get(0).path);

                        AudioGroup group = new AudioGroup();
                        group.selected = true;
                        group.name = extKey.toLowerCase();
                        // groupCount was just incremented by findGroupItems, so the group id
                        // matches every item's groupIndex.
                        group.groupId = groupCount;
                        group.items = items;
                        AppData.audioGroups.add(group);
                        // An extension joins the found-extensions list once, and only if
                        // AppData.getAudioExtensions lists it.
                        if (AppData.getAudioExtensions().contains(extKey.toLowerCase()) && !AppData.audioExtensions.contains(extKey.toLowerCase()))
                            AppData.audioExtensions.add(extKey.toLowerCase());
                    }
                } catch (ArrayIndexOutOfBoundsException ex) {
                    ex.printStackTrace();
                }
            }
        }

        groups.size();
        Boolean scanning = AppData.audioScanning;

        return groups;
    }
}
