/*
 * Mutable holder for one group of other files. Its items list starts as an empty ArrayList of
 * FileItem copies.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Copies of one file of another kind; name is the lower-cased extension of the first copy.
 */
public class DuplicateGroup {
    public List<FileItem> items = new ArrayList<>();
    public boolean selected;
    public String name;
    public int index;
}
