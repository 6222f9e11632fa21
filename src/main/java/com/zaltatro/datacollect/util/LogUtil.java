/*
 * Forwards to DataCollectLogger, so output appears only in debug mode.
 */
package com.zaltatro.datacollect.util;

import com.zaltatro.datacollect.log.DataCollectLogger;

public class LogUtil {
    public static void log(String tag, String msg) {
        DataCollectLogger.log(tag, msg);
    }
}
