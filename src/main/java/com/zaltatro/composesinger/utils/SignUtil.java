/*
 * Signs requests: parameters are joined into key=value pairs separated by "&", APP_KEY is
 * appended, the result is hashed with MD5Util, and 16 hex characters from the middle of the hash
 * are lowercased. Object maps are joined by KgParamsUtil, while String maps are joined here in the
 * map's own iteration order, with empty values skipped. An empty parameter string is signed as
 * "{}", and any failure gives "" instead of a signature. getMd5 and bytesToHex give a plain hex
 * MD5 digest.
 */
package com.zaltatro.composesinger.utils;

import android.text.TextUtils;

import com.zaltatro.common.player.utils.KGLog;
import com.zaltatro.composesinger.utils.encrypt.MD5Util;

import java.security.MessageDigest;
import java.util.Map;

/**
 * Description : 签名算法
 */
public class SignUtil {

    /**
     * Public and non-final; it is appended to every signed string, so changing it changes every
     * signature.
     */
    public static String APP_KEY = "YOUR_APP_KEY";

    /**
     * POST请求签名的生成算法
     *
     * @param mapParams 参数对
     * @return 签名
     */
    public static String getPostSign(Map<String, Object> mapParams) {
        String varParams = mapToString(mapParams); //按照签名规则，将参数对拼接起来
        return getSign(varParams);
    }

    public static String genPostSign(Map<String, String> mapParams) {
        String varParams = stringMapToString(mapParams); //按照签名规则，将参数对拼接起来
        return getSign(varParams);
    }

    /**
     * GET请求签名的生成算法
     *
     * @param mapParams 参数对
     * @return 签名
     */
    public static String getGetSign(Map<String, Object> mapParams) {
        String varParams = mapToString(mapParams); //按照签名规则，将参数对拼接起来
        return getSign(varParams);
    }

    public static String genGetSign(Map<String, String> mapParams) {
        String varParams = stringMapToString(mapParams); //按照签名规则，将参数对拼接起来
        return getSign(varParams);
    }

    public static String getSign(String varParams) {
        // A request with no parameters still signs a fixed string, "{}" plus the key.
        if (TextUtils.isEmpty(varParams)) {
            varParams = "{}";
        }
        try {
            StringBuilder builder = new StringBuilder(varParams);
            builder.append(APP_KEY);
            if (KGLog.DEBUG) {
                KGLog.d("加密字符串:" + varParams);
            }
            String md5 = new MD5Util().getMD5ofStrSinger(builder.toString(), "utf-8");
            if (!TextUtils.isEmpty(md5)) {
                // Characters 8 to 23 of the digest string; a string shorter than 24 throws, which
                // is caught below and gives "".
                String sign = md5.substring(8, 24);
                sign = sign.toLowerCase();
                if (KGLog.DEBUG) {
                    KGLog.d("加密结果:" + sign);
                }
                return sign;
            }
            return "";
        } catch (Exception ignored) {
        }
        return "";
    }

    public static String mapToString(Map<String, Object> mapParams) {
        String stringParams = KgParamsUtil.map2SortStringObject(mapParams);

        if (!TextUtils.isEmpty(stringParams)) {
            // Drops the final character of the joined string; an empty result stays "".
            stringParams = stringParams.substring(0, stringParams.length() - 1);
        } else {
            stringParams = "";
        }

        return stringParams;
    }

    /**
     * No sorting happens here, so the signature depends on the map's iteration order; for example,
     * {a=1, b="", c=3} gives "a=1&c=3&" and then "a=1&c=3".
     */
    public static String stringMapToString(Map<String, String> mapParams) {
        String stringParams;
        StringBuilder builder = new StringBuilder();
        // An exception during iteration ends the loop silently, and whatever was already appended
        // is signed.
        try {
            for (String key : mapParams.keySet()) {
                String value = mapParams.get(key);
                if (TextUtils.isEmpty(value))
                    continue;
                builder.append(key).append("=").append(value).append("&");
            }
        } catch (Exception e) {
            // ignored
        }
        stringParams = builder.toString();

        if (!TextUtils.isEmpty(stringParams)) {
            stringParams = stringParams.substring(0, stringParams.length() - 1);
        } else {
            stringParams = "";
        }

        return stringParams;
    }

    public static String getMd5(String str) {
        // getBytes uses the platform default charset.
        return getMd5(str.getBytes());
    }

    public static String getMd5(byte[] source) {
        // Stays null if the MD5 digest cannot be obtained.
        String s = null;
        try {
            MessageDigest md = MessageDigest
                    .getInstance("MD5");
            md.update(source);
            byte tmp[] = md.digest();
            s = bytesToHex(tmp);
        } catch (Exception e) {
            //ignored
        }
        return s;
    }

    private static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF stops sign extension, so byte -1 gives "ff" rather than
            // "ffffffff"; a single digit is padded, so 0x0A gives "0a".
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }
}
