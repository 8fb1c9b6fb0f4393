/*
 * Every method has an empty default body, so an implementer overrides only the audio callbacks it
 * needs.
 */
package app.res.handlers;

/**
 * Told of changes to the audio results.
 */
public interface AudioActionHandler {
    default void onTaskFinished() {
    }

    default void onFilesUpdated(String operation, String fileName, int counter, Object object) {
    }

    default void onItemRemoved(int position) {
    }

    default void onProgressChanged(int status) {
    }
}
