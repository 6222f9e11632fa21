/*
 * Wraps an Android MediaCodec encoder that takes its frames from a Surface. initialized configures
 * the codec from a VideoStreamFormat, creates the input surface and starts the codec, after which
 * a producer renders frames into getInputSurface(). encode and flushEncoder repeatedly call
 * drainEncoder, which takes finished output buffers, copies each into a reusable byte array and
 * hands it to the data callback as a video sample, while format changes go to the format callback.
 * signalEndOfInputStream must come before flushEncoder, because flushEncoder keeps polling until
 * the codec emits an end-of-stream buffer; release stops the codec and drops both callbacks.
 */
package com.zaltatro.shortvideo.media.process.mediacodec.codec;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.Surface;

import com.zaltatro.shortvideo.media.log.SVLog;
import com.zaltatro.shortvideo.media.process.IMediaFormatChangedCallback;
import com.zaltatro.shortvideo.media.record.IEncoderDataCallback;
import com.zaltatro.shortvideo.media.record.codec.VideoStreamFormat;
import com.zaltatro.shortvideo.media.record.muxer.ISVMediaMuxer;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class VideoEncoderCore {
    private final String TAG = VideoEncoderCore.class.getSimpleName();
    /**
     * Static, so every instance shares it and each call to initialized overwrites it for all of
     * them.
     */
    private static String mCodecName = "video/avc";//MediaFormat.MIMETYPE_VIDEO_AVC;  // H.264 Advanced Video
    private static final int TIMEOUT_USEC = 1000 * 10;    // 10[msec]
    private MediaCodec mMediaCodec = null;
    private MediaFormat mFormat = null;
    private MediaCodec.BufferInfo mBufferInfo = null;
    private Surface mSurface = null;
    private int mWidth = 0;
    private int mHeight = 0;
    /**
     * Starting capacity of the reusable copy target, 50 KiB; drainEncoder only ever grows it.
     */
    private int mDatalen = 50 * 1024;
    private byte[] mData = new byte[mDatalen];
    private IEncoderDataCallback mEncoderCallback = null;
    /**
     * Surface input, so the codec reads frames from the Surface created in initialized rather than
     * from byte buffers; changeFormatInfo may overwrite this with the output format's value.
     */
    private int mColorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface;
    private ByteBuffer[] mOutputBuffers = null;
    private IMediaFormatChangedCallback mMediaFormatChangedCallback = null;
    /**
     * Set by drainEncoder when the end-of-stream buffer arrives; volatile so isEncodeEos sees the
     * change from other threads.
     */
    private volatile boolean mIsEncodeEos = false;
    private int writeFrameCount = 0;

    /**
     * Returns false only if no encoder exists for codecName; configure, createInputSurface and
     * start are not guarded and can still throw.
     */
    public boolean initialized(String codecName, VideoStreamFormat videoStreamFormat) {
        SVLog.i(TAG, "VideoEncoderCore initialized in, videoStreamFormat: " + videoStreamFormat.toString());
        mCodecName = codecName;
        try {
            mMediaCodec = MediaCodec.createEncoderByType(mCodecName);
        } catch (IOException e) {
            String errInfo = "VideoEncoderCore initialized exception:" + e.getMessage();
            SVLog.e(TAG, errInfo);
            e.printStackTrace();
            return false;
        }
        mFormat = MediaFormat.createVideoFormat(mCodecName, videoStreamFormat.width, videoStreamFormat.height);
        mWidth = videoStreamFormat.width;
        mHeight = videoStreamFormat.height;

        int mProfile = 0;
        int mLevel = 0;
        // Chooses the largest profile value not above AVCProfileHigh and, for that profile, the
        // largest listed level. For entries (Main, L31), (High, L40), (High, L41), (High444, L51):
        // the first sets Main/L31, the second resets to High/L40, the third raises the level to
        // L41, and the fourth is skipped.
        MediaCodecInfo.CodecProfileLevel[] profileLevels = mMediaCodec.getCodecInfo().getCapabilitiesForType(mCodecName).profileLevels;
        for (MediaCodecInfo.CodecProfileLevel profileLevel : profileLevels) {
            if (profileLevel.profile <= MediaCodecInfo.CodecProfileLevel.AVCProfileHigh) {
                if (mProfile < profileLevel.profile) {
                    mProfile = profileLevel.profile;
                    mLevel = profileLevel.level;
                }
                if (mProfile == profileLevel.profile) {
                    if (mLevel < profileLevel.level) {
                        mLevel = profileLevel.level;
                    }
                }
            }
        }
        // If no listed profile qualifies, mProfile stays 0 and the codec's default profile and
        // level are used.
        if (mProfile > 0) {
            mFormat.setInteger(MediaFormat.KEY_PROFILE, mProfile);
            mFormat.setInteger(MediaFormat.KEY_LEVEL, mLevel);
            SVLog.i(TAG, "VideoEncoderCore mProfile: " + mProfile + ",level:" + mLevel);
        }

        mFormat.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR);
        mFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, mColorFormat);
        mFormat.setInteger(MediaFormat.KEY_BIT_RATE, videoStreamFormat.bitRate);
        mFormat.setInteger(MediaFormat.KEY_FRAME_RATE, videoStreamFormat.frameRate);
        // Converts a GOP length in frames to seconds with integer division: gopSize 60 at
        // frameRate 30 gives 2, and gopSize 15 at 30 truncates to 0. frameRate must be nonzero or
        // this throws ArithmeticException.
        int iFrameInterval = videoStreamFormat.gopSize / videoStreamFormat.frameRate;
        mFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, iFrameInterval);

        SVLog.i(TAG, "VideoEncoderCore mediaformat:" + mFormat.toString());
        mMediaCodec.configure(mFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // MediaCodec requires the input surface to be created after configure and before start.
        mSurface = mMediaCodec.createInputSurface();

        mMediaCodec.start();
        mBufferInfo = new MediaCodec.BufferInfo();
        // Cached here and refreshed by drainEncoder whenever the codec reports that its output
        // buffers changed.
        mOutputBuffers = mMediaCodec.getOutputBuffers();
        SVLog.i(TAG, "VideoEncoderCore initialized end");
        return true;
    }

    public Surface getInputSurface() {
        return mSurface;
    }

    public void setMediaFormatChangedCallback(IMediaFormatChangedCallback callback) {
        this.mMediaFormatChangedCallback = callback;
    }

    public void setEncoderDataCallback(IEncoderDataCallback encoderDataCallback) {
        this.mEncoderCallback = encoderDataCallback;

    }

    /**
     * Only valid for Surface input. The codec then emits a buffer flagged end-of-stream, which is
     * what flushEncoder waits for.
     */
    public void signalEndOfInputStream() {
        SVLog.i(TAG, "VideoEncoderCore sending EOS to encoder in");

        if (null != mMediaCodec) {
            mMediaCodec.signalEndOfInputStream(); // signalEndOfInputStream is only avaiable for video encoding with surface
        }
        SVLog.i(TAG, "VideoEncoderCore sending EOS to encoder end");
    }

    /**
     * Drains until no output is ready within one 10 ms wait or end of stream is seen, so it
     * returns promptly after each rendered frame.
     */
    public void encode() {
        boolean ret;
        do {
            ret = drainEncoder();
        } while (!mIsEncodeEos && ret);
    }

    /**
     * Ignores drainEncoder's result and keeps polling in 10 ms waits until the end-of-stream
     * buffer arrives, so signalEndOfInputStream must be called first.
     */
    public void flushEncoder() {
        do {
            drainEncoder();
        } while (!mIsEncodeEos);
    }

    public boolean isEncodeEos() {
        return mIsEncodeEos;
    }

    /**
     * Handles one dequeue result. Returns false only when no output was ready within TIMEOUT_USEC;
     * buffer-change, format-change and data results all return true, so callers keep draining.
     */
    private boolean drainEncoder() {
        // get encoded data and pass it to the data callback
        int encoderStatus = mMediaCodec.dequeueOutputBuffer(mBufferInfo, TIMEOUT_USEC);
        // -1, -3 and -2 are MediaCodec's INFO_TRY_AGAIN_LATER, INFO_OUTPUT_BUFFERS_CHANGED and
        // INFO_OUTPUT_FORMAT_CHANGED; every other value is treated as an output buffer index.
        if (-1 == encoderStatus) {
            return false;
        } else if (-3 == encoderStatus) {// OUTPUT BUFFERS CHANGED
            mOutputBuffers = mMediaCodec.getOutputBuffers();
        } else if (-2 == encoderStatus) {// NEW FORMAT
            MediaFormat newFormat = mMediaCodec.getOutputFormat();
            changeFormatInfo(newFormat);
            SVLog.i(TAG, "VideoEncoderCore encoder output format changed: " + newFormat.toString());
        } else {
            ByteBuffer byteBuffer = mOutputBuffers[encoderStatus];
            if (0 != (mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG)) {
                // ignore BUFFER_FLAG_CODEC_CONFIG
                SVLog.i(TAG, "VideoEncoderCore ignoring BUFFER_FLAG_CODEC_CONFIG");
                mMediaCodec.releaseOutputBuffer(encoderStatus, false);
                return true;
            }

            // The end-of-stream buffer may still carry data, so after setting the flag it falls
            // through to the copy below.
            if (0 != (mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM)) {//BUFFER_FLAG_END_OF_STREAM
                SVLog.i(TAG, "VideoEncoderCore end of stream reached, encode is over!");
                mIsEncodeEos = true;
            }

            // Position and limit are narrowed to the valid region so get copies exactly size bytes
            // starting at offset.
            if (0 != mBufferInfo.size) {
                ((Buffer) byteBuffer).position(mBufferInfo.offset);
                ((Buffer) byteBuffer).limit(mBufferInfo.offset + mBufferInfo.size);
                boolean isKeyFrame = (mBufferInfo.flags == MediaCodec.BUFFER_FLAG_KEY_FRAME);
                // A 70 KiB sample with mDatalen at 51200 replaces the array with a 71680-byte one;
                // smaller samples reuse the current array.
                if (mDatalen < mBufferInfo.size) {
                    mData = new byte[mBufferInfo.size];
                    mDatalen = mBufferInfo.size;
                }
                byteBuffer.get(mData, 0, mBufferInfo.size);
                if (null != mEncoderCallback) {
                    // The callback receives the shared mData array, which the next drained buffer
                    // overwrites, so it must use or copy the bytes before returning. The
                    // presentation time is passed as both pts and dts.
                    mEncoderCallback.encoderDataCallback2(ISVMediaMuxer.SampleType.VIDEO, mData, 0, mBufferInfo.size,
                            isKeyFrame, mBufferInfo.presentationTimeUs, mBufferInfo.presentationTimeUs);
                }
            }
            // Returns the buffer to the codec once its bytes are copied, so the codec can fill it
            // again.
            mMediaCodec.releaseOutputBuffer(encoderStatus, false);
        }
        return true;
    }

    /**
     * Records the output geometry, preferring stride and slice height over width and height when
     * present, then forwards the format to the format callback.
     */
    private void changeFormatInfo(MediaFormat format) {

        SVLog.i(TAG, "VideoEncoderCore changeFormatInfo in");
        if (format.containsKey(MediaFormat.KEY_STRIDE)) {
            mWidth = format.getInteger(MediaFormat.KEY_STRIDE);
        } else if (format.containsKey(MediaFormat.KEY_WIDTH)) {
            mWidth = format.getInteger(MediaFormat.KEY_WIDTH);
        }

        if (format.containsKey(MediaFormat.KEY_SLICE_HEIGHT)) {
            mHeight = format.getInteger(MediaFormat.KEY_SLICE_HEIGHT);
        } else if (format.containsKey(MediaFormat.KEY_HEIGHT)) {
            mHeight = format.getInteger(MediaFormat.KEY_HEIGHT);
        }
        if (format.containsKey(MediaFormat.KEY_COLOR_FORMAT)) {
            mColorFormat = format.getInteger(MediaFormat.KEY_COLOR_FORMAT);
        }

        if (null != mMediaFormatChangedCallback) {
            mMediaFormatChangedCallback.onVideoFormatChanged(format);
        }

        SVLog.i(TAG, "VideoEncoderCore changeFormatInfo end");
    }

    /**
     * A second call does nothing, because mMediaCodec is set to null here.
     */
    public void release() {
        SVLog.i(TAG, "VideoEncoderCore release in");
        if (null != mMediaCodec) {
            mMediaCodec.stop();
            mMediaCodec.release();
            mMediaCodec = null;
            mEncoderCallback = null;
            mMediaFormatChangedCallback = null;
        }
        SVLog.i(TAG, "VideoEncoderCore release end");
    }

    private int getIFrameInternal() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M/*23*/) {
            return 0;
        }
        return 1;
    }

    /**
     * Asks the running encoder to make an upcoming frame a sync frame; below API 23 it does
     * nothing. mMediaCodec must be non-null, so call it between initialized and release.
     */
    public void handleSyncFrame() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Bundle bundle = new Bundle();
            bundle.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
            mMediaCodec.setParameters(bundle);
        }
    }
}
