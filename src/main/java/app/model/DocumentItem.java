/*
 * Serializable record of one document copy. Its groupId and itemId together place it in
 * AppData.documentGroups.
 */
package app.model;

import java.io.Serializable;

/**
 * A duplicate document found by a scan: one copy inside a DocumentGroup.
 */
public class DocumentItem implements Serializable {
    public String path;
    public long size;
    public boolean selected;
    /** 1-based number of the group in AppData.documentGroups. */
    public int groupId;
    /** 1-based position inside the group. */
    public int itemId;
    /** Last-modified time in epoch milliseconds. */
    public long dateModified;
    /**
     * Nothing here checks that name agrees with path; both are set independently.
     */
    public String name;
    public boolean haveDuplicates;
}
