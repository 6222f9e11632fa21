/*
 * Hashes text into a 32-character lower-case hex MD5 string.
 */
package com.zaltatro.datacollect.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class SignUtil {
    /**
     * The lower-case hex MD5 of the text.
     */
    public static String sign(String text) {
        try {
            // The text is encoded as UTF-8 first, so the same string gives the same hash on every
            // device.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking makes a negative byte positive, so -1 becomes 255 and prints as "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure, including a null text, gives "".
            return "";
        }
    }
}
