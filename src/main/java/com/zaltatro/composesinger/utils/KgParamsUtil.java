/*
 * Turns a parameter map into sorted key=value text for signing; entries are copied into a TreeMap,
 * so the caller's map is left as it was.
 */
package com.zaltatro.composesinger.utils;

import java.util.Map;
import java.util.TreeMap;

/**
 * Request parameters as the text that is signed.
 */
public final class KgParamsUtil {

    private KgParamsUtil() {
    }

    /** "key=value&" for each parameter, keys in ascending order; callers cut the last "&". */
    public static String map2SortStringObject(Map<String, Object> params) {
        StringBuilder builder = new StringBuilder();
        // TreeMap orders keys by String natural order and throws on a null key; {b=2, a=1} gives
        // "a=1&b=2&", an empty map gives "", and a null value is written as null.
        for (Map.Entry<String, Object> entry : new TreeMap<>(params).entrySet()) {
            builder.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        return builder.toString();
    }
}
