/*
 * Any type other than MEDIA_MUXER, null included, yields the ffmpeg wrapper, which is the only one
 * that receives processParam.
 */
package com.zaltatro.shortvideo.media.record.muxer;

import com.zaltatro.shortvideo.media.process.api.VideoProcessParam;

/**
 * 按类型创建复用器
 */
public class MuxerFactory {
    public enum MuxerType {
        MEDIA_MUXER,
        FFMPEG_MUXER
    }

    public static ISVMediaMuxer createMuxer(MuxerType type, String outputPath, VideoProcessParam processParam) {
        if (type == MuxerType.MEDIA_MUXER) {
            return new MediaMuxerWrapper(outputPath);
        }
        return new FfmpegMuxerWrapper(outputPath, processParam);
    }
}
