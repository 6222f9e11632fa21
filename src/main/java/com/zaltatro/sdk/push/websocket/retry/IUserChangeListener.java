/*
 * Callback receiving a new user state; QuicklyRetryMode stores it for comparison when a connection
 * succeeds.
 */
package com.zaltatro.sdk.push.websocket.retry;

import com.zaltatro.sdk.push.websocket.retry.event.UserState;

public interface IUserChangeListener {
    
    public void update(UserState user);
    
}
