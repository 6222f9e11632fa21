/*
 * Sends SDK log calls to Logcat only while one process-wide debug flag is on. setDebug flips that
 * flag, and every alias below reads or checks the same flag, so one call turns all output on or
 * off at once.
 */
package com.zaltatro.datacollect.log;

import android.util.Log;

/**
 * Logcat output of the data collection SDK and of the app's callers; on while the SDK is in
 * debug mode.
 */
public class DataCollectLogger {
    /**
     * volatile so a setDebug call on one thread is seen by loggers on other threads without
     * locking.
     */
    private static volatile boolean sDebug = false;

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static boolean isDebug() {
        return sDebug;
    }

    public static boolean isDebugEnabled() {
        return sDebug;
    }

    public static boolean isDebugMode() {
        return sDebug;
    }

    public static boolean isEnabled() {
        return sDebug;
    }

    public static boolean isLogEnabled() {
        return sDebug;
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (sDebug) {
            // String.valueOf turns a null message into the text "null" before it is logged.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (sDebug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void error(String tag, String msg) {
        if (sDebug) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
