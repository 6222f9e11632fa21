/*
 * One stateless static method; each call takes its own MessageDigest, so calls share nothing.
 */
package com.studio.autoupdate;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 由下载地址得到文件名：MD5 的十六进制串
 */
public class HashUtils {

    public static String hash(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                // Masking gives 0 to 255 and %02x pads, so -1 prints ff and 10 prints 0a; 16
                // digest bytes make 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
