/*
 * Receives MiPush broadcasts. Message arrivals and clicks go straight to MessageDispatcher.
 * Command results are logged and kept in fields. Only a successful "register" result has an
 * effect: its first argument, the reg id, is passed to PushProxy.onReceiveToken.
 */
package com.zaltatro.sdk.push.mi;

import android.content.Context;

import com.zaltatro.sdk.external.base.push.service.InternalLogUtil;
import com.zaltatro.sdk.external.base.push.service.MessageDispatcher;
import com.zaltatro.sdk.external.base.push.service.PushProxy;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.List;

/**
 * 小米的推送回调接口,作为广播接收者接收推送消息.
 */
public class MIPushReceiver extends PushMessageReceiver {
    /**
     * -1 until the first command result arrives. This field, mCommand and mReason are overwritten
     * by each onCommandResult call.
     */
    private long mResultCode = -1;
    private String mCommand;
    private String mReason;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        MessageDispatcher.onMIReceivePassThroughMessage(context, message);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        MessageDispatcher.onMINotificationMessageArrived(context, message);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        MessageDispatcher.onMINotificationMessageClicked(context, message);
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage commandMessage) {
        super.onReceiveRegisterResult(context, commandMessage);
        InternalLogUtil.d(MIPushWrapper.TAG, "[onReceiveRegisterResult]: " + commandMessage.toString());
    }

    @Override
    public void onReceiveMessage(Context context, MiPushMessage message) {
        super.onReceiveMessage(context, message);
        InternalLogUtil.d(MIPushWrapper.TAG, "[onReceiveMessage]: " + message.toString());
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage commandMessage) {
        InternalLogUtil.d(MIPushWrapper.TAG, "[onCommandResult]: " + commandMessage.toString());

        mCommand = commandMessage.getCommand();
        List<String> arguments = commandMessage.getCommandArguments();

        // The first command argument, or null when the list is null or empty.
        String cmdArg = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);

        mResultCode = commandMessage.getResultCode();
        mReason = commandMessage.getReason();

        // Any non-zero result code counts as a failure. It is logged and nothing is forwarded, so
        // no token is delivered for a failed register.
        if (mResultCode != 0) {
            InternalLogUtil.d(MIPushWrapper.TAG, "command " + mCommand + " fail. code: " + mResultCode + " reason: " + mReason);
            return;
        }
        if ("register".equals(mCommand)) {
            InternalLogUtil.d(MIPushWrapper.TAG, "mRegId = " + cmdArg);
            // For "register", the first argument is the reg id, and it is handed on as the push
            // token.
            PushProxy.onReceiveToken(cmdArg);
        } else if ("set-alias".equals(mCommand)) {

        } else if ("unset-alias".equals(mCommand)) {

        } else if ("subscribe-topic".equals(mCommand)) {

        } else if ("unsubscibe-topic".equals(mCommand)) {

        } else if ("accept-time".equals(mCommand)) {

        }
    }

}
