/*
 * initialized sizes the buffers and configures X264EncoderTrans. start then opens the gate that
 * canEncode reports. After that, encode runs once per frame on the thread that holds the GL
 * context, and a final encode(true, ..) flushes. Encoded output reaches the callback set through
 * setEncoderDataCallback.
 */
package com.zaltatro.shortvideo.media.record.codec;

import android.opengl.GLES20;

import com.zaltatro.shortvideo.media.log.SVLog;
import com.zaltatro.shortvideo.media.process.mediacodec.codec.X264EncoderTrans;
import com.zaltatro.shortvideo.media.record.IEncoderDataCallback;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 录制用的 x264 软编码：从当前绑定的帧缓冲读出 RGBA，交给 X264EncoderTrans 转 I420 后编码
 */
public class X264Encoder {
    private final String TAG = X264Encoder.class.getSimpleName();
    private X264EncoderTrans mEncoder = new X264EncoderTrans();
    private int mWidth = 0, mHeight = 0;
    private ByteBuffer mPixelBuf = null;
    private byte[] mRgba = null;
    /**
     * volatile because start may run on a different thread than canEncode.
     */
    private volatile boolean mStartEncode = false;

    public void setEncoderDataCallback(IEncoderDataCallback dataCallback) {
        mEncoder.setEncoderDataCallback(dataCallback);
    }

    public void initialized(VideoStreamFormat videoStreamFormat) {
        mWidth = videoStreamFormat.width;
        mHeight = videoStreamFormat.height;
        // Four bytes per RGBA pixel: 720x1280 needs 3,686,400 bytes, both for this buffer and for
        // mRgba.
        mPixelBuf = ByteBuffer.allocateDirect(mWidth * mHeight * 4).order(ByteOrder.nativeOrder());
        mRgba = new byte[mWidth * mHeight * 4];
        mEncoder.initialized(videoStreamFormat);
    }

    public void start() {
        mStartEncode = true;
    }

    /**
     * pts is not used; the answer depends only on whether start has been called.
     */
    public boolean canEncode(long pts) {
        return mStartEncode;
    }

    /**
     * endOfStream 为 true 时 flush 编码器；否则读出当前帧缓冲（mWidth x mHeight）编码
     */
    public void encode(boolean endOfStream, long pts) {
        if (endOfStream) {
            SVLog.i(TAG, "X264Encoder flush");
            mEncoder.flushEncoder();
            return;
        }
        // Rewinds to 0, since the previous get left the position at the limit; otherwise the read
        // would start at the end and get would underflow.
        mPixelBuf.clear();
        // Reads the currently bound framebuffer from its lower-left corner, so rows arrive bottom
        // row first; a GL context must be current here.
        GLES20.glReadPixels(0, 0, mWidth, mHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, mPixelBuf);
        mPixelBuf.get(mRgba);
        mEncoder.encode(mRgba, pts);
    }

    public long getFormatInfo(byte[] sps, byte[] pps) {
        return mEncoder.getFormatInfo(sps, pps);
    }

    public void release() {
        mEncoder.release();
    }
}
