/*
 * Logging contract with tagged error, warning and debug levels, an exception sink, a debug call
 * that adds the caller's stack trace, and an enabled flag.
 */
package com.zaltatro.module.log;

public interface Logger {

    boolean isEnabled();

    void logException(Exception ex);

    void error(String tag, String msg);

    void errorVerbose(String tag, String msg);

    void debug(String tag, String msg);

    void warn(String tag, String msg);

    void debugWithStack(String tag, String msg);
}
