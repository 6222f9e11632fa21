/*
 * Contract for starting a download of a URL to a file path with a callback.
 */
package com.studio.autoupdate;

import com.studio.autoupdate.core.DownloadCallback;

public interface DownloadExecutor {
    boolean execute(String url, String filePath, DownloadCallback listener);
}
