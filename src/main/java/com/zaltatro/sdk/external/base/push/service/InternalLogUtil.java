/*
 * Static logger that writes to Android Log only after enableLog(true), and only for a non-empty
 * tag and message. Separately, whenever a runtime is set, it forwards each line to the runtime's
 * outPut hook, prefixed with its level and coloured green, white or red.
 */
package com.zaltatro.sdk.external.base.push.service;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.zaltatro.sdk.external.base.push.agent.KGPushAgent;

public class InternalLogUtil {
    /**
     * Off until enableLog(true), which switchToDebugMode calls. It gates only the Log calls, not
     * the runtime output.
     */
    private static boolean sEnableLog;

    public static void enableLog(boolean enable) {
        if (enable) {
            Log.w("InternalLogUtil", "enableLog");
        }
        sEnableLog = enable;
    }

    public static void d(String tag, String msg) {
        if (sEnableLog && !TextUtils.isEmpty(msg) && !TextUtils.isEmpty(tag)) {
            Log.d(tag, msg);
        }
        // runtime() throws rather than returning null, so logging before KGPushAgent.init is
        // caught here and the runtime output is skipped.
        try {
            if (KGPushAgent.get().runtime()!=null) {
                // For example, d("kgpush", "x") sends the runtime the text "Debug kgpush: x" in
                // green.
                KGPushAgent.get().runtime().outPut(String.format("Debug %s: %s", tag, msg), Color.GREEN);
            }
        } catch (RuntimeException ignored) {
        }
    }

    public static void i(String tag, String msg) {
        if (sEnableLog && !TextUtils.isEmpty(msg) && !TextUtils.isEmpty(tag)) {
            Log.i(tag, msg);
        }
        try {
            if (KGPushAgent.get().runtime()!=null) {
                KGPushAgent.get().runtime().outPut(String.format("Info %s: %s", tag, msg), Color.WHITE);
            }
        } catch (RuntimeException ignored) {
        }
    }

    public static void e(String tag, String msg) {
        if (sEnableLog && !TextUtils.isEmpty(msg) && !TextUtils.isEmpty(tag)) {
            Log.e(tag, msg);
        }
        try {
            if (KGPushAgent.get().runtime()!=null) {
                KGPushAgent.get().runtime().outPut(String.format("Err %s: %s", tag, msg), Color.RED);
            }
        } catch (RuntimeException ignored) {
        }
    }
}
