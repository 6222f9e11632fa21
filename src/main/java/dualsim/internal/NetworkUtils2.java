/*
 * Answers whether the device is online and over which kind of network, both judged from the
 * connectivity service's active network.
 */
package dualsim.internal;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import sdk.SdkMark;

@SdkMark(code = 58)
public final class NetworkUtils2 {
    public static final int TYPE_NONE = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_MOBILE = 2;

    private static NetworkInfo active(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null service yields null, which both callers treat as offline.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.isConnected();
    }

    /** TYPE_NONE, TYPE_WIFI or TYPE_MOBILE. */
    public static int getNetworkType(Context context) {
        NetworkInfo info = active(context);
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        // Any connected network that is not Wi-Fi, such as Ethernet or Bluetooth, is reported as
        // TYPE_MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? TYPE_WIFI : TYPE_MOBILE;
    }
}
