/*
 * Process-wide holder for one okhttp EventListener, reached through getInstance. The listener is
 * null until setEventListener runs, and the volatile field makes a listener set on one thread
 * visible to readers on any other.
 */
package com.zaltatro.common.network;

import okhttp3.EventListener;

/**
 * Holds the app's own okhttp event listener, which ChainedEventListener hands events on to.
 */
public class HttpClientManager {
    private static final HttpClientManager INSTANCE = new HttpClientManager();

    private volatile EventListener eventListener;

    public static HttpClientManager getInstance() {
        return INSTANCE;
    }

    public EventListener getEventListener() {
        return eventListener;
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }
}
