/*
 * Static logging front end. Each level method writes to android.util.Log while isDebug is true;
 * otherwise it writes to the ILog set through registerLogger, or drops the message if no logger is
 * set. isDebug starts true, and nothing shown here changes it.
 */
package com.zaltatro.shortvideo.media.log;

import android.util.Log;

public class SVLog {
	private static ILog mLogger = null;
	private static boolean isDebug = true;

    /**
     * Replaces any earlier logger. The cast throws ClassCastException for an object that is not an
     * ILog.
     */
    public static void registerLogger(Object object) {
        mLogger = (ILog) object;
    }

	public static void e(String tag, String msg) {
		if (isDebug) {
			Log.e(tag, msg);
		} else if (mLogger != null) {
			mLogger.e(tag, msg);
		}
	}
	
	public static void d(String tag, String msg) {
		if (isDebug) {
			Log.d(tag, msg);
		} else if (mLogger != null) {
			mLogger.d(tag, msg);
		}
	}
	
	public static void i(String tag, String msg) {
		if (isDebug) {
			Log.i(tag, msg);
		} else if (mLogger != null) {
			mLogger.i(tag, msg);
		}
	}
	
	public static void w(String tag, String msg) {
		if (isDebug) {
			Log.w(tag, msg);
		} else if (mLogger != null) {
			mLogger.w(tag, msg);
		}
	}
	
	public static void v(String tag, String msg) {
		if (isDebug) {
			Log.v(tag, msg);
		} else if (mLogger != null) {
			mLogger.v(tag, msg);
		}
	}
	
	/**
	 * The new Throwable captures the caller's stack, which is appended after a newline and logged
	 * at error level.
	 */
	public static void s(String tag, String msg) {
		String stackTraceString = Log.getStackTraceString(new Throwable());
		if (isDebug) {
            Log.e(tag, msg + "\n" + stackTraceString);
		} else if (mLogger != null) {
			mLogger.e(tag, msg + "\n" + stackTraceString);
		}
	}
}
