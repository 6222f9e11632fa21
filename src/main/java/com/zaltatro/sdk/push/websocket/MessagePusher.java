/*
 * Process-wide facade over PushImpl. Each method fetches the PushImpl instance for the agent's
 * application and forwards start, delayed start, restart, stop, state queries or user changes to
 * it. Both start methods also register an internal listener, which logs connection events and
 * hands each received PushMessage to MessageDispatcher. Obtain the facade through getInstance.
 */
package com.zaltatro.sdk.push.websocket;

import com.zaltatro.sdk.external.base.push.agent.KGPushAgent;
import com.zaltatro.sdk.external.base.push.service.InternalLogUtil;
import com.zaltatro.sdk.external.base.push.service.MessageDispatcher;
import com.zaltatro.sdk.push.websocket.entity.PushMessage;
import com.zaltatro.sdk.push.websocket.retry.event.UserState;

import java.util.List;

public class MessagePusher {

    private static final String TAG = "MessagePusher";

    private static volatile MessagePusher sPusher;

    /**
     * The whole lookup runs under the class lock, so only one instance is ever created, and every
     * caller gets that same object.
     */
    public static MessagePusher getInstance() {
        synchronized (MessagePusher.class) {
            if (sPusher == null) {
                synchronized (MessagePusher.class) {
                    if (sPusher == null) {
                        sPusher = new MessagePusher();
                    }
                }
            }
            return sPusher;
        }
    }

    /**
     * 通过回调实现
     */
    public void registerRealTimePush(IRealTimePushListener listener) {
        InternalLogUtil.i(TAG, "register realtime push");
        PushImpl impl = PushImpl.getInstance(KGPushAgent
                .get().getApplication());
        impl.register(listener);
    }

    /**
     * Calls PushImpl.start first and then passes mRealTimePushListener to register, so each call
     * hands that listener over again.
     */
    public void startRealTimePush(boolean isNeedRetry) {
        InternalLogUtil.i(TAG, "start realtime push (establish websocket)");
        PushImpl impl = PushImpl.getInstance(KGPushAgent
                .get().getApplication());
        impl.start(isNeedRetry);
        registerRealTimePush(mRealTimePushListener);
    }

    /**
     * @param random
     * @param isNeedRetry
     */
    public void startDelayRealTimePush(long random, boolean isNeedRetry) {
        InternalLogUtil.i(TAG, "start realtime push (establish websocket) delay");
        PushImpl impl = PushImpl.getInstance(KGPushAgent
                .get().getApplication());
        impl.delayStart(random, isNeedRetry);
        registerRealTimePush(mRealTimePushListener);
    }

    /**
     * Unlike the two start methods, this does not register the internal listener; code, sync and
     * delay go unchanged to PushImpl.start.
     */
    public void startAgainRealTimePush(int code, boolean sync, long delay) {
        PushImpl impl = PushImpl.getInstance(KGPushAgent
                .get().getApplication());
        impl.start(code, sync, delay);
    }

    public void stopRealTimePush() {
        InternalLogUtil.i(TAG, "stop realtime push (close websocket)");
        PushImpl impl = PushImpl.getInstance(KGPushAgent
                .get().getApplication());
        impl.close();
    }

    public void stopDelayRealTimePush(long delay) {
        InternalLogUtil.i(TAG, "stop realtime push (close websocket) delay");
        PushImpl impl = PushImpl.getInstance(KGPushAgent
                .get().getApplication());
        impl.delayClose(delay);
    }

    public int getRealTimePushState() {
        PushImpl impl = PushImpl.getInstance(KGPushAgent
                .get().getApplication());
        return impl.getRealTimePushState();
    }

    /**
     * Differs from getRealTimePushState: this returns PushImpl.getStatus rather than
     * PushImpl.getRealTimePushState.
     */
    public int curRealTimePushState() {
        PushImpl impl = PushImpl.getInstance(KGPushAgent
                .get().getApplication());
        return impl.getStatus();
    }

    public void realTimePushUserChange(UserState state) {
        PushImpl impl = PushImpl.getInstance(KGPushAgent
                .get().getApplication());
        impl.notifyUserChanged(state);
    }

    /**
     * This listener is registered by the start methods. Every callback except onPushMessage only
     * logs, and freshRealTimePushState does nothing.
     */
    private IRealTimePushListener mRealTimePushListener = new IRealTimePushListener() {

        public void onQuicklyRetryFailed() {
            InternalLogUtil.e(TAG, "Msg onQuicklyRetryFailed");
        }

        public void onFailed(int cause, boolean isNetRetry) {
            InternalLogUtil.e(TAG, "Msg onFailed: code: " + cause + ", enableRetry? "
                    + isNetRetry);
        }

        public void onConnecting() {
            InternalLogUtil.d(TAG, "Msg onConnecting");
        }

        public void onConnected() {
            InternalLogUtil.d(TAG, "Msg onConnected");
        }

        public void onStoped(int reason, String message) {
            InternalLogUtil.e(TAG, "Msg onStoped : code=" + reason + ", reason="
                    + message);
        }

        // A null or empty batch returns right after the count log, and null entries are skipped.
        // Each remaining message object goes to MessageDispatcher with the application context;
        // tip and keepalive are not used.
        public void onPushMessage(List<PushMessage> datas, long tip,int keepalive) {
            InternalLogUtil.d(TAG, "onPushMessage --- data个数:" + ((datas!=null)?datas.size():0) );
            if (datas == null || datas.isEmpty()) {
                return;
            }
            for (PushMessage msg : datas) {
                if (msg == null) {
                    continue;
                }
                MessageDispatcher.onWebSocketNotificationMessageArrived(
                        KGPushAgent.get().getApplication(),
                        msg.getMessageObject());
            }
        }

        public void freshRealTimePushState(int value) {
        }
    };

}
