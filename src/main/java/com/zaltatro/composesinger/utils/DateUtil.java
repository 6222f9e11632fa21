/*
 * Formats and parses times with SimpleDateFormat in the default locale and time zone, measures
 * whole gaps between two millisecond times, and turns a past time into a relative label. Every
 * call builds its own SimpleDateFormat, so no formatter is shared between threads.
 */
package com.zaltatro.composesinger.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting: patterns, string to milliseconds and back, and a friendly "time ago" text.
 */
public final class DateUtil {

    public static final String FORMAT_yyyy_MM_dd_HH_mm_ss = "yyyy-MM-dd HH:mm:ss";
    public static final String dateFormatYMD2 = "yyyy.MM.dd";
    public static final String dateFormatYMD5 = "yyyy/MM/dd HH:mm";
    public static final String dateFormatMS = "mm:ss";

    private DateUtil() {
    }

    /**
     * Same as getStringByFormat with the arguments swapped.
     */
    public static String formatData(String format, long timeMillis) {
        return getStringByFormat(timeMillis, format);
    }

    public static String getStringByFormat(long timeMillis, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(timeMillis));
    }

    /** The time of the text in milliseconds, 0 when it does not parse. */
    public static long getDatelongMills(String format, String date) {
        if (TextUtils.isEmpty(date)) {
            return 0L;
        }
        try {
            // parse reads from the start of the text and may ignore trailing characters.
            Date parsed = new SimpleDateFormat(format, Locale.getDefault()).parse(date);
            return parsed == null ? 0L : parsed.getTime();
        } catch (ParseException e) {
            return 0L;
        }
    }

    /** Whole hours from the second time to the first. */
    public static long getOffectHour(long time1, long time2) {
        // Integer division truncates toward zero: 7,200,000 ms apart gives 2, and -5,400,000 gives
        // -1.
        return (time1 - time2) / (60 * 60 * 1000L);
    }

    /** Whole days from the second time to the first. */
    public static long getOffectDay(long time1, long time2) {
        return (time1 - time2) / (24 * 60 * 60 * 1000L);
    }

    /** 刚刚 / N分钟前 / N小时前 / N天前, then the date. */
    public static String getfriendlyTime(Long timeMillis) {
        if (timeMillis == null || timeMillis <= 0) {
            return "";
        }
        // A future time makes diff negative, which falls into the first branch.
        long diff = System.currentTimeMillis() - timeMillis;
        long minute = 60 * 1000L;
        if (diff < minute) {
            return "刚刚";
        } else if (diff < 60 * minute) {
            // 90,000 ms gives 90,000 / 60,000 = 1 minute; 3,599,999 ms still gives 59.
            return diff / minute + "分钟前";
        } else if (diff < 24 * 60 * minute) {
            return diff / (60 * minute) + "小时前";
        } else if (diff < 7 * 24 * 60 * minute) {
            return diff / (24 * 60 * minute) + "天前";
        }
        // Seven days or more shows the plain date.
        return getStringByFormat(timeMillis, "yyyy-MM-dd");
    }
}
