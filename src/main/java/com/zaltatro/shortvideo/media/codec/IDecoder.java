/*
 * Decoder contract for export. init hands over the extractor, stream format and output Surface.
 * start begins decoding. Each decoded frame is fetched by the index that dequeueVideoFrame returns
 * and handed back through releaseOutputBuffer, whose flag chooses whether it is rendered. flush,
 * stop and release manage the lifecycle, and isStopped reports the state.
 */
package com.zaltatro.shortvideo.media.codec;

import android.view.Surface;

import com.zaltatro.shortvideo.media.extractor.FfmpegExtractorNative;
import com.zaltatro.shortvideo.media.process.FormatInfo;

/**
 * 视频解码器：从解复用器取包，解码后的帧按下标取出并归还
 */
public interface IDecoder {
    void init(FfmpegExtractorNative extractor, FormatInfo formatInfo, Surface surface);

    void start();

    int dequeueVideoFrame();

    FrameInfo getVideoFrame(int index);

    void releaseOutputBuffer(FrameInfo frameInfo, boolean render);

    void flush();

    void stop();

    void release();

    boolean isStopped();
}
