/*
 * Registers and unregisters receivers on the application obtained from KGPushAgent, so they live
 * as long as the process rather than a screen and must be unregistered explicitly. System and
 * cross-process receivers are registered as exported, and the app's own as not exported. Every
 * unregister variant behaves the same way.
 */
package com.zaltatro.sdk.push.websocket.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

import com.zaltatro.sdk.external.base.push.agent.KGPushAgent;

/**
 * Registers the push connection's receivers on the application: system broadcasts, broadcasts
 * other processes send, and the app's own (its event alarms).
 */
public class BroadcastUtil {

    public static void registerSysReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        register(receiver, filter, ContextCompat.RECEIVER_EXPORTED);
    }

    public static void registerMultiReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        register(receiver, filter, ContextCompat.RECEIVER_EXPORTED);
    }

    public static void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        register(receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    public static void unregisterSysReceiver(BroadcastReceiver receiver) {
        unregister(receiver);
    }

    public static void unregisterMultiReceiver(BroadcastReceiver receiver) {
        unregister(receiver);
    }

    public static void unregisterReceiver(BroadcastReceiver receiver) {
        unregister(receiver);
    }

    private static void register(BroadcastReceiver receiver, IntentFilter filter, int flags) {
        // ContextCompat passes the export flag on platform versions that require it and registers
        // plainly on older ones.
        ContextCompat.registerReceiver(KGPushAgent.get().getApplication(), receiver, filter, flags);
    }

    private static void unregister(BroadcastReceiver receiver) {
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered or was already removed. Catching it lets callers unregister twice without
        // harm.
        try {
            KGPushAgent.get().getApplication().unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // Not registered.
        }
    }
}
