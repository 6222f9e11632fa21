/*
 * Wraps the app's private SharedPreferences file with static getters and setters for strings,
 * booleans, ints and longs. Every call looks the file up again through
 * ComposeSingerApp.getContext(), so the methods need no instance; the instance fields and
 * Companion all lead to the one INSTANCE. Writes go through apply(), which updates the in-memory
 * values at once and writes the file in the background.
 */
package com.zaltatro.composesinger.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltatro.composesinger.ComposeSingerApp;

/**
 * The app's shared preferences. Callers reach the same static methods through the class, through
 * INSTANCE / INSTANCE_2 and through getINSTANCE().
 */
public final class AppPrefsBase {

    public static final AppPrefsBase INSTANCE = new AppPrefsBase();
    /**
     * The same object as INSTANCE, not a second instance.
     */
    public static final AppPrefsBase INSTANCE_2 = INSTANCE;
    public static final Companion Companion = new Companion();

    private static final String PREFS_NAME = "compose_singer_prefs";

    private AppPrefsBase() {
    }

    public static AppPrefsBase getINSTANCE() {
        return INSTANCE;
    }

    private static SharedPreferences prefs() {
        return ComposeSingerApp.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A missing key reads as the empty string; the other one-argument getters default to false, 0
     * and 0L.
     */
    public static String getSharedString(String key) {
        return getSharedString(key, "");
    }

    public static String getSharedString(String key, String defValue) {
        // Reading a key stored under another type throws ClassCastException from SharedPreferences
        // rather than giving the default.
        return prefs().getString(key, defValue);
    }

    public static void putSharedString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static boolean getSharedBoolean(String key) {
        return getSharedBoolean(key, false);
    }

    public static boolean getSharedBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putSharedBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static int getSharedInt(String key) {
        return getSharedInt(key, 0);
    }

    public static int getSharedInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void putSharedInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static long getSharedLong(String key) {
        return getSharedLong(key, 0L);
    }

    public static long getSharedLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static void putSharedLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    public static final class Companion {
        private Companion() {
        }

        public AppPrefsBase getINSTANCE() {
            return INSTANCE;
        }
    }
}
