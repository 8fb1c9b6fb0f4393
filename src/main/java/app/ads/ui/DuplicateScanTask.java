/*
 * Runs a background scan for duplicate files across device storage and sorts the results by type.
 * onPreExecute clears the stop flag, empties the allFilesInfoTableNotification table and zeroes
 * the shared counters and AppData collections. doInBackground then walks primary storage and at
 * most one secondary root with scanDirectory, writing an MD5, path and extension row for each file
 * that is not already in an exception list. A sorting pass hands each distinct hash to
 * FileInfoDbHolder.loadFiles by category and collects the leftovers in AppData.otherHashes for a
 * second pass. PreferenceStore's stop flag is polled throughout, and onPostExecute notifies the
 * listener only if the scan was not stopped.
 */
package app.ads.ui;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;

import app.data.FileInfoDbHolder;
import app.model.AudioItem;
import app.model.DocumentItem;
import app.model.FileUtils;
import app.model.FileItem;
import app.model.ImageFile;
import app.model.VideoItem;
import app.listener.ProgressListener;
import duplicates.db.FileInfoDb;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;

/**
 * The type parameters mean no input, progress as String pairs of phase and detail, and no result.
 */
public class DuplicateScanTask extends AsyncTask<Void,String,Void>
{

    /**
     * Used for every PreferenceStore and database call, so it must be set through the constructor
     * before execute.
     */
    public Context context;
    /**
     * Holds the latest progress pair as {phase, detail}, for example {"Scanning", "12"} during the
     * walk and {"Sorting", "Sorting duplicates..."} afterwards; each update assigns a new array.
     */
    public String[] progressValues;
    /**
     * Incremented before each publish, so the first recorded file reports 1.
     */
    public int scannedCount = 0;
    /**
     * Notified only by onPostExecute, and only when the scan ran without being stopped.
     */
    public ProgressListener listener;


    @Override
    public void onPreExecute()
    {
        super.onPreExecute();

        // Cleared first because every loop checks isStopped; a true left over from a stopped scan
        // would make scanDirectory return without reading anything.
        PreferenceStore.setScanStopped(context,false);

        PreferenceStore.saveSortOrder(context, "dateDown");
        // Throughout this class a FileInfoDbHolder is constructed before getInstance() is called.
        // Here the writable database is opened, the files of the previous check are dropped, and
        // it is closed again.
        new FileInfoDbHolder(context);
        SQLiteDatabase imageDb = FileInfoDbHolder.getInstance().getWritableDatabase();

        if(imageDb != null) {
            // A null where clause deletes every row, so hashes from an earlier scan cannot join
            // the duplicate queries of this one.
            imageDb.delete("allFilesInfoTableNotification", null, null);
            imageDb.close();
        }

        FileInfoDb.photoCount = 0;
        FileInfoDb.videoCount = 0;
        FileInfoDb.audioCount = 0;
        FileInfoDb.documentCount = 0;
        FileInfoDb.otherCount = 0;

        FileUtils.photoCount = 0;
        FileUtils.videoCount = 0;
        FileUtils.audioCount = 0;
        FileUtils.documentCount = 0;
        FileUtils.othersCount = 0;

        // extensionByHash and otherHashes drive both sorting passes in doInBackground, so they
        // must be emptied here or an earlier scan's hashes would be loaded again.
        AppData.otherHashes.clear();
        AppData.extensionList.clear();
        AppData.extensionByHash.clear();
    }

    // Reads the output of "mount" and collects the mount points of writable vold volumes.
    public static HashSet <String> getMountedVolumes()
    {
        // If starting or reading the command throws, the stack trace is printed and parsing goes
        // on with whatever text was collected, possibly none, which gives an empty set.
        String ex = "";

        try
        {
            ProcessBuilder pb;

            pb = new ProcessBuilder().command("mount").redirectErrorStream(true);

            Process process = pb.start();

            // Output is read before waiting for the process to exit. Stderr is merged into the
            // same stream.
            byte[] buffer = new byte[1024];
            InputStream inputStream = process.getInputStream();
            int read;

            while ((read = inputStream.read(buffer)) != -1)
            {
                ex += new String(buffer, 0, read);
            }

            inputStream.close();
            process.waitFor();
        } catch (Exception e)
        {
            try
            {
                e.printStackTrace();
            } catch (Exception e2)
            {
                return null;
            }
        }

        String[] splitlines = ex.split("\n");

        HashSet <String> result = new HashSet <String> ();

        for (int i = 0; i < splitlines.length; i++)
        {
            String s = splitlines[i];

            // Lines mentioning asec in any case are skipped.
            if (s.toLowerCase(Locale.US).contains("asec"))
                continue;

            // A line must contain vold, then one of the listed file systems, then rw, in that
            // order, ignoring case; for example "/dev/block/vold/public:179,65
            // /mnt/media_rw/ABCD-1234 vfat rw,dirsync 0 0" passes.
            if (!s
                    .matches("(?i).*vold.*(vfat|ntfs|exfat|fat32|ext3|ext4).*rw.*"))
                continue;

            // For that example line the tokens are split on single spaces;
            // "/dev/block/vold/public:179,65" is dropped because it contains vold and
            // "/mnt/media_rw/ABCD-1234" is kept, and the set removes repeats.
            String[] spl = s.split(" ");
            for (int j = 0; j < spl.length; j++)
            {
                if (spl[j].startsWith("/")
                        && !spl[j].toLowerCase(Locale.US).contains("vold"))
                    result.add(spl[j]);
            }
        }

        return result;
    }

    /**
     * Builds a storage path from the last segment of one mount point, only on API levels above 22,
     * and returns null otherwise. For "/mnt/media_rw/ABCD-1234" the last part is "ABCD-1234",
     * which gives "storage/ABCD-1234/" with no leading slash. Each call to getMountedVolumes runs
     * "mount" again, and a HashSet has no fixed iteration order, so with several volumes the one
     * chosen is not fixed.
     */
    public static String getExternalSdPath()
    {
        if (Build.VERSION.SDK_INT > 22)
        {
            if (getMountedVolumes() != null && getMountedVolumes().size() != 0)
            {
                String path = getMountedVolumes().iterator().next();

                String[] parts = path.split("/");

                String actualPath = new StringBuilder("storage/").append(parts[parts.length - 1]).append("/").toString();

                return actualPath;
            }
        }

        return null;
    }

    public DuplicateScanTask(Context context, ProgressListener listener)
    {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Fixed candidate roots, tried in this order by doInBackground only when the mount-based
     * lookup gives nothing or the API level is 22 or lower.
     */
    public File extCardDir = new File("/ext_card/");
    public File sdcardExternalDir = new File("/mnt/sdcard/external_sd/");
    public File extSdCardDir = new File("/storage/extSdCard/");
    public File mntExtSdCardDir = new File("/mnt/extSdCard/");
    public File mntExternalSdDir = new File("/mnt/external_sd/");
    public File storageSdcard1Dir = new File("/storage/sdcard1/");

    // Walks the directory tree and stores every file not already listed in a category into allFilesInfoTableNotification.
    public void scanDirectory(final File rootDir)
    {
        // listFiles gives null for a directory that can't be listed; that, or a set stop flag,
        // ends the call without doing anything.
        final File[] folders = rootDir.listFiles();

        if (folders != null && !PreferenceStore.isStopped(context))
        {
            for (int f = 0; f < folders.length; f++)
            {
                // Once stopped, the loop keeps running but skips every entry, so the recursion
                // unwinds without reading further.
                if (PreferenceStore.isStopped(context))
                {
                    continue;
                }
                else if (folders[f].isDirectory())
                {
                    // Directories named Android, system, LOST.DIR or cache in any case, and any
                    // name starting with a dot, are not descended into.
                    if (!folders[f].getName().equalsIgnoreCase("Android") && !folders[f].getName().equalsIgnoreCase("system") && !folders[f].getName().equalsIgnoreCase("LOST.DIR") && !folders[f].getName().startsWith(".") && !folders[f].getName().toLowerCase().equalsIgnoreCase("cache"))
                    {
                        scanDirectory(folders[f]);
                    }
                }
                else
                {
                    final String path = folders[f].getAbsolutePath();

                    if (!PreferenceStore.isStopped(context))
                    {
                        // The five exception lists are read again from PreferenceStore for each
                        // file, so exceptions saved during the scan apply to files reached later.
                        ArrayList <ImageFile> photos = PreferenceStore.getImageExceptions(context);

                        ArrayList <VideoItem> videos = PreferenceStore.getVideoExceptions(context);

                        ArrayList <AudioItem> audios = PreferenceStore.getAudioExceptions(context);

                        ArrayList <DocumentItem> documents = PreferenceStore.getDocumentExceptions(context);

                        ArrayList <FileItem> others = PreferenceStore.getOtherExceptions(context);

                        boolean found = false;

                        // Files whose name starts with "." or ends in ".cer" (case-sensitive) are
                        // never recorded.
                        if (!AppData.getFileName(path).startsWith(".") && !AppData.getFileName(path).endsWith(".cer"))
                        {
                            if (photos != null)
                            {
                                for (int i = 0; i < photos.size(); i++)
                                {
                                    if (PreferenceStore.isStopped(context))
                                    {
                                        continue;
                                    }
                                    else if (photos.get(i).path.equalsIgnoreCase(path))
                                    {
                                        found = true;

                                        break;
                                    }
                                }
                            }

                            if (!found)
                            {
                                if (videos != null)
                                {
                                    for (int j = 0; j < videos.size(); j++)
                                    {
                                        if (PreferenceStore.isStopped(context))
                                        {
                                            continue;
                                        }
                                        else if (videos.get(j).path.equalsIgnoreCase(path))
                                        {
                                            found = true;

                                            break;
                                        }
                                    }
                                }

                                if (!found)
                                {

                                    if (audios != null)
                                    {
                                        for (int j = 0; j < audios.size(); j++)
                                        {
                                            if (PreferenceStore.isStopped(context))
                                            {
                                                continue;
                                            }
                                            else if (audios.get(j).path.equalsIgnoreCase(path))
                                            {
                                                found = true;

                                                break;
                                            }
                                        }
                                    }

                                    if (!found)
                                    {
                                        if (documents != null)
                                        {
                                            for (int j = 0; j < documents.size(); j++)
                                            {
                                                if (PreferenceStore.isStopped(context))
                                                {
                                                    continue;
                                                }
                                                else if (documents.get(j).path.equalsIgnoreCase(path))
                                                {
                                                    found = true;

                                                    break;
                                                }
                                            }
                                        }

                                        if (!found)
                                        {
                                            if (others != null)
                                            {
                                                for (int j = 0; j < others.size(); j++)
                                                {
                                                    if (PreferenceStore.isStopped(context))
                                                    {
                                                        continue;
                                                    }
                                                    else if (others.get(j).path.equalsIgnoreCase(path))
                                                    {
                                                        found = true;

                                                        break;
                                                    }
                                                }
                                            }

                                            if (!found)
                                            {
                                                scannedCount++;

                                                progressValues = new String[]{"Scanning", new StringBuilder("").append(scannedCount).toString()};

                                                // publishProgress delivers the pair to
                                                // onProgressUpdate on the main thread.
                                                publishProgress(progressValues);

                                                String hash = FileUtils.computeMd5(path);

                                                String extension = new StringBuilder(".").append(AppData.getExtension(path).toLowerCase()).toString();

                                                // extensionByHash keeps one extension per hash, so
                                                // when two files share an MD5 the later file's
                                                // extension replaces the earlier one, in its
                                                // original case. extensionList gets every recorded
                                                // file's extension, repeats included, while the
                                                // database row stores the lowercased form.
                                                AppData.extensionByHash.put(hash, new StringBuilder(".").append(AppData.getExtension(path)).toString());
                                                AppData.extensionList.add(new StringBuilder(".").append(AppData.getExtension(path)).toString());

                                                // The database is opened and closed again for each
                                                // recorded file.
                                                new FileInfoDbHolder(context);
                                                SQLiteDatabase imageDb = FileInfoDbHolder.getInstance().getWritableDatabase();

                                                ContentValues photoValues = new ContentValues();
                                                photoValues.put("md5", hash);
                                                photoValues.put("path", path);
                                                photoValues.put("extension", extension.toLowerCase());

                                                imageDb.insert("allFilesInfoTableNotification", null, photoValues);

                                                imageDb.close();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    @Override
    public Void doInBackground(Void... voids)
    {
        // Primary external storage is always scanned first.
        scanDirectory(Environment.getExternalStorageDirectory());


        File extDir = null;

        // Only one secondary root is scanned: on API levels above 22 the mount-derived path wins
        // when it is non-null, otherwise the first existing fixed candidate is used.
        if (Build.VERSION.SDK_INT > 22 && getExternalSdPath() != null)
        {
            extDir = new File(getExternalSdPath());
        }
        else if (extCardDir.exists())
        {
            extDir = extCardDir;
        }
        else if (sdcardExternalDir.exists())
        {
            extDir = sdcardExternalDir;
        }
        else if (extSdCardDir.exists())
        {
            extDir = extSdCardDir;
        }
        else if (mntExtSdCardDir.exists())
        {
            extDir = mntExtSdCardDir;
        }
        else if (mntExternalSdDir.exists())
        {
            extDir = mntExternalSdDir;
        }
        else if (storageSdcard1Dir.exists())
        {
            extDir = storageSdcard1Dir;
        }

        if (extDir != null)
        {
            scanDirectory(extDir);
        }


        // A stop during the walk skips sorting entirely, leaving the stored rows unsorted.
        if (!PreferenceStore.isStopped(context))
        {
            progressValues = new String[]{"Sorting", "Sorting duplicates..."};

            // The base onProgressUpdate is called directly on this thread here instead of through
            // publishProgress.
            super.onProgressUpdate(progressValues);

            // Each distinct hash is visited once, and its lowercased extension is matched against
            // the image, video, audio and document lists in that order, first match winning. For
            // example ".JPG" is matched as ".jpg", and if getImageExtensions contains it, that
            // hash's rows are loaded under "photos".
            for (Map.Entry <String, String> entry : AppData.extensionByHash.entrySet())
            {
                if (PreferenceStore.isStopped(context))
                {
                    continue;
                }
                else
                {
                    if (AppData.getImageExtensions().contains(entry.getValue().toLowerCase()))
                    {
                        new FileInfoDbHolder(context);
                        FileInfoDbHolder.getInstance().loadFiles(context, AppData.buildQuery(entry.getKey(), entry.getValue(), "allFilesInfoTableNotification"), "photos");
                    }
                    else if (AppData.getVideoExtensions().contains(entry.getValue().toLowerCase()))
                    {
                        new FileInfoDbHolder(context);
                        FileInfoDbHolder.getInstance().loadFiles(context, AppData.buildQuery(entry.getKey(), entry.getValue(), "allFilesInfoTableNotification"), "videos");
                    }
                    else if (AppData.getAudioExtensions().contains(entry.getValue().toLowerCase()))
                    {
                        new FileInfoDbHolder(context);
                        FileInfoDbHolder.getInstance().loadFiles(context, AppData.buildQuery(entry.getKey(), entry.getValue(), "allFilesInfoTableNotification"), "audios");
                    }
                    else if (AppData.getDocumentExtensions().contains(entry.getValue().toLowerCase()))
                    {
                        new FileInfoDbHolder(context);
                        FileInfoDbHolder.getInstance().loadFiles(context, AppData.buildQuery(entry.getKey(), entry.getValue(), "allFilesInfoTableNotification"), "documents");
                    }
                    else if (AppData.getFileName(entry.getValue().toLowerCase()).startsWith("."))
                    {
                        AppData.otherHashes.put(entry.getKey(), entry.getValue().toLowerCase());
                    }

                    super.onProgressUpdate(progressValues);
                }
            }

            progressValues = new String[]{"Sorting", "Sorting duplicates..."};
            super.onProgressUpdate(progressValues);

            // Second pass: each leftover hash is loaded under "others", again stopping early if
            // the flag is set.
            for (Map.Entry <String, String> entry : AppData.otherHashes.entrySet())
            {
                if (PreferenceStore.isStopped(context))
                {
                    continue;
                }
                else
                {
                    new FileInfoDbHolder(context);
                    // This pass queries allFilesInfoTableNotification by md5 and lowercased
                    // extension. Single quotes in the extension are doubled.
                    FileInfoDbHolder.getInstance().loadFiles(context, "select path,extension from allFilesInfoTableNotification where md5 = '" + entry.getKey()+"' and " + "extension" + " = " + "'" + entry.getValue().toLowerCase().replace("'", "''") + "'", "others");
                }
            }
        }

        return null;
    }

    @Override
    public void onProgressUpdate(String[] values)
    {
        super.onProgressUpdate(values);
    }

    @Override
    public void onPostExecute(Void aVoid)
    {
        super.onPostExecute(aVoid);

        // The finished flag is set whether or not the scan was stopped, but a stopped scan is
        // never reported to the listener.
        PreferenceStore.setScanFinished(context, true);

        if (!PreferenceStore.isStopped(context))
        {
            listener.onScanComplete();
        }
    }
}
