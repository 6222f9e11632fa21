/*
 * Both methods hash the text's bytes with a new MessageDigest on each call and write each of the
 * 16 digest bytes as two hex digits. getMd5 is static and fixed to UTF-8, while getMD5ofStrSinger
 * needs an instance and throws UnsupportedEncodingException for an unknown charset name.
 */
package com.zaltatro.composesinger.utils.encrypt;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a text (UTF-8) as 32 lower-case hex digits.
 */
public class MD5Util {

    public static String getMd5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff gives the unsigned value, 0 to 255, and %02x pads it to two digits, so
                // byte 10 prints as 0a and byte -1 as ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** MD5 of a text in the given charset, as 32 lower-case hex digits. */
    public String getMD5ofStrSinger(String str, String charset) throws UnsupportedEncodingException {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(charset));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
