/*
 * Sends logger calls to Android's Logcat and prints exceptions to standard error, while reporting
 * itself as disabled.
 */
package com.zaltatro.module.log.impl;

import android.util.Log;

import com.zaltatro.module.log.Logger;

public class LogcatLogger implements Logger{
    @Override
    public boolean isEnabled() {
        // Always returns false, whichever log calls are made on this instance.
        return false;
    }

    @Override
    public void logException(Exception ex) {
        ex.printStackTrace();
    }

    @Override
    public void error(String tag, String msg) {
        Log.e(tag,msg);
    }

    @Override
    public void errorVerbose(String tag, String msg) {
        // Writes at the same error level as error, with no extra detail.
        Log.e(tag,msg);
    }

    @Override
    public void debug(String tag, String msg) {
        Log.d(tag,msg);
    }



    @Override
    public void warn(String tag, String msg) {
        Log.w(tag,msg);
    }

    @Override
    public void debugWithStack(String tag, String msg) {
        // A new Throwable records the stack at this point, and its trace is appended after a
        // newline so the message shows where debugWithStack was called.
        Log.d(tag, msg + "\n" + Log.getStackTraceString(new Throwable()));
    }
}
