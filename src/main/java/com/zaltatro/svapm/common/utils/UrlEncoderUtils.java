/*
 * Turns strings into URL-safe text: the encode pair percent-encodes with URLEncoder and rewrites
 * its '+' for a space as "%20", while escape builds "%xx" and "%uxxxx" codes by hand.
 */
package com.zaltatro.svapm.common.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlEncoderUtils {
    private UrlEncoderUtils() {
    }

    public static String encode(String value) {
        if (TextUtils.isEmpty(value))
            return "";
        // Null or empty input gives "". URLEncoder writes a space as '+' and a literal '+' as
        // "%2B", so this replace only changes spaces: "a b+c" becomes "a%20b%2Bc". The
        // one-argument form uses the platform default charset.
        return URLEncoder.encode(value).replace("+", "%20");
    }

    public static String encode(String value, String charset) {
        if (TextUtils.isEmpty(value))
            return "";
        try {
            return URLEncoder.encode(value, charset).replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name falls back to the default-charset form instead of throwing.
            return encode(value);
        }
    }

    public static String escape(String value) {
        StringBuilder sb = new StringBuilder(20);
        // Six chars is the longest output for one input char, the "%uxxxx" form.
        sb.ensureCapacity(value.length() * 6);

        for (int i = 0; i < value.length(); ++i) {
            char currentChar = value.charAt(i);

            // These checks are Unicode-aware, so letters such as 'é' pass through unencoded.
            if (Character.isDigit(currentChar) || Character.isLowerCase(currentChar) || Character.isUpperCase(currentChar)) {
                sb.append(currentChar);
            } else if (currentChar < 256) {
                sb.append("%");
                if (currentChar < 16) {
                    sb.append("0");
                }

                // Hex digits come out in lower case: '\n' gives "%0a" and ',' gives "%2c".
                sb.append(Integer.toString(currentChar, 16));
            } else {
                // Chars from 256 up use the "%u" form padded to four hex digits, so 0x100 becomes
                // "%u0100".
                sb.append("%u");
                if (currentChar < 4096) {
                    sb.append("0");
                }
                sb.append(Integer.toString(currentChar, 16));
            }
        }

        return sb.toString();
    }

}
