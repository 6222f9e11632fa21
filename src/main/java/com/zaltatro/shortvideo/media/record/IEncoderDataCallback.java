/*
 * The first form also flags codec config data; the second carries a key-frame flag, matching
 * ISVMediaMuxer's byte-array writeSampleData.
 */
package com.zaltatro.shortvideo.media.record;

import com.zaltatro.shortvideo.media.record.muxer.ISVMediaMuxer;

/**
 * 编码后数据回调：encoderDataCallback 按轨道下标给出，encoderDataCallback2 按样本类型给出
 */
public interface IEncoderDataCallback {
    void encoderDataCallback(byte[] buf, int offset, int size, int trackIndex, int trackFormat, boolean isConfig, long pts, long curProgress);

    void encoderDataCallback2(ISVMediaMuxer.SampleType type, byte[] buf, int offset, int size, boolean isKeyFrame, long pts, long curProgress);
}
