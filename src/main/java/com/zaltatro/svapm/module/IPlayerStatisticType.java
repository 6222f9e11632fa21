package com.zaltatro.svapm.module;

/**
 * 可以监控的接口
 */
public interface IPlayerStatisticType {
    //播放码流
    int getBitRateType();

    //播放decoder状态
    int getDecoderStateType();


    //下载速度
     int getDownloadSpeedType();

    //加载等待
    int getLoadingBlockedType();

    //渲染帧率
    int getRenderRateType();
}
