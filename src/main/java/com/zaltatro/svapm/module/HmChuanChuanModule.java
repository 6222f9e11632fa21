package com.zaltatro.svapm.module;

/**
 * hm-串串的 模块实现点
 */
public class HmChuanChuanModule implements IP2PStatisticType, IPlayerStatisticType {
    //P2P相关

    //下载方式 后台
    public static final int APM_DOWNLOAD_MODE = 49022;

    //下载方式 后台
    @Override
    public int getDownlaodModeType() {
        // The P2P ids sit in the 49xxx and 110xxx ranges, apart from the player ids in the 42xxx
        // range. Keep each id unique per module.
        return APM_DOWNLOAD_MODE;
    }

    //P2P下载速率
    public static final int APM_P2P_DOWN_SPEED_TYPE = 49021;

    //P2P下载速率
    @Override
    public int getP2PDownSpeedType() {
        return APM_P2P_DOWN_SPEED_TYPE;
    }

    //p2p内容长度
    public static final int APM_DOWNLOAD_CONTENT_LEN = 110011;

    //p2p内容长度
    @Override
    public int getDownloadContentLen() {
        // Returns the id under which the P2P content length is reported, not the length itself.
        return APM_DOWNLOAD_CONTENT_LEN;
    }

    //p2p download 中断次数
    public static final int APM_P2P_DOWN_FAILED = 49023;

    //p2p download 中断次数
    @Override
    public int getP2PDownFailedType() {
        return APM_P2P_DOWN_FAILED;
    }

    //p2p client different time
    public static final int APM_P2P_CONNECTED_TIME = 110005;

    //p2p client different time
    @Override
    public int getApmP2PConnectedTime() {
        return APM_P2P_CONNECTED_TIME;
    }

    //P2P内核切cdn 的时候 消耗的时间
    public static final int APM_P2P_SWITCH_CDN_TIME = 110078;

    //P2P内核切cdn 的时候 消耗的时间
    @Override
    public int getP2PSwitchCDNTime() {
        // Returns the id for the time spent when the P2P core switches to the CDN.
        return APM_P2P_SWITCH_CDN_TIME;
    }

    //CONTENT INFO资料耗时 p2p开始 到 拿到该资料的毫秒数
    public static final int FETCH_CONTENT_INFO_TIME = 110079;

    // CONTENT INFO资料耗时 p2p开始 到 拿到该资料的毫秒数
    @Override
    public int getFetchContentInfoTime() {
        // The value reported under this id is in milliseconds, counted from the P2P start until
        // the content info arrives.
        return FETCH_CONTENT_INFO_TIME;
    }

    //播放码流
    public static final int APM_PLAYER_BIT_RATE = 42297;
    //播放码流
    @Override
    public int getBitRateType() {
        // This is the only module that serves both the player and the P2P statistic sets, so its
        // ids must not clash across the two interfaces.
        return APM_PLAYER_BIT_RATE;
    }

    //播放decoder状态
    public static final int APM_DECODER_STATE = 42298;
    //播放decoder状态
    @Override
    public int getDecoderStateType() {
        return APM_DECODER_STATE;
    }

    //下载速度
    public static final int APM_DOWNLOAD_SPEED_TYPE = 49011;

    //下载速度
    @Override
    public int getDownloadSpeedType() {
        return APM_DOWNLOAD_SPEED_TYPE;
    }

    //加载等待
    public static final int APM_LOADING_BLOCKED_TYPE = 49017;

    //加载等待
    @Override
    public int getLoadingBlockedType() {
        return APM_LOADING_BLOCKED_TYPE;
    }

    //渲染帧率
    public static final int APM_RENDER_RATE = 42323;

    //渲染帧率
    @Override
    public int getRenderRateType() {
        return APM_RENDER_RATE;
    }
}
