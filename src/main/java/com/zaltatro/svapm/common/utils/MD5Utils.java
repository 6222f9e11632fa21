/*
 * Hashes text as UTF-8 and returns lower-case hex; a null string hashes the same as an empty one.
 */
package com.zaltatro.svapm.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {
    public static String getMd5(String str) {
        return getMd5(str == null ? new byte[0] : str.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Lower-case hex of the MD5 digest.
     */
    public static String getMd5(byte[] bytes) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking makes the byte unsigned and %02x pads it: byte -1 becomes ff and 5
                // becomes 05, giving 32 characters in all.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
