/*
 * Reports the current network kind and a session id that stays the same for the whole process run.
 */
package com.zaltatro.datacollect.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.UUID;

public class SystemInfoUtil {
    /**
     * Made once when the class loads; with the hyphens removed it is 32 hex characters, and it
     * changes only when the process restarts.
     */
    private static final String SESSION_ID = UUID.randomUUID().toString().replace("-", "");

    /**
     * "wifi", "mobile" or "none".
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing connectivity service, no active network, or a network that isn't connected yet
        // all count as "none".
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Every connected type other than Wi-Fi, ethernet included, is reported as "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    /**
     * One id per process run, so the reports of one session can be told apart.
     */
    public static String getSessionId(Context context) {
        return SESSION_ID;
    }
}
