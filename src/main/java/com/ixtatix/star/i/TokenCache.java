/*
 * Keeps one token cache per app key, which saves a token under "tn" in that key's PrefsStore
 * preferences and the time of saving under "t_s_t". needsRefresh reads that stored time to ask for
 * a new token after a day. FirstInstallChecker, which isNewInstall delegates to, reads the same
 * time.
 */
package com.ixtatix.star.i;

import android.content.SharedPreferences;

import com.ixtatix.star.b.TaskRunner;
import com.ixtatix.star.e.PrefsStore;
import com.ixtatix.star.k.FirstInstallChecker;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TokenCache {
    public static final Map<String, TokenCache> instances =
            new ConcurrentHashMap<>();

    public final String appKey;
    public final Object lock = new Object();

    public TokenCache(String appKey) {
        this.appKey = appKey;
    }

    /**
     * Synchronized so two threads asking for the same unseen key cannot each create and store a
     * separate instance; later calls get the mapped one.
     */
    public synchronized static TokenCache getInstance(String appKey){
        TokenCache instance = instances.get(appKey);
        if (instance == null) {
            instance = new TokenCache(appKey);
            instances.put(appKey, instance);
        }
        return instance;
    }

    public static void storeTokenOf(TokenCache instance, final String content) {
        instance.storeToken(content);
    }

    public final void storeToken(final String token) {
        // Held across both writes so another storeToken or getToken on this instance cannot run
        // between them; when the preferences object is null, the matching write is skipped without
        // error.
        synchronized (lock) {
            SharedPreferences sharedPreferences = null;
            sharedPreferences = PrefsStore.getInstance(appKey).prefs;
            if (sharedPreferences != null) {
                sharedPreferences.edit().putString("tn", token).apply();
            }

            PrefsStore store = PrefsStore.getInstance(appKey);
            long now = System.currentTimeMillis();
            SharedPreferences storePrefs = store.prefs;
            if (storePrefs != null) {
                storePrefs.edit().putLong("t_s_t", now).apply();
            }
        }
    }

    public final void storeTokenAsync(String token) {
        TaskRunner.getInstance().execute(new WriteTask(this, token));
    }

    public final String getToken() {
        synchronized (lock) {
            return PrefsStore.getInstance(appKey).getString("tn");
        }
    }

    public boolean isNewInstall() {
        return FirstInstallChecker.getInstance(appKey).isNewInstall();
    }

    public boolean needsRefresh() {
        SharedPreferences sharedPreferences = PrefsStore.getInstance(appKey).prefs;
        long lastStored;
        if (sharedPreferences == null) {
            lastStored = 0L;
        } else {
            lastStored = sharedPreferences.getLong("t_s_t", 0L);
        }
        // Zero means no stored time, either because the preferences are null or the key is absent,
        // so a refresh is always wanted then. Otherwise 24 * 3600 * 1000 = 86,400,000 ms must have
        // passed: stored at 1,000 and checked at 86,401,000 gives true. A clock earlier than the
        // stored time gives false.
        if (lastStored == 0L) {
            return true;
        }

        // refresh token daily.
        return System.currentTimeMillis() - lastStored >= 24 * 3600 * 1000L;
    }
}
