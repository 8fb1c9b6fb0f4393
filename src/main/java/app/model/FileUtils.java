/*
 * Holds static state shared across screens: the per-kind duplicate counts, and sortMode, which
 * ScanningActivity sets to 1 when a scan finishes. The helpers hash a file's content, show a short
 * toast, and find the removable card root through ImageScanTask. The preview delete listeners use
 * that root to decide whether a folder pick must come first.
 */
package app.model;

import android.content.Context;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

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

    /** The MD5 of a file's content in lower-case hex, or null when it cannot be read. */
    public static String computeMd5(String path) {
        // Try-with-resources closes the stream on every path, including the null return after a
        // read or digest failure.
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            // The loop ends when read returns -1 at end of stream; with a non-empty buffer,
            // FileInputStream does not return 0.
            for (int read; (read = in.read(buffer)) > 0; ) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // Each byte becomes two hex digits, so the 16-byte digest gives 32 characters; a
                // negative byte such as -1 prints as ff.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }

    /** The root of a removable SD card followed by "/", or null when the device has none. */
    public static String getRemovableStoragePath(Context context) {
        return ImageScanTask.getExternalSdCardPath(context);
    }

    /** Whether the folder the user picked, by its name, is the root of the SD card. */
    public static boolean hasTreeAccess(Context context, String treeName) {
        String root = getRemovableStoragePath(context);
        // Only the last segment of the card root is compared, ignoring case: root
        // /storage/ABCD-1234/ gives ABCD-1234, which matches treeName abcd-1234.
        return root != null && treeName != null && new File(root).getName().equalsIgnoreCase(treeName);
    }

}
