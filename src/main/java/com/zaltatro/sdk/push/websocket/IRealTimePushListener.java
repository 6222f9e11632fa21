/*
 * Callback contract for the real-time push connection: state refreshes, connecting and connected
 * events, failures with a retry flag, stops, and batches of received messages with a tip value and
 * a keepalive.
 */
package com.zaltatro.sdk.push.websocket;

import com.zaltatro.sdk.push.websocket.entity.PushMessage;

import java.util.List;

public interface IRealTimePushListener {

    /**
     * 通知实时Push的状态
     * 
     * @param state
     */
    public void freshRealTimePushState(int state);

    public void onStoped(int reason, String message);

    public void onPushMessage(List<PushMessage> messages, long tip,int keepalive);

    /**
     * 快速连接不成功
     */
    void onQuicklyRetryFailed();

    void onFailed(int reason, boolean isNeedRetry);

    void onConnecting();

    void onConnected();

}
