/*
 * Declares only abstract methods, with no fields or logic, so a concrete subclass must implement
 * every one. They group into string-keyed lookups for hosts, protocols, netgates and retry
 * settings; setters for DNS-address and netgate availability that return a boolean; receiver
 * registration; and reporting hooks for exceptions, proxy errors, marked requests and network
 * quality.
 */
package com.zaltatro.common.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.zaltatro.common.network.netgate.AckHostConfigEntity;
import com.zaltatro.common.network.netgate.HostKeyProtocolEntity;
import com.zaltatro.common.network.netgate.NetgateEntity;
import com.zaltatro.common.network.protocol.RequestPackage;
import com.zaltatro.common.network.retry.RetryConfigInfo;
import com.zaltatro.common.network.retry.RetryRecord;
import com.zaltatro.common.network.statistics.RetryStatisticsLog;

import java.util.Hashtable;
import java.util.List;

/**
 * What the network layer asks of its host app: ACK addresses and hosts, netgates, retry settings,
 * proxies, receivers and reporting. KGACKVariables answers for this app.
 */
public abstract class AckVariablesBase {

    public abstract boolean canUseUnicomProxy();

    /**
     * Leaves to the subclass how and on which thread the given Runnable runs.
     */
    public abstract void execute(Runnable runnable);

    public abstract List<String> getAckDnsAddress(String host);

    public abstract List<AckHostConfigEntity.UrlHostEntity> getAckHostList(String key);

    public abstract HostKeyProtocolEntity getAckProtocolEntity(String key);

    public abstract Hashtable<String, String> getAckRequestParams();

    public abstract String getAckUrl();

    public abstract String getBackupAddress();

    public abstract String getBgServiceConnectAction();

    /**
     * Spelled as declared; an override must use this exact name, so keep it when implementing or
     * calling.
     */
    public abstract int getDefalutRawResource();

    public abstract HostKeyProtocolEntity getExtraAckProtocolEntity(String key);

    public abstract KGHttpClient getHttpClient();

    public abstract String getKingProxyCheckUrl(String key);

    public abstract List<NetgateEntity> getNetgate(String key);

    public abstract List<String> getRequestRetryUrls(RequestPackage requestPackage);

    public abstract RetryConfigInfo getRetryConfigInfo(String key);

    /**
     * The mixed spelling and capitals are part of the name overrides must match.
     */
    public abstract RetryStatisticsLog getRetryStaticsLOG();

    /**
     * Returns a String, not a number, so its format is set by the subclass.
     */
    public abstract String getRetryTime();

    public abstract Context getContext();

    public abstract boolean isAvalidNetSetting(Context context);

    public abstract boolean isBgProcess();

    public abstract boolean isEnableProtocolRetry();

    public abstract boolean isProbePickUp();

    public abstract void markRequest(String url, String host, int type, int count);

    public abstract void networkHasReady();

    public abstract void registerReceiver(BroadcastReceiver broadcastReceiver, IntentFilter intentFilter);

    public abstract void registerSysReceiver(BroadcastReceiver broadcastReceiver, IntentFilter intentFilter);

    public abstract void reportKingProxyError(int code, String message, Exception exception, long time);

    public abstract void sendException(boolean isError, boolean isUpload, String message);

    /**
     * Marks one address of a host usable or not; what the boolean result means is up to the
     * subclass.
     */
    public abstract boolean setAckDnsAddressAvailable(String host, String address, boolean available);

    /**
     * Also spelled as declared; overrides must match the name exactly.
     */
    public abstract void setLastNetworkActiveMillies(long millis);

    public abstract void setLocalServers(String servers);

    public abstract boolean setNetgateAvailable(String key, boolean available);

    public abstract void setServerTime(long time);

    public abstract long getStartTime();

    /**
     * One call carries a request's whole outcome: client, retry record, request, any exception,
     * status code, success flag, retry count and network type.
     */
    public abstract void handleNetQuality(KGHttpClient client, RetryRecord retryRecord, RequestPackage requestPackage, Exception exception, int code, boolean success, int retryTimes, int netType);
}
