/*
 * Off until setDebug(true); then log writes at debug level through Log.d. The flag is static, so
 * one call covers all callers.
 */
package com.studio.autoupdate.core;

import android.util.Log;

/**
 * 更新模块的日志，调试模式下才输出
 */
public class Logger {

    private static boolean debug = false;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void log(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }
}
