/*
 * Always returns a VideoDecoderWrapper, passing the hardware flag and error listener straight
 * through; callers only see it as IDecoder.
 */
package com.zaltatro.shortvideo.media.codec;

import com.zaltatro.shortvideo.media.mediacodec.VideoDecoderWrapper;

/**
 * 创建导出用的视频解码器：useHardware 为 true 时用 MediaCodec，否则用 ffmpeg 软解
 */
public class DecoderFactory {
    public static IDecoder createVideoDecoder(boolean useHardware, IDecoderListener listener) {
        return new VideoDecoderWrapper(useHardware, listener);
    }
}
