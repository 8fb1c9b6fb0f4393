/*
 * Every method has an empty default body, so an implementer overrides only the document callbacks
 * it needs.
 */
package app.res.handlers;

/**
 * Told of changes to the document results.
 */
public interface DocumentActionHandler {
    default void onRefreshRequested() {
    }

    default void onDataChanged(String imagePath, String bPath, int flag, Object obj) {
    }

    default void onItemAdded(int position) {
    }

    default void onItemRemoved(int position) {
    }
}
