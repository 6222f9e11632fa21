/*
 * Stores two device-level values in their own private preferences file: the soft keyboard height
 * and an install UUID. Each call looks the file up through ComposeSingerApp.getContext(), and all
 * access goes through the singleton.
 */
package com.zaltatro.composesinger.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltatro.composesinger.ComposeSingerApp;

import java.util.UUID;

/**
 * Device-wide settings: the last measured soft keyboard height and the install's UUID.
 */
public final class CommonSettingPrefs {

    private static final String PREFS_NAME = "common_setting_prefs";
    private static final String KEY_KEYBOARD_HEIGHT = "default_keyboard_height";
    private static final String KEY_UUID = "uuid";
    /** Keyboard height in dp until one has been measured. */
    private static final float DEFAULT_KEYBOARD_HEIGHT_DP = 260f;

    private static final CommonSettingPrefs INSTANCE = new CommonSettingPrefs();

    private CommonSettingPrefs() {
    }

    public static CommonSettingPrefs getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return ComposeSingerApp.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public int getDefaultKeyboardHeight() {
        // Until setDefaultKeyboardHeight stores a value, the default from DisplayUtils.dip2px is
        // returned; a stored value comes back unchanged.
        return prefs().getInt(KEY_KEYBOARD_HEIGHT, DisplayUtils.dip2px(DEFAULT_KEYBOARD_HEIGHT_DP));
    }

    public void setDefaultKeyboardHeight(int height) {
        prefs().edit().putInt(KEY_KEYBOARD_HEIGHT, height).apply();
    }

    /** A random UUID made on first use and kept for the install. */
    public synchronized String getUUID() {
        String uuid = prefs().getString(KEY_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs().edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }
}
