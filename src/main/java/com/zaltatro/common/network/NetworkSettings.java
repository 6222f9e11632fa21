/*
 * Defines the base of a network configuration in three parts: static defaults shared by the whole
 * process, abstract hooks a subclass must supply (listener, retry strategy, transport per key,
 * state reset, readiness), and overridable queries whose defaults return null, false or 0. A
 * subclass that overrides none of the queries reports IP addresses and netgates as unavailable and
 * no ack host as blocked.
 */
package com.zaltatro.common.network;

import com.zaltatro.common.network.monitor.NetworkMonitor;
import com.zaltatro.common.network.netgate.AckHostConfigEntity;
import com.zaltatro.common.network.proxy.ProxyEntity;
import com.zaltatro.common.network.retry.RetryStrategy;
import com.zaltatro.common.network.statistics.RetryStatisticsLog;

import java.util.List;

public abstract class NetworkSettings {

    /**
     * These statics belong to the class, not to an instance, so a write from any subclass or
     * caller changes the value for all of them; the retry timeouts (20000) exceed the ack timeouts
     * (15000), which exceed the normal ones (10000).
     */
    public static boolean debugMode = false;
    public static int connectTimeout = 10000;
    public static int readTimeout = 10000;
    public static boolean probeEnabled = false;
    public static int ackConnectTimeout = 15000;
    public static int ackReadTimeout = 15000;
    public static int retryConnectTimeout = 20000;
    public static int retryReadTimeout = 20000;
    public static int retryCount = 1;
    public static boolean ackEnabled = true;
    private String deviceType = "Phone";
    private String platformCode = "201";
    private boolean netgateEnabled = true;
    private boolean retryEnabled = true;

    public abstract NetworkMonitor.Listener getNetworkListener();

    public abstract RetryStrategy getRetryStrategy();

    public abstract ProxyEntity createTransport(String key);

    public String buildAckUrl(String key, List<AckHostConfigEntity.UrlHostEntity> list) {
        return null;
    }

    public boolean canUseUnicomProxy() {
        return false;
    }

    public int getDefaultRawResource() {
        return 0;
    }

    public int getMaxRetryCount() {
        return 0;
    }

    public int getNetworkType() {
        return 0;
    }

    public long getServerTime() {
        return 0L;
    }

    public long getStartTime() {
        return 0L;
    }

    public boolean isAckHostBlocked(String host) {
        return false;
    }

    public boolean isBgProcess() {
        return false;
    }

    public boolean isEnableProtocolRetry() {
        return false;
    }

    public boolean isIpAddressAvailable(String address) {
        return false;
    }

    public boolean isNetgateAvailable(String key) {
        return false;
    }

    public boolean isNetworkSettingValid() {
        return false;
    }

    public boolean isProbePickUp() {
        return false;
    }

    public abstract void resetState();

    /**
     * Returns androidx.core.util.Pair, not the android.util.Pair used by ChainedEventListener; the
     * default null means no address was resolved.
     */
    public androidx.core.util.Pair<String, String> resolveHostAddress(String host, String url) {
        return null;
    }

    public abstract void setLastNetworkActiveMillies(long millis);

    public abstract void setRetryStatisticsLog(RetryStatisticsLog retryStatisticsLog);

    public String getBackupAddress() {
        return null;
    }

    public String getDeviceType() {
        return this.deviceType;
    }

    @Deprecated
    public String getPlatformCode() {
        return this.platformCode;
    }

    public String getLocalServers() {
        return null;
    }

    public abstract boolean isNetworkReady();

    /**
     * retryEnabled starts true and nothing in this class changes it, so this returns true unless a
     * subclass overrides the method.
     */
    public boolean isRetryEnabled() {
        return this.retryEnabled;
    }
}
