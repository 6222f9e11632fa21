package org.chromium.base;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Chromium's org.chromium.base.ThreadUtils: runs a task on the UI (main) thread, at
 * once when already on it, else posted to it.
 */
public class ThreadUtils {
    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    public static void runOnUiThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            UI_HANDLER.post(r);
        }
    }
}
