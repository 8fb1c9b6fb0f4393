/*
 * Declares no members; it only types the host handed to LoadBackupFilesTask.
 */
package app.savecontacts.util;

public interface BackupHost {
}
