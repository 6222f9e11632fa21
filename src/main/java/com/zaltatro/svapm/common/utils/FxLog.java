/*
 * isDebug is checked on every call, so a change of debug mode takes effect at once; msg goes
 * through String.valueOf, so null prints as "null".
 */
package com.zaltatro.svapm.common.utils;

import android.util.Log;

import com.zaltatro.svapm.SVApmEntry;

/**
 * Logcat output of the APM library, only while SVApmEntry is in debug mode.
 */
public class FxLog {
    public static void d(String tag, Object msg) {
        if (SVApmEntry.isDebug()) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, Object msg) {
        if (SVApmEntry.isDebug()) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, Object msg) {
        if (SVApmEntry.isDebug()) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
