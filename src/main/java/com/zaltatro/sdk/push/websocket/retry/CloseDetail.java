/*
 * Bundles everything known about one socket close: code, reason text, whether the remote end
 * closed, the measured latency, the causing exception and the client instance, all stored as
 * given.
 */
package com.zaltatro.sdk.push.websocket.retry;

import org.java_websocket.fork.WebSocketClient;

public class CloseDetail {
    
    public int code;
    public String reason;
    public boolean remote;
    public long latency;
    public Exception e;
    public WebSocketClient client;
    
    public CloseDetail(int _code, String _reason, boolean _remote, long _latency, Exception _e, WebSocketClient _client){
        code = _code;
        reason = _reason;
        remote = _remote;
        latency = _latency;
        e = _e;
        client = _client;
    }
}
