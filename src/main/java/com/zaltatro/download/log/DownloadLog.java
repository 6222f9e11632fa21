/*
 * A single shared logger that always writes debug lines to Logcat and has no on/off switch.
 */
package com.zaltatro.download.log;

import android.util.Log;

/**
 * Log of the download module.
 */
public class DownloadLog {

    private static final DownloadLog sInstance = new DownloadLog();

    public static DownloadLog getInstance() {
        return sInstance;
    }

    public void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
