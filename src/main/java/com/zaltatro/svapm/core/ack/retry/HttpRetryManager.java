/*
 * Keeps one retry mode per url in a single process-wide instance; every method locks that
 * instance, so threads never see a half-done update.
 */
package com.zaltatro.svapm.core.ack.retry;

import java.util.HashMap;
import java.util.Map;

/**
 * The retry mode last used per url; reset when the network or the ack data changes.
 */
public class HttpRetryManager {
    private static final HttpRetryManager sInstance = new HttpRetryManager();

    private final Map<String, IHttpRetryMode> mRetryModes = new HashMap<>();

    public static HttpRetryManager getInstance() {
        return sInstance;
    }

    public synchronized void putRetryMode(String url, IHttpRetryMode mode) {
        mRetryModes.put(url, mode);
    }

    /**
     * Null when this exact url string has no mode, including after reset.
     */
    public synchronized IHttpRetryMode getRetryMode(String url) {
        return mRetryModes.get(url);
    }

    public synchronized void reset() {
        mRetryModes.clear();
    }
}
