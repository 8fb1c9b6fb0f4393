/*
 * Three scan callbacks: progress counts with a path and message, found paths, and completion.
 */
package app.listener;

/**
 * Follows a scan: its progress, its phase and its end.
 */
public interface ProgressListener {
    void onProgress(int completed, int total, String filePath, String message);

    void onFilesFound(String... filePaths);

    void onScanComplete();
}
