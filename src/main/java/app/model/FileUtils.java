package app.model;

import android.content.Context;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import app.ads.ui.AppData;
import app.ads.ui.PreferenceStore;
import app.scan.ImageScanTask;

/**
 * The duplicate counts of each kind, and helpers of the scans and the result screens.
 */
public class FileUtils {
    // Duplicate files found per kind, copies beyond the first of each group.
    public static int photoCount;
    public static int videoCount;
    public static int audioCount;
    public static int documentCount;
    public static int othersCount;
    /** Non-zero once a scan has shown its results: the result menus then offer sort and filter. */
    public static int sortMode;

    public static void showToast(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(Context context, CharSequence text) {
        showToast(context, text);
    }

    /** The MD5 of a file's content in lower-case hex, or null when it cannot be read. */
    public static String computeMd5(String path) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) > 0; ) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }

    /** The key the name scans group files by: the file name. */
    public static String getFileName(String path) {
        return AppData.getFileName(path);
    }

    public static String getBaseName(String path) {
        return getFileName(path);
    }

    public static boolean isCancelled(Context context) {
        return PreferenceStore.isStopped(context);
    }

    public static void setScanStopped(Context context, boolean stopped) {
        PreferenceStore.setScanStopped(context, stopped);
    }

    public static void setScanFinished(Context context, boolean finished) {
        PreferenceStore.setScanFinished(context, finished);
    }

    public static String getSortOrder(Context context) {
        return PreferenceStore.getSortOrder(context);
    }

    public static void saveSortOrder(Context context, String order) {
        PreferenceStore.saveSortOrder(context, order);
    }

    public static ArrayList<ImageFile> getImages(Context context) {
        return PreferenceStore.getImageExceptions(context);
    }

    public static ArrayList<VideoItem> getVideos(Context context) {
        return PreferenceStore.getVideoExceptions(context);
    }

    public static ArrayList<AudioItem> getAudios(Context context) {
        return PreferenceStore.getAudioExceptions(context);
    }

    public static ArrayList<DocumentItem> getDocuments(Context context) {
        return PreferenceStore.getDocumentExceptions(context);
    }

    public static ArrayList<FileItem> getOthers(Context context) {
        return PreferenceStore.getOtherExceptions(context);
    }

    public static void saveDocuments(Context context, ArrayList<DocumentItem> items) {
        PreferenceStore.saveDocumentExceptions(context, items);
    }

    public static void saveOthers(Context context, ArrayList<FileItem> items) {
        PreferenceStore.saveOtherExceptions(context, items);
    }

    /** The root of a removable SD card followed by "/", or null when the device has none. */
    public static String getRemovableStoragePath(Context context) {
        return ImageScanTask.getExternalSdCardPath(context);
    }

    public static String getSdCardPath(Context context) {
        return getRemovableStoragePath(context);
    }

    public static String getSavedTreeUri(Context context) {
        return getRemovableStoragePath(context);
    }

    public static String getStorageRoot(Context context) {
        return getRemovableStoragePath(context);
    }

    public static String getStorageTreeUri(Context context) {
        return getRemovableStoragePath(context);
    }

    public static String getStoredLock(Context context) {
        return getRemovableStoragePath(context);
    }

    /** Whether the folder the user picked, by its name, is the root of the SD card. */
    public static boolean hasTreeAccess(Context context, String treeName) {
        String root = getRemovableStoragePath(context);
        return root != null && treeName != null && new File(root).getName().equalsIgnoreCase(treeName);
    }

    public static boolean isWritablePath(Context context, String treeName) {
        return hasTreeAccess(context, treeName);
    }

    public static boolean isWritableUri(Context context, String treeName) {
        return hasTreeAccess(context, treeName);
    }

    public static boolean hasAccess(Context context, String treeName) {
        return hasTreeAccess(context, treeName);
    }

    public static boolean isStorageRoot(Context context, String treeName) {
        return hasTreeAccess(context, treeName);
    }

    public static boolean isValidParent(Context context, String treeName) {
        return hasTreeAccess(context, treeName);
    }
}
