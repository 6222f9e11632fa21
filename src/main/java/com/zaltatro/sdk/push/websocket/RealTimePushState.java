/*
 * Integer state codes for the real-time push connection. 0 means connected, and 1 to 5 give the
 * reason it is not: the Wi-Fi-only policy, a bad token, no network, an invalid network, or no
 * reachable server.
 */
package com.zaltatro.sdk.push.websocket;

public final class RealTimePushState {

    /**
     * 当前状态已经连接
     */
    public static final int STATE_CONNECTED = 0;
    /**
     * 当前状态只支持WIFI，不使用流量连接实时Push
     */
    public static final int STATE_FAIL_ONLY_WIFI = 1;
    /**
     * 无效的token
     */
    public static final int STATE_FAIL_INVALID_TOKEN = 2;
    /**
     * 无网络
     */
    public static final int STATE_FAIL_NO_NETWORK = 3;
    /**
     * 无效的连接
     */
    public static final int STATE_FAIL_INVALID_NETWORK = 4;

    /**
     * 找不到相应的服务器
     */
    public static final int STATE_FAIL_CANNOT_CONNECT_SERVER = 5;
}
