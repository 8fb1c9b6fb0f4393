/*
 * Serializable record of one audio copy. Its groupIndex and itemId together place it in
 * AppData.audioGroups, so both must be kept in step when groups change.
 */
package app.model;

import java.io.Serializable;

/**
 * A duplicate audio file found by a scan: one copy inside an AudioGroup.
 */
public class AudioItem implements Serializable {
    public String path;
    public long size;
    public boolean selected;
    /** 1-based number of the group in AppData.audioGroups. */
    public int groupIndex;
    /** 1-based position inside the group. */
    public int itemId;
    /** Last-modified time in epoch milliseconds. */
    public long dateModified;
    /**
     * Resolution is held as a string, not as numeric width and height.
     */
    public String resolution;
    public String title;
    public String folder;
    public boolean haveDuplicates;
}
