/*
 * Reports whether a usable network is up and whether it is Wi-Fi or Ethernet, both judged from the
 * ConnectivityManager's active network; a connected Wi-Fi link counts only once DHCP has given it
 * a non-zero IP address.
 */
package com.zaltatro.composesinger.network.dfid.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

public class KingcardNetworkUtil {

    public static boolean isNetworkAvailable(Context mContext) {
        // Starts true and is cleared only when there is no connected active network or Wi-Fi
        // reports IP 0; a null DhcpInfo leaves it true.
        boolean hasNetwork = true;
        NetworkInfo active = getActiveNetworkInfo(mContext);
        if (active != null && active.isConnected()) {
            // Wifi may report connected without having handed out an IP address,
            // in which case there is no usable network
            if (active.getType() == ConnectivityManager.TYPE_WIFI) {
                DhcpInfo dhcpInfo = ((WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
                        .getDhcpInfo();
                if (dhcpInfo != null && dhcpInfo.ipAddress == 0) {
                    hasNetwork = false;

                }
            }
        } else {
            hasNetwork = false;

        }
        return hasNetwork;
    }

    public static boolean isWifi(Context mContext) {
        NetworkInfo active = getActiveNetworkInfo(mContext);
        // Ethernet counts as Wi-Fi here, and no active network gives false.
        return active != null && (active.getType() == ConnectivityManager.TYPE_WIFI || active.getType() == ConnectivityManager.TYPE_ETHERNET);
    }


    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // A missing service is treated the same as having no active network.
        if (connectivity == null) {

            return null;
        } else {
            return connectivity.getActiveNetworkInfo();
        }
    }

    public static void report(int code, String msg) {

    }
}
