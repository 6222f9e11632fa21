/*
 * Small text helpers; the String ones answer null with a fixed value instead of throwing.
 */
package com.zaltatro.composesinger.utils;

import android.text.TextUtils;

/**
 * Text helpers: counts shown as 1.2w, blank checks, Chinese checks and the digits of a text.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** Counts of ten thousand and more as "1.2w", others as they are. */
    public static String formatNum(int num) {
        if (num < 10000) {
            return String.valueOf(num);
        }
        // Truncates rather than rounds: 12345 gives tenth 12 and "1.2w", 19999 gives "1.9w", and
        // 20000 gives tenth 20 and "2w" with no trailing .0.
        int tenth = num / 1000;
        return tenth % 10 == 0 ? (tenth / 10) + "w" : (tenth / 10) + "." + (tenth % 10) + "w";
    }

    /** True for null or text of white space only. */
    public static boolean isSpace(String s) {
        // trim strips only characters up to U+0020, so a full-width space counts as text.
        return s == null || s.trim().isEmpty();
    }

    /** True when every character is a Chinese character. */
    public static boolean isChinese(String s) {
        return !TextUtils.isEmpty(s) && s.matches("[\\u4e00-\\u9fa5]+");
    }

    /** The number that the digits of the text make, 0 when there are none. */
    public static int getIntNumber(String s) {
        if (s == null) {
            return 0;
        }
        // All digits are joined, so "a1b2c3" gives 123; more digits than an int holds, such as
        // "12345678901", make parseInt throw and give 0.
        String digits = s.replaceAll("[^0-9]", "");
        try {
            return digits.isEmpty() ? 0 : Integer.parseInt(digits);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
