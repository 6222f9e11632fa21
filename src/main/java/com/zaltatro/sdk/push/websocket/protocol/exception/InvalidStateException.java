/*
 * Checked exception that carries just a message string, with no cause attached.
 */
package com.zaltatro.sdk.push.websocket.protocol.exception;

/**
 * Close cause: A connect reply came in a state that cannot take it.
 */
public class InvalidStateException extends Exception {

    public InvalidStateException(String msg) {
        super(msg);
    }
}
