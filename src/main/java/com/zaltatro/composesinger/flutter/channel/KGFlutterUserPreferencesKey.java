/*
 * Ties each user preference constant to a fixed string key, read through getKey; callers get that
 * key text, not the constant's name.
 */
package com.zaltatro.composesinger.flutter.channel;

/**
 * 偏好设置key
 */
public enum KGFlutterUserPreferencesKey {

    HomeRecommendContent("recommend_content"),
    ClipboardSetting("clipboard_setting"),

    ;
    private final String key;

    private KGFlutterUserPreferencesKey(String key) {
        this.key = key;
    }

    public final String getKey() {
        return key;
    }
}
