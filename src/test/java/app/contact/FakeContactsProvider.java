/*
 * Serves contact queries and deletes from one in-memory data table with a row per phone number.
 * add writes those rows, and all rows of one contact share the lookup key "key" plus its id. query
 * turns a phones path into a filter on the phone mimetype. delete drops every row whose lookup key
 * equals the URI's last segment.
 */
package app.contact;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * The phone's contacts, which Robolectric lacks: one row per phone number, as the platform's
 * ContactsContract.Data holds them, in an in-memory database.
 */
public class FakeContactsProvider extends ContentProvider {
    SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // In-memory, so each provider instance starts with an empty table.
        db = SQLiteDatabase.create(null);
        db.execSQL("create table data (contact_id integer, display_name text, sort_key text, data1 text, data2 integer,"
                + " data3 text, lookup text, account_name text, account_type text, mimetype text)");
        return true;
    }

    /** Adds a contact with one or more phone numbers. */
    public void add(long id, String name, String... numbers) {
        for (String number : numbers) {
            // data2 is always 2 and sort_key copies the name. With no numbers passed, nothing is
            // written.
            db.execSQL("insert into data values (?, ?, ?, ?, 2, null, ?, null, null, 'vnd.android.cursor.item/phone_v2')",
                    new Object[]{id, name, name, number, "key" + id});
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // The caller's selection is replaced here, not combined with the mimetype filter.
        if (uri.getPath().endsWith("/phones")) {
            selection = "mimetype = 'vnd.android.cursor.item/phone_v2'";
        }
        return db.query("data", projection, selection, args, null, null, sortOrder);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // Selection and arguments are ignored. For example, a URI ending in key4 removes both of
        // contact 4's rows and returns 2.
        return db.delete("data", "lookup = ?", new String[]{uri.getLastPathSegment()});
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
