/*
 * Connects an audio track's decoder to AudioPlayback. The output format sizes the AudioTrack, and
 * each decoded frame's PCM is queued for playback. Feeding the codec pauses while more than 300 ms
 * of PCM is still waiting to be written. The constructor initializes the playback from the track
 * format before any frame arrives.
 */
package com.zaltatro.shortvideo.media.player.codec;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.zaltatro.shortvideo.media.codec.FrameInfo;

import java.io.IOException;

/**
 * 音频解码器：解出的 PCM 交给 AudioPlayback 播放，排队超过 AUDIO_QUEUE_TIME_US 时暂不解码
 */
public class AudioDecoder extends MediaDecoder {
    private static final long AUDIO_QUEUE_TIME_US = 300000;
    private AudioPlayback mAudioPlayback;

    public AudioDecoder(MediaExtractor extractor, int trackIndex, AudioPlayback audioPlayback) throws IOException {
        super(extractor, trackIndex, DecoderFactory.CODEC_TYPE_AUDIO);
        mAudioPlayback = audioPlayback;
        reinitCodec();
        // Called once here so AudioPlayback already has a track and a write thread before the
        // first frame is rendered.
        onOutputFormatChanged(getFormat());
    }

    @Override
    protected boolean shouldDecodeAnotherFrame() {
        // With 300000 µs or more queued, for example 52920 bytes of 44100 Hz stereo, no further
        // frame is decoded.
        return mAudioPlayback.getQueueBufferTimeUs() < AUDIO_QUEUE_TIME_US;
    }

    @Override
    protected void onOutputFormatChanged(MediaFormat format) {
        mAudioPlayback.init(format.getInteger(MediaFormat.KEY_SAMPLE_RATE), format.getInteger(MediaFormat.KEY_CHANNEL_COUNT));
    }

    @Override
    public void renderFrame(FrameInfo frameInfo) {
        // End-of-stream and empty frames write nothing, but their frame is still released.
        if (frameInfo != null && !frameInfo.endOfStream && frameInfo.data != null) {
            mAudioPlayback.write(frameInfo.data, frameInfo.ptsUs);
        }
        releaseFrame(frameInfo);
    }
}
