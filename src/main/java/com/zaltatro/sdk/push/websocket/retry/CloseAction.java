/*
 * Groups a close code, the error behind it and the connection state in effect, all set by the
 * constructor.
 */
package com.zaltatro.sdk.push.websocket.retry;

public class CloseAction {
    
    public int code;
    
    public Exception error;
    
    public IConnectState state;
    
    public CloseAction(int _code, Exception _error, IConnectState _state){
        code = _code;
        error = _error;
        state = _state;
    }

}
