/*
 * Static switchboard between KGPushAgent and the two push channels: at most one vendor wrapper
 * behind IFactoryPush and one WebSocketPushWrapper, both installed by KGPushAgent's setup. Each
 * forwarding call checks for null first. Calls made before setup, or with the WebSocket channel
 * disabled, therefore do nothing for the missing channel.
 */
package com.zaltatro.sdk.external.base.push.service;

import android.content.Context;

import com.zaltatro.sdk.external.base.push.agent.KGPushAgent;
import com.zaltatro.sdk.push.websocket.WebSocketPushWrapper;

public class PushProxy {

    public static boolean DEBUG = false;

    private static IFactoryPush factoryPushImpl;
    private static WebSocketPushWrapper webSocketPush;

    private PushProxy() {
    }

    public static void setFactoryPush(IFactoryPush factoryPushImpl) {
        PushProxy.factoryPushImpl = factoryPushImpl;
    }

    public static void setWebSocketPush(WebSocketPushWrapper webSocketPush){
        PushProxy.webSocketPush = webSocketPush;
    }

    /**
     * Uses KGPushAgent's stored Application as the context, so KGPushAgent.init must come first or
     * the vendor wrapper receives null.
     */
    public static void start() {
        if (factoryPushImpl != null)
            factoryPushImpl.register(KGPushAgent.get().getApplication());
        if (webSocketPush != null)
            webSocketPush.start();
    }

    public static void release() {
        if (factoryPushImpl != null)
            factoryPushImpl.release(KGPushAgent.get().getApplication());
        if (webSocketPush != null)
            webSocketPush.release();
    }

    public static void startKGWebSocket(){
        if (webSocketPush != null)
            webSocketPush.start();
    }

    public static void releaseExceptKGWebSocket(){
        if (factoryPushImpl != null)
            factoryPushImpl.release(KGPushAgent.get().getApplication());
    }

    /**
     * Login and logout reach both channels with the same arguments, while token delivery and
     * notification clearing go to the vendor wrapper only.
     */
    public static void login(Context ctx, long uid, String token) {
        if (factoryPushImpl != null)
            factoryPushImpl.login(ctx, uid, token);
        if (webSocketPush != null)
            webSocketPush.login(ctx, uid, token);
    }

    public static void logout(Context ctx) {
        if (factoryPushImpl != null)
            factoryPushImpl.logout(ctx);
        if (webSocketPush != null)
            webSocketPush.logout(ctx);
    }

    public static void onReceiveToken(String deviceToken) {
        if (factoryPushImpl != null)
            factoryPushImpl.onReceiveToken(deviceToken);
    }

    public static IFactoryPush getFactoryPushImpl() {
        return factoryPushImpl;
    }

    public static void clearAllNotifications(Context ctx) {
        if (factoryPushImpl != null)
            factoryPushImpl.clearAllNotifications(ctx);
    }
}
