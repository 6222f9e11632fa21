/*
 * One eager instance caches the id after the first read; getAndroidId is synchronized, so
 * concurrent first calls query the settings only once.
 */
package com.zaltatro.composesinger.hack;

import android.provider.Settings;
import android.text.TextUtils;

import com.zaltatro.composesinger.ComposeSingerApp;
import com.zaltatro.composesinger.utils.CommonSettingPrefs;

/**
 * The device's Android id, read once from the system settings; the app's own uuid stands in where
 * the system gives none.
 */
public final class AndroidIdProvider {

    private static final AndroidIdProvider INSTANCE = new AndroidIdProvider();

    private String androidId;

    private AndroidIdProvider() {
    }

    public static AndroidIdProvider getInstance() {
        return INSTANCE;
    }

    public synchronized String getAndroidId() {
        // Only a non-empty value counts as cached: if both the setting and the stored uuid are
        // empty, every call reads them again.
        if (TextUtils.isEmpty(androidId)) {
            androidId = Settings.Secure.getString(ComposeSingerApp.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(androidId)) {
                androidId = CommonSettingPrefs.getInstance().getUUID();
            }
        }
        return androidId;
    }
}
