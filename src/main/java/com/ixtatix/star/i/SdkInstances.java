/*
 * Implements the SDK facade per app key: get hands out one shared instance per key, and the
 * setters store channel and app version with null turned into an empty string. init registers an
 * SdkInfo that exposes the application context and SDK_VERSION. getStrategy ensures the key has
 * its own DefaultStrategy, whose switches buildToken reads while it assembles the JSON token from
 * stored fields and Build values. Run init before getToken, since without a stored context the
 * token leaves out androidId.
 */
package com.ixtatix.star.i;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.ixtatix.star.j.DebuggerImpl;
import com.ixtatix.star.m.DependencyRegistry;
import com.ixtatix.star.n.SdkInfo;
import com.ixtatix.star.n.SdkInfoImpl;
import com.ixtatix.star.o.Strategy;
import com.ixtatix.star.o.StrategyProvider;
import com.ixtatix.star.p.DefaultStrategy;
import com.ixtatix.star.sdk.IOstarSDK;
import com.ixtatix.star.sdk.Ostar;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK instances by app key. Each keeps its token in TokenCache and builds a new one when the
 * stored one is a day old.
 */
public class SdkInstances implements IOstarSDK {
    public static final String SDK_VERSION = "1.0.0";

    public static final Map<String, SdkInstances> instances = new ConcurrentHashMap<>();

    public final String appKey;
    public String channelId = "";
    public String appVersion = "";
    public Context context;

    public SdkInstances(String appKey) {
        this.appKey = appKey;
    }

    /**
     * Synchronized so concurrent first calls for one key end with a single kept instance; it
     * exists before init and nothing here removes it.
     */
    public static synchronized IOstarSDK get(String appKey) {
        SdkInstances instance = instances.get(appKey);
        if (instance == null) {
            instance = new SdkInstances(appKey);
            instances.put(appKey, instance);
        }
        return instance;
    }

    @Override
    public IOstarSDK setLogAble(boolean able) {
        new DebuggerImpl(appKey).setDebug(able);
        return this;
    }

    @Override
    public IOstarSDK setChannelID(String channelId) {
        this.channelId = channelId == null ? "" : channelId;
        return this;
    }

    @Override
    public IOstarSDK setAppVersion(String appVersion) {
        this.appVersion = appVersion == null ? "" : appVersion;
        return this;
    }

    @Override
    public synchronized boolean init(Context context) {
        if (context == null) {
            return false;
        }
        // Keeps the application context when there is one, so a passed activity is not the context
        // held; otherwise the given context is kept.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        final Context appContext = this.context;
        DependencyRegistry.getInstance().register("SdkInfo", new SdkInfo() {
            @Override
            public Context getContext() {
                return appContext;
            }

            @Override
            public String getSdkVersion() {
                return SDK_VERSION;
            }
        });
        return true;
    }

    @Override
    public com.ixtatix.star.p.DefaultConfig getStrategy() {
        Strategy strategy = StrategyProvider.get(appKey);
        // An absent entry, or one of another Strategy type, is replaced by a new DefaultStrategy
        // registered under this key, which makes the cast at the return hold.
        if (!(strategy instanceof DefaultStrategy)) {
            strategy = new DefaultStrategy();
            StrategyProvider.register(appKey, (DefaultStrategy) strategy);
        } else if (strategy == StrategyProvider.DEFAULT) {
            // each key gets its own switches rather than changing the shared default
            strategy = new DefaultStrategy();
            StrategyProvider.register(appKey, (DefaultStrategy) strategy);
        }
        // Hands back the strategy's config field itself, not a copy, so callers switch identifiers
        // on or off in place.
        return ((DefaultStrategy) strategy).config;
    }

    @Override
    public String getSdkVersion() {
        return SdkInfoImpl.getInstance().getSdkVersion();
    }

    @Override
    public String getToken() {
        TokenCache cache = TokenCache.getInstance(appKey);
        // Builds and stores a new token when a refresh is due or the cached one is empty, then
        // returns what the cache holds, not the built string.
        if (cache.needsRefresh() || cache.getToken().isEmpty()) {
            cache.storeToken(buildToken());
        }
        return cache.getToken();
    }

    /**
     * An Ostar pair is kept while both parts are set, the token it was issued for is still fresh
     * and the app was not installed again since.
     */
    @Override
    public boolean isOstarValid(String ostar16, String ostar36) {
        TokenCache cache = TokenCache.getInstance(appKey);
        // Each part is checked on its own fresh Ostar; && stops at the first false, so the cache
        // is consulted only when both parts are non-empty.
        return !new Ostar(ostar16, ostar36).getOstar16().isEmpty()
                && !new Ostar(ostar16, ostar36).getOstar36().isEmpty()
                && !cache.needsRefresh() && !cache.isNewInstall();
    }

    /**
     * Identity fields go into a JSON object; if a put throws, the trace is printed and the object
     * built so far is still returned.
     */
    public String buildToken() {
        com.ixtatix.star.p.DefaultConfig config = getStrategy();
        JSONObject token = new JSONObject();
        try {
            token.put("appKey", appKey);
            token.put("channelId", channelId);
            token.put("appVersion", appVersion);
            token.put("sdkVersion", SDK_VERSION);
            token.put("brand", Build.BRAND);
            token.put("model", Build.MODEL);
            token.put("osVersion", Build.VERSION.RELEASE);
            // androidId is added only when this key's switch allows it and init has stored a
            // context.
            if (config.androidId && context != null) {
                token.put("androidId", Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID));
            }
            token.put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return token.toString();
    }
}
