/*
 * Holds the process-wide state of the duplicate scans as static fields: the duplicate groups of
 * each kind, the ticked files and their byte totals, the extension filters, the hash-scan maps,
 * and flags for the tab shown and the scan running. Static helpers turn a path into a name,
 * extension, size, MIME type, date or media details, build the SQL text for the hash table, and
 * delete a file, with a fallback through a granted SD-card tree. The selected totals grow only
 * through the add methods, while setTotalBytes and updatePhotoSize overwrite their values. The
 * thumbnail loader must be set up through initialize(ImageLoader, Context) before images are shown
 * through imageLoader(). The collections are plain ArrayList and HashMap objects with no locking.
 */
package app.ads.ui;

import app.model.FileUtils;

import android.app.Activity;
import android.content.Context;
import android.database.DatabaseUtils;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.documentfile.provider.DocumentFile;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Function;
import java.util.function.ObjIntConsumer;

import app.model.AudioGroup;
import app.model.AudioItem;
import app.model.DocumentItem;
import app.model.DuplicateGroup;
import app.model.FileItem;
import app.model.ImageFile;
import app.model.ImageGroup;
import app.model.VideoGroup;
import app.model.VideoItem;
import app.res.model.DocumentGroup;
import app.savecontacts.util.BackupUtils;

/**
 * The state of the scans and the result screens, kept for the whole process, and the helpers on
 * file paths.
 */
public class AppData {
    // Duplicate groups found by the scans, one list per kind.
    public static final List<ImageGroup> imageGroups = new ArrayList<>();
    public static final List<VideoGroup> videoGroups = new ArrayList<>();
    public static final List<AudioGroup> audioGroups = new ArrayList<>();
    public static final List<DocumentGroup> documentGroups = new ArrayList<>();
    public static final List<DuplicateGroup> duplicateGroups = new ArrayList<>();

    // The files the user ticked, one list per kind; the single-file delete reads the same lists.
    public static final ArrayList<ImageFile> selectedImages = new ArrayList<>();
    public static final ArrayList<VideoItem> selectedVideos = new ArrayList<>();
    public static final ArrayList<AudioItem> selectedAudios = new ArrayList<>();
    public static final ArrayList<DocumentItem> selectedDocuments = new ArrayList<>();
    public static final ArrayList<FileItem> selectedOthers = new ArrayList<>();

    // Bytes of the ticked files, one total per kind.
    public static long selectedImagesSize;
    public static long selectedVideosSize;
    public static long selectedAudiosSize;
    public static long selectedDocumentsSize;
    /**
     * The total of the others kind; addSelectedSize and addSelectedOtherFilesSize both add to it.
     */
    public static long selectedSize;

    // Extensions found by the scans, and the extension filter of each kind (extension -> ticked).
    public static final ArrayList<String> imageExtensions = new ArrayList<>();
    public static final ArrayList<String> videoExtensions = new ArrayList<>();
    public static final ArrayList<String> audioExtensions = new ArrayList<>();
    public static final ArrayList<String> documentExtensions = new ArrayList<>();
    public static final ArrayList<String> otherExtensions = new ArrayList<>();
    /**
     * Lookups by get or containsKey are case-sensitive, so containsExtension on keySet() is the
     * way to test a key ignoring case.
     */
    public static final HashMap<String, Boolean> imageExtensionMap = new HashMap<>();
    public static final HashMap<String, Boolean> videoExtensionMap = new HashMap<>();
    public static final HashMap<String, Boolean> audioExtensionMap = new HashMap<>();
    public static final HashMap<String, Boolean> documentExtensionMap = new HashMap<>();
    public static final HashMap<String, Boolean> otherExtensionMap = new HashMap<>();

    // The hash scan: md5 -> extension of every file, and of the files of no media kind.
    public static final HashMap<String, String> extensionByHash = new HashMap<>();
    public static final HashMap<String, String> otherHashes = new HashMap<>();
    public static final HashMap<String, String> removedEntries = new HashMap<>();
    public static final ArrayList<String> extensionList = new ArrayList<>();
    public static final ArrayList<String> foundImages = new ArrayList<>();
    public static final ArrayList<String> foundVideos = new ArrayList<>();
    public static final ArrayList<String> foundAudio = new ArrayList<>();
    public static final ArrayList<String> foundDocuments = new ArrayList<>();
    public static final ArrayList<String> foundOthers = new ArrayList<>();
    public static final ArrayList<String> scanResults = new ArrayList<>();
    public static final ArrayList<String> tempKeys = new ArrayList<>();
    public static final ArrayList<String> tempValues = new ArrayList<>();
    /**
     * These two are replaced whole by setTotalBytes and updatePhotoSize rather than added to,
     * unlike the selected totals above.
     */
    public static long totalBytes;
    public static long photoBytes;
    public static int matchCount;

    /** The result tab shown: 0 images, 1 videos, 2 audios, 3 documents, 4 others. */
    public static int currentTab;
    /** The scan asked for: 0 all, 1 images, 2 videos, 3 audios, 4 documents, 5 others. */
    public static int scanMode;
    public static boolean imageScanning;
    public static boolean videoScanning;
    public static boolean audioScanning;
    public static boolean documentScanning;
    public static Boolean isScanning = false;
    public static boolean monitoringEnabled;
    public static boolean screenOn;
    public static int clickCount;

    /**
     * A final boxed false, so a test such as if (premiumEnabled) unboxes it and always takes the
     * false path.
     */
    public static final Boolean premiumEnabled = false;

    /**
     * Entries are lower case and begin with a dot, while getExtension returns the extension
     * without its dot, so a "." must be added before the two are compared. Arrays.asList gives a
     * fixed-size list: set works, but add or remove throws UnsupportedOperationException.
     */
    public static final List<String> IMAGE_EXTENSIONS = Arrays.asList(".jpg", ".jpeg", ".png", ".bmp", ".tif", ".tiff", ".psd", ".pic", ".gif",
            ".cpt", ".dwg", ".pcd", ".wpg", ".crw", ".cr2", ".raw", ".srf", ".dng", ".kdc", ".nwr", ".orf", ".sr2");
    public static final List<String> VIDEO_EXTENSIONS = Arrays.asList(".mp4", ".wmv", ".xvid", ".divx", ".asf", ".3gp", ".m4v",
            ".mov", ".avi");
    public static final List<String> AUDIO_EXTENSIONS = Arrays.asList(".aac", ".mp3", ".wma", ".m4a", ".wav");
    public static final List<String> DOCUMENT_EXTENSIONS = Arrays.asList(".doc", ".docx", ".txt", ".pdf", ".xls", ".xlsx", ".ppt", ".pptx",
            ".csv", ".xlt", ".rtf", ".chm", ".xltx");

    /** The extensions the name scans take for each kind. */
    public static List<String> getImageExtensions() {
        return IMAGE_EXTENSIONS;
    }

    public static List<String> getVideoExtensions() {
        return VIDEO_EXTENSIONS;
    }

    public static List<String> getAudioExtensions() {
        return AUDIO_EXTENSIONS;
    }

    public static List<String> getDocumentExtensions() {
        return DOCUMENT_EXTENSIONS;
    }

    /** Whether keys holds extension, ignoring case. */
    public static boolean containsExtension(Set<String> keys, String extension) {
        // A null key is skipped, and a null extension never matches because equalsIgnoreCase(null)
        // is false. Example: keys {"JPG", null} with extension "jpg" gives true.
        for (String key : keys) {
            if (key != null && key.equalsIgnoreCase(extension)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds the file's current length. File.length returns 0 for a missing file, so a path that has
     * already been deleted adds nothing.
     */
    public static void addImageSize(String path) {
        selectedImagesSize += getFileSize(path);
    }

    public static void addImagesSize(long size) {
        selectedImagesSize += size;
    }

    /**
     * Adds the file's length to selectedVideosSize, the video total.
     */
    public static void addPath(String path) {
        selectedVideosSize += getFileSize(path);
    }

    public static void addSelectedVideosSize(long size) {
        selectedVideosSize += size;
    }

    public static void addSelectedAudioSize(long size) {
        selectedAudiosSize += size;
    }

    public static void addDocumentSize(long size) {
        selectedDocumentsSize += size;
    }

    public static void addDocumentSize(String path) {
        addDocumentSize(getFileSize(path));
    }

    public static void addSelectedSize(String path) {
        selectedSize += getFileSize(path);
    }

    public static void addSelectedOtherFilesSize(long size) {
        selectedSize += size;
    }

    /** Drops the groups left with fewer than two copies and numbers the others again from 1. */
    public static <G> void dropSingleCopyGroups(List<G> groups, Function<G, List<?>> items, ObjIntConsumer<G> renumber) {
        // removeIf runs before the numbering, so the new numbers have no gaps: groups holding 3, 1
        // and 2 items become two groups numbered 1 and 2. An empty list stays empty and renumber
        // is never called. The list must support removal.
        groups.removeIf(group -> items.apply(group).size() < 2);
        for (int i = 0; i < groups.size(); i++) {
            renumber.accept(groups.get(i), i + 1);
        }
    }

    /**
     * Rows of one hash and extension in the hash-scan table; column 0 is the path. FileInfoDb takes
     * finished SQL text, so the values are quoted with the platform's escape.
     */
    public static String buildQuery(String md5, String extension, String table) {
        // sqlEscapeString wraps each value in single quotes and doubles any quote inside, so o'x
        // becomes 'o''x'. The table name is joined in as it is. The extension is lower-cased with
        // the default locale and must not be null.
        return "select path,extension from " + table + " where md5 = " + DatabaseUtils.sqlEscapeString(md5)
                + " and extension = " + DatabaseUtils.sqlEscapeString(extension.toLowerCase());
    }

    public static void setTotalBytes(long bytes) {
        totalBytes = bytes;
    }

    public static void updatePhotoSize(long bytes) {
        photoBytes = bytes;
    }

    /** The last segment of a path. */
    public static String getFileName(String path) {
        // With no slash, lastIndexOf gives -1 and the whole string comes back; a trailing slash
        // gives an empty name.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static String formatExtension(String extension) {
        return extension;
    }

    /** The extension of a path without its dot, or "" when it has none. */
    public static String getExtension(String path) {
        // Only the file name is searched, so a dot in a folder is ignored: "/a.b/c" gives "" and
        // "/x/p.tar.gz" gives "gz".
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    public static long getFileSize(String path) {
        // File.length returns 0 when the file is missing or unreadable, so a result of 0 does not
        // prove the file is empty.
        return new File(path).length();
    }

    /** The MIME type of a path from its extension, or its upper-case extension when unknown. */
    public static String getFileType(String path) {
        // Lower-casing with Locale.US before the lookup lets "IMG.JPG" map to image/jpeg; an
        // unknown extension such as "abc" comes back as "ABC".
        String extension = getExtension(path).toLowerCase(Locale.US);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return type != null ? type : extension.toUpperCase(Locale.US);
    }

    public static String formatFileSize(long bytes) {
        return BackupUtils.formatFileSize(bytes);
    }

    /** The sort key of the name sorts: the lower-cased path, as the copies share a file name. */
    public static String normalizeName(String path) {
        // Locale.US keeps the key the same under every device language; the Turkish locale, for
        // one, maps "I" differently.
        return path.toLowerCase(Locale.US);
    }

    public static String getParentName(String path) {
        // "/sdcard/DCIM/a.jpg" gives "DCIM"; a bare "a.jpg" has no parent and gives "".
        File parent = new File(path).getParentFile();
        return parent == null ? "" : parent.getName();
    }

    /** The title tag of an audio file, or its file name. */
    public static String getTitle(Context context, String path) {
        // readMetadata returns null both when the tag is absent and when the file cannot be read,
        // so either case falls back to the file name.
        String title = readMetadata(path, MediaMetadataRetriever.METADATA_KEY_TITLE);
        return title != null ? title : getFileName(path);
    }

    /** The length of a video as m:ss, or "NA" when it cannot be read. */
    public static String getVideoDuration(Context context, String path) {
        String millis = readMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION);
        if (millis == null) {
            return "NA";
        }
        // Integer division drops the milliseconds: 125400 ms gives 125 s, printed as "2:05" with
        // the seconds padded to two digits. Minutes are not folded into hours, so 3725000 ms gives
        // "62:05".
        long seconds = Long.parseLong(millis) / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /** The bit rate of an audio or video file in kbps, or "NA". */
    public static String getMediaInfo(Context context, String path) {
        String bitrate = readMetadata(path, MediaMetadataRetriever.METADATA_KEY_BITRATE);
        // The division truncates, so 128999 bits per second gives "128 kbps".
        return bitrate != null ? (Long.parseLong(bitrate) / 1000) + " kbps" : "NA";
    }

    /** The resolution of an image as width x height, or "NA". */
    public static String getImageInfo(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read, so no pixel memory is allocated and decodeFile returns null,
        // with the size left in options. outWidth stays -1 when the file cannot be decoded, which
        // gives "NA".
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth > 0 ? options.outWidth + " x " + options.outHeight : "NA";
    }

    public static String readMetadata(String path, int key) {
        // A new retriever is made on each call, so each metadata read opens the file again.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // An unusable path makes setDataSource throw IllegalArgumentException, a
            // RuntimeException, which becomes a null result.
            retriever.setDataSource(path);
            return retriever.extractMetadata(key);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                // Runs on success and on failure alike, so the retriever is always released.
                retriever.release();
            } catch (Exception e) {
                // nothing to release
            }
        }
    }

    /** The last-modified time of a file in epoch milliseconds. */
    public static long getFileTime(String path) {
        return new File(path).lastModified();
    }

    /**
     * Deletes a file. A file on the SD card whose tree the user granted is deleted through that
     * tree, as the platform does not let apps delete there directly.
     */
    public static void deleteFile(Activity activity, Context context, String path) {
        File file = new File(path);
        // The direct delete is tried first. The method also returns when the file is already gone,
        // so repeating the call on the same path does nothing more.
        if (file.delete() || !file.exists()) {
            return;
        }
        String treeUri = PreferenceStore.getSavedTreeUri(context);
        String sdRoot = app.model.FileUtils.getRemovableStoragePath(context);
        // The tree is tried only after one has been saved and only for paths under the removable
        // volume root; anywhere else, a failed delete ends here without any signal.
        if (treeUri == null || sdRoot == null || !path.startsWith(sdRoot)) {
            return;
        }
        DocumentFile document = DocumentFile.fromTreeUri(context, Uri.parse(treeUri));
        // Stripping the root leaves "/DCIM/a.jpg", which splits into "", "DCIM" and "a.jpg". The
        // empty segment is skipped and findFile goes down one level per name; once a step finds
        // nothing, document stays null and the remaining names are skipped.
        for (String part : path.substring(sdRoot.length()).split("/")) {
            if (document == null || part.isEmpty()) {
                continue;
            }
            document = document.findFile(part);
        }
        if (document != null) {
            document.delete();
        }
    }

    /** The lock dialog's question for count files of a kind: 0 images, 1 videos, 2 audios. */
    public static String buildCountMessage(int count, int type) {
        // Indexes 3 and 4 give "document" and "file", and a type outside 0 to 4 throws
        // ArrayIndexOutOfBoundsException. Example: count 3 and type 1 give "Do you want to add 3
        // videos to exceptions?", and count 1 with type 0 gives "1 photo".
        String[] kinds = {"photo", "video", "audio", "document", "file"};
        return "Do you want to add " + count + " " + kinds[type] + (count == 1 ? "" : "s") + " to exceptions?";
    }

    // The Universal Image Loader that shows the thumbnails, and its display options.
    public static ImageLoader imageLoader() {
        // Returns the library's single shared instance, which must have been initialized before it
        // displays anything.
        return ImageLoader.getInstance();
    }

    public static DisplayImageOptions imageLoaderOptions() {
        // Builds a new options object on every call: images are cached in memory and rotated by
        // their EXIF orientation.
        return new DisplayImageOptions.Builder().cacheInMemory(true).considerExifParams(true).build();
    }

    /** Sets the loader up once for the application. */
    public static void initialize(ImageLoader imageLoader, Context context) {
        // The isInited check makes repeat calls do nothing, so the first configuration stays in
        // force. Only the application context is handed to the loader, so it keeps no reference to
        // an activity.
        if (!imageLoader.isInited()) {
            imageLoader.init(new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                    .defaultDisplayImageOptions(imageLoaderOptions()).build());
        }
    }

    /** Called before a Context exists; the imageLoader is set up by initialize(imageLoader, context). */
    public static void initialize() {
    }
}
