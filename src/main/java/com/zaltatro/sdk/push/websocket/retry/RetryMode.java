/*
 * Callbacks a retry strategy receives across the connection life cycle (waiting, pre-close, close,
 * connect and failure), plus the URL, timeout and type it supplies; QuicklyRetryMode implements it
 * through AbstractRetryMode and picks the next state inside these callbacks.
 */
package com.zaltatro.sdk.push.websocket.retry;

import com.zaltatro.sdk.push.websocket.protocol.ConnectedCMDParams;

/**
 * Description 重试模式
 */
public interface RetryMode{
    
    public void onWaitting(boolean waittingRetry);

    public void onClosed(int code, String reason, boolean error);
    
    public void onPerClose(int _code, String _reason, boolean _isError, Exception e, long latency);
    
    public void onConnected(final ConnectedCMDParams _params);
    
    public void onFailed(int _code, boolean _waittingRetry);

    
    public String getUrl();
    
    public int getTimeout();
    
    public int getType();
    
    public void handleException(int _code, String _reason, Exception e, long latency);
    
}
