/*
 * Contract for a connection state: each one reports a fixed integer identifying its kind.
 */
package com.zaltatro.sdk.push.websocket.retry;

public interface IConnectState {
    int getState();
}
