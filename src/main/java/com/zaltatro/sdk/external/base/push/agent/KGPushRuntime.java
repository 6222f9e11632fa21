/*
 * Abstract hooks the host app supplies to the push SDK. They cover identity and token values,
 * WebSocket and long-connection ack address lists with availability setters, message callbacks, an
 * IO-thread executor and a display sink for log text. KGPushAgent.runtime hands this object out,
 * and MessageDispatcher and InternalLogUtil call into it.
 */
package com.zaltatro.sdk.external.base.push.agent;

import android.content.Context;

import com.zaltatro.sdk.external.base.push.service.KGPushMessage;
import com.zaltatro.sdk.push.websocket.entity.PushMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public abstract class KGPushRuntime {
    public abstract String getChannel();
    public abstract long getKuGouId();

    public abstract String getKuGouToken();

    public abstract int getVersion();

    public abstract String getDfid();

    public abstract String getAndroidId();

    public abstract String getUUID();

    public abstract List<String> getAckWSAddress();

    public abstract List<String> getAckLCAddress();

    public abstract boolean setAckWSAddressAvailable(String wsAddress, boolean available);

    public abstract boolean setAckLCAddressAvailable(String lcAddress, boolean available);

    public abstract String getDeviceId();

    public abstract void onNotificationMessageClicked(Context ctx, KGPushMessage msg);

    public abstract void onReceiveMessage(Context ctx, KGPushMessage msg, boolean exceeded);

    public abstract void onReceiveChatMessage(Context ctx, String clientId, List<PushMessage> messages, long cursor);

    public abstract String getWebSocketSyt();

    public abstract void postTaskToIOThread(Runnable r);
    public abstract void outPut(String msg, int color);

    /**
     * Concrete default of 0 that subclasses may override; AbsDefaultRuntime does not change it.
     */
    public long getWebSocketInterval(){ return 0;};

    /**
     * Fills in the optional hooks, so a subclass need only supply the channel, ids, token,
     * version, dfid, android id, the click and receive callbacks, and postTaskToIOThread.
     */
    public static abstract class AbsDefaultRuntime extends KGPushRuntime {

        @Override
        public String getUUID() {
            // Takes the 36-character text of a random UUID and removes its four hyphens, giving 32
            // hex characters that are new on every call.
            return UUID.randomUUID().toString().replaceAll("-", "");
        }

        @Override
        public List<String> getAckWSAddress() {
            // A fresh empty list on each call, so the caller gets no addresses.
            return new ArrayList<>();
        }

        @Override
        public List<String> getAckLCAddress() {
            return new ArrayList<>();
        }

        @Override
        public boolean setAckWSAddressAvailable(String wsAddress, boolean available) {
            return false;
        }

        @Override
        public boolean setAckLCAddressAvailable(String lcAddress, boolean available) {
            return false;
        }

        @Override
        public String getDeviceId() {
            return "";
        }

        @Override
        public String getWebSocketSyt() {
            return "";
        }

        @Override
        public void onReceiveChatMessage(Context ctx, String clientId, List<PushMessage> messages, long cursor) {

        }

        @Override
        public void outPut(String msg, int color) {

        }
    }
}
