/*
 * Holds the fallback metric codes that ModuleUtils.getApmTypes returns for any unrecognised player
 * type. Only the download-speed and render-rate getters yield nonzero codes. Bit rate, decoder
 * state and loading blocked all return 0.
 */
package com.zaltatro.svapm.module;

/**
 * 除了HM 和 Dk 之外的短视频使用 的类型
 */
public class OtherShortVideoModule implements IPlayerStatisticType  {
    //播放码流 其他的没有
    public static final int APM_PLAYER_BIT_RATE = 0;

    //播放码流
    @Override
    public int getBitRateType() {
        return APM_PLAYER_BIT_RATE;
    }

    //播放decoder状态 这块其他的没有
    public static final int APM_DECODER_STATE = 0;
    //播放decoder状态 这块其他的没有
    @Override
    public int getDecoderStateType() {
        return APM_DECODER_STATE;
    }

    //下载速度
    public static final int APM_DOWNLOAD_SPEED_TYPE = 49013;

    //下载速度
    @Override
    public int getDownloadSpeedType() {
        return APM_DOWNLOAD_SPEED_TYPE;
    }

    //加载等待
    @Override
    public int getLoadingBlockedType() {
        return 0;
    }

    //渲染帧率
    public static final int APM_RENDER_RATE = 42328;
    //渲染帧率
    @Override
    public int getRenderRateType() {
        return APM_RENDER_RATE;
    }
}
