/*
 * Message-only checked exception, so code that throws it must declare or catch it.
 */
package com.zaltatro.sdk.push.websocket.protocol.exception;

/**
 * Close cause: The server refused the connection.
 */
public class ServerException extends Exception {

    public ServerException(String msg) {
        super(msg);
    }
}
