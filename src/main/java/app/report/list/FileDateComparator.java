package app.report.list;

import app.contact.model.ContactRow;

import com.fennerex.removeduplicatefiles.filesremover.search_contact.report.CreatedFilesListActivity;

import java.util.Comparator;

// Orders files newest first
public class FileDateComparator implements Comparator {
    public FileDateComparator(CreatedFilesListActivity activity) {
    }

    @Override
    public int compare(Object left, Object right) {
        // Arguments are swapped so later timestamps sort first. Comparing rather than subtracting
        // avoids long overflow.
        long l = ((ContactRow) right).rawContactId;
        long r = ((ContactRow) left).rawContactId;
        return l < r ? -1 : l == r ? 0 : 1;
    }
}
