/*
 * encode returns null for null input; any other input goes to the platform encoder with NO_WRAP.
 */
package com.zaltatro.composesinger.network.dfid.util;

/**
 * Base64 text of the fingerprint payload (standard alphabet, padded, no line breaks).
 */
public class Base64 {

    public static String encode(byte[] data) {
        if (data == null) {
            return null;
        }
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
