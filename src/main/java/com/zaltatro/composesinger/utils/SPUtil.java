/*
 * Wraps private SharedPreferences access, with the file name (spName) and key given on every call.
 * Writes use apply, which stores to disk asynchronously, while the clear methods use commit, which
 * writes before returning. Missing keys read as null for strings, 0 for ints, false for booleans
 * unless a default is passed, and a fixed constant for longs. clearAllSP clears each file whose
 * name appears as a key in the SINGER_FOLDER file.
 */
package com.zaltatro.composesinger.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Description : SharePreference工具
 */
public class SPUtil {

    public static final String SINGER = "singer";
    public static final String IS_LOGIN = "IS_LOGIN";

    public static final String SINGER_FOLDER = "singer_folder";

    public static String getString(Context context, String spName, String key) {
        SharedPreferences spf = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        return spf.getString(key, null);
    }

    public static void setString(Context context, String spName, String key, String value) {
        SharedPreferences spf = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static long getLong(Context context, String spName, String key) {
        SharedPreferences spf = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        // A missing key returns this fixed value, not 0.
        return spf.getLong(key, 1411280000000L);
    }

    public static void setLong(Context context, String spName, String key, long value) {
        SharedPreferences spf = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static int getInt(Context context, String spName, String key) {
        SharedPreferences spf = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        return spf.getInt(key, 0);
    }

    public static void setInt(Context context, String spName, String key, int value) {
        SharedPreferences spf = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static boolean getBoolean(Context context, String spName, String key) {
        SharedPreferences spf = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        return spf.getBoolean(key, false);
    }

    /**
     * The Boolean default is unboxed, so passing null throws NullPointerException.
     */
    public static boolean getBoolean(Context context, String spName, String key, Boolean aDefault) {
        SharedPreferences spf = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        return spf.getBoolean(key, aDefault);
    }

    public static void setBoolean(Context context, String spName, String key, boolean value) {
        SharedPreferences spf = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * The SINGER_FOLDER file itself is not cleared unless it lists its own name; unlike clearSP, a
     * null context is not checked.
     */
    public static void clearAllSP(Context context) {
        // The keys of the folder preferences are the names of the preferences to clear
        SharedPreferences spf = context.getSharedPreferences(SINGER_FOLDER, Context.MODE_PRIVATE);
        Map<String, ?> all = spf.getAll();
        for (String sp : all.keySet()) {
            // commit blocks until the file is written, so the data is gone when this method
            // returns.
            context.getSharedPreferences(sp, Context.MODE_PRIVATE).edit().clear().commit();
        }
    }

    public static void clearSP(Context context, String sp) {
        // A null context is silently ignored.
        if (context == null) return;
        context.getSharedPreferences(sp, Context.MODE_PRIVATE).edit().clear().commit();
    }
}
