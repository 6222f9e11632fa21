/*
 * Builds one string from the salt, the sorted parameters, the body and the salt again, then hashes
 * it through MD5Util.getMd5. Sorting a copy of the names makes the result independent of the map's
 * order.
 */
package com.zaltatro.composesinger.utils;

import com.zaltatro.composesinger.utils.encrypt.MD5Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Request signatures: the MD5 of the parameters sorted by name (name=value, no separators), then
 * the body, wrapped in the salt on both sides.
 */
public class Utils {

    public static String getSignature(String salt, Map<String, String> params, String body) {
        List<String> names = new ArrayList<>(params.keySet());
        Collections.sort(names);
        StringBuilder builder = new StringBuilder(salt);
        for (String name : names) {
            builder.append(name).append('=').append(params.get(name));
        }
        // A null body counts as empty: salt s, params b=2 and a=1 and no body give the text
        // sa=1b=2s.
        builder.append(body == null ? "" : body).append(salt);
        return MD5Util.getMd5(builder.toString());
    }
}
