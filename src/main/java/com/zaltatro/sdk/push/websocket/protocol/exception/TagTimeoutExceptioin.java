/*
 * Checked exception built from a message alone, without a wrapped cause.
 */
package com.zaltatro.sdk.push.websocket.protocol.exception;

/**
 * Close cause: A tag request got no answer in time.
 */
public class TagTimeoutExceptioin extends Exception {

    public TagTimeoutExceptioin(String msg) {
        super(msg);
    }
}
