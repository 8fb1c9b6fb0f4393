/*
 * All four methods are empty defaults, so an implementer overrides only those it needs.
 */
package app.res.handlers;

/**
 * Told of changes to the results of other files.
 */
public interface OtherActionHandler {
    default void onRefresh() {
    }

    default void refreshCounts(String source, String path, int op, Object extra) {
    }

    default void onResult(int result) {
    }

    default void onTaskEvent(int taskType) {
    }
}
