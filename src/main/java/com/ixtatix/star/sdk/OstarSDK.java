/*
 * Entry point that returns the IOstarSDK for an app key by delegating to SdkInstances.get.
 */
package com.ixtatix.star.sdk;

import com.ixtatix.star.i.SdkInstances;

/**
 * SDK集成入口类
 */
public class OstarSDK {
    public static final String TAG = "OstarSDK";

    /**
     * 获取IOstarSDK实例
     *
     * @return IOstarSDK实现对象
     */
    public static IOstarSDK getInstance(String appKey) {
        return SdkInstances.get(appKey);
    }

}
