/*
 * Checked exception that holds only a message, so callers must catch or declare it.
 */
package com.zaltatro.sdk.push.websocket.protocol.exception;

/**
 * Close cause: No pong came back for several pings in a row.
 */
public class HeartbeatNoResponseException extends Exception {

    public HeartbeatNoResponseException(String msg) {
        super(msg);
    }
}
