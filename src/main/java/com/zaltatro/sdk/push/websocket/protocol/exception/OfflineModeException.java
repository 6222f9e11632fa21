/*
 * Checked exception with only a message, and no cause or extra fields.
 */
package com.zaltatro.sdk.push.websocket.protocol.exception;

/**
 * Close cause: The device went offline.
 */
public class OfflineModeException extends Exception {

    public OfflineModeException(String msg) {
        super(msg);
    }
}
