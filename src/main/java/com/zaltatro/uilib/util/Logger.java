package com.zaltatro.uilib.util;

import android.util.Log;

import com.zaltatro.uilib.UiLibManager;

public class Logger {

    private static String tagPrefix = "KGUILog-";

    /**
     * Read once, when the class loads. This calls UiLibManager.isEnabled, which makes the default
     * config if none is set yet, and later changes to the flag are not seen.
     */
    public static final boolean debugEnabled = UiLibManager.getInstance().isEnabled();

    public static boolean verbose = false;


    //信息
    public static void info(String tag, String msg) {
        if (debugEnabled) {
            // A null msg is logged as an empty string without the caller location. debug has no
            // such guard and appends to "null".
            Log.i(tagPrefix + tag, (msg == null ? "" : msg
                    + getCallerLocation(4)));
        }
    }

    //调试
    public static void debug(String tag, String msg) {
        if (debugEnabled) {
            Log.d(tagPrefix + tag, msg + getCallerLocation(4));
            report(msg);
        }
    }

    //错误
    public static void error(String tag, String msg) {
        if (debugEnabled) {
            Log.e(tagPrefix + tag, (msg == null ? "" : msg + getCallerLocation(4)));
            report(msg);
        }
    }

    // lets the line number of the java source file that contains the code that requested the log be appended to the end of the message
    private static String getCallerLocation(int index) {
        // Index 4 skips getStackTrace, this method and the public log method, so it points at the
        // code that asked for the log.
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        if (stack == null || index < 0 || index >= stack.length) {
            return "";
        }
        StackTraceElement loc = stack[index];
        StringBuilder buf = new StringBuilder();
        buf.append("\n").append("==> ");
        buf.append("at ").append(loc);
        return buf.toString();
    }

    // no-op
    public static void report(String msg) {
    }

}
