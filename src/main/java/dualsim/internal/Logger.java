/*
 * Thin static wrappers over android.util.Log, so the SDK's code logs through one place.
 */
package dualsim.internal;

import android.util.Log;

import sdk.SdkMark;

/**
 * The SDK's log, on the host's log with the given tag.
 */
@SdkMark(code = 58)
public final class Logger {

    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void debug(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    /**
     * Writes at the same level as info; both use Log.i.
     */
    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e), e);
    }

    /** A failure not worth a message of its own. */
    public static void logFailure() {
        // The fresh Throwable is logged only for its stack trace, which shows where the failure
        // was noted; the tag is fixed.
        Log.w("DualSim", "failure", new Throwable());
    }
}
