/*
 * Exception carrying an int type; QuicklyRetryMode treats type 0 as a total timeout.
 */
package com.zaltatro.sdk.push.websocket.protocol.exception;

public class SchduleTimeoutException extends Exception {

    private int type;

    public SchduleTimeoutException(int type, String message) {
        super(message);
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
