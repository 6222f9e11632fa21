/*
 * Writes debug logcat lines under one tag, giving either a task's cost in milliseconds or its raw
 * state number.
 */
package com.zaltatro.modulesv.api.task;

import android.util.Log;

/**
 * Log of task states and run times.
 */
public class TaskLog {

    private static final String TAG = "==TaskLog==";

    public static void costTime(String taskName, long costTime) {
        Log.d(TAG, taskName + " cost " + costTime + " ms");
    }

    public static void switchState(String taskName, int state) {
        Log.d(TAG, taskName + " state " + state);
    }
}
