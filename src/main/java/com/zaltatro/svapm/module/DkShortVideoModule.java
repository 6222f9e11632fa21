/*
 * Supplies the player metric codes for Dk short video. Its bit-rate constant is 0 and its
 * loading-blocked getter also returns 0, so only the decoder-state, download-speed and render-rate
 * getters give nonzero codes.
 */
package com.zaltatro.svapm.module;

/**
 * Dk 短视频模块的实现点
 */

public class DkShortVideoModule implements IPlayerStatisticType {

    //播放码流 没有
    public static final int APM_PLAYER_BIT_RATE = 0;


    //播放码流
    @Override
    public int getBitRateType() {
        return APM_PLAYER_BIT_RATE;
    }

    //播放decoder状态
    public static final int APM_DECODER_STATE = 42303;

    //播放decoder状态
    @Override
    public int getDecoderStateType() {
        return APM_DECODER_STATE;
    }

    //下载速度
    public static final int APM_DOWNLOAD_SPEED_TYPE = 49015;

    //下载速度
    @Override
    public int getDownloadSpeedType() {
        return APM_DOWNLOAD_SPEED_TYPE;
    }

    //加载等待
    @Override
    public int getLoadingBlockedType() {
        // Returns 0, matching the zero bit-rate constant above.
        return 0;
    }

    //渲染帧率
    public static final int APM_RENDER_RATE = 42326;

    //渲染帧率
    @Override
    public int getRenderRateType() {
        return APM_RENDER_RATE;
    }
}
