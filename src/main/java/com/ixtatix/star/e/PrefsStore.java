/*
 * Keeps one PrefsStore per app key in a concurrent map, each wrapping the private preferences file
 * named from that key and the context SdkInfoImpl gives. The readers return 0 or an empty string
 * both for a missing entry and when no preferences exist.
 */
package com.ixtatix.star.e;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixtatix.star.n.SdkInfoImpl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The preferences of one app key; prefs stays null while no SdkInfo gives a context, and such an
 * instance is not kept, so a later call after init finds the preferences.
 */
public class PrefsStore {
    public static final Map<String, PrefsStore> instances = new ConcurrentHashMap<>();

    public final SharedPreferences prefs;

    public PrefsStore(String appKey) {
        Context context = SdkInfoImpl.getInstance().getContext();
        // Example: key abc uses the preferences file ostar_abc.
        prefs = context == null ? null
                : context.getSharedPreferences("ostar_" + appKey, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so concurrent first calls for one key keep a single instance.
     */
    public static synchronized PrefsStore getInstance(String appKey) {
        PrefsStore instance = instances.get(appKey);
        if (instance == null) {
            instance = new PrefsStore(appKey);
            if (instance.prefs != null) {
                instances.put(appKey, instance);
            }
        }
        return instance;
    }

    public long getLong(String key) {
        return prefs == null ? 0L : prefs.getLong(key, 0L);
    }

    public String getString(String key) {
        return prefs == null ? "" : prefs.getString(key, "");
    }
}
