/*
 * Holds only hex2byte, a stateless hex-to-bytes decoder.
 */
package com.zaltatro.composesinger.network.dfid.util;

/**
 * Byte helpers of the fingerprint protocol.
 */
public class AesEncryptionUtil {

    /**
     * Hex text to bytes, two digits a byte ("0aff" gives {0x0a, 0xff}); null for null or odd-length
     * text.
     */
    public static byte[] hex2byte(String hex) {
        if (hex == null || hex.length() % 2 != 0) {
            return null;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Each pair is parsed in base 16 and then cast, so "ff" gives 255 and then byte -1; a
            // non-hex digit throws NumberFormatException.
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }
}
