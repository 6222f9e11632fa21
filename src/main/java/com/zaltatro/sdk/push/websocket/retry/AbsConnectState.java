/*
 * Common base for connection states, each of which reports its own fixed state number.
 */
package com.zaltatro.sdk.push.websocket.retry;

abstract public class AbsConnectState implements IConnectState {
    
    protected final static int BASE = 0;
    
}
