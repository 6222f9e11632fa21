/*
 * Wraps a native ffmpeg muxer behind a long handle that createFfmpegMuxerNative returns for an
 * output path and processing parameters. Callers construct it, call start, feed video and audio
 * samples with their presentation time and duration, then release. Each public method forwards to
 * its native counterpart with the stored handle. A value of -1 means no native muxer is held, and
 * every forwarding method skips the call unless the handle is positive.
 */
package com.zaltatro.shortvideo.media.record.muxer;

import com.zaltatro.shortvideo.media.log.SVLog;
import com.zaltatro.shortvideo.media.process.api.VideoProcessParam;

/**
 * Simple ffmpeg muxer java wrapper
 */
public class FfmpegMuxerNative {

    public final static String TAG = FfmpegMuxerNative.class.getSimpleName();

    /**
     * Native muxer handle. It is -1 before creation succeeds and again after release.
     */
    private long mFfmpegMuxerNative = -1;

    public FfmpegMuxerNative(String outputFile, VideoProcessParam processParam) {
        // Native creation reports failure as -1. The constructor throws in that case rather than
        // leave an object whose every call would be skipped.
        mFfmpegMuxerNative = createFfmpegMuxerNative(outputFile, processParam);
        if (mFfmpegMuxerNative == -1) {
            SVLog.e(TAG, "FfmpegMuxerNative createFfmpegMuxerNative failed");
            throw new IllegalArgumentException("createFfmpegMuxerNative failed");
        }
    }

    public void start() {
        if (mFfmpegMuxerNative > 0) {
            startNative(mFfmpegMuxerNative);
        }
    }

    public void writeVideoSampleData(byte[] sampleData, int offset, int size, boolean isKeyFrame, long presentationTimeUs, long duration) {
        if (mFfmpegMuxerNative > 0) {
            writeVideoSampleDataNative(mFfmpegMuxerNative, sampleData, offset, size, isKeyFrame, presentationTimeUs, duration);
        }
    }

    public void writeAudioSampleData(byte[] sampleData, int offset, int size, boolean isKeyFrame, long presentationTimeUs, long duration) {
        if (mFfmpegMuxerNative > 0) {
            writeAudioSampleDataNative(mFfmpegMuxerNative, sampleData, offset, size, isKeyFrame, presentationTimeUs, duration);
        }
    }

    public void release() {
        if (mFfmpegMuxerNative > 0) {
            releaseNative(mFfmpegMuxerNative);
        }
        // Resetting to -1 turns a second release, or any later start or write, into a no-op
        // instead of passing a freed handle to native code.
        mFfmpegMuxerNative = -1;
    }

    private native long createFfmpegMuxerNative(String outputFile, VideoProcessParam processParam);

    private native void startNative(long ffmpegMuxerNative);

    private native void writeVideoSampleDataNative(long ffmpegMuxerNative, byte[] sampleData, int offset, int size, boolean isKeyFrame, long presentationTimeUs, long duration);

    private native void writeAudioSampleDataNative(long ffmpegMuxerNative, byte[] sampleData, int offset, int size, boolean isKeyFrame, long presentationTimeUs, long duration);

    private native void releaseNative(long ffmpegMuxerNative);
}
