/*
 * Static entry points that vendor receivers and the WebSocket client call with raw payloads. Each
 * one converts the payload with PushUtils into a KGPushMessage and passes it to the host through
 * KGPushAgent's runtime. Every vendor path stores the message in KGPushMsgDao before the callback.
 * The WebSocket path stores nothing and instead asks the DAO whether the message is already there.
 * KGPushAgent.init must have run first, because runtime() throws when no runtime is set.
 */
package com.zaltatro.sdk.external.base.push.service;

import android.content.Context;
import android.content.Intent;

import com.zaltatro.sdk.external.base.push.agent.KGPushAgent;
import com.zaltatro.sdk.external.base.push.service.util.InternalUtils;
import com.zaltatro.sdk.push.helper.PushUtils;
import com.zaltatro.sdk.push.websocket.diff.KGPushMsgDao;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.Map;

public class MessageDispatcher {

    private static final String TAG = "MessageDispatcher";

    /**
     * MIUI
     * @param context context object.
     * @param message p message.
     */
    public static void onMIReceivePassThroughMessage(Context context, MiPushMessage message) {
        InternalLogUtil.d(TAG, "[onReceivePassThroughMessage]: " + message.toString());
        KGPushMessage kgMsg = PushUtils.translateFromKGMiPushMsg(message);
        KGPushMsgDao.insert(kgMsg);
        // Pass-through and arrived messages both go to onReceiveMessage with false as the last
        // argument; only the click paths use onNotificationMessageClicked.
        KGPushAgent.get().runtime().onReceiveMessage(context, kgMsg, false);
    }

    public static void onMINotificationMessageArrived(Context context, MiPushMessage message) {
        InternalLogUtil.d(TAG, "[onNotificationMessageArrived]: " + message.toString());
        KGPushMessage kgMsg = PushUtils.translateFromKGMiPushMsg(message);
        KGPushMsgDao.insert(kgMsg);
        KGPushAgent.get().runtime().onReceiveMessage(context, kgMsg, false);
    }

    public static void onMINotificationMessageClicked(Context context, MiPushMessage message) {
        InternalLogUtil.d(TAG, "[onNotificationMessageClicked]: " + message.toString());
        KGPushMessage kgMsg = PushUtils.translateFromKGMiPushMsg(message);
        KGPushMsgDao.insert(kgMsg);
        KGPushAgent.get().runtime().onNotificationMessageClicked(context, kgMsg);
    }

    /**
     * 华为
     * @param context context object.
     * @param intent intent.
     */
    public static void onHWNotificationMessageClicked(Context context, Intent intent) {
        KGPushMessage kgPushMessage = PushUtils.translateFromHWIntent(intent);
        // Unlike the MI paths, the log is written after translation, so it shows the converted
        // KGPushMessage rather than the raw payload.
        InternalLogUtil.d(TAG, "[onHWNotificationMessageClicked]: " + kgPushMessage.toString());
        KGPushMsgDao.insert(kgPushMessage);
        KGPushAgent.get().runtime().onNotificationMessageClicked(context, kgPushMessage);
    }

    /**
     * OPPO
     * @param context context object.
     * @param intent intent object.
     */
    public static void onOPNotificationMessageClicked(Context context, Intent intent) {
        KGPushMessage kgPushMessage = PushUtils.translateFromOPIntent(intent);
        InternalLogUtil.d(TAG, "[onOPNotificationMessageClicked]: " + kgPushMessage.toString());
        KGPushMsgDao.insert(kgPushMessage);
        KGPushAgent.get().runtime().onNotificationMessageClicked(context, kgPushMessage);
    }

    /**
     * Vivo
     * @param context
     * @param message
     */
    public static void onVVNotificationMessageClicked(Context context, Map<String, String> message) {
        KGPushMessage kgMsg = PushUtils.translateFromVVIntent(message);
        InternalLogUtil.d(TAG, "[onVVNotificationMessageClicked]: " + kgMsg.toString());
        KGPushMsgDao.insert(kgMsg);
        KGPushAgent.get().runtime().onNotificationMessageClicked(context, kgMsg);
    }

    /**
     * KG
     * @param context
     * @param message
     */
    public static void onWebSocketNotificationMessageArrived(Context context, String message) {
        KGPushMessage kgMsg = PushUtils.translateFromWebsocket(message);
        InternalLogUtil.d(TAG, "[onWebsocketNotificationMessageArrived]: " + kgMsg.toString());
        Map<String, String> ext = kgMsg.getExtra();
        // Stays -1 when the extra map is null or the sdk_exceeded value is missing or not a
        // number. For example, "3" parses to 3 while "abc" leaves -1, and either value goes to
        // InternalUtils.isExceeded.
        int sdkExceeded = -1;
        try {
            sdkExceeded = Integer.parseInt(ext.get("sdk_exceeded"));
        }catch (Exception e){

        }
        kgMsg.setExceeded(InternalUtils.isExceeded(sdkExceeded));
        // True is passed only when KGPushMsgDao, the store the vendor paths above insert into,
        // already holds this message. A new message gets false and is not inserted here.
        if (KGPushMsgDao.hasMessage(kgMsg)) {
            KGPushAgent.get().runtime().onReceiveMessage(context, kgMsg, true);
        }else{
            KGPushAgent.get().runtime().onReceiveMessage(context, kgMsg, false);
        }
    }

}
