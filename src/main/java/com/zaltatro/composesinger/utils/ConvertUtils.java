/*
 * Converts by serializing the object with JsonUtils.toJson and parsing that text back with
 * JsonUtils.stringToTreeMap; null in gives null out.
 */
package com.zaltatro.composesinger.utils;

import java.util.Map;

/**
 * Turns a model object into the map of its JSON fields, the form the Flutter channels reply in.
 */
public final class ConvertUtils {

    private ConvertUtils() {
    }

    public static Map<String, Object> obj2Map(Object obj) {
        return obj == null ? null : JsonUtils.stringToTreeMap(JsonUtils.toJson(obj));
    }
}
