/*
 * Captures a cache and a token when built and passes both to TokenCache.storeTokenOf when run.
 */
package com.ixtatix.star.i;

/**
 * Stores one token on the TaskRunner thread.
 */
public class WriteTask implements Runnable {
    public final TokenCache cache;
    public final String token;

    public WriteTask(TokenCache cache, String token) {
        this.cache = cache;
        this.token = token;
    }

    @Override
    public void run() {
        TokenCache.storeTokenOf(cache, token);
    }
}
