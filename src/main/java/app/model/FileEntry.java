/*
 * Three public strings filled in by the scan; nothing here derives the extension from the name.
 */
package app.model;

/**
 * A file met by a name scan, before grouping: name is the key files are grouped by.
 */
public class FileEntry {
    public String path;
    public String name;
    public String extension;
}
