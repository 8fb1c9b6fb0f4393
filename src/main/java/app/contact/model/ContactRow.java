package app.contact.model;

import android.net.Uri;

/**
 * Holds one contact row. The ids are boxed, so they may be null.
 */
public class ContactRow {
    public Long contactId;
    public Uri uri;
    public String name;
    public String number;
    public Long rawContactId;

    public ContactRow(Uri uri, String name, String number, Long contactId, Long rawContactId) {
        this.uri = uri;
        this.name = name;
        this.number = number;
        this.contactId = contactId;
        this.rawContactId = rawContactId;
    }
}
