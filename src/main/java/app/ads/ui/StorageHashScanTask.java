/*
 * Walks primary storage and at most one card location on a background thread, hashing each regular
 * file that is not already in one of the five stored category lists and inserting one row per file
 * into allFilesInfoTable. onPreExecute runs first on the UI thread and empties the shared static
 * state in AppData, FileUtils, the fragments' selection maps and the database holder, so results
 * from an earlier scan cannot mix in. doInBackground fills AppData.extensionByHash during the
 * walk. Unless the stop flag was set, it then classifies each distinct hash through FileInfoDb and
 * rebuilds the per-category checked maps. Progress reaches the ProgressListener through
 * onProgressUpdate, and onPostExecute reports completion only when the stop flag stayed clear.
 */
package app.ads.ui;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;

import app.audio.AudioFragment;
import app.audio.DocumentsFragment;
import app.audio.ImagesFragment;
import app.audio.OthersFragment;
import app.audio.VideoFragment;
import app.data.FileInfoDbHolder;
import app.model.AudioItem;
import app.model.DocumentItem;
import app.model.FileItem;
import app.model.ImageFile;
import app.model.FileUtils;
import app.model.VideoItem;
import app.listener.ProgressListener;
import app.util.MiscUtils;
import duplicates.db.FileInfoDb;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.Map;

/**
 * Scans external storage and hashes each file not already in a stored category list. Each file
 * becomes an md5/path/extension row in "allFilesInfoTable", and the rows are then grouped by hash.
 * Progress arrives as two strings: a phase label, then a count or message.
 */
public class StorageHashScanTask extends AsyncTask<Void, String, Void> {
    /**
     * Used for every PreferenceStore call, including the stop flag that is read throughout the
     * walk, and to construct the database holder.
     */
    public Context context;
    /**
     * Holds the last two-element array sent to the listener. A new array is assigned before each
     * publish instead of reusing the old one.
     */
    public String[] progressValues;
    /**
     * Receives every progress array and the final completion call. It is called without a null
     * check, so the task needs a listener before it runs.
     */
    public ProgressListener callback;

    /**
     * This starts at 1 and is incremented before each publish, so the first file reported shows
     * "2".
     */
    public int scannedCount = 1;
    /**
     * These are fixed candidate card mount points. doInBackground scans only the first one that
     * exists, in declaration order.
     */
    public File extCardDir	= new File( "/ext_card/" );
    public File externalSdDir	= new File( "/mnt/sdcard/external_sd/" );
    public File extSdCardDir	= new File( "/storage/extSdCard/" );
    public File mntExtSdCardDir 	= new File( "/mnt/extSdCard/" );
    public File mntExternalSdDir 	= new File( "/mnt/external_sd/" );
    public File sdcard1Dir 	= new File( "/storage/sdcard1/" );

    /**
     * Nothing is scanned here. The caller must execute the task, and the listener is then called
     * both on the UI thread and, once, on the background thread.
     */
    public StorageHashScanTask(Context context, ProgressListener listener) {
        this.context = context;
        this.callback = listener;
    }

    /**
     * Method to get sd card path
     *
     * @return the path of the SD card followed by "/", or null if none was found
     */
    public static String getExternalSdPath(Context context)
    {
        // Stays null until the filtered list is copied into it at the end.
        String[] paths = null;
        // Collects candidate root paths from either source. Duplicates are not removed, and the
        // filters below only ever delete entries.
        ArrayList<String> list=new ArrayList<String>();

        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT )
        {
            // Any exception here is ignored. Entries already added are kept, and an empty list
            // falls through to the mount-table fallback.
            try
            {
                // Each entry is an app-specific directory on one volume. Cutting at "/Android"
                // gives the volume root, e.g. "/storage/1A2B-3C4D/Android/data/x/files" becomes
                // "/storage/1A2B-3C4D".
                File[] dirs = context.getExternalFilesDirs( null );
                for( File dir : dirs )
                {
                    if( dir == null ) continue; // an unmounted volume has no entry
                    // Keep only the removable volumes
                    String namedDir = dir.getPath().split("/Android")[0];
                    boolean removable;

                    // The File overload of isExternalStorageRemovable needs Lollipop. On KitKat,
                    // any volume in the mounted state is kept.
                    if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP )
                        removable = Environment.isExternalStorageRemovable( dir );
                    else
                        removable = Environment.MEDIA_MOUNTED.equals( androidx.core.os.EnvironmentCompat.getStorageState( dir ) );

                    // namedDir is stored, not dir, so the list holds volume roots rather than app
                    // directories.
                    if( removable ) list.add(namedDir);
                }
            }

            catch( Exception e )
            {
            }
        }

        // The mount-table fallback runs only when the API path produced nothing.
        if( list.isEmpty() )
        {
            // Output is built up by string concatenation. It stays empty if the process cannot
            // start or prints nothing, and parsing below is then skipped.
            String sdCardPossibleLines = "";
            try
            {
                // stderr is merged into stdout; a shell runs the pipeline, and the output is read
                // before waiting for the process to end.
                Process process = new ProcessBuilder()
                        .command( "sh", "-c", "mount | grep /dev/block/vold" )
                        .redirectErrorStream(true)
                        .start();

                InputStream is = process.getInputStream();
                byte[] buffer = new byte[1024];
                int read;
                while( (read = is.read(buffer)) != -1 ) sdCardPossibleLines += new String(buffer, 0, read);
                is.close();

                // The exit status returned by waitFor is not checked. Only the text that was read
                // matters.
                process.waitFor();
            }

            catch( Exception e )
            {
                // A failure here is only logged. Any output already read before it is still parsed
                // below.
                e.printStackTrace();
            }

            if( !sdCardPossibleLines.trim().isEmpty() )
            {
                // The mount point is taken as the third space-separated field of each line.
                String[] lines = sdCardPossibleLines.split( "\n" );

                // split(" ") does not merge runs of spaces, so repeated spaces produce empty
                // fields that are counted in the index.
                for( String line : lines )
                    list.add(line.split(" ")[2]);
            }
        }

        // On M and later, a path is kept only if it ends in two groups of four hex digits joined
        // by "-". The check runs on the lowercased path, e.g. "/storage/1a2b-3c4d".
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M )
        {
            // Strict pattern: "XXXX-XXXX" with hexadecimal characters
            for( int i = 0; i < list.size(); ++i )
            {
                // The lowercased copy is used only for matching. The list keeps the path in its
                // original case.
                String sdPath = list.get(i).toLowerCase();
                // matches must cover the whole string, so the hex groups have to end the path. For
                // example, "/storage/1A2B-3C4D/" fails because of its trailing "/".
                if( !sdPath.matches(".*[0-9a-f]{4}[-][0-9a-f]{4}") )
                {
                    list.remove(i);
                    // Removing shifts the next element into slot i, so i is stepped back to check
                    // it.
                    --i;
                }
            }
        }

        else
        {
            // Cheap pattern: "ext", "sdcard"
            for( int i = 0; i < list.size(); ++i )
            {
                // Same in-place removal as in the branch above. For example, "/storage/usb0" is
                // removed, while "/mnt/extSdCard" stays because its lowercased form contains
                // "ext".
                String sdPath = list.get(i).toLowerCase();
                // Before M, any path containing "ext" or "sdcard" is kept.
                if( !(sdPath.contains("ext") || sdPath.contains("sdcard")) )
                {
                    list.remove(i);
                    --i;
                }
            }
        }

        // The array is read only for its length and its first element.
        paths = new String[list.size()];
        for( int i = 0; i < list.size(); ++i )
            paths[i] = list.get(i);

        // Only the first surviving path is used. It is returned with a trailing "/", or null when
        // none remain.
        return paths.length == 0 ? null :
                MiscUtils.appendTwo(new StringBuilder(), paths[0], "/");
    }

    /**
     * Recursive depth-first walk. A null listFiles result or a set stop flag ends this level
     * without error. Directories named Android, system, LOST.DIR or cache (any case) are not
     * entered, and neither are dot-directories.
     */
    public void scanDirectory(File rootDirectory)
    {
        File[] filesFromHome =  rootDirectory.listFiles();

        // The stop flag is checked once per directory here, and again per file and per list entry
        // below. A stop request therefore takes effect before the next file is hashed.
        if(filesFromHome!= null && !PreferenceStore.isStopped(context))
        {
            for( int index = 0; index < filesFromHome.length; index++)
            {
                // isDirectory follows symbolic links, so a linked directory is walked as if it
                // were a real one.
                if( filesFromHome[index].isDirectory() )
                {
                    if( !filesFromHome[index].getName().equalsIgnoreCase( "Android" )
                            && !filesFromHome[index].getName().equalsIgnoreCase( "system" )
                            && !filesFromHome[index].getName().equalsIgnoreCase( "LOST.DIR")
                            && !filesFromHome[index].getName().startsWith( "." )
                            && !filesFromHome[index].getName().toLowerCase().equalsIgnoreCase("cache"))
                    {
                        // Recursion depth equals directory nesting depth. A subdirectory's files
                        // are processed before the remaining entries of this directory.
                        scanDirectory(filesFromHome[index]);
                    }
                }
                else
                {
                    // The absolute path is the key for the exception-list checks, for hashing and
                    // for the database row.
                    String path = filesFromHome[index].getAbsolutePath();
                    if( !PreferenceStore.isStopped(context))
                    {
                        // The five stored lists are reloaded for every file. A path already in any
                        // of them (compared ignoring case) is not hashed again.
                        ArrayList<ImageFile> photos = PreferenceStore.getImageExceptions(context);
                        ArrayList<VideoItem> videos = PreferenceStore.getVideoExceptions(context);
                        ArrayList<AudioItem> audio = PreferenceStore.getAudioExceptions(context);
                        ArrayList<DocumentItem> documents = PreferenceStore.getDocumentExceptions(context);
                        ArrayList<FileItem> others = PreferenceStore.getOtherExceptions(context);

                        // Hidden files and ".cer" files are skipped.
                        if( !AppData.getFileName(path).startsWith( "." )
                                && !AppData.getFileName(path).endsWith( ".cer" ) )
                        {
                            // The five lookups run in sequence, each only when the previous list
                            // did not hold the path. A null list counts as not containing it.
                            boolean isExistedImages  = false;
                            for(int i=0;photos!=null && i<photos.size();i++){
                                // Once the stop flag is set, no entry counts as a match, so the
                                // loop runs to its end without marking the path as found.
                                if(!PreferenceStore.isStopped(context) && photos.get(i).path.equalsIgnoreCase(path)) {
                                    isExistedImages = true;
                                    break;
                                }

                            }


                            if (!isExistedImages) {
                                boolean isExistedVideos =false;
                                for(int i=0;videos!=null && i<videos.size();i++){
                                    if(!PreferenceStore.isStopped(context) && videos.get(i).path.equalsIgnoreCase(path)) {
                                        isExistedVideos = true;
                                        break;
                                    }
                                }
                                if (!isExistedVideos) {
                                    boolean isExistedAudio = false;
                                    for(int i=0;audio!=null && i<audio.size();i++){
                                        if(!PreferenceStore.isStopped(context) && audio.get(i).path.equalsIgnoreCase(path)) {
                                            isExistedAudio = true;
                                            break;
                                        }
                                    }
                                    if(!isExistedAudio) {
                                        boolean isExistedDocuments = false;
                                        for (int i=0;documents!=null && i<documents.size();i++){
                                            if(!PreferenceStore.isStopped(context) && documents.get(i).path.equalsIgnoreCase(path)) {
                                                isExistedDocuments = true;
                                                break;
                                            }
                                        }
                                        if (!isExistedDocuments) {
                                            boolean isExistedOthers = false;
                                            for(int i=0;others!=null && i<others.size();i++){
                                                if(!PreferenceStore.isStopped(context) && others.get(i).path.equalsIgnoreCase(path)) {
                                                    isExistedOthers = true;
                                                    break;
                                                }
                                            }
                                            if(!isExistedOthers) {
                                                // Progress is published before hashing, so the count
                                                // advances even while a large file is being read.
                                                scannedCount++;
                                                progressValues = new String[]{"Scanning", "" + scannedCount};
                                                // publishProgress queues this array for
                                                // onProgressUpdate on the UI thread. The field may
                                                // already be overwritten by the next file before
                                                // that runs, but each call passes its own array.
                                                publishProgress(progressValues);


                                                // The same hash string is used as the map key and as
                                                // the md5 column, so grouping and the table agree on
                                                // it.
                                                String MD5  = FileUtils.computeMd5(path);
                                                // ext is "." plus the extension. If getExtension
                                                // returns "JPG" for "a.JPG", ext is ".JPG" and the
                                                // row stores ".jpg".
                                                String ext = "."+AppData.getExtension( path );
                                                // One entry is kept per hash, so a later file with
                                                // the same MD5 replaces the extension. Grouping
                                                // later runs once per distinct hash.
                                                AppData.extensionByHash.put( MD5, '.' + AppData.getExtension( path ) );
                                                // extensionList receives one entry per hashed file,
                                                // so an extension appears once for every file that
                                                // has it.
                                                AppData.extensionList.add( '.' + AppData.getExtension( path ) );
                                                new FileInfoDbHolder(this.context);
                                                SQLiteDatabase database = FileInfoDbHolder.getInstance().getWritableDatabase();
                                                // allFilesInfoTable needs md5, path and extension
                                                // columns for this insert to store a row.
                                                ContentValues values = new ContentValues();
                                                values.put( "md5",MD5 );
                                                values.put( "path", path );
                                                // The stored extension is lowercased, while the map
                                                // value keeps the file's own case.
                                                values.put("extension",ext.toLowerCase());

                                                // Only IllegalStateException from the insert is
                                                // caught. It is logged and the walk continues.
                                                try {
                                                    // SQLiteDatabase.insert reports most failures by
                                                    // returning -1 rather than by throwing, and that
                                                    // return value is not checked.
                                                    database.insert("allFilesInfoTable",null,values);
                                                }
                                                catch (IllegalStateException e){
                                                    e.printStackTrace();
                                                }
                                                // The database is opened and closed once per hashed
                                                // file.
                                                database.close();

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
    public void onPreExecute() {
        super.onPreExecute();
        // The stop flag is cleared first, so a stop from an earlier run cannot end this scan at
        // its first check in doInBackground.
        PreferenceStore.setScanStopped(context, false);
        // Every scan resets the stored sort order to dateDown. The sort dialog's apply listener
        // reads this value later.
        PreferenceStore.saveSortOrder(context, "dateDown");

        PreferenceStore.setImageRescanFirstTime(context,true);
        PreferenceStore.setVideoRescanFirstTime(context,true);
        PreferenceStore.setAudioRescanFirstTime(context,true);
        PreferenceStore.setDocumentRescanFirstTime(context,true);
        PreferenceStore.setOtherRescanFirstTime(context,true);

        // Clear the fragments' selection maps
        if (AudioFragment.checkedStates != null) AudioFragment.checkedStates.clear();
        if (ImagesFragment.checkedStates != null) ImagesFragment.checkedStates.clear();
        if (VideoFragment.checkedPaths != null) VideoFragment.checkedPaths.clear();
        if (DocumentsFragment.checkedStates != null) DocumentsFragment.checkedStates.clear();
        if (OthersFragment.selectedNames != null) OthersFragment.selectedNames.clear();

        // Open and close the writable database
        new FileInfoDbHolder(context);
        SQLiteDatabase db = FileInfoDbHolder.getInstance().getWritableDatabase();
        if (db != null) {
            db.close();
        }

        // Reset static counters
        FileUtils.photoCount = 0;
        FileUtils.videoCount = 0;
        FileUtils.audioCount = 0;
        FileUtils.documentCount = 0;
        FileUtils.othersCount = 0;

        // Reset group counters
        new FileInfoDbHolder(context);
        FileInfoDbHolder.getInstance().photoGroups = 0;
        new FileInfoDbHolder(context);
        FileInfoDbHolder.getInstance().videoGroups = 0;
        new FileInfoDbHolder(context);
        FileInfoDbHolder.getInstance().audioGroups = 0;
        new FileInfoDbHolder(context);
        FileInfoDbHolder.getInstance().documentGroups = 0;
        new FileInfoDbHolder(context);
        FileInfoDbHolder.getInstance().otherGroups = 0;

        // All of these are shared static collections filled during the walk and grouping. Clearing
        // them before each scan keeps entries from a previous scan out of this one.
        AppData.foundImages.clear();
        AppData.foundVideos.clear();
        AppData.foundAudio.clear();
        AppData.foundDocuments.clear();
        AppData.foundOthers.clear();
        // extensionByHash must start empty, because grouping later classifies every entry it
        // holds.
        AppData.extensionByHash.clear();
        AppData.extensionList.clear();
        AppData.otherHashes.clear();
        AppData.scanResults.clear();
        AppData.imageExtensions.clear();
        AppData.videoExtensions.clear();
        AppData.audioExtensions.clear();
        AppData.documentExtensions.clear();
        AppData.tempKeys.clear();
        AppData.tempValues.clear();
    }

    @Override
    public Void doInBackground(Void... voids) {

        // Primary storage is always scanned first. After it, at most one card location is scanned:
        // getExternalSdPath is consulted only when no fixed path exists.
        File root = Environment.getExternalStorageDirectory();
        // The whole primary tree is walked before any card location is checked, so the progress
        // count covers primary storage first.
        scanDirectory(root);

        if (extCardDir.exists()) {
            scanDirectory(extCardDir);
        }
        else if (externalSdDir.exists()) {
            scanDirectory(externalSdDir);
        }
        else if (extSdCardDir.exists()) {
            scanDirectory(extSdCardDir);
        }
        else if (mntExtSdCardDir.exists()) {
            scanDirectory(mntExtSdCardDir);
        }
        else if (mntExternalSdDir.exists()) {
            scanDirectory(mntExternalSdDir);
        }
        else if (sdcard1Dir.exists()) {
            scanDirectory(sdcard1Dir);
        }
        else {
            // Reached only when none of the six fixed directories exists.
            String external_sd = getExternalSdPath(context);
            if (external_sd != null) {
                // root is reused for the card path and no longer refers to primary storage after
                // this.
                root = new File(external_sd);
                scanDirectory(root);
            }
        }

        // Grouping is skipped entirely once the scan has been stopped.
        if (!PreferenceStore.isStopped(context))
        {
            // Replaces the last scanning array with the sorting phase label and its message.
            progressValues = new String[]{"Sorting", "Sorting duplicates..."};

            // A ConcurrentModificationException below ends grouping early and is only logged.
            // onPostExecute still reports completion when the scan was not stopped.
            try
            {

                // This phase message is delivered by a direct call on the background thread, not
                // through publishProgress.
                super.onProgressUpdate(progressValues);
                this.callback.onFilesFound(progressValues);
                // Only the iteration below touches extensionByHash, so a
                // ConcurrentModificationException arises only if other code changes the map while
                // the loop runs.
                Iterator<Map.Entry<String, String>> it = AppData.extensionByHash.entrySet().iterator();
                //--------------------------------------------Insert files into appropriate groups-----------------------------------------------------------------------------------------------------------------------------

                while (it.hasNext())
                {
                    Map.Entry<String, String> n = it.next();

                    // After a stop, the loop still steps through every entry but classifies none
                    // of them.
                    if (!PreferenceStore.isStopped(context)) {
                        new FileInfoDbHolder(this.context);
                        // Each distinct hash is classified with a query over "allFilesInfoTable"
                        // built from that hash and its extension.
                        FileInfoDbHolder.getInstance().classifyFile(this.context, AppData.buildQuery( n.getKey(),  n.getValue(), "allFilesInfoTable"), n.getKey(),  n.getValue());
                    }

                }

                // The checked maps are rebuilt so every key found in this scan starts unchecked.
                AppData.audioExtensionMap.clear();
                AppData.documentExtensionMap.clear();
                AppData.imageExtensionMap.clear();
                AppData.videoExtensionMap.clear();
                AppData.otherExtensionMap.clear();


                // Each key from the per-category extension collections becomes a false entry. A
                // stop during this step leaves the maps only partly filled.
                for (String k : AppData.audioExtensions) if (!PreferenceStore.isStopped(context)) AppData.audioExtensionMap.put(k, false);
                for (String k : AppData.documentExtensions) if (!PreferenceStore.isStopped(context)) AppData.documentExtensionMap.put(k, false);
                for (String k : AppData.imageExtensions) if (!PreferenceStore.isStopped(context)) AppData.imageExtensionMap.put(k, false);
                for (String k : AppData.videoExtensions) if (!PreferenceStore.isStopped(context)) AppData.videoExtensionMap.put(k, false);

                // checkCategory("others") is called once per entry of otherHashes, always with the
                // same argument. The entry itself is never passed, so only the number of entries
                // matters.
                for (java.util.Map.Entry<String, String> n : AppData.otherHashes.entrySet())
                {
                    if (!PreferenceStore.isStopped(context)) {
                        new FileInfoDbHolder(this.context);
                        FileInfoDb db = FileInfoDbHolder.getInstance();

                        db.checkCategory("others");
                    }

                }
            }
            catch ( ConcurrentModificationException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        super.onPostExecute(result);
        // Only report completion if the scan wasn't stopped
        if (!PreferenceStore.isStopped(context)) {
            this.callback.onScanComplete();
        }
    }

    @Override
    public void onProgressUpdate(String... values) {
        // Values come from publishProgress in scanDirectory and are always the "Scanning" label
        // followed by the count as a string.
        super.onProgressUpdate(values);
        this.callback.onFilesFound(values);
    }

}
