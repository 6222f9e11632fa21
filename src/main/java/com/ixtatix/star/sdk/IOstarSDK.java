/*
 * The setters return the instance, so configuration chains in one expression; init takes a context
 * and reports success as a boolean.
 */
package com.ixtatix.star.sdk;

import android.content.Context;

import com.ixtatix.star.p.DefaultConfig;

/**
 * One SDK instance per app key, from OstarSDK.getInstance.
 */
public interface IOstarSDK {
    IOstarSDK setLogAble(boolean able);

    IOstarSDK setChannelID(String channelId);

    IOstarSDK setAppVersion(String appVersion);

    boolean init(Context context);

    DefaultConfig getStrategy();

    String getSdkVersion();

    /**
     * The device token (a JSON object) that the app sends to its server for an Ostar.
     */
    String getToken();

    boolean isOstarValid(String ostar16, String ostar36);
}
