/*
 * Mutable holder for one image result group. Its items list starts as an empty ArrayList of
 * ImageFile copies.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Copies of one image; name is the lower-cased extension of the first copy.
 */
public class ImageGroup {
    public List<ImageFile> items = new ArrayList<>();
    public boolean selected;
    public String name;
    public int groupId;
}
