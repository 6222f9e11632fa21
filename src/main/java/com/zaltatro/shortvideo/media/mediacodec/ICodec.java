/*
 * Declares a decoder lifecycle with MediaCodec-shaped calls, so a player can drive a hardware or
 * software decoder the same way. The order is configure, then start, then a loop of dequeue/queue
 * on input and dequeue/release on output, ending with flush, stop or release.
 */
package com.zaltatro.shortvideo.media.mediacodec;

import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;

import com.zaltatro.shortvideo.media.player.IFormatChangedCallback;

import java.nio.ByteBuffer;

/**
 * 与 MediaCodec 相同用法的解码器接口：硬解（MediaCodecWrapper）与 ffmpeg 软解共用
 */
public interface ICodec {
    void configure(MediaFormat format, Surface surface, MediaCrypto crypto, int flags);

    void start();

    int dequeueInputBuffer(long timeoutUs);

    void queueInputBuffer(int index, int offset, int size, long presentationTimeUs, int flags);

    int dequeueOutputBuffer(MediaCodec.BufferInfo info, long timeoutUs);

    void releaseOutputBuffer(int index, boolean render);

    MediaFormat getOutputFormat();

    /**
     * Array-style buffer access, offered alongside the per-index getters below.
     */
    @Deprecated
    ByteBuffer[] getInputBuffers();

    @Deprecated
    ByteBuffer[] getOutputBuffers();

    ByteBuffer getInputBuffer(int index);

    ByteBuffer getOutputBuffer(int index);

    /**
     * 输出格式确定或改变时回调
     */
    void setFormatChangedCallback(IFormatChangedCallback callback);

    void flush();

    void stop();

    void release();
}
