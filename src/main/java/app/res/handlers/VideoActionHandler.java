/*
 * Every method has an empty default body, so an implementer overrides only the video callbacks it
 * needs.
 */
package app.res.handlers;

/**
 * Told of changes to the video results.
 */
public interface VideoActionHandler {
    default void onSelectionCleared() {
    }

    default void updateGroupCounts(String filterStartDate, String filterEndDate, int filterFileSize, Object obj) {
    }

    default void onSelectionChanged(int count) {
    }

    default void onItemClicked(int position) {
    }
}
