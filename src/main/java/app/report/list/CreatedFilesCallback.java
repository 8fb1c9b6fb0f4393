/*
 * Holds a reference to the created-files list activity as a BackupHost implementation and adds no
 * behavior of its own.
 */
package app.report.list;

import app.savecontacts.util.BackupHost;

import com.fennerex.removeduplicatefiles.filesremover.search_contact.report.CreatedFilesListActivity;

public class CreatedFilesCallback implements BackupHost {
    public final CreatedFilesListActivity activity;

    public CreatedFilesCallback(CreatedFilesListActivity activity) {
        this.activity = activity;
    }
}
