/*
 * Formats durations as mm:ss strings, where getTime takes seconds and getConvertResult takes
 * milliseconds, and neither caps the minute count. getConvertResultSS instead formats a Date's
 * seconds-of-minute with SimpleDateFormat.
 */
package com.zaltatro.composesinger.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
    private static String minute = "0";
    private static String second = "0";

    /**
     * 秒数转换为 mm:ss 格式
     */
    public static String getTime(long time) {
        String timeString = "";
        // For example, 125 seconds gives minutes 2 and seconds 5, producing "02:05", while 3725
        // gives "62:05".
        long minuteTemp = time / 60;
        if (minuteTemp > 0) {
            if (minuteTemp < 10) {
                minute = "0" + minuteTemp;
            } else {
                minute = minuteTemp + "";
            }
        } else {
            minute = "00";
        }
        long secondTemp = time % 60;
        if (secondTemp < 10) {
            second = "0" + secondTemp;
        } else {
            second = secondTemp + "";
        }
        timeString = minute + ":" + second;
        return timeString;
    }

    /**
     * 获取mm:ss时间格式
     */
    public static String getConvertResult(Long time) {
        // This formats the duration directly, so minutes are not capped at 59 and no time zone applies.
        return String.format(Locale.US, "%02d:%02d", time / 60000, (time / 1000) % 60);
    }
    /**
     * 获取 ss 时间格式
     */
    public static String getConvertResultSS(Long time) {
        // This reads the seconds field of a clock time, so 65000 ms gives "05", dropping the whole
        // minute.
        return new SimpleDateFormat("ss").format(new Date(time));
    }

}
