/*
 * Drives a native x264 encoder through JNI. Loading the class runs x264_static_init, the
 * constructor sets up the native context, and initialized sizes an I420 frame buffer and
 * configures the encoder. Each frame is written into the buffer from getYUVArray, or converted
 * into it from RGBA, and encode passes it to native code, which fills a VideoEncodeDataWrapper
 * that is forwarded to the data callback. flushEncoder drains frames the encoder still holds,
 * getFormatInfo exposes SPS and PPS, and release frees the native side.
 */
package com.zaltatro.shortvideo.media.process.mediacodec.codec;

import android.media.MediaCodec;
import android.util.Log;

import com.zaltatro.shortvideo.media.log.SVLog;
import com.zaltatro.shortvideo.media.record.IEncoderDataCallback;
import com.zaltatro.shortvideo.media.record.codec.VideoStreamFormat;
import com.zaltatro.shortvideo.media.record.muxer.ISVMediaMuxer;
import com.zaltatro.shortvideo.media.utils.YuvUtils;

public class X264EncoderTrans {
    public final static String TAG = "X264EncoderTrans";
    private long mNativeContext; // accessed by native methods
    private int mWidth = 0;
    private int mHeight = 0;
    private byte[] mYUVArray = null;
    private IEncoderDataCallback mEncoderCallback = null;
    private VideoEncodeDataWrapper mVideoEncodeDataWrapper = null;
    private int writeFrameCount = 0;
    private MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();
    /**
     * Total milliseconds spent in encodedData.array() calls, logged by release.
     */
    private long encodedBufferCost = 0;

    public X264EncoderTrans() {
        SVLog.i(TAG, "X264EncoderTrans() in");
        x264_native_setup();
        SVLog.i(TAG, "X264EncoderTrans() end");
    }

    public void setEncoderDataCallback(IEncoderDataCallback encoderCallback) {
        this.mEncoderCallback = encoderCallback;
    }

    /**
     * Must run after construction and before any encode call, since it allocates the frame buffer
     * and the wrapper that those methods use.
     */
    public void initialized(VideoStreamFormat videoStreamFormat) {
        SVLog.i(TAG, "X264EncoderTrans initialized in");
        mWidth = videoStreamFormat.width;
        mHeight = videoStreamFormat.height;
        // I420 holds a full-size Y plane plus quarter-size U and V planes, so 1280x720 needs
        // 921600 * 3 / 2 = 1382400 bytes.
        mYUVArray = new byte[mWidth * mHeight * 3 / 2];
        mVideoEncodeDataWrapper = new VideoEncodeDataWrapper(mWidth, mHeight);
        initEncoder(videoStreamFormat);
        SVLog.i(TAG, "X264EncoderTrans initialized end");
    }

    public byte[] getYUVArray() {
        return mYUVArray;
    }

    /**
     * Encodes whatever mYUVArray currently holds. The wrapper is cleared first, so if the encoder
     * produces no output for this frame dataLen stays at zero and nothing is emitted.
     * mEncoderCallback must be set before this runs.
     */
    public void encode(final long presentationTimeUs) {
        mVideoEncodeDataWrapper.clear();
        encode(mYUVArray, presentationTimeUs, mVideoEncodeDataWrapper);

        // A do-while(false) block so that break can skip the callback when there is no output.
        do {
            if (mVideoEncodeDataWrapper.dataLen <= 0)
                break;

            boolean isKeyFrame = mVideoEncodeDataWrapper.b_keyframe > 0;

            long startTime = System.currentTimeMillis();
            byte[] data = mVideoEncodeDataWrapper.encodedData.array();
            encodedBufferCost += (System.currentTimeMillis() - startTime);

            // The wrapper's pts and dts are each multiplied by 1000 before they reach the
            // callback.
            mEncoderCallback.encoderDataCallback2(ISVMediaMuxer.SampleType.VIDEO, data, mVideoEncodeDataWrapper.encodedData.arrayOffset()
                    , mVideoEncodeDataWrapper.dataLen, isKeyFrame, mVideoEncodeDataWrapper.pts * 1000L, mVideoEncodeDataWrapper.dts * 1000L);
        } while (false);
    }

    /**
     * 输入为RGBA数据，转换为I420格式后编码。
     */
    public void encode(byte[] containerBuf, final long presentationTimeUs) {
        Log.d(TAG, "encode() called with: rgbBuf = [" + containerBuf + "], timestampMs = [" + presentationTimeUs + "]");
        // Overwrites mYUVArray with the converted frame; containerBuf must hold width * height
        // RGBA pixels.
        YuvUtils.rgbaToI420(containerBuf, mYUVArray, mWidth, mHeight);
        encode(presentationTimeUs);
    }

    /**
     * 当presentationTimeUs传-1执行编码器的flush操作
     */
    public void flushEncoder() {
        // Passes a null frame with timestamp -1 to the native encoder until it returns no data,
        // forwarding each frame it still held. shouldContinue is always true, so the break on
        // dataLen <= 0 is the only exit.
        SVLog.i(TAG, "X264EncoderTrans flushEncoder in");
        boolean shouldContinue;
        do {
            mVideoEncodeDataWrapper.clear();
            encode(null, -1, mVideoEncodeDataWrapper);
            if (mVideoEncodeDataWrapper.dataLen <= 0)
                break;
            boolean isKeyFrame = mVideoEncodeDataWrapper.b_keyframe > 0;
            mEncoderCallback.encoderDataCallback2(ISVMediaMuxer.SampleType.VIDEO, mVideoEncodeDataWrapper.encodedData.array()
                    , mVideoEncodeDataWrapper.encodedData.arrayOffset()
                    , mVideoEncodeDataWrapper.dataLen, isKeyFrame, mVideoEncodeDataWrapper.pts * 1000L,
                    mVideoEncodeDataWrapper.dts * 1000L);
            SVLog.i(TAG, "X264EncoderTrans endOfStream is not null");
            shouldContinue = true;
        } while (shouldContinue);
        SVLog.i(TAG, "X264EncoderTrans endOfStream is null");
        SVLog.i(TAG, "X264EncoderTrans flushEncoder end");
    }

    /**
     * Copies SPS and PPS into caller buffers, which must be at least as long as each. Both lengths
     * are packed into one long, with the SPS length in the high 32 bits and the PPS length in the
     * low: a 25-byte SPS and 4-byte PPS give (25 << 32) + 4 = 107374182404. It returns 0 when
     * either is unavailable.
     */
    public long getFormatInfo(byte[] spsBuf, byte[] ppsBuf) {
        SVLog.i(TAG, "X264EncoderTrans getFormatInfo in");
        byte[] sps = getSps();
        byte[] pps = getPps();
        if (sps == null || pps == null) {
            return 0;
        } else {
            System.arraycopy(sps, 0, spsBuf, 0, sps.length);
            System.arraycopy(pps, 0, ppsBuf, 0, pps.length);
            long spsLen = sps.length;
            long ppsLen = pps.length;
            long packageBit = spsLen << 32;
            packageBit += ppsLen;
            SVLog.i(TAG, "X264EncoderTrans getFormatInfo end");
            return packageBit;
        }
    }

    public void release() {
        SVLog.i(TAG, "X264EncoderTrans release in encodedBufferCost:" + encodedBufferCost);
        x264_native_release();
        SVLog.i(TAG, "X264EncoderTrans release end");
    }

    private native void initEncoder(VideoStreamFormat videoStreamFormat);

    private native void x264_native_setup();

    private native void x264_native_release();

    private native void encode(byte[] yuvbuf, long presentationTimeUs, VideoEncodeDataWrapper videoEncodeDataWrapper);

    private native byte[] getSps();

    private native byte[] getPps();

    private static native void x264_static_init();

    static {
        // Runs once when the class is loaded, before any constructor calls x264_native_setup.
        x264_static_init();
    }
}
