/*
 * Passes each line to Log.println under the fixed tag LogFile; the caller's priority sets the
 * level.
 */
package app.support;

import android.util.Log;

/**
 * Writes built log lines to the platform log at the given priority.
 */
public class LogFile {
    public void write(int priority, String line) {
        Log.println(priority, "LogFile", line);
    }
}
