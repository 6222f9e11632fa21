/*
 * Turns a device id into decimal text; "0123" becomes "123" because BigInteger drops leading
 * zeros, and the digit pattern matches only ASCII digits.
 */
package com.zaltatro.svapm.common.utils;

import java.math.BigInteger;

public class StringUtils {
    /**
     * The device id as a decimal number: digits as they are, any other id through its MD5 read as
     * hex.
     */
    public static String imeiToBigInteger(String imei) {
        if (imei == null || imei.isEmpty()) {
            return "0";
        }
        if (imei.matches("\\d+")) {
            return new BigInteger(imei).toString();
        }
        return new BigInteger(MD5Utils.getMd5(imei), 16).toString();
    }
}
