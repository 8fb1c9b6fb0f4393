/*
 * Mutable holder for one audio result group. Its items list starts as an empty ArrayList, so
 * callers can add copies without a null check.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Copies of one audio file; name is the lower-cased extension of the first copy.
 */
public class AudioGroup {
    public List<AudioItem> items = new ArrayList<>();
    public boolean selected;
    public String name;
    public int groupId;
}
