/*
 * State number 6 for a failed connection, carrying a failure code and whether retrying is allowed;
 * QuicklyRetryMode sets it with retry disabled for token, offline and no-network closes.
 */
package com.zaltatro.sdk.push.websocket.retry;

public class FailedState extends AbsConnectState {
    
    public final static int STATE = 6;
    
    private int code;
    private boolean enableRetry;
    
    public FailedState(int _code, boolean _enableRetry){
        code = _code;
        enableRetry = _enableRetry;
    }
    
    public boolean isEnableRetry() {
        return enableRetry;
    }
    
    public int getCode(){
        return code;
    }
    
    @Override
    public int getState() {
        return STATE;
    }
    
}
