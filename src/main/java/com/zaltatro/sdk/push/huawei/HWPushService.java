package com.zaltatro.sdk.push.huawei;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.zaltatro.sdk.external.base.push.service.InternalLogUtil;
import com.zaltatro.sdk.external.base.push.service.PushProxy;

/**
 * Receives Huawei push tokens and messages.
 */
public class HWPushService extends HmsMessageService {

    private static final String TAG = HWPushWrapper.TAG;

    // Called when a new token is generated; hands the token over to the push proxy.
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        InternalLogUtil.d(TAG, "获取token成功，token = " + token);

        // Only the proxy receives the token here, so anything that must happen on a new token
        // belongs behind PushProxy, not in this service.
        PushProxy.onReceiveToken(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // Messages are only logged; nothing here forwards data or notification payloads, and a
        // null message is ignored.
        super.onMessageReceived(message);
        // Callback method of a received message.
        if (message != null) {
            // Process data messages.
            if (message.getData() != null && message.getData().length() > 0) {
                InternalLogUtil.d(TAG, "Message data payload: " + message.getData());
            }
            // Process notification messages.
            if (message.getNotification() != null) {
                InternalLogUtil.d(TAG,
                        "Message Notification Body: " + message.getNotification().getBody());
            }
        }
    }

}
