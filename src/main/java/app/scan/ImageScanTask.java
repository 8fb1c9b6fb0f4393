/*
 * Finds image files that share a file name across device storage, in the background, and records
 * them as duplicate groups in shared AppData state. doInBackground reports each phase to the
 * listener, walks primary storage and one secondary card root through scanDirectory, drops entries
 * whose paths are in the saved image exceptions, then groups each name seen more than once through
 * findGroupItems. findGroupItems keeps running duplicate and byte counters in fields that
 * onPostExecute copies into FileUtils and AppData before resetting the extension filter and
 * notifying the listener. Progress is sent per listed file while scanning and per distinct name
 * while sorting.
 */
package app.scan;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;

import app.model.FileEntry;
import app.model.ImageFile;
import app.model.ImageGroup;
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

public class ImageScanTask extends AsyncTask<String, String, List<ImageGroup>> {
    public Context context;
    public ProgressListener listener;

    public ImageScanTask(Activity activity, Context context, ProgressListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Fixed mount points, tried in this order after primary storage; only the first that exists is
     * scanned, and getExternalSdCardPath is used only when none of them exist.
     */
    public File extCardDir = new File("/ext_card/");
    public File externalSdDir = new File("/mnt/sdcard/external_sd/");
    public File extSdCardDir = new File("/storage/extSdCard/");
    public File mntExtSdDir = new File("/mnt/extSdCard/");
    public File externalSdAltDir = new File("/mnt/external_sd/");
    public File sdcard1Dir = new File("/storage/sdcard1/");

    /**
     * groupCount rises on each findGroupItems call; fileCounter numbers every listed entry, files
     * and folders alike, across the whole walk, starting at 1.
     */
    public int groupCount = 0;
    public int fileCounter = 1;

    /**
     * Filled together by scanDirectory, one name per entry with repeats kept, which
     * Collections.frequency counts; the exception pass in doInBackground removes from both.
     */
    public List<FileEntry> entries;
    public List<String> fileNames;
    public FileEntry current;

    /**
     * Running sums kept across findGroupItems calls; each call starts by copying them into
     * totalBytes and dupIndex.
     */
    public long tBytes = 0;
    public int baseIndex = 0;
    /**
     * Pair handed to onFilesFound, a phase key then a message, replaced before each call.
     */
    public String[] status;

    // Returns the root of a removable SD card followed by "/", or null if none is found.
    public static String getExternalSdCardPath(Context c) {
        List<String> paths = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Any exception abandons the remaining volumes but keeps roots already added.
            try {
                File[] externalDirs = c.getExternalFilesDirs(null);
                for (File file : externalDirs) {
                    if (file == null) continue; // an unmounted volume has no entry
                    // Cutting at "/Android" reduces an app-specific directory to its volume root.
                    String path = file.getPath().split("/Android")[0];
                    boolean addPath = false;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // From Lollipop only removable volumes count; on KitKat any mounted one
                        // does.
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
                // On Marshmallow and later a root must end in a hex group of four, a dash and
                // another four, as in "/storage/1a2b-3c4d".
                if (!file.matches(".*[0-9a-f]{4}[-][0-9a-f]{4}")) {
                    paths.remove(i);
                    // Stepping back keeps the element that shifted into slot i from being skipped.
                    i--;
                }
            }
        } else {
            for (int i = 0; i < paths.size(); i++) {
                String file = paths.get(i).toLowerCase();
                // Before Marshmallow a root must contain "ext" or "sdcard".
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
            // Only the first surviving root is returned, with a trailing slash.
            retval = strings[0];
            retval += "/";
        }

        return retval;
    }

    @Override
    public void onPostExecute(List<ImageGroup> result) {
        super.onPostExecute(result);
        // The "sort" phase is announced before the counts are published and the scan is marked
        // finished.
        status = new String[] { "sort", "" };
        listener.onFilesFound(status);
        AppData.imageScanning = false;
        // dupIndex counts every file beyond the first of its group, summed over all groups.
        FileUtils.photoCount = dupIndex;
        AppData.setTotalBytes(totalBytes);
        // Every found image extension starts unchecked in the filter.
        AppData.imageExtensionMap.clear();
        for (String extension : AppData.imageExtensions) {
            AppData.imageExtensionMap.put(extension, false);
        }
        listener.onScanComplete();
        PrintStream out = System.out;
    }

    /**
     * Scratch values for the file scanDirectory is recording, overwritten for each match.
     */
    public String fileName;
    public String extension;

    public long totalBytes;
    public int dupIndex;

    /**
     * Recursively records image files below dir; progress is reported for each listed entry before
     * it is checked, so folders and skipped files also advance the count, with 0 passed as the
     * total.
     */
    public void scanDirectory(File dir) {
        File[] files = dir.listFiles();
        if (files != null && files.length > 0) {
            for (int index = 0; index < files.length; index++) {
                int count = fileCounter++;
                PrintStream out = System.out;
                listener.onProgress(0, count, "", "scanning");

                if (!files[index].isDirectory()) {
                    String path = files[index].getAbsolutePath();

                    PreferenceStore.getImageExceptions(context);

                    if (!AppData.getFileName(path).startsWith(".") && !AppData.getFileName(path).endsWith(".cer")) {
                        // Matched case-sensitively against the spellings listed, so "a.JPG" and
                        // "a.jpg" count but "a.Jpg" does not, and ".tif" counts only in lower
                        // case.
                        if (path.endsWith(".jpg") || path.endsWith(".JPG") || path.endsWith(".jpeg") || path.endsWith(".JPEG") || path.endsWith(".png")
                                || path.endsWith(".PNG") || path.endsWith(".bmp") || path.endsWith(".BMP") || path.endsWith(".tif") || path.endsWith(".tiff")
                                || path.endsWith(".psd") || path.endsWith(".pic") || path.endsWith(".gif") || path.endsWith(".cpt") || path.endsWith(".dwg")
                                || path.endsWith(".pcd") || path.endsWith(".wpg") || path.endsWith(".crw") || path.endsWith(".cr2") || path.endsWith(".raw")
                                || path.endsWith(".srf") || path.endsWith(".dng") || path.endsWith(".kdc") || path.endsWith(".NWR") || path.endsWith(".orf")
                                || path.endsWith(".sr2")) {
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
                } else {
                    // Directories named Android, system, LOST.DIR or cache in any case, and hidden
                    // ones, are not descended into.
                    if (!files[index].getName().equalsIgnoreCase("Android") && !files[index].getName().equalsIgnoreCase("system")
                            && !files[index].getName().equalsIgnoreCase("LOST.DIR") && !files[index].getName().startsWith(".")
                            && !files[index].getName().toLowerCase().equalsIgnoreCase("cache"))
                        scanDirectory(files[index]);
                }
            }
        }
    }

    /**
     * Gathers every entry whose name equals name ignoring case, numbering items from 1 and tagging
     * them with the new groupCount; filePaths keeps a path listed twice from being counted twice.
     * Only later matches count as duplicates: matches of 10, 20 and 30 bytes add 50 to the byte
     * total and 2 to dupIndex.
     */
    public final List<ImageFile> findGroupItems(List<FileEntry> entries, String name) {
        int len = entries.size();
        totalBytes = tBytes;
        // Restoring from the running fields means a call with no duplicates still leaves
        // totalBytes and dupIndex at the totals so far.
        dupIndex = baseIndex;

        List<String> filePaths = new ArrayList<>();
        List<ImageFile> items = new ArrayList<>();
        int count = 0;

        groupCount++;

        for (int i = 0; i < len; i++) {
            if (entries.get(i).name != null) {
                if (!filePaths.contains(entries.get(i).path)) {
                    if (entries.get(i).name.equalsIgnoreCase(name)) {

                        // Every match after the first counts as a duplicate.
                        if (count != 0) {

                            long fsize = AppData.getFileSize(entries.get(i).path);
                            tBytes += fsize;
                            totalBytes = tBytes;

                            dupIndex += 1;
                            // baseIndex follows dupIndex so the next call resumes from this count.
                            baseIndex = dupIndex;
                            PrintStream out = System.out;
                        }

                        count++;

                        ImageFile item = new ImageFile();
                        item.path = entries.get(i).path;
                        item.checked = true;
                        item.itemId = count;
                        item.groupIndex = groupCount;
                        item.size = AppData.getFileSize(entries.get(i).path);
                        item.dateModified = AppData.getFileTime(item.path);
                        item.folder = AppData.getParentName(item.path);
                        item.resolution = AppData.getImageInfo(item.path);

                        items.add(item);

                        filePaths.add(entries.get(i).path);
                    }
                }
            }
        }

        return items;
    }

    @Override
    public List<ImageGroup> doInBackground(String... params) {
        AppData.imageScanning = true;
        List<ImageGroup> groups = new ArrayList<ImageGroup>();

        fileName = null;
        entries = new ArrayList<FileEntry>();
        fileNames = new ArrayList<>();
        current = null;

        status = new String[] { "scanning", "" };
        // The listener learns that scanning has begun before any directory is walked.
        listener.onFilesFound(status);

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

        // items refers to the same list as entries, so the removals below change entries too.
        List<FileEntry> items = entries;

        // Drop entries whose paths were saved earlier.
        if (PreferenceStore.getImageExceptions(context) != null) {
            items = entries;
            List<ImageFile> removedImages = PreferenceStore.getImageExceptions(context);

            for (int i = 0; i < removedImages.size(); i++) {
                String path = removedImages.get(i).path;

                for (int j = 0; j < items.size(); j++) {
                    FileEntry file = items.get(j);
                    // Paths compare ignoring case, and each removed entry also takes one
                    // occurrence of its name out of fileNames, so a name left only once no longer
                    // forms a group.
                    if (file.path.equalsIgnoreCase(path)) {
                        items.remove(file);
                        fileNames.remove(file.name);
                    }
                }
            }
        }

        status = new String[] { "sorting", "Comparing duplicates..." };
        // The listener is told sorting has begun before names are compared.
        listener.onFilesFound(status);
        // fileNames lost the names of removed entries too, so every kept group takes the next
        // group number.
        Set<String> uniques = new HashSet<>(fileNames);
        int currentIndex = 0;
        String sFile;

        for (Iterator<String> iterator = uniques.iterator(); iterator.hasNext(); ) {
            sFile = iterator.next();
            currentIndex += 1;

            PrintStream out = System.out;
            // Progress runs from 1 up to the number of distinct names, whether or not a name forms
            // a group.
            listener.onProgress(uniques.size(), currentIndex, "%", "sorting");

            // Repeats are counted with exact case, so "A.jpg" and "a.jpg" seen once each form no
            // group.
            if (Collections.frequency(fileNames, sFile) > 1) {
                try {
                    // items has excluded entries already removed, so they cannot join a group.
                    List<ImageFile> imageFiles = findGroupItems(items, sFile);
                    if (imageFiles.size() > 1) {
                        String extKey = null;
                        extKey = "." + AppData.getExtension(imageFiles.get(0).path);

                        ImageGroup group = new ImageGroup();
                        group.selected = true;
                        // The group is named after the first item's lowercased extension, e.g.
                        // ".jpg", not after the shared file name.
                        group.name = extKey.toLowerCase();
                        // groupCount was just incremented by findGroupItems, so the group id
                        // matches every item's groupIndex.
                        group.groupId = groupCount;
                        group.items = imageFiles;
                        AppData.imageGroups.add(group);
                        // An extension joins the found-extensions list once, and only if
                        // AppData.getImageExtensions lists it.
                        if (AppData.getImageExtensions().contains(extKey.toLowerCase()) && !AppData.imageExtensions.contains(extKey.toLowerCase()))
                            AppData.imageExtensions.add(extKey.toLowerCase());
                    }
                } catch (ArrayIndexOutOfBoundsException ex) {
                    ex.printStackTrace();
                }
            }
        }

        AppData.imageGroups.size();
        Boolean scanning = AppData.audioScanning;

        return groups;
    }
}
