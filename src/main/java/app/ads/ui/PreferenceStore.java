/*
 * Static helpers that read and write one private SharedPreferences file used across the UI
 * package. Every write goes through apply(), so the new value is visible in memory at once and
 * reaches disk in the background. Each exception list is kept as one JSON array string per kind,
 * each row a two-element array of path and size. readRows parses that shape and the typed getters
 * turn rows back into model objects, while the matching save methods rebuild the whole string. The
 * sort order, scan flags, tree URI and counters are single keys.
 */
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
 */
public class PreferenceStore {
    /**
     * File name passed to getSharedPreferences; changing it leaves values written under the old
     * name unreachable.
     */
    public static final String PREFS = "duplicateFileRemoverPref";

    /**
     * Looked up on every call rather than cached; within one process the platform returns the same
     * object for the same name.
     */
    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Shared by the flag setters below; apply() returns nothing, so callers cannot tell whether
     * the write reached disk.
     */
    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /** The stored rows of an exception list, each [path, size]. */
    public static List<String[]> readRows(Context context, String key) {
        List<String[]> rows = new ArrayList<>();
        try {
            // A missing key parses as the empty JSON array, giving an empty list rather than null.
            JSONArray stored = new JSONArray(prefs(context).getString(key, "[]"));
            for (int i = 0; i < stored.length(); i++) {
                JSONArray row = stored.getJSONArray(i);
                // The size is read as a long and turned back into text, which the typed getters
                // parse again with Long.parseLong. A stored row ["/a.jpg", 2048] becomes
                // {"/a.jpg", "2048"}.
                rows.add(new String[]{row.getString(0), String.valueOf(row.getLong(1))});
            }
        } catch (JSONException e) {
            // On malformed JSON the loop stops and the rows parsed so far are still returned. If
            // the third row is not an array, the first two come back.
            e.printStackTrace();
        }
        return rows;
    }

    public static String getSortOrder(Context context) {
        // Falls back to the default only when the key was never written; a stored value is
        // returned as is, whatever its spelling.
        return prefs(context).getString("sortOrder", getDefaultSortOrder(context));
    }

    /** The order the scans leave the groups in. */
    public static String getDefaultSortOrder(Context context) {
        return "dateDown";
    }

    public static void saveSortOrder(Context context, String order) {
        // No check that order is one of the four known keys; the apply listeners treat an unknown
        // value as a reason not to sort.
        prefs(context).edit().putString("sortOrder", order).apply();
    }

    /** The stored image exceptions; empty when none are stored. */
    public static ArrayList<ImageFile> getImageExceptions(Context context) {
        ArrayList<ImageFile> items = new ArrayList<>();
        for (String[] row : readRows(context, "imageExceptions")) {
            // Only path and size come from storage; any other field keeps what the no-argument
            // constructor gives.
            ImageFile item = new ImageFile();
            item.path = row[0];
            item.size = Long.parseLong(row[1]);
            items.add(item);
        }
        return items;
    }

    public static void saveImageExceptions(Context context, ArrayList<ImageFile> items) {
        // Builds the whole array anew and overwrites the key. An empty list therefore clears the
        // stored image exceptions, and removing one item means saving the list without it.
        JSONArray rows = new JSONArray();
        for (ImageFile item : items) {
            rows.put(new JSONArray().put(item.path).put(item.size));
        }
        prefs(context).edit().putString("imageExceptions", rows.toString()).apply();
    }

    /** The stored video exceptions; empty when none are stored. */
    public static ArrayList<VideoItem> getVideoExceptions(Context context) {
        // Same row format as the image exceptions, read from the key "videoExceptions".
        ArrayList<VideoItem> items = new ArrayList<>();
        for (String[] row : readRows(context, "videoExceptions")) {
            VideoItem item = new VideoItem();
            item.path = row[0];
            item.size = Long.parseLong(row[1]);
            items.add(item);
        }
        return items;
    }

    public static void saveVideoExceptions(Context context, ArrayList<VideoItem> items) {
        // Replaces every stored video exception with the given list.
        JSONArray rows = new JSONArray();
        for (VideoItem item : items) {
            rows.put(new JSONArray().put(item.path).put(item.size));
        }
        prefs(context).edit().putString("videoExceptions", rows.toString()).apply();
    }

    /** The stored audio exceptions; empty when none are stored. */
    public static ArrayList<AudioItem> getAudioExceptions(Context context) {
        // Same row format as the image exceptions, read from the key "audioExceptions".
        ArrayList<AudioItem> items = new ArrayList<>();
        for (String[] row : readRows(context, "audioExceptions")) {
            AudioItem item = new AudioItem();
            item.path = row[0];
            item.size = Long.parseLong(row[1]);
            items.add(item);
        }
        return items;
    }

    public static void saveAudioExceptions(Context context, ArrayList<AudioItem> items) {
        // Replaces every stored audio exception with the given list.
        JSONArray rows = new JSONArray();
        for (AudioItem item : items) {
            rows.put(new JSONArray().put(item.path).put(item.size));
        }
        prefs(context).edit().putString("audioExceptions", rows.toString()).apply();
    }

    /** The stored document exceptions; empty when none are stored. */
    public static ArrayList<DocumentItem> getDocumentExceptions(Context context) {
        // Same row format as the image exceptions, read from the key "documentExceptions".
        ArrayList<DocumentItem> items = new ArrayList<>();
        for (String[] row : readRows(context, "documentExceptions")) {
            DocumentItem item = new DocumentItem();
            item.path = row[0];
            item.size = Long.parseLong(row[1]);
            items.add(item);
        }
        return items;
    }

    public static void saveDocumentExceptions(Context context, ArrayList<DocumentItem> items) {
        // Replaces every stored document exception with the given list.
        JSONArray rows = new JSONArray();
        for (DocumentItem item : items) {
            rows.put(new JSONArray().put(item.path).put(item.size));
        }
        prefs(context).edit().putString("documentExceptions", rows.toString()).apply();
    }

    /** The stored other exceptions; empty when none are stored. */
    public static ArrayList<FileItem> getOtherExceptions(Context context) {
        // Same row format as the image exceptions, read from the key "otherExceptions", filling
        // plain FileItem objects.
        ArrayList<FileItem> items = new ArrayList<>();
        for (String[] row : readRows(context, "otherExceptions")) {
            FileItem item = new FileItem();
            item.path = row[0];
            item.size = Long.parseLong(row[1]);
            items.add(item);
        }
        return items;
    }

    public static void saveOtherExceptions(Context context, ArrayList<FileItem> items) {
        // Replaces every stored other-file exception with the given list.
        JSONArray rows = new JSONArray();
        for (FileItem item : items) {
            rows.put(new JSONArray().put(item.path).put(item.size));
        }
        prefs(context).edit().putString("otherExceptions", rows.toString()).apply();
    }

    /** The tree URI the user granted for the SD card, or null. */
    public static String getSavedTreeUri(Context context) {
        return prefs(context).getString("treeUri", null);
    }

    public static void saveTreeUri(Context context, String uri) {
        // Passing null to putString removes the key, after which getSavedTreeUri returns null
        // again.
        prefs(context).edit().putString("treeUri", uri).apply();
    }

    /**
     * This setter and the nine below it each write one boolean key per media kind; nothing in this
     * class reads those keys back.
     */
    public static void setImageRescanFirstTime(Context context, boolean value) {
        putBoolean(context, "IMAGE_RESCAN_ENTER_PAGE_FIRST_TIME", value);
    }

    public static void setVideoRescanFirstTime(Context context, boolean value) {
        putBoolean(context, "VIDEO_RESCAN_ENTER_PAGE_FIRST_TIME", value);
    }

    public static void setAudioRescanFirstTime(Context context, boolean value) {
        putBoolean(context, "AUDIO_RESCAN_ENTER_PAGE_FIRST_TIME", value);
    }

    public static void setDocumentRescanFirstTime(Context context, boolean value) {
        putBoolean(context, "DOCUMENT_RESCAN_ENTER_PAGE_FIRST_TIME", value);
    }

    public static void setOtherRescanFirstTime(Context context, boolean value) {
        putBoolean(context, "OTHER_RESCAN_ENTER_PAGE_FIRST_TIME", value);
    }

    public static void setEnterImagePageAfterFilter(Context context, boolean value) {
        putBoolean(context, "ENTER_IMAGE_PAGE_AFTER_APPLY_FILTER", value);
    }

    public static void setEnterVideoPageAfterFilter(Context context, boolean value) {
        putBoolean(context, "ENTER_VIDEO_PAGE_AFTER_APPLY_FILTER", value);
    }

    public static void setEnterAudioPageAfterFilter(Context context, boolean value) {
        putBoolean(context, "ENTER_AUDIO_PAGE_AFTER_APPLY_FILTER", value);
    }

    public static void setEnterDocumentPageAfterFilter(Context context, boolean value) {
        putBoolean(context, "ENTER_DOCUMENT_PAGE_AFTER_APPLY_FILTER", value);
    }

    public static void setEnterOthersPageAfterFilter(Context context, boolean value) {
        putBoolean(context, "ENTER_OTHERS_PAGE_AFTER_APPLY_FILTER", value);
    }

    public static void setRestartRequired(Context context, boolean value) {
        putBoolean(context, "restartRequired", value);
    }

    /** Set when results are shown; the first time also starts the background check's period. */
    public static void saveFlag(Context context, boolean value) {
        putBoolean(context, "saveFlag", value);
        // The contains() check means the timestamp is written once and later calls never move it,
        // whether value is true or false.
        if (!prefs(context).contains("ALARM_INITIATE_TIME_IN_MILLISECOND")) {
            // Stored as wall-clock milliseconds since the epoch.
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
        // Defaults to false when the key is absent, so a fresh install counts as not stopped.
        return prefs(context).getBoolean("scanStopped", false);
    }

    public static void setScanStopped(Context context, boolean stopped) {
        putBoolean(context, "scanStopped", stopped);
    }

    public static boolean isPremium(Context context) {
        return isStopped(context);
    }

    public static int getCleanedCount(Context context) {
        // Zero when the count was never set.
        return prefs(context).getInt("cleanedCount", 0);
    }

    public static void setCleanedCount(Context context, int count) {
        // Overwrites the count, so a caller adding to it must read getCleanedCount first.
        prefs(context).edit().putInt("cleanedCount", count).apply();
    }
}
