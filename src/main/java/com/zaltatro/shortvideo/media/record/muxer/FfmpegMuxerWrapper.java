/*
 * Adapts the native ffmpeg muxer to the ISVMediaMuxer interface. Only start, release and the
 * byte-array writeSampleData reach the native object, and that overload routes each sample to the
 * video or audio path by its SampleType. addTrack, the ByteBuffer writeSampleData and stop do
 * nothing, because the native muxer is given only the output path and processParam when it is
 * constructed.
 */
package com.zaltatro.shortvideo.media.record.muxer;

import android.media.MediaCodec;
import android.media.MediaFormat;

import com.zaltatro.shortvideo.media.process.api.VideoProcessParam;

import java.nio.ByteBuffer;

/**
 * FfmpegMuxerWrapper implement ISVMediaMuxer, using FfmpegMuxerNative to mux file
 */
public class FfmpegMuxerWrapper implements ISVMediaMuxer {

    private static final String TAG = FfmpegMuxerWrapper.class.getSimpleName();
    private FfmpegMuxerNative mNativeFfmpegMuxer = null;

    public FfmpegMuxerWrapper(String outputFile, VideoProcessParam processParam) {
        // FfmpegMuxerNative throws IllegalArgumentException when native creation fails, and the
        // field is never cleared, so a constructed wrapper always holds a native muxer.
        mNativeFfmpegMuxer = new FfmpegMuxerNative(outputFile, processParam);
    }

    @Override
    public void addTrack(SampleType sampleType, MediaFormat mediaFormat) {
        // do nothing
    }

    @Override
    public void start() {
        if (null != mNativeFfmpegMuxer) {
            mNativeFfmpegMuxer.start();
        }
    }

    @Override
    public void writeSampleData(SampleType sampleType, ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo) {
        // do nothing here
        return;
    }

    @Override
    public void writeSampleData(SampleType sampleType, byte[] sampleData, int offset, int size, boolean isKeyFrame, long presentationTimeUs, long duration) {

        // A SampleType value other than VIDEO or AUDIO matches no case, and its sample is dropped.
        switch (sampleType) {
            case VIDEO:
                // write video sample data
                if (null != mNativeFfmpegMuxer) {
                    mNativeFfmpegMuxer.writeVideoSampleData(sampleData, offset, size, isKeyFrame, presentationTimeUs, duration);
                }
                break;
            case AUDIO:
                // write audio sample data
                if (null != mNativeFfmpegMuxer) {
                    mNativeFfmpegMuxer.writeAudioSampleData(sampleData, offset, size, isKeyFrame, presentationTimeUs, duration);
                }
                break;
        }

    }

    @Override
    public void stop() {
        // do nothing here
        return;
    }

    @Override
    public void release() {
        if (null != mNativeFfmpegMuxer) {
            // The reference is kept after release. Repeated calls stay harmless because
            // FfmpegMuxerNative resets its own handle to -1.
            mNativeFfmpegMuxer.release();
        }
    }
}
