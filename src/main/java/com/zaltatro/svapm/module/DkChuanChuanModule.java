/*
 * Supplies the metric type codes for the Dk ChuanChuan player under the IPlayerStatisticType
 * contract. Each getter returns a public constant, so callers can use either one. The
 * loading-blocked getter has no constant and returns 0.
 */
package com.zaltatro.svapm.module;

/**
 * Dk 串串模块的实现点
 */
public class DkChuanChuanModule implements IPlayerStatisticType {
    //播放码流
    public static final int APM_PLAYER_BIT_RATE = 42301;
    //播放码流
    @Override
    public int getBitRateType() {
        return APM_PLAYER_BIT_RATE;
    }

    //播放decoder状态
    public static final int APM_DECODER_STATE = 42302;
    //播放decoder状态
    @Override
    public int getDecoderStateType() {
        return APM_DECODER_STATE;
    }

    //下载速度
    public static final int APM_DOWNLOAD_SPEED_TYPE = 49014;
    //下载速度
    @Override
    public int getDownloadSpeedType() {
        return APM_DOWNLOAD_SPEED_TYPE;
    }

    //加载等待 没有
    @Override
    public int getLoadingBlockedType() {
        // Returns 0 here, the value this package also uses for codes a module does not provide.
        return 0;
    }

    //渲染帧率
    public static final int APM_RENDER_RATE = 42325;
    //渲染帧率
    @Override
    public int getRenderRateType() {
        return APM_RENDER_RATE;
    }
}
