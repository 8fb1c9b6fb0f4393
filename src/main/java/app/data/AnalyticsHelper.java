package app.data;

import android.content.Context;

import duplicates.db.FileInfoDb;

/**
 * Holds the one FileInfoDb of the process, created by the first helper.
 */
public class AnalyticsHelper {
    public static FileInfoDb database;

    public AnalyticsHelper(Context context) {
        synchronized (AnalyticsHelper.class) {
            if (database == null) {
                database = new FileInfoDb(context.getApplicationContext());
            }
        }
    }

    public static FileInfoDb getInstance() {
        return database;
    }
}
