/*
 * Receives callbacks from the vivo push client: the params of a tapped notification go to
 * MessageDispatcher, and each new registration id goes to PushProxy for reporting.
 */
package com.zaltatro.sdk.push.vivo;

import android.content.Context;

import com.zaltatro.sdk.external.base.push.service.InternalLogUtil;
import com.zaltatro.sdk.external.base.push.service.MessageDispatcher;
import com.zaltatro.sdk.external.base.push.service.PushProxy;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public class VVPushMessageReceiver extends OpenClientPushMessageReceiver {

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
        InternalLogUtil.d(VVPushWrapper.TAG, "click content:" + (msg != null && msg.getParams() != null ? msg.getParams() : ""));

        /**
         * 通知栏消息点击
         */
        MessageDispatcher.onVVNotificationMessageClicked(context, msg.getParams());
    }

    /**
     * The id is forwarded as received, without checking it for null or empty.
     */
    @Override
    public void onReceiveRegId(Context context, String token) {
        InternalLogUtil.d(VVPushWrapper.TAG, "onReceiveRegId:" + token);
        // token上报
        PushProxy.onReceiveToken(token);
    }
}
