/*
 * Holds the settings for general gateway requests: a network name, the last ISP and area used, a
 * sparse map from service id to a proxy flag, and a map from external URL host to service id. The
 * shorter constructors pass null down to the three-argument one, which fills in default service
 * ids when none are given. The add methods insert only absent keys, while the update methods
 * overwrite existing ones. The host map is created lazily on the first add or update if it was not
 * supplied.
 */
package com.zaltatro.svapm.core.ack.entity;

import android.util.SparseIntArray;

import java.util.HashMap;
import java.util.Map;

/**
 * 通用gw的请求参数
 */
public class AckRequestConfig {

    public static final int SERVICE_ID_GATEWAY = 108;
    public static final int SERVICE_ID_ACK = 10000;
    public static final int SERVICE_ID_ACK_DNS = 10001;
    private String mNetworkName;// 网络名称

    private int mLastIsp;                         // 上次使用的运营商
    private int mLastArea;                        // 上次使用的地域
    private SparseIntArray mServiceIds;        //业务过滤Map；<业务Id , 对应的service是否开启过度通道 >
    private Map<String, Integer> mUrlHostMap;      // 外网Url域名对应的业务Id；

    public AckRequestConfig(String networkName) {
        this(networkName , null);
    }

    public AckRequestConfig(String networkName, SparseIntArray serviceIds) {
        this(networkName , serviceIds, null);
    }

    public AckRequestConfig(String networkName, SparseIntArray serviceIds, HashMap<String, Integer> urlHostMap) {
        mNetworkName = networkName;
        // A null or empty serviceIds is replaced with ids 108, 10000 and 10001, each set to 1. A
        // non-empty one is stored by reference, so later adds and updates change the caller's
        // array.
        if (serviceIds == null || serviceIds.size() == 0) {
            mServiceIds = new SparseIntArray();
            mServiceIds.put(SERVICE_ID_GATEWAY, 1); //初始开启网关的service_id
            mServiceIds.put(SERVICE_ID_ACK, 1);
            mServiceIds.put(SERVICE_ID_ACK_DNS, 1);
        } else {
            mServiceIds = serviceIds;
        }
        // urlHostMap may stay null until addDynamicHost or updateDynamicHost creates it, so
        // getUrlHostMap can return null.
        mUrlHostMap = urlHostMap;
    }

    public void setNetworkName(String networkName) {
        mNetworkName = networkName;
    }

    public void setLastIsp(int lastIsp) {
        mLastIsp = lastIsp;
    }

    public void setLastArea(int lastArea) {
        mLastArea = lastArea;
    }


    // 更新service_ids, 已经存在了，就不更新。
    public void addServiceId(int serviceId, int isNeedProxy) {
        // indexOfKey is negative only when the id is absent. For example, adding 108 with 0 after
        // the defaults leaves its flag at 1.
        if (mServiceIds.indexOfKey(serviceId)< 0) {
            mServiceIds.put(serviceId, isNeedProxy);
        }
    }

    // 更新service_ids, 已经存在了，就更新。
    public void updateServiceId(int serviceId, int isNeedProxy) {
        mServiceIds.put(serviceId, isNeedProxy);
    }

    // 更新需要加速的url_host,  已经存在了，就不更新。
    public void addDynamicHost(String host, int serviceId) {
        if (mUrlHostMap == null) {
            mUrlHostMap = new HashMap<>();
        }
        if (!mUrlHostMap.containsKey(host)) {
            mUrlHostMap.put(host, serviceId);
        }
    }

    // 更新需要加速的url_host,  已经存在了，就更新。
    public void updateDynamicHost(String host, int serviceId) {
        if (mUrlHostMap == null) {
            mUrlHostMap = new HashMap<>();
        }
        mUrlHostMap.put(host, serviceId);
    }

    public void setUrlHostMap(Map<String, Integer> urlHostMap) {
        mUrlHostMap = urlHostMap;
    }

    public SparseIntArray getServiceIds() {
        return mServiceIds;
    }

    public Map<String, Integer> getUrlHostMap() {
        return mUrlHostMap;
    }


    public int getLastIsp() {
        return mLastIsp;
    }

    public int getLastArea() {
        return mLastArea;
    }

    public String getNetworkName() {
        return mNetworkName;
    }

}
