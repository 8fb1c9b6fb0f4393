/*
 * Mutable holder for one document result group. Its items list starts as an empty ArrayList of
 * DocumentItem copies.
 */
package app.res.model;

import java.util.ArrayList;
import java.util.List;

import app.model.DocumentItem;

/**
 * Copies of one document; name is the lower-cased extension of the first copy.
 */
public class DocumentGroup {
    public List<DocumentItem> items = new ArrayList<>();
    public boolean checked;
    public String name;
    public int pass;
}
