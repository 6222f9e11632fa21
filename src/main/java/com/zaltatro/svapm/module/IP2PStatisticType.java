package com.zaltatro.svapm.module;

/**
 * P2P监控的接口类
 */
public interface IP2PStatisticType {
    //下载方式 后台
    int getDownlaodModeType();

    //P2P下载速率
    int getP2PDownSpeedType();

    //p2p内容长度
    int getDownloadContentLen();

    //p2p download 中断次数
    int getP2PDownFailedType();

    //p2p client different time
    int getApmP2PConnectedTime();

    //P2P内核切cdn 的时候 消耗的时间
    int getP2PSwitchCDNTime();

    //CONTENT INFO资料耗时 p2p开始 到 拿到该资料的毫秒数
    int getFetchContentInfoTime();

}
