/*
 * Creating any holder builds the database once, under a class lock, from the application context.
 * getInstance returns null until then.
 */
package app.data;

import android.content.Context;

import duplicates.db.FileInfoDb;

/**
 * Holds the one FileInfoDb of the process, created by the first helper.
 */
public class FileInfoDbHolder {
    public static FileInfoDb database;

    public FileInfoDbHolder(Context context) {
        synchronized (FileInfoDbHolder.class) {
            if (database == null) {
                database = new FileInfoDb(context.getApplicationContext());
            }
        }
    }

    public static FileInfoDb getInstance() {
        return database;
    }
}
