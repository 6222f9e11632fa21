/*
 * Registers and unregisters broadcast receivers on the application context. Any Throwable is
 * printed and swallowed, so callers never see a failure, such as unregistering a receiver that was
 * never registered.
 */
package com.zaltatro.composesinger.network.dfid.util;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import com.zaltatro.composesinger.ComposeSingerApp;

public class BroadcastUtil {

    public static void registerSysReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        try {
            ComposeSingerApp.Companion.getContext().registerReceiver(receiver, filter);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static void unregisterSysReceiver(BroadcastReceiver receiver) {
        try {
            ComposeSingerApp.Companion.getContext().unregisterReceiver(receiver);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
