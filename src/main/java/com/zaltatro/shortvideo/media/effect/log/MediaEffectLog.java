/*
 * Routes the effect module's log calls to SVLog. There is one static method per level, and each
 * passes its tag and message through unchanged, so every effect class logs through a single point.
 */
package com.zaltatro.shortvideo.media.effect.log;

import com.zaltatro.shortvideo.media.log.SVLog;

/**
 * 特效模块日志，转给 SVLog
 */
public class MediaEffectLog {
    public static void e(String tag, String msg) {
        SVLog.e(tag, msg);
    }

    public static void d(String tag, String msg) {
        SVLog.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        SVLog.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        SVLog.w(tag, msg);
    }

    public static void v(String tag, String msg) {
        SVLog.v(tag, msg);
    }
}
