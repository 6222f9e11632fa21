/*
 * Callbacks for the app update download: progress as a percent, the finished file's path, and
 * failure.
 */
package com.studio.autoupdate;

public interface DownloadCallback {
    void onProgress(int progress);

    boolean DownloaderComplete(String filePath);

    void onError();

}
