package com.zaltatro.composesinger.utils

import android.content.Context
import android.net.ConnectivityManager
import com.zaltatro.common.network.util.NetworkChecker

/** Whether any network is connected. */
fun isNetWorkConnected(context: Context): Boolean = NetworkChecker.isNetworkAvailable(context)

/** Whether the connected network is Wi-Fi. */
fun isWifiConnected(context: Context): Boolean =
    NetworkChecker.getNetworkType(context) == ConnectivityManager.TYPE_WIFI

/** Whether the connected network is the mobile one. */
fun isMobilConnected(context: Context): Boolean =
    NetworkChecker.getNetworkType(context) == ConnectivityManager.TYPE_MOBILE
