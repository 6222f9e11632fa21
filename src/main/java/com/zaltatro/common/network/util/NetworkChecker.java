/*
 * Answers connectivity questions from the active network that ConnectivityManager reports. Both
 * public checks go through getActiveNetworkInfo and treat a network that exists but is not
 * connected the same as no network.
 */
package com.zaltatro.common.network.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the device has a connected network, and its type.
 */
public class NetworkChecker {

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        // A null context or a missing connectivity service yields null, which both callers read as
        // "no network" instead of throwing.
        ConnectivityManager manager = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * ConnectivityManager.TYPE_* of the connected network, -1 when there is none.
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // A connected Wi-Fi network gives ConnectivityManager.TYPE_WIFI; a network that is still
        // connecting gives -1.
        return info != null && info.isConnected() ? info.getType() : -1;
    }
}
