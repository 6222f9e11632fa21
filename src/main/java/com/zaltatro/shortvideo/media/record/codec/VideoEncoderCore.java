/*
 * Runs an Android MediaCodec "video/avc" encoder whose input is a Surface: initialized configures
 * and starts the codec, a renderer draws into getInputSurface, and each encode call drains
 * finished output to IEncoderDataCallback. Timestamps travel beside the frames in mTimeQueue, with
 * one pushed per encode call and one popped per non-empty output buffer. The first output format
 * change stores SPS and PPS, sets mInited and wakes a getFormatInfo caller waiting on mReadyFence,
 * and release also wakes that caller. Frames counted before that point are later balanced by
 * canEncode refusing the same number of frames.
 */
package com.zaltatro.shortvideo.media.record.codec;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.Surface;

import com.zaltatro.shortvideo.media.log.SVLog;
import com.zaltatro.shortvideo.media.record.IEncoderDataCallback;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class VideoEncoderCore {

    private final String TAG = VideoEncoderCore.class.getSimpleName();

    private static String mCodecName = "video/avc";

    private MediaCodec mEncoder = null;
    private MediaFormat mFormat = null;
    private MediaCodec.BufferInfo mBufferInfo = null;
    private Surface mSurface = null;
    private ByteBuffer[] mOutputBuffers;
    private int mWidth = 0;
    private int mHeight = 0;
    private byte[] mSPS;
    private byte[] mPPS;
    /**
     * Reusable copy buffer of 50 * 1024 = 51200 bytes at first. encode replaces it with a larger
     * array when a frame exceeds it, and it never shrinks.
     */
    private int mDatalen = 50 * 1024;
    private byte[] mData = new byte[mDatalen];

    private IEncoderDataCallback mEncoderCallback = null;
    /**
     * Lock and condition for handing mSPS, mPPS and mInited from the draining thread to
     * getFormatInfo.
     */
    private Object mReadyFence = new Object();

    private volatile boolean mInited = false;
    /**
     * Number of encode calls made before the output format arrived; canEncode refuses that many
     * later frames.
     */
    private int mInitPicCount = 0;

    private volatile boolean mStartEncode = false;
    /**
     * FIFO of pts values guarded by mTimeQueueLock. encode adds one per call and takes one per
     * non-empty output buffer, so output frames receive input timestamps in order.
     */
    private volatile Queue<Long> mTimeQueue = new LinkedBlockingQueue<Long>();

    /**
     * Starts as the Surface input format and is overwritten by whatever the output format reports.
     */
    private int mColorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface;
    private Object mTimeQueueLock = new Object();

    public VideoEncoderCore() {

    }

    public boolean initialized(VideoStreamFormat videoStreamFormat) {
        SVLog.i(TAG, "VideoEncoderCore initialized in");
        SVLog.i(TAG, "VideoEncoderCore videoStreamFormat:" + videoStreamFormat.toString());
        //初始化编码器
        try {
            // Only a failure to create the codec returns false; exceptions from configure,
            // createInputSurface or start reach the caller.
            mEncoder = MediaCodec.createEncoderByType(mCodecName);
        } catch (IOException e) {
            SVLog.e(TAG, "VideoEncoderCore initialized exception:" + e.getMessage());
            e.printStackTrace();
            return false;
        }
        mFormat = MediaFormat.createVideoFormat(mCodecName, videoStreamFormat.width, videoStreamFormat.height);
        mWidth = videoStreamFormat.width;
        mHeight = videoStreamFormat.height;
        // Querying capabilities can throw, and in that case the format keeps the codec's default
        // bitrate mode.
        try {
            /*
            可选码率模式，需编码器支持
            CQ:恒定质量模式-编码器支持时选此
            VBR:可变码率模式
            CBR:恒定码率模式，码率同bitrate
            */
            boolean supportCQ = mEncoder.getCodecInfo().getCapabilitiesForType(mCodecName).getEncoderCapabilities().isBitrateModeSupported(MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CQ);
            if (supportCQ) {
                mFormat.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CQ);
            }
        } catch (Throwable e) {
            SVLog.e(TAG, "VideoEncoderCore supportCQ judge failed，" + e.getMessage());
            //Ignore
        }

        mFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, mColorFormat);
        mFormat.setInteger(MediaFormat.KEY_BIT_RATE, videoStreamFormat.bitRate);
        mFormat.setInteger(MediaFormat.KEY_FRAME_RATE, videoStreamFormat.frameRate);
        // getIFrameInternal always returns 0, so the codec is asked for an I-frame interval of 0.
        int iFrameInterval = getIFrameInternal();
        mFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, iFrameInterval);

        SVLog.i(TAG, "VideoEncoderCore mediaformat:" + mFormat.toString());

        // createInputSurface must be called between configure and start, which is why the surface
        // is made here.
        mEncoder.configure(mFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        //创建输入画布，设为GL渲染输出
        mSurface = mEncoder.createInputSurface();

        mEncoder.start();

        mBufferInfo = new MediaCodec.BufferInfo();
        // Output buffer array indexed by dequeue results, refreshed on
        // INFO_OUTPUT_BUFFERS_CHANGED.
        mOutputBuffers = mEncoder.getOutputBuffers();
        SVLog.i(TAG, "VideoEncoderCore initialized end");
        return true;
    }

    public Surface getInputSurface() {
        return mSurface;
    }

    public void setEncoderDataCallback(IEncoderDataCallback dataCallback) {
        mEncoderCallback = dataCallback;
    }

    public void start() {
        mStartEncode = true;
    }

    /**
     * Every frame is allowed until the format arrives. After that, frames wait for start, and then
     * one frame is refused for each frame counted in mInitPicCount, with its pts replacing the
     * oldest queued timestamp. Example: with count 2 and queue [10,20], canEncode(30) leaves
     * [20,30] and false, canEncode(40) leaves [30,40] and count 0, and canEncode(50) returns true.
     */
    public boolean canEncode(long pts) {
        if (!mInited) {
            return true;
        }

        if (!mStartEncode) {
            return false;
        }

        if (mInitPicCount > 0) {
            SVLog.i(TAG, "VideoEncoderCore need lost frame!" + mInitPicCount);
            mInitPicCount--;
            synchronized (mTimeQueueLock) {
                mTimeQueue.poll();
                mTimeQueue.offer(pts);//用最后一个时间戳当做偏移值
            }
            return false;
        }
        return true;
    }

    /**
     * With endOfStream, the input is closed first and the loop keeps polling until a buffer
     * carries the end-of-stream flag. Otherwise it returns as soon as no output is ready.
     */
    public void encode(boolean endOfStream, long pts) {
        if (endOfStream) {
            SVLog.i(TAG, "VideoEncoderCore sending EOS to encoder");
            mEncoder.signalEndOfInputStream();
        }

        if (!mInited) {
            mInitPicCount++;
        }

        // Pushed even on the end-of-stream call, so every call adds exactly one timestamp.
        synchronized (mTimeQueueLock) {
            mTimeQueue.offer(pts);
        }

        ByteBuffer encoderOutputBuffer = null;
        while (true) {
            int encoderStatus;
            try {
                // The timeout is 10000 microseconds, a 10 ms wait. Any exception here ends the
                // drain quietly.
                encoderStatus = mEncoder.dequeueOutputBuffer(mBufferInfo, 10000);
            } catch (Exception e) {
                SVLog.e(TAG, "VideoEncoderCore encode error:" + e.getMessage());
                return;
            }
            if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!endOfStream) {
                    SVLog.i(TAG, "VideoEncoderCore INFO_TRY_AGAIN_LATER");
                    break;
                } else {
                    SVLog.i(TAG, "VideoEncoderCore no output available, spinning to await EOS");
                }
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                mOutputBuffers = mEncoder.getOutputBuffers();
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                MediaFormat mediaFormat = mEncoder.getOutputFormat();
                changeFormatInfo(mediaFormat);
                SVLog.i(TAG, "VideoEncoderCore encoder output format changed: " +
                        mediaFormat.toString());
            } else if (encoderStatus < 0) {
                SVLog.e(TAG, "VideoEncoderCore unexpected result from encoder.dequeueOutputBuffer: " +
                        encoderStatus);
            } else {
                encoderOutputBuffer = mOutputBuffers[encoderStatus];
                if (encoderOutputBuffer == null) {
                    throw new RuntimeException("VideoEncoderCore encoderOutputBuffer " +
                            encoderStatus + " was null");
                }

                // A codec-config buffer is released and ends this drain; SPS and PPS are taken
                // from the format change instead.
                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    SVLog.i(TAG, "VideoEncoderCore ignoring BUFFER_FLAG_CODEC_CONFIG");
                    mEncoder.releaseOutputBuffer(encoderStatus, false);
                    break;
                } else {
                    // Empty buffers are released without a callback and without taking a
                    // timestamp.
                    if (mBufferInfo.size != 0) {
                        ((Buffer) encoderOutputBuffer).position(mBufferInfo.offset);
                        ((Buffer) encoderOutputBuffer).limit(mBufferInfo.offset + mBufferInfo.size);
                        // True only when the key-frame flag is the only flag set.
                        boolean isSyncFrame = mBufferInfo.flags == MediaCodec.BUFFER_FLAG_KEY_FRAME;
                        if (mDatalen < mBufferInfo.size) {
                            mData = new byte[mBufferInfo.size];
                            mDatalen = mBufferInfo.size;
                        }
                        encoderOutputBuffer.get(mData, 0, mBufferInfo.size);

                        long realTS = 0;
                        synchronized (mTimeQueueLock) {
                            Long tsValue = mTimeQueue.poll();
                            // An empty queue yields timestamp 0.
                            if (tsValue == null) {
                                tsValue = Long.valueOf(realTS);
                            }
                            realTS = tsValue;
                        }

                        // mData is reused by the next output buffer, so the callback must consume
                        // or copy the bytes before it returns. The same value is passed for both
                        // timestamp arguments.
                        if (mEncoderCallback != null)
                            mEncoderCallback.encoderDataCallback(mData, 0, mBufferInfo.size, mWidth, mHeight, isSyncFrame, realTS, realTS);
                    }

                    mEncoder.releaseOutputBuffer(encoderStatus, false);

                    // The end-of-stream flag ends the loop whether or not it was requested; only
                    // the log differs.
                    if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        if (!endOfStream) {
                            SVLog.w(TAG, "VideoEncoderCore reached end of stream unexpectedly");
                            break;
                        } else {
                            SVLog.i(TAG, "VideoEncoderCore end of stream reached");
                            break;
                        }
                    }
                }
            }
        }
    }

    private void changeFormatInfo(MediaFormat format) {
        SVLog.i(TAG, "VideoEncoderCore changeFormatInfo in");
        // Stride and slice-height, when present, take precedence over width and height, so
        // callbacks may receive padded sizes. For example, a 1080-line stream reporting
        // slice-height 1088 is passed on as 1088.
        if (format.containsKey(MediaFormat.KEY_STRIDE)) {
            mWidth = format.getInteger(MediaFormat.KEY_STRIDE);
        } else if (format.containsKey(MediaFormat.KEY_WIDTH)) {
            mWidth = format.getInteger(MediaFormat.KEY_WIDTH);
        }

        if (format.containsKey("slice-height")) {
            mHeight = format.getInteger("slice-height");
        } else if (format.containsKey(MediaFormat.KEY_HEIGHT)) {
            mHeight = format.getInteger(MediaFormat.KEY_HEIGHT);
        }

        if (format.containsKey(MediaFormat.KEY_COLOR_FORMAT)) {
            mColorFormat = format.getInteger(MediaFormat.KEY_COLOR_FORMAT);
        }

        synchronized (mReadyFence) {
            if (format.containsKey("csd-0")) {
                //sps
                ByteBuffer sps = format.getByteBuffer("csd-0");
                // Copies from byte 4 up to the buffer's capacity, dropping a 4-byte prefix; a
                // 20-byte csd-0 gives a 16-byte mSPS.
                mSPS = new byte[sps.capacity() - 4];
                ((Buffer) sps).position(4);
                sps.get(mSPS, 0, mSPS.length);
            }

            if (format.containsKey("csd-1")) {
                //pps
                ByteBuffer pps = format.getByteBuffer("csd-1");
                mPPS = new byte[pps.capacity() - 4];
                ((Buffer) pps).position(4);
                pps.get(mPPS, 0, mPPS.length);
            }
            // Set even when csd-0 or csd-1 is missing, in which case getFormatInfo returns -1.
            mInited = true;
            mReadyFence.notify();
        }
        SVLog.i(TAG, "VideoEncoderCore changeFormatInfo end");
    }

    public void release() {
        SVLog.i(TAG, "VideoEncoderCore release in");
        synchronized (mReadyFence) {
            // Wakes a getFormatInfo caller blocked before any format arrived. That caller then
            // finds mSPS or mPPS null and returns -1.
            if (!mInited) {
                mReadyFence.notify();
            }
        }

        if (mEncoder != null) {
            mEncoder.stop();
            mEncoder.release();
            mEncoder = null;
            mEncoderCallback = null;
        }
        SVLog.i(TAG, "VideoEncoderCore release end");
    }

    /**
     * Blocks until the format has arrived or release is called, then copies SPS and PPS into the
     * caller's arrays, which must be at least that long. Both lengths are packed into one long,
     * with the SPS length in the high 32 bits.
     */
    public long getFormatInfo(byte[] sps, byte[] pps) {
        SVLog.i(TAG, "VideoEncoderCore getFormatInfo in");
        synchronized (mReadyFence) {
            if (!mInited) {
                try {
                    // An interrupt ends the wait early and falls through to the null check.
                    mReadyFence.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            if (mSPS == null || mPPS == null) {
                SVLog.i(TAG, "VideoEncoderCore getFormatInfo error");
                return -1;
            }
            System.arraycopy(mSPS, 0, sps, 0, mSPS.length);
            System.arraycopy(mPPS, 0, pps, 0, mPPS.length);
            // For example, a 15-byte SPS and a 4-byte PPS give (15 << 32) + 4 = 64424509444.
            long formatValue = ((long) (mSPS.length) << 32) + mPPS.length;
            SVLog.i(TAG, "VideoEncoderCore getFormatInfo end");
            return formatValue;
        }
    }

    public void handleSyncFrame() {
        // Requests an immediate sync frame only on API 23 and above; on older versions the call
        // does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Bundle params = new Bundle();
            params.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
            mEncoder.setParameters(params);
        }
    }


    private int getIFrameInternal() {
        int iInternal = 0;
        return iInternal;
    }
}
