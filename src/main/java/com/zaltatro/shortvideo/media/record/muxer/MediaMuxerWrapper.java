/*
 * Adapts Android's MediaMuxer, writing an MPEG-4 file, to ISVMediaMuxer for samples that arrive
 * from MediaCodec as a ByteBuffer with BufferInfo. The expected order is addTrack for each stream,
 * then start, then writeSampleData, then stop and release, which follows MediaMuxer's own state
 * rules. The track index returned by addTrack is kept per SampleType, and writes for a stream
 * whose track was never added are dropped. The byte-array writeSampleData overload is left empty
 * here.
 */
package com.zaltatro.shortvideo.media.record.muxer;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.zaltatro.shortvideo.media.log.SVLog;

import java.io.IOException;
import java.nio.ByteBuffer;

public class MediaMuxerWrapper implements ISVMediaMuxer {

    public final String TAG = MediaMuxerWrapper.class.getSimpleName();

    private MediaMuxer mMediaMuxer = null;
    /**
     * Both indices stay -1 until the matching addTrack call. writeSampleData checks for -1 to tell
     * that a stream has no track.
     */
    private int mVideoTrackIndex = -1;
    private int mAudioTrackIndex = -1;

    /**
     * If MediaMuxer cannot be created the error is logged and IllegalArgumentException is thrown,
     * as FfmpegMuxerWrapper does, so the caller learns that no file will be written.
     */
    public MediaMuxerWrapper(String outputFile) {
        SVLog.i(TAG, "MediaMuxerWrapper construct in");
        try {
            mMediaMuxer = new MediaMuxer(outputFile, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (IOException e) {
            mMediaMuxer = null;
            SVLog.e(TAG, "MediaMuxerWrapper new MediaMuxer error:" + e.getMessage());
            e.printStackTrace();
            throw new IllegalArgumentException("MediaMuxerWrapper new MediaMuxer error", e);
        }
        SVLog.i(TAG, "MediaMuxerWrapper construct end");
    }

    @Override
    public void addTrack(SampleType sampleType, MediaFormat mediaFormat) {
        // MediaMuxer accepts tracks only before start, so every stream to be written must be added
        // before start is called.
        switch (sampleType) {
            case VIDEO:
                if (mMediaMuxer != null) {
                    // 首先添加视频轨道到Muxer中，准备进行文件写入
                    mVideoTrackIndex = mMediaMuxer.addTrack(mediaFormat);
                }
                break;
            case AUDIO:
                if (mMediaMuxer != null) {
                    // 首先添加音频轨道到Muxer中，准备进行文件写入
                    mAudioTrackIndex = mMediaMuxer.addTrack(mediaFormat);
                }
                break;
        }
    }

    @Override
    public void start() {
        if (mMediaMuxer != null) {
            mMediaMuxer.start();
            SVLog.i(TAG, "MediaMuxerWrapper start");
        }
    }

    @Override
    public void writeSampleData(SampleType sampleType, ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo) {
        switch (sampleType) {
            case VIDEO:
                // The index check drops samples for a stream without a track instead of passing -1
                // to MediaMuxer.
                if (mMediaMuxer != null && mVideoTrackIndex >= 0) {
                    mMediaMuxer.writeSampleData(mVideoTrackIndex, byteBuffer, bufferInfo);
                }
                break;
            case AUDIO:
                if (mMediaMuxer != null && mAudioTrackIndex >= 0) {
                    mMediaMuxer.writeSampleData(mAudioTrackIndex, byteBuffer, bufferInfo);
                }
                break;
        }
    }

    @Override
    public void writeSampleData(SampleType sampleType, byte[] sampleData, int offset, int size, boolean isKeyFrame, long presentationTimeUs, long duration) {
        // do nothing
    }

    @Override
    public void stop() {
        if (mMediaMuxer != null) {
            // MediaMuxer.stop finalizes the output file and must follow start. release then frees
            // the muxer.
            mMediaMuxer.stop();
            SVLog.i(TAG, "MediaMuxerWrapper stop");
        }
    }

    @Override
    public void release() {
        if (mMediaMuxer != null) {
            mMediaMuxer.release();
            SVLog.i(TAG, "MediaMuxerWrapper release");
        }
    }
}
