/*
 * Every method has an empty default body, so an implementer overrides only the image callbacks it
 * needs.
 */
package app.res.handlers;

/**
 * Told of changes to the image results.
 */
public interface ImageActionHandler {
    default void onListCleared() {
    }

    default void onGroupsUpdated(String totalSize, String oldSize, int currentGroups, Object oldGroups) {
    }

    default void onSelectionChanged(int selectedCount) {
    }

    default void onItemDeleted(int position) {
    }
}
