/*
 * Serializable record of one image copy. Its groupIndex and itemId together place it in
 * AppData.imageGroups.
 */
package app.model;

import java.io.Serializable;

/**
 * A duplicate image found by a scan: one copy inside an ImageGroup.
 */
public class ImageFile implements Serializable {
    public String path;
    public long size;
    public boolean checked;
    /** 1-based number of the group in AppData.imageGroups. */
    public int groupIndex;
    /** 1-based position inside the group. */
    public int itemId;
    /** Last-modified time in epoch milliseconds. */
    public long dateModified;
    /**
     * Resolution and folder are plain strings, not parsed or checked against path.
     */
    public String resolution;
    public String folder;
    public boolean haveDuplicates;
}
