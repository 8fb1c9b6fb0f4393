/*
 * A plain holder: the constructor stores its five arguments unchanged, and every field stays
 * public and writable.
 */
package app.contact.model;

import android.net.Uri;

/**
 * One backup file in the created-files list: its content URI (API 29+), path, display name, size
 * in bytes and the time it was added, in epoch milliseconds. The numbers are boxed, so they may be
 * null.
 */
public class CreatedFile {
    public Long size;
    public Uri uri;
    public String path;
    public String displayName;
    public Long dateAdded;

    /**
     * The argument order differs from the field order: size comes fourth, after displayName.
     */
    public CreatedFile(Uri uri, String path, String displayName, Long size, Long dateAdded) {
        this.uri = uri;
        this.path = path;
        this.displayName = displayName;
        this.size = size;
        this.dateAdded = dateAdded;
    }
}
