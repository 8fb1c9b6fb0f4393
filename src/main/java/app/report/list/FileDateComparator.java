/*
 * Comparator over CreatedFile entries keyed on their dateAdded value; the constructor ignores its
 * activity argument.
 */
package app.report.list;

import app.contact.model.CreatedFile;

import com.fennerex.removeduplicatefiles.filesremover.search_contact.report.CreatedFilesListActivity;

import java.util.Comparator;

// Orders files newest first
public class FileDateComparator implements Comparator<CreatedFile> {
    public FileDateComparator(CreatedFilesListActivity activity) {
    }

    @Override
    public int compare(CreatedFile left, CreatedFile right) {
        // The operands are swapped, so left=200 and right=100 give l=100 < r=200 and return -1,
        // which puts the later date first.
        long l = right.dateAdded;
        long r = left.dateAdded;
        return l < r ? -1 : l == r ? 0 : 1;
    }
}
