/*
 * Percent-encodes text as UTF-8 for URLs or form values; null becomes an empty string, and "a b&c"
 * becomes "a+b%26c" because URLEncoder writes spaces as plus.
 */
package com.zaltatro.common.network.codec;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Encodes text for a URL or form value (UTF-8 percent encoding).
 */
public class NetworkCodec {

    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
