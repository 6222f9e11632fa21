/*
 * State number 2, carrying no data beyond that number.
 */
package com.zaltatro.sdk.push.websocket.retry;

public class InitState extends AbsConnectState {
    
    public final static int STATE = 2;
    
    public InitState(){
        
    }
    @Override
    public int getState() {
        return STATE;
    }
    
}
