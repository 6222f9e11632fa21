/*
 * Bundles the JSON received on connecting, the connect latency and the client that connected,
 * stored as given by the constructor.
 */
package com.zaltatro.sdk.push.websocket.retry;

import org.java_websocket.fork.WebSocketClient;
import org.json.JSONObject;

public class ConnectedDetail {
    
    public JSONObject json;
    
    public long latency;
    
    public WebSocketClient client;
    
    public ConnectedDetail(JSONObject _json, long _latency, WebSocketClient _client){
        json = _json;
        latency = _latency;
        client = _client;
    }
}
