/*
 * URL-encodes values as UTF-8 form data, so a space becomes + and & becomes %26; for example, a
 * b&c turns into a+b%26c.
 */
package com.zaltatro.sdk.push.websocket.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlEncoderUtil {

    /**
     * The UTF-8 URL form of the value; null encodes as an empty string.
     */
    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
