package app.ads.ui;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import app.model.AudioItem;
import app.model.DocumentItem;
import app.model.FileItem;
import app.model.ImageFile;
import app.model.VideoItem;

/**
 * The values the app keeps in its preferences file: the sort order, the exception lists of each
 * kind (each file's path and size), the scan-stop flag, the SD-card tree URI and the page flags.
 * Every name of one value reads or writes the same key.
 */
public class PreferenceStore {
    public static final String PREFS = "duplicateFileRemoverPref";

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /** The stored rows of an exception list, each [path, size]. */
    public static List<String[]> readRows(Context context, String key) {
        List<String[]> rows = new ArrayList<>();
        try {
            JSONArray stored = new JSONArray(prefs(context).getString(key, "[]"));
            for (int i = 0; i < stored.length(); i++) {
                JSONArray row = stored.getJSONArray(i);
                rows.add(new String[]{row.getString(0), String.valueOf(row.getLong(1))});
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rows;
    }

    public static String getSortOrder(Context context) {
        return prefs(context).getString("sortOrder", getDefaultSortOrder(context));
    }

    /** The order the scans leave the groups in. */
    public static String getDefaultSortOrder(Context context) {
        return "dateDown";
    }

    public static void saveSortOrder(Context context, String order) {
        prefs(context).edit().putString("sortOrder", order).apply();
    }

    public static String loadSortOrder(Context context) {
        return getSortOrder(context);
    }

    public static String getImageSortOrder(Context context) {
        return getSortOrder(context);
    }

    public static void setSortOrder(Context context, String order) {
        saveSortOrder(context, order);
    }

    public static void storeSortOrder(Context context, String order) {
        saveSortOrder(context, order);
    }

    /** The stored image exceptions; empty when none are stored. */
    public static ArrayList<ImageFile> getImageExceptions(Context context) {
        ArrayList<ImageFile> items = new ArrayList<>();
        for (String[] row : readRows(context, "imageExceptions")) {
            ImageFile item = new ImageFile();
            item.path = row[0];
            item.size = Long.parseLong(row[1]);
            items.add(item);
        }
        return items;
    }

    public static ArrayList<ImageFile> getExceptionImages(Context context) {
        return getImageExceptions(context);
    }

    public static ArrayList<ImageFile> getExcludedImages(Context context) {
        return getImageExceptions(context);
    }

    public static ArrayList<ImageFile> loadImageExceptions(Context context) {
        return getImageExceptions(context);
    }

    public static ArrayList<ImageFile> getSavedImages(Context context) {
        return getImageExceptions(context);
    }

    public static ArrayList<ImageFile> loadImages(Context context) {
        return getImageExceptions(context);
    }

    public static void saveImageExceptions(Context context, ArrayList<ImageFile> items) {
        JSONArray rows = new JSONArray();
        for (ImageFile item : items) {
            rows.put(new JSONArray().put(item.path).put(item.size));
        }
        prefs(context).edit().putString("imageExceptions", rows.toString()).apply();
    }

    public static void saveExceptionImages(Context context, ArrayList<ImageFile> items) {
        saveImageExceptions(context, items);
    }

    public static void saveExcludedImages(Context context, ArrayList<ImageFile> items) {
        saveImageExceptions(context, items);
    }

    public static void setImageExceptions(Context context, ArrayList<ImageFile> items) {
        saveImageExceptions(context, items);
    }

    public static void saveImages(Context context, ArrayList<ImageFile> items) {
        saveImageExceptions(context, items);
    }

    /** The stored video exceptions; empty when none are stored. */
    public static ArrayList<VideoItem> getVideoExceptions(Context context) {
        ArrayList<VideoItem> items = new ArrayList<>();
        for (String[] row : readRows(context, "videoExceptions")) {
            VideoItem item = new VideoItem();
            item.path = row[0];
            item.size = Long.parseLong(row[1]);
            items.add(item);
        }
        return items;
    }

    public static ArrayList<VideoItem> getExceptionVideos(Context context) {
        return getVideoExceptions(context);
    }

    public static ArrayList<VideoItem> getExcludedVideos(Context context) {
        return getVideoExceptions(context);
    }

    public static ArrayList<VideoItem> loadVideoExceptions(Context context) {
        return getVideoExceptions(context);
    }

    public static ArrayList<VideoItem> getVideoItems(Context context) {
        return getVideoExceptions(context);
    }

    public static ArrayList<VideoItem> loadVideos(Context context) {
        return getVideoExceptions(context);
    }

    public static void saveVideoExceptions(Context context, ArrayList<VideoItem> items) {
        JSONArray rows = new JSONArray();
        for (VideoItem item : items) {
            rows.put(new JSONArray().put(item.path).put(item.size));
        }
        prefs(context).edit().putString("videoExceptions", rows.toString()).apply();
    }

    public static void saveExceptionVideos(Context context, ArrayList<VideoItem> items) {
        saveVideoExceptions(context, items);
    }

    public static void saveExcludedVideos(Context context, ArrayList<VideoItem> items) {
        saveVideoExceptions(context, items);
    }

    public static void setVideoExceptions(Context context, ArrayList<VideoItem> items) {
        saveVideoExceptions(context, items);
    }

    public static void saveVideos(Context context, ArrayList<VideoItem> items) {
        saveVideoExceptions(context, items);
    }

    /** The stored audio exceptions; empty when none are stored. */
    public static ArrayList<AudioItem> getAudioExceptions(Context context) {
        ArrayList<AudioItem> items = new ArrayList<>();
        for (String[] row : readRows(context, "audioExceptions")) {
            AudioItem item = new AudioItem();
            item.path = row[0];
            item.size = Long.parseLong(row[1]);
            items.add(item);
        }
        return items;
    }

    public static ArrayList<AudioItem> getExceptionAudios(Context context) {
        return getAudioExceptions(context);
    }

    public static ArrayList<AudioItem> getExcludedAudios(Context context) {
        return getAudioExceptions(context);
    }

    public static ArrayList<AudioItem> loadAudioExceptions(Context context) {
        return getAudioExceptions(context);
    }

    public static ArrayList<AudioItem> getSavedAudio(Context context) {
        return getAudioExceptions(context);
    }

    public static ArrayList<AudioItem> loadAudio(Context context) {
        return getAudioExceptions(context);
    }

    public static ArrayList<AudioItem> loadAudios(Context context) {
        return getAudioExceptions(context);
    }

    public static ArrayList<AudioItem> getLockedAudioItems(Context context) {
        return getAudioExceptions(context);
    }

    public static void saveAudioExceptions(Context context, ArrayList<AudioItem> items) {
        JSONArray rows = new JSONArray();
        for (AudioItem item : items) {
            rows.put(new JSONArray().put(item.path).put(item.size));
        }
        prefs(context).edit().putString("audioExceptions", rows.toString()).apply();
    }

    public static void saveExceptionAudios(Context context, ArrayList<AudioItem> items) {
        saveAudioExceptions(context, items);
    }

    public static void saveExcludedAudios(Context context, ArrayList<AudioItem> items) {
        saveAudioExceptions(context, items);
    }

    public static void setAudioExceptions(Context context, ArrayList<AudioItem> items) {
        saveAudioExceptions(context, items);
    }

    public static void saveAudios(Context context, ArrayList<AudioItem> items) {
        saveAudioExceptions(context, items);
    }

    public static void saveLockedAudios(Context context, ArrayList<AudioItem> items) {
        saveAudioExceptions(context, items);
    }

    /** The stored document exceptions; empty when none are stored. */
    public static ArrayList<DocumentItem> getDocumentExceptions(Context context) {
        ArrayList<DocumentItem> items = new ArrayList<>();
        for (String[] row : readRows(context, "documentExceptions")) {
            DocumentItem item = new DocumentItem();
            item.path = row[0];
            item.size = Long.parseLong(row[1]);
            items.add(item);
        }
        return items;
    }

    public static ArrayList<DocumentItem> getExceptionDocuments(Context context) {
        return getDocumentExceptions(context);
    }

    public static ArrayList<DocumentItem> getExcludedDocuments(Context context) {
        return getDocumentExceptions(context);
    }

    public static ArrayList<DocumentItem> loadDocumentExceptions(Context context) {
        return getDocumentExceptions(context);
    }

    public static ArrayList<DocumentItem> getDocumentItems(Context context) {
        return getDocumentExceptions(context);
    }

    public static ArrayList<DocumentItem> loadDocuments(Context context) {
        return getDocumentExceptions(context);
    }

    public static void saveDocumentExceptions(Context context, ArrayList<DocumentItem> items) {
        JSONArray rows = new JSONArray();
        for (DocumentItem item : items) {
            rows.put(new JSONArray().put(item.path).put(item.size));
        }
        prefs(context).edit().putString("documentExceptions", rows.toString()).apply();
    }

    public static void saveExceptionDocuments(Context context, ArrayList<DocumentItem> items) {
        saveDocumentExceptions(context, items);
    }

    public static void saveExcludedDocuments(Context context, ArrayList<DocumentItem> items) {
        saveDocumentExceptions(context, items);
    }

    public static void setDocumentExceptions(Context context, ArrayList<DocumentItem> items) {
        saveDocumentExceptions(context, items);
    }

    /** The stored other exceptions; empty when none are stored. */
    public static ArrayList<FileItem> getOtherExceptions(Context context) {
        ArrayList<FileItem> items = new ArrayList<>();
        for (String[] row : readRows(context, "otherExceptions")) {
            FileItem item = new FileItem();
            item.path = row[0];
            item.size = Long.parseLong(row[1]);
            items.add(item);
        }
        return items;
    }

    public static ArrayList<FileItem> getFileExceptions(Context context) {
        return getOtherExceptions(context);
    }

    public static ArrayList<FileItem> getExceptionFiles(Context context) {
        return getOtherExceptions(context);
    }

    public static ArrayList<FileItem> getExcludedFiles(Context context) {
        return getOtherExceptions(context);
    }

    public static ArrayList<FileItem> loadFileExceptions(Context context) {
        return getOtherExceptions(context);
    }

    public static ArrayList<FileItem> getExcludedItems(Context context) {
        return getOtherExceptions(context);
    }

    public static ArrayList<FileItem> loadOthers(Context context) {
        return getOtherExceptions(context);
    }

    public static void saveFileExceptions(Context context, ArrayList<FileItem> items) {
        JSONArray rows = new JSONArray();
        for (FileItem item : items) {
            rows.put(new JSONArray().put(item.path).put(item.size));
        }
        prefs(context).edit().putString("otherExceptions", rows.toString()).apply();
    }

    public static void saveExceptionFiles(Context context, ArrayList<FileItem> items) {
        saveFileExceptions(context, items);
    }

    public static void saveExcludedFiles(Context context, ArrayList<FileItem> items) {
        saveFileExceptions(context, items);
    }

    public static void setOtherExceptions(Context context, ArrayList<FileItem> items) {
        saveFileExceptions(context, items);
    }

    /** The tree URI the user granted for the SD card, or null. */
    public static String getSavedTreeUri(Context context) {
        return prefs(context).getString("treeUri", null);
    }

    public static void saveTreeUri(Context context, String uri) {
        prefs(context).edit().putString("treeUri", uri).apply();
    }

    public static String getTreeUri(Context context) {
        return getSavedTreeUri(context);
    }

    public static String getLockOwner(Context context) {
        return getSavedTreeUri(context);
    }

    public static String loadVideoLock(Context context) {
        return getSavedTreeUri(context);
    }

    public static String getLockedPath(Context context) {
        return getSavedTreeUri(context);
    }

    public static String getSavedStorageUri(Context context) {
        return getSavedTreeUri(context);
    }

    public static void setTreeUri(Context context, String uri) {
        saveTreeUri(context, uri);
    }

    public static void saveParentUri(Context context, String uri) {
        saveTreeUri(context, uri);
    }

    public static void saveStorageUri(Context context, String uri) {
        saveTreeUri(context, uri);
    }

    public static void saveDocumentUri(Context context, String uri) {
        saveTreeUri(context, uri);
    }

    public static void setImageRescanFirstTime(Context context, boolean value) {
        putBoolean(context, "IMAGE_RESCAN_ENTER_PAGE_FIRST_TIME", value);
    }

    public static void setImagesEnabled(Context context, boolean value) {
        putBoolean(context, "IMAGE_RESCAN_ENTER_PAGE_FIRST_TIME", value);
    }

    public static void setVideoRescanFirstTime(Context context, boolean value) {
        putBoolean(context, "VIDEO_RESCAN_ENTER_PAGE_FIRST_TIME", value);
    }

    public static void setVideosEnabled(Context context, boolean value) {
        putBoolean(context, "VIDEO_RESCAN_ENTER_PAGE_FIRST_TIME", value);
    }

    public static void saveRescanFlag(Context context, boolean value) {
        putBoolean(context, "AUDIO_RESCAN_ENTER_PAGE_FIRST_TIME", value);
    }

    public static void setAudioEnabled(Context context, boolean value) {
        putBoolean(context, "AUDIO_RESCAN_ENTER_PAGE_FIRST_TIME", value);
    }

    public static void setDocumentRescanFirstTime(Context context, boolean value) {
        putBoolean(context, "DOCUMENT_RESCAN_ENTER_PAGE_FIRST_TIME", value);
    }

    public static void setDocumentsEnabled(Context context, boolean value) {
        putBoolean(context, "DOCUMENT_RESCAN_ENTER_PAGE_FIRST_TIME", value);
    }

    public static void setRescanFirstTime(Context context, boolean value) {
        putBoolean(context, "OTHER_RESCAN_ENTER_PAGE_FIRST_TIME", value);
    }

    public static void setOthersEnabled(Context context, boolean value) {
        putBoolean(context, "OTHER_RESCAN_ENTER_PAGE_FIRST_TIME", value);
    }

    public static void setImagePageFilter(Context context, boolean value) {
        putBoolean(context, "ENTER_IMAGE_PAGE_AFTER_APPLY_FILTER", value);
    }

    public static void setImagesChecked(Context context, boolean value) {
        putBoolean(context, "ENTER_IMAGE_PAGE_AFTER_APPLY_FILTER", value);
    }

    public static void setApplyFilterFlag(Context context, boolean value) {
        putBoolean(context, "ENTER_VIDEO_PAGE_AFTER_APPLY_FILTER", value);
    }

    public static void setVideosChecked(Context context, boolean value) {
        putBoolean(context, "ENTER_VIDEO_PAGE_AFTER_APPLY_FILTER", value);
    }

    public static void setFilterFlag(Context context, boolean value) {
        putBoolean(context, "ENTER_AUDIO_PAGE_AFTER_APPLY_FILTER", value);
    }

    public static void setAudiosChecked(Context context, boolean value) {
        putBoolean(context, "ENTER_AUDIO_PAGE_AFTER_APPLY_FILTER", value);
    }

    public static void setEnterDocumentPageAfterFilter(Context context, boolean value) {
        putBoolean(context, "ENTER_DOCUMENT_PAGE_AFTER_APPLY_FILTER", value);
    }

    public static void setDocumentsChecked(Context context, boolean value) {
        putBoolean(context, "ENTER_DOCUMENT_PAGE_AFTER_APPLY_FILTER", value);
    }

    public static void setOthersPageAfterFilter(Context context, boolean value) {
        putBoolean(context, "ENTER_OTHERS_PAGE_AFTER_APPLY_FILTER", value);
    }

    public static void setOthersChecked(Context context, boolean value) {
        putBoolean(context, "ENTER_OTHERS_PAGE_AFTER_APPLY_FILTER", value);
    }

    public static void setRestartRequired(Context context, boolean value) {
        putBoolean(context, "restartRequired", value);
    }

    /** Set when results are shown; the first time also starts the background check's period. */
    public static void saveFlag(Context context, boolean value) {
        putBoolean(context, "saveFlag", value);
        if (!prefs(context).contains("ALARM_INITIATE_TIME_IN_MILLISECOND")) {
            prefs(context).edit().putLong("ALARM_INITIATE_TIME_IN_MILLISECOND", System.currentTimeMillis()).apply();
        }
    }

    public static void setDisplayPending(Context context, boolean value) {
        putBoolean(context, "displayPending", value);
    }

    public static void setFilterPending(Context context, boolean value) {
        putBoolean(context, "filterPending", value);
    }

    public static void setScanFinished(Context context, boolean value) {
        putBoolean(context, "scanFinished", value);
    }

    /** Whether the user stopped the running scan. */
    public static boolean isStopped(Context context) {
        return prefs(context).getBoolean("scanStopped", false);
    }

    public static void setScanRunning(Context context, boolean stopped) {
        putBoolean(context, "scanStopped", stopped);
    }

    public static boolean isPremium(Context context) {
        return isStopped(context);
    }

    public static boolean shouldIgnoreSaved(Context context) {
        return isStopped(context);
    }

    public static boolean isSelectionLocked(Context context) {
        return isStopped(context);
    }

    public static void setScanningStopped(Context context, boolean stopped) {
        setScanRunning(context, stopped);
    }

    public static int getCleanedCount(Context context) {
        return prefs(context).getInt("cleanedCount", 0);
    }

    public static void setCleanedCount(Context context, int count) {
        prefs(context).edit().putInt("cleanedCount", count).apply();
    }
}
