/*
 * Classifies the device's active connection as "wifi", "2G", "3G" or "unknown" from
 * ConnectivityManager and TelephonyManager, and builds two checks on that name: whether any
 * network is connected, and whether a 2G link uses the cmwap access point. Each call queries the
 * system anew, so results reflect the connection at call time.
 */
package com.studio.autoupdate;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * @desc 获取网络状态信息类
 */
public class NetworkUtils2 {

    /** 是否有网络 */
    public static boolean isNetworkConnected(Context context) {
        // Of the four names getNetworkTypeName returns, only "unknown" is a suffix of "unknown",
        // so this is true for "wifi", "2G" and "3G".
        return !"unknown".endsWith(getNetworkTypeName(context));
    }

    /**
     * 获取当前网络类型
     * @return wifi 2G 3G unknown
     */
    public static String getNetworkTypeName(Context context) {
        String netType = "unknown";
        ConnectivityManager conn = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network yields "unknown", which makes isNetworkConnected false.
        NetworkInfo mNetworkInfo = conn.getActiveNetworkInfo();
        if (mNetworkInfo == null) {
            return netType;
        } else {
            if (mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                netType = "wifi";
            } else {
                TelephonyManager telManager = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                // If reading the subtype throws SecurityException, it stays UNKNOWN, which falls
                // to the default branch and reports "3G".
                int subType = TelephonyManager.NETWORK_TYPE_UNKNOWN;
                try {
                    subType = telManager.getNetworkType();
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
                // Only the five listed subtypes count as 2G; any other value, including LTE and
                // UNKNOWN, is reported as "3G".
                switch (subType) {
                    // 2G(GPRS,EDGE,CDMA)
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        netType = "2G";
                        break;
                    default:// 3G(WCDMA,LTE,CDMA_EVDO,HSDPA,HSUPA,HSPA)
                        netType = "3G";
                        break;
                }
            }
            return netType;
        }
    }

    /**
     * 判断是否需要走需要走代理的网络
     */
    public static boolean isCmwapProxy(Context context) {
        // The proxy check runs only on 2G; on "wifi", "3G" or "unknown" the result is false
        // without further queries.
        if ("2G".equals(getNetworkTypeName(context))) {

            try {
                ConnectivityManager conn = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                if (conn != null) {
                    NetworkInfo ni = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    if (ni != null && ni.isConnected()) {
                        // Compares the mobile network's extra info with "cmwap", ignoring case, so
                        // "CMWAP" also matches.
                        if ("cmwap".equalsIgnoreCase(ni.getExtraInfo())) {
                            return true;
                        }
                    }
                }
            } catch(Exception e) {
                // Any failure while querying is treated as not needing the proxy.
                return false;
            }
        }
        return false;
    }

}
