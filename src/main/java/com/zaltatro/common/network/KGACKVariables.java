/*
 * Supplies an AckVariablesBase implementation in which almost every hook is inert: object and list
 * getters return null, boolean checks return false, numeric getters return 0, and void callbacks
 * do nothing with their arguments. The one live value is the Context, which is taken from
 * ActionButtonHelper on each call. Code that reaches these methods through AckVariablesBase gets
 * no hosts, DNS addresses, netgates, retry settings or HTTP client from this class. No state is
 * kept between calls, so the order of calls does not matter.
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
import com.zaltatro.datacollect.base.ActionButtonHelper;

import java.util.Hashtable;
import java.util.List;

public class KGACKVariables extends AckVariablesBase {
    @Override // com.zaltatro.common.network.AckVariablesBase
    public boolean canUseUnicomProxy() {
        return false;
    }

    /**
     * The runnable is dropped without being run on any thread, so work handed to execute never
     * takes place.
     */
    @Override // com.zaltatro.common.network.AckVariablesBase
    public void execute(Runnable runnable) {
    }

    /**
     * Returns null, not an empty list, so a caller that iterates the result without a null check
     * throws NullPointerException; the same holds for getAckHostList, getNetgate and
     * getRequestRetryUrls.
     */
    @Override // com.zaltatro.common.network.AckVariablesBase
    public List<String> getAckDnsAddress(String host) {
        return null;
    }

    @Override // com.zaltatro.common.network.AckVariablesBase
    public List<AckHostConfigEntity.UrlHostEntity> getAckHostList(String key) {
        return null;
    }

    @Override // com.zaltatro.common.network.AckVariablesBase
    public HostKeyProtocolEntity getAckProtocolEntity(String key) {
        return null;
    }

    @Override // com.zaltatro.common.network.AckVariablesBase
    public Hashtable<String, String> getAckRequestParams() {
        return null;
    }

    @Override // com.zaltatro.common.network.AckVariablesBase
    public String getAckUrl() {
        return null;
    }

    @Override // com.zaltatro.common.network.AckVariablesBase
    public String getBackupAddress() {
        return null;
    }

    @Override // com.zaltatro.common.network.AckVariablesBase
    public String getBgServiceConnectAction() {
        return null;
    }

    /**
     * 0 is never a valid Android resource id, so no default raw resource can be loaded from this
     * value.
     */
    @Override // com.zaltatro.common.network.AckVariablesBase
    public int getDefalutRawResource() {
        return 0;
    }

    @Override // com.zaltatro.common.network.AckVariablesBase
    public HostKeyProtocolEntity getExtraAckProtocolEntity(String key) {
        return null;
    }

    /**
     * No client is supplied, so any KGHttpClient in use must come from elsewhere.
     */
    @Override // com.zaltatro.common.network.AckVariablesBase
    public KGHttpClient getHttpClient() {
        return null;
    }

    @Override // com.zaltatro.common.network.AckVariablesBase
    public String getKingProxyCheckUrl(String key) {
        return null;
    }

    @Override // com.zaltatro.common.network.AckVariablesBase
    public List<NetgateEntity> getNetgate(String key) {
        return null;
    }

    @Override // com.zaltatro.common.network.AckVariablesBase
    public List<String> getRequestRetryUrls(RequestPackage requestPackage) {
        return null;
    }

    @Override // com.zaltatro.common.network.AckVariablesBase
    public RetryConfigInfo getRetryConfigInfo(String key) {
        return null;
    }

    @Override // com.zaltatro.common.network.AckVariablesBase
    public RetryStatisticsLog getRetryStaticsLOG() {
        return null;
    }

    @Override // com.zaltatro.common.network.AckVariablesBase
    public String getRetryTime() {
        return null;
    }

    /**
     * Looked up anew on every call rather than cached, so whatever ActionButtonHelper returns at
     * that moment, null included, is passed straight back.
     */
    @Override // com.zaltatro.common.network.AckVariablesBase
    public Context getContext() {
        return ActionButtonHelper.getContext();
    }

    /**
     * The context argument is ignored, and every context is reported as not having a valid network
     * setting.
     */
    @Override // com.zaltatro.common.network.AckVariablesBase
    public boolean isAvalidNetSetting(Context context) {
        return false;
    }

    @Override // com.zaltatro.common.network.AckVariablesBase
    public boolean isBgProcess() {
        return false;
    }

    @Override // com.zaltatro.common.network.AckVariablesBase
    public boolean isEnableProtocolRetry() {
        return false;
    }

    @Override // com.zaltatro.common.network.AckVariablesBase
    public boolean isProbePickUp() {
        return false;
    }

    @Override // com.zaltatro.common.network.AckVariablesBase
    public void markRequest(String url, String host, int type, int count) {
    }

    @Override // com.zaltatro.common.network.AckVariablesBase
    public void networkHasReady() {
    }

    /**
     * The receiver is not registered with any context, so it never receives the broadcasts its
     * filter names; registerSysReceiver below behaves the same way.
     */
    @Override // com.zaltatro.common.network.AckVariablesBase
    public void registerReceiver(BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
    }

    @Override // com.zaltatro.common.network.AckVariablesBase
    public void registerSysReceiver(BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
    }

    @Override // com.zaltatro.common.network.AckVariablesBase
    public void reportKingProxyError(int code, String message, Exception exception, long time) {
    }

    @Override // com.zaltatro.common.network.AckVariablesBase
    public void sendException(boolean isError, boolean isUpload, String message) {
    }

    /**
     * Nothing is stored, and returning false reports the update as not applied;
     * setNetgateAvailable does the same.
     */
    @Override // com.zaltatro.common.network.AckVariablesBase
    public boolean setAckDnsAddressAvailable(String host, String address, boolean available) {
        return false;
    }

    @Override // com.zaltatro.common.network.AckVariablesBase
    public void setLastNetworkActiveMillies(long millis) {
    }

    @Override // com.zaltatro.common.network.AckVariablesBase
    public void setLocalServers(String servers) {
    }

    @Override // com.zaltatro.common.network.AckVariablesBase
    public boolean setNetgateAvailable(String key, boolean available) {
        return false;
    }

    @Override // com.zaltatro.common.network.AckVariablesBase
    public void setServerTime(long time) {
    }

    /**
     * Start time is 0, the same value NetworkSettings returns by default.
     */
    @Override // com.zaltatro.common.network.AckVariablesBase
    public long getStartTime() {
        return 0L;
    }

    /**
     * All eight arguments, including the exception and the retry record, are ignored, so no
     * network quality data is kept.
     */
    @Override // com.zaltatro.common.network.AckVariablesBase
    public void handleNetQuality(KGHttpClient client, RetryRecord retryRecord, RequestPackage requestPackage, Exception exception, int code, boolean success, int retryTimes, int netType) {
    }
}
