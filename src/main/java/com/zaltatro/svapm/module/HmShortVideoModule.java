/*
 * Supplies the player metric codes for HM short video under IPlayerStatisticType. Every getter
 * returns its own nonzero public constant, so callers get the same value from the getter or the
 * field. Unlike the Dk and fallback modules, this one has a code for loading blocked.
 */
package com.zaltatro.svapm.module;

/**
 * hm-短视频的 模块实现点
 */
public class HmShortVideoModule implements IPlayerStatisticType {

    //播放码流
    public static final int APM_PLAYER_BIT_RATE = 42299;

    //播放码流
    @Override
    public int getBitRateType() {
        return APM_PLAYER_BIT_RATE;
    }

    //播放decoder状态
    public static final int APM_DECODER_STATE = 42300;

    //播放decoder状态
    @Override
    public int getDecoderStateType() {
        return APM_DECODER_STATE;
    }

    //下载速度
    public static final int APM_DOWNLOAD_SPEED_TYPE = 49012;

    //下载速度
    @Override
    public int getDownloadSpeedType() {
        return APM_DOWNLOAD_SPEED_TYPE;
    }

    //加载等待
    public static final int APM_LOADING_BLOCKED_TYPE = 49018;

    //加载等待
    @Override
    public int getLoadingBlockedType() {
        // Nonzero here, while DkChuanChuanModule, DkShortVideoModule and OtherShortVideoModule
        // return 0 for the same metric.
        return APM_LOADING_BLOCKED_TYPE;
    }

    //渲染帧率
    public static final int APM_RENDER_RATE = 42324;

    //渲染帧率
    @Override
    public int getRenderRateType() {
        return APM_RENDER_RATE;
    }
}
