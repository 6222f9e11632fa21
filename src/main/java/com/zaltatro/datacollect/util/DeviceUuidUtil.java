/*
 * Gives one random id per install. It is read from the "datacollect" preferences on first use,
 * created and stored there if it is absent, then cached in memory for later calls.
 */
package com.zaltatro.datacollect.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltatro.datacollect.base.ActionButtonHelper;

import java.util.UUID;

/**
 * A random device id made on first use and kept in the app's preferences; empty before
 * DataCollector.init.
 */
public class DeviceUuidUtil {
    private static String sUuid;

    /**
     * synchronized so that two first calls can't each make and store a different id.
     */
    public static synchronized String getUuid() {
        if (sUuid == null) {
            Context context = ActionButtonHelper.getContext();
            if (context == null) {
                // Nothing is cached on this path, so a later call made after the context exists
                // still loads or creates the id.
                return "";
            }
            SharedPreferences sp = context.getSharedPreferences("datacollect", Context.MODE_PRIVATE);
            sUuid = sp.getString("uuid", null);
            if (sUuid == null) {
                sUuid = UUID.randomUUID().toString();
                // apply writes in the background; the in-memory copy is already set, so later
                // calls don't wait for it.
                sp.edit().putString("uuid", sUuid).apply();
            }
        }
        return sUuid;
    }
}
