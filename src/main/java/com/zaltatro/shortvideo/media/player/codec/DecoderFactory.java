/*
 * Chooses a decoder backend per stream type from two static switches that are read at each
 * creation. When a switch is on, the decoder is a MediaCodecWrapper for the given MIME type;
 * otherwise it is an ffmpeg wrapper that does not receive the MIME type. Changing a switch affects
 * only decoders created afterwards.
 */
package com.zaltatro.shortvideo.media.player.codec;

import com.zaltatro.shortvideo.media.mediacodec.ICodec;
import com.zaltatro.shortvideo.media.mediacodec.MediaCodecWrapper;

/**
 * 创建预览用的解码器：视频、音频分别可选 MediaCodec 硬解或 ffmpeg 软解
 */
public class DecoderFactory {
    public static final int CODEC_TYPE_VIDEO = 0;
    public static final int CODEC_TYPE_AUDIO = 1;

    private static boolean sUseMediacodecForVideo = true;
    private static boolean sUseMediacodecForAudio = true;

    public static void setUseMediacodecForVideo(boolean useMediacodecForVideo) {
        sUseMediacodecForVideo = useMediacodecForVideo;
    }

    public static void setUseMediacodecForAudio(boolean useMediacodecForAudio) {
        sUseMediacodecForAudio = useMediacodecForAudio;
    }

    public static ICodec createDecoderByType(String mime, int codecType) {
        // Any codec type other than CODEC_TYPE_AUDIO is treated as video.
        if (codecType == CODEC_TYPE_AUDIO) {
            return sUseMediacodecForAudio ? new MediaCodecWrapper(mime) : new FfmpegAudioDecoderWrapper();
        }
        return sUseMediacodecForVideo ? new MediaCodecWrapper(mime) : new FfmpegVideoDecoderWrapper();
    }
}
