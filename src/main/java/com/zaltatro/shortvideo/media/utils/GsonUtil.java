/*
 * One shared Gson serves every call. jsonToObj catches only JsonSyntaxException, which it logs
 * before returning null; other Gson exceptions still reach the caller, and a null json also yields
 * null.
 */
package com.zaltatro.shortvideo.media.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zaltatro.shortvideo.media.log.SVLog;

/**
 * Gson 读写工具；json 无法解析时 jsonToObj 返回 null
 */
public class GsonUtil {
    private static final String TAG = GsonUtil.class.getSimpleName();
    private static final Gson sGson = new Gson();

    public static String toJson(Object object) {
        return sGson.toJson(object);
    }

    public static <T> T jsonToObj(String json, Class<T> clazz) {
        try {
            return sGson.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            SVLog.e(TAG, "jsonToObj error:" + e.getMessage());
            return null;
        }
    }
}
