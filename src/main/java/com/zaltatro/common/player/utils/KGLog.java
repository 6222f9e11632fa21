/*
 * A thin wrapper over android.util.Log. The d and i methods print only while the DEBUG flag is
 * true. The w and e methods, the LF variants and uploadException always print. The one-argument
 * forms log under the fixed tag KGLog.
 */
package com.zaltatro.common.player.utils;

import android.util.Log;

/**
 * Log of the player and the app; debug output only while DEBUG is on.
 */
public class KGLog {

    private static final String TAG = "KGLog";

    /**
     * Public and not final, so any caller can switch debug output off at runtime; it starts on.
     */
    public static boolean DEBUG = true;

    public static boolean isDebug() {
        return DEBUG;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (DEBUG) {
            Log.i(tag, msg);
        }
    }

    /**
     * Info that is logged whatever DEBUG says.
     */
    public static void iLF(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * Error that is logged whatever DEBUG says.
     */
    public static void eLF(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * Writes the whole stack trace, causes included, as one error-level entry under the KGLog tag;
     * nothing else is done with the throwable.
     */
    public static void uploadException(Throwable e) {
        Log.e(TAG, Log.getStackTraceString(e));
    }
}
