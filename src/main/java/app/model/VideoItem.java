/*
 * Serializable record of one video copy. Its groupIndex and itemId together place it in
 * AppData.videoGroups.
 */
package app.model;

import java.io.Serializable;

/**
 * A duplicate video found by a scan: one copy inside a VideoGroup.
 */
public class VideoItem implements Serializable {
    public String path;
    public long size;
    public boolean checked;
    /** 1-based number of the group in AppData.videoGroups. */
    public int groupIndex;
    /** 1-based position inside the group. */
    public int itemId;
    /** Last-modified time in epoch milliseconds. */
    public long dateModified;
    /**
     * Resolution and duration are held as strings, not numbers, so they cannot be compared
     * numerically without parsing.
     */
    public String resolution;
    public String duration;
    public String name;
    public boolean haveDuplicates;
}
