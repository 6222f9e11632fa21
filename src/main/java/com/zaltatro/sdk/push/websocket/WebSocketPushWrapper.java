/*
 * Thin entry point over MessagePusher. start schedules the push connection with a delay of 1000
 * and passes PushProxy.DEBUG as the retry flag. login and logout push a new UserState. release
 * stops the connection and then releases the PushImpl instance.
 */
package com.zaltatro.sdk.push.websocket;

import android.content.Context;

import com.zaltatro.sdk.external.base.push.agent.KGPushAgent;
import com.zaltatro.sdk.external.base.push.service.PushProxy;
import com.zaltatro.sdk.push.websocket.retry.event.UserState;

public class WebSocketPushWrapper {

    public void start() {
        MessagePusher.getInstance().startDelayRealTimePush(1000, PushProxy.DEBUG);
    }

    /**
     * The context, kgId and kgToken parameters are ignored; the id and token come from the agent
     * runtime instead.
     */
    public void login(Context context, long kgId, String kgToken) {
        MessagePusher.getInstance().realTimePushUserChange(
                new UserState(KGPushAgent.get().runtime().getKuGouId(), KGPushAgent.get()
                        .runtime().getKuGouToken(), 0));
    }

    public void logout(Context context) {
        MessagePusher.getInstance().realTimePushUserChange(
                new UserState(0, "", 0));
    }

    public void release() {
        MessagePusher.getInstance().stopRealTimePush();
        PushImpl impl = PushImpl.getInstance(KGPushAgent.get().getApplication());
        impl.releaseInstance();
    }
}
