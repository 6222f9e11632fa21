/*
 * Download settings tied to the device's current connection. Network-dependent answers (type,
 * proxy, availability, buffer size) are computed by NetworkUtils2 on every call, so they follow
 * connection changes at call time, while the rest are fixed constants: two threads, two retries
 * 500 ms apart, resumable downloads, no verification and an empty header table.
 */
package com.studio.autoupdate;

import android.content.Context;

import com.studio.autoupdate.core.DownloadConfig;
import com.studio.autoupdate.core.NetworkType;

import java.util.Hashtable;

public class DownloadConfigImpl extends DownloadConfig {

    private Context context;

    public DownloadConfigImpl(Context context) {
        this.context = context;
    }

    @Override
    public int getThreadCount() {
        return 2;
    }

    @Override
    public int getBufferSize() {
        // 32 << 10 is 32768 bytes (32 KiB); on a 2G connection it drops to 8 << 10, 8192 bytes.
        int defaultBufferSize = 32 << 10;
        if (isSlowNetwork()) {
            defaultBufferSize = 8 << 10;
        }
        return defaultBufferSize;
    }

    @Override
    public int getMaxRetryCount() {
        return 2;
    }

    @Override
    public long getRetryInterval() {
        return 500;
    }

    @Override
    public boolean isResumable() {
        return true;
    }

    @Override
    public NetworkType getNetworkType() {
        // Maps the names returned by NetworkUtils2: "wifi", "3G" and "2G" map to their enum
        // values, and "unknown" (no active network) stays UNKNOWN. NetworkUtils2 reports every
        // non-2G mobile type, LTE included, as "3G".
        NetworkType networkType = NetworkType.UNKNOWN;
        String strNetworkType = NetworkUtils2.getNetworkTypeName(context);
        if ("wifi".equals(strNetworkType)) {
            networkType = NetworkType.WIFI;
        } else if ("3G".equals(strNetworkType)) {
            networkType = NetworkType.G3;
        } else if ("2G".equals(strNetworkType)) {
            networkType = NetworkType.G2;
        }
        return networkType;
    }

    @Override
    public boolean isProxyEnabled() {
        // True only on a 2G connection whose mobile network reports the cmwap access point.
        return NetworkUtils2.isCmwapProxy(context);
    }

    @Override
    public boolean isForceDownload() {
        boolean isForceRequest = false;

        return isForceRequest;
    }

    @Override
    public boolean isNetworkAvailable() {
        return NetworkUtils2.isNetworkConnected(context);
    }

    /**
     * 网络是否处于较慢状态
     *
     * @return true or false
     */
    private boolean isSlowNetwork() {
        // Queries the system each time through getNetworkType, so the buffer size follows the
        // current connection.
        return getNetworkType() == NetworkType.G2;
    }

    @Override
    public boolean isVerifyEnabled() {
        return false;
    }

    @Override
    public Hashtable<String, String> getHeaders() {
        // Returns a new empty table on every call, so callers can add entries without affecting
        // later calls.
        return new Hashtable<>();
    }

}
