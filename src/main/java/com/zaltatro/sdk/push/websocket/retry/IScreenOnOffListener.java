/*
 * Callback for screen on and off changes; QuicklyRetryMode forwards the flag to its ping policy.
 */
package com.zaltatro.sdk.push.websocket.retry;

public interface IScreenOnOffListener {
    
    public void onScreenOnOrOff(boolean screenon);
    
}
