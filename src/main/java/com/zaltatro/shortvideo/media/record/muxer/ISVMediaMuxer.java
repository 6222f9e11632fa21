/*
 * Writes encoded samples into one output, with tracks and samples keyed by SampleType. One
 * overload takes MediaCodec output with its BufferInfo; the other takes raw bytes with a key-frame
 * flag, a microsecond timestamp and a duration.
 */
package com.zaltatro.shortvideo.media.record.muxer;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

/**
 * 复用器接口：MediaMuxer 或 ffmpeg 实现
 */
public interface ISVMediaMuxer {
    enum SampleType {
        VIDEO,
        AUDIO
    }

    void addTrack(SampleType sampleType, MediaFormat mediaFormat);

    void start();

    void writeSampleData(SampleType sampleType, ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo);

    void writeSampleData(SampleType sampleType, byte[] sampleData, int offset, int size, boolean isKeyFrame, long presentationTimeUs, long duration);

    void stop();

    void release();
}
