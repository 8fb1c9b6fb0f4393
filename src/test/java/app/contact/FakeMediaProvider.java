/*
 * Keeps media records in an in-memory files table, each tied to a real file in a temporary folder
 * whose path is stored in _data. insert stamps the dates, creates the empty file and records its
 * path. file(uri) maps a record's id back to that file, and openFile and delete both go through
 * it. Before each query every _size is refreshed from its file's current length, so bytes written
 * through openFile show in later queries.
 */
package app.contact;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Shared storage's MediaStore, which Robolectric lacks: one table of records, each backed by a
 * file in a temporary folder. Every insert is one second newer than the one before.
 */
public class FakeMediaProvider extends ContentProvider {
    SQLiteDatabase db;
    File folder;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("create table files (_id integer primary key, _display_name text, mime_type text, relative_path text,"
                + " _size integer, date_added integer, datetaken integer, _data text)");
        try {
            folder = Files.createTempDirectory("media").toFile();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Copies the caller's values so the stamps below are not written into them.
        ContentValues row = new ContentValues(values);
        // Current seconds plus the row count: inserts within second T get T, T+1 and T+2, so each
        // record is newer than the one before. datetaken holds the same moment in milliseconds.
        long now = System.currentTimeMillis() / 1000 + DatabaseUtils.queryNumEntries(db, "files");
        row.put("date_added", now);
        row.put("datetaken", now * 1000);
        long id = db.insert("files", null, row);
        // The id prefix keeps records with the same display name apart, for example 3-beach.jpg
        // and 4-beach.jpg.
        File file = new File(folder, id + "-" + values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        try {
            file.createNewFile();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // Filled in after the insert because the file name needs the row id.
        db.execSQL("update files set _data = ? where _id = ?", new Object[]{file.getPath(), id});
        return ContentUris.withAppendedId(uri, id);
    }

    /** The file behind a record, or null once it is deleted. */
    public File file(Uri uri) {
        try (Cursor cursor = db.rawQuery("select _data from files where _id = ?", new String[]{uri.getLastPathSegment()})) {
            // Null when no row has that id; whether the file exists is not checked.
            return cursor.moveToFirst() ? new File(cursor.getString(0)) : null;
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = file(uri);
        if (file == null) {
            // An unknown or deleted record fails the open rather than yielding a null file.
            throw new FileNotFoundException(uri.toString());
        }
        // parseMode turns strings such as r, w or rw into the open flags.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // The URI is ignored: every query reads the one table, after each row's _size is set to
        // its file's length, which is 0 for a missing file.
        try (Cursor cursor = db.rawQuery("select _id, _data from files", null)) {
            while (cursor.moveToNext()) {
                db.execSQL("update files set _size = ? where _id = ?", new Object[]{new File(cursor.getString(1)).length(), cursor.getLong(0)});
            }
        }
        return db.query("files", projection, selection, args, null, null, sortOrder);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        File file = file(uri);
        // The id comes from the URI, and any caller selection is ANDed with it. parseId throws if
        // the last segment is not a number.
        String where = "_id = " + ContentUris.parseId(uri) + (selection == null ? "" : " and " + selection);
        int count = db.delete("files", where, args);
        // The file is deleted only when a row was, because with no matching row file(uri) returned
        // null.
        if (count > 0) {
            file.delete();
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
