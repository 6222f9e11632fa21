/*
 * Callback contract for SIM changes; imsiChange receives one of the three constants, naming what
 * triggered the notification.
 */
package com.zaltatro.composesinger.network.dfid.util;

public interface ImsiChangeListen {
    /**
     * imsi信息改变
     */
    int IMSI_CHANGE = 0;
    /**
     * 网络改变
     */
    int NET_CHANGE = 1;
    /**
     * 适配器获取完成
     */
    int ADAPTER_FETCH_FINISH = 2;
    void imsiChange(int changeFrom);
}
