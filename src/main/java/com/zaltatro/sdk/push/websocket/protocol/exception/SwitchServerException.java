/*
 * Exception carrying a list of server addresses; when that list is non-empty, QuicklyRetryMode
 * passes it into a QuicklyFailedState so those servers are tried next.
 */
package com.zaltatro.sdk.push.websocket.protocol.exception;

import java.util.List;

public class SwitchServerException extends Exception {
    
    private List<String> servers;
    
    public SwitchServerException(List<String> _servers){
        servers = _servers;
    }
    
    public SwitchServerException(String msg, List<String> _servers) {
        super(msg);
        servers = _servers;
    }

    public List<String> getServers() {
        return servers;
    }
}
