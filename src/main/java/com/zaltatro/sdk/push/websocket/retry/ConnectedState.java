/*
 * Connection state number 4, carrying the parameters received when the connection was established,
 * such as page and ping limits.
 */
package com.zaltatro.sdk.push.websocket.retry;

import com.zaltatro.sdk.push.websocket.protocol.ConnectedCMDParams;

public class ConnectedState extends AbsConnectState {
    
    public final static int STATE = 4;
    
    public ConnectedCMDParams params;
    
    public ConnectedState(ConnectedCMDParams _params){
        params = _params;
    }
    @Override
    public int getState() {
        return STATE;
    }
    
}
