/*
 * The contract Decoders drives: queue samples, dequeue frames, then render or dismiss each one,
 * with seek, reinit and release alongside.
 */
package com.zaltatro.shortvideo.media.player.codec;

import android.media.MediaExtractor;

import com.zaltatro.shortvideo.media.codec.FrameInfo;

import java.io.IOException;

/**
 * 预览播放的解码器：送入压缩数据，取出解码帧，渲染或丢弃后归还
 */
public interface IDecoder {
    /**
     * Decoders keeps calling while this returns true, so true means another sample may be queued
     * at once.
     */
    boolean queueSampleToCodec(boolean doAdvance);

    /**
     * Decoders treats null as no frame ready yet.
     */
    FrameInfo dequeueDecodedFrame();

    boolean isOutputEos();

    /**
     * MediaDecoder.PTS_NONE when there is no current frame.
     */
    long getCurrentDecodingPTS();

    void renderFrame(FrameInfo frameInfo);

    void renderFrame();

    void dismissFrame(FrameInfo frameInfo);

    void dismissFrame();

    void releaseFrame(FrameInfo frameInfo);

    FrameInfo seekTo(long pts) throws IOException;

    void reinitCodec(MediaExtractor extractor, int trackIndex);

    void release();
}
