/*
 * Holds a single request method, which returns null instead of producing a UserMessage.
 */
package com.zaltatro.sdk.push.websocket;

import com.zaltatro.sdk.push.websocket.entity.UserMessage;

public class PollPush {

    private static final String TAG = "PollPush";

    public UserMessage request() {
        return null;
    }
}
