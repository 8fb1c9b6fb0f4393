/*
 * Implemented by PreviewVideoActivity, which recreates itself when isRestored is true.
 */
package filetools.duplicates.app.common.callback;

/**
 * Told when the space-regained dialog of a single delete is accepted.
 */
public interface MemoryCallback {
    void onMemoryRegained(boolean isRestored);
}
