/*
 * Mutable holder for one video result group. Its items list starts as an empty ArrayList of
 * VideoItem copies.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Copies of one video; name is the lower-cased extension of the first copy.
 */
public class VideoGroup {
    public List<VideoItem> items = new ArrayList<>();
    public boolean selected;
    public String name;
    public int pass;
}
