/*
 * Holds constants and formatters for the contact backup: the permissions to request, the backup
 * folder under AdHelper's app folder, and text for the current time and for a byte count.
 */
package app.savecontacts.util;

import android.Manifest;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import app.ads.ui.AdHelper;

public class BackupUtils {

    public static String[] requiredPermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS};
    public static String timeFormatPattern = "hh:mm a";
    public static String backupDirectoryPath = (AdHelper.getAppFolder()) + "/Save Contacts";
    public static String formatTimestamp() {
        return new SimpleDateFormat("dd/MM/yyyy " + "hh:mm").format(new Date(Calendar.getInstance().getTimeInMillis()));
    }

    public static String formatFileSize(long fileSize) {
        String[] fileSizeUnits = {"byte", "kb", "mb", "gb", "tb"};
        // Zero or negative sizes return early, which keeps log10 away from non-positive input.
        if (fileSize <= 0) {
            return "0 byte";
        }
        // Picks the unit by powers of 1024: 1536 bytes gives a log ratio of about 1.06, so group 1
        // and "1.5 kb".
        int digitGroups = (int) (Math.log10(fileSize) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(fileSize / Math.pow(1024, digitGroups)) + " " + fileSizeUnits[digitGroups];
    }
}
