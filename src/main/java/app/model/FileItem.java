/*
 * Serializable record of one copy of another file kind. Its groupIndex and itemId together place
 * it in AppData.duplicateGroups.
 */
package app.model;

import java.io.Serializable;

/**
 * A duplicate file of another kind found by a scan: one copy inside a DuplicateGroup.
 */
public class FileItem implements Serializable {
    public String path;
    public long size;
    public boolean checked;
    /** 1-based number of the group in AppData.duplicateGroups. */
    public int groupIndex;
    /** 1-based position inside the group. */
    public int itemId;
    /** Last-modified time in epoch milliseconds. */
    public long dateModified;
    /**
     * Type is a free-form string; no set of allowed values is enforced here.
     */
    public String type;
    public boolean haveDuplicates;
}
