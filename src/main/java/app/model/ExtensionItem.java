/*
 * Pairs an extension string with a checkbox state; the fields start as null and false.
 */
package app.model;

/**
 * A row of the extension filter.
 */
public class ExtensionItem {
    public String extension;
    public boolean selected;
}
