/*
 * Validates typed text with precompiled patterns that must match the whole input; null fails the
 * Chinese and name checks but counts as blank.
 */
package com.zaltatro.composesinger.utils;

import java.util.regex.Pattern;

/**
 * Checks of what the user types: lyrics take Chinese characters only, names letters, digits and
 * Chinese characters, and a search word must not be blank.
 */
public final class InputVerifyUtil {

    /**
     * Covers only U+4E00 to U+9FA5, so digits, spaces and full-width punctuation fail.
     */
    private static final Pattern CHINESE = Pattern.compile("^[\\u4e00-\\u9fa5]+$");
    private static final Pattern USER_NAME = Pattern.compile("^[a-zA-Z0-9\\u4e00-\\u9fa5]+$");
    /**
     * Java's \s matches only ASCII white space here, so a full-width space U+3000 does not count
     * as blank.
     */
    private static final Pattern ALL_BLANK = Pattern.compile("^\\s*$");

    private InputVerifyUtil() {
    }

    public static boolean matchesChinese(CharSequence text) {
        return text != null && CHINESE.matcher(text).matches();
    }

    public static boolean matchesUserName(CharSequence text) {
        return text != null && USER_NAME.matcher(text).matches();
    }

    public static boolean matchesAllBlank(CharSequence text) {
        return text == null || ALL_BLANK.matcher(text).matches();
    }
}
