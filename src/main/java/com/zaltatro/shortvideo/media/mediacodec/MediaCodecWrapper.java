/*
 * Adapts a system MediaCodec decoder to ICodec by passing each call straight to the wrapped codec.
 * The only added behaviour is in dequeueOutputBuffer, which reports a format change to the
 * registered callback before returning the index. Callers therefore learn the new format without
 * querying it. The codec is created once in the constructor and never replaced, so after release
 * the wrapper cannot be reused.
 */
package com.zaltatro.shortvideo.media.mediacodec;

import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;

import com.zaltatro.shortvideo.media.player.IFormatChangedCallback;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * 系统 MediaCodec 解码器的 ICodec 实现；创建失败时抛出 IllegalStateException
 */
public class MediaCodecWrapper implements ICodec {
    private final MediaCodec mCodec;
    /**
     * May stay null; format changes are then visible only through the returned index.
     */
    private IFormatChangedCallback mFormatChangedCallback = null;

    public MediaCodecWrapper(String mime) {
        try {
            mCodec = MediaCodec.createDecoderByType(mime);
        } catch (IOException e) {
            // The checked IOException is rethrown unchecked so callers need no throws clause; the
            // message carries the mime type that failed.
            throw new IllegalStateException("createDecoderByType " + mime + " failed", e);
        }
    }

    @Override
    public void configure(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
        mCodec.configure(format, surface, crypto, flags);
    }

    @Override
    public void start() {
        mCodec.start();
    }

    @Override
    public int dequeueInputBuffer(long timeoutUs) {
        return mCodec.dequeueInputBuffer(timeoutUs);
    }

    @Override
    public void queueInputBuffer(int index, int offset, int size, long presentationTimeUs, int flags) {
        mCodec.queueInputBuffer(index, offset, size, presentationTimeUs, flags);
    }

    @Override
    public int dequeueOutputBuffer(MediaCodec.BufferInfo info, long timeoutUs) {
        int index = mCodec.dequeueOutputBuffer(info, timeoutUs);
        // The callback runs on the dequeuing thread before the caller sees
        // INFO_OUTPUT_FORMAT_CHANGED. Other negative indices pass through without a callback.
        if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED && mFormatChangedCallback != null) {
            mFormatChangedCallback.onFormatChanged(mCodec.getOutputFormat());
        }
        return index;
    }

    @Override
    public void releaseOutputBuffer(int index, boolean render) {
        mCodec.releaseOutputBuffer(index, render);
    }

    @Override
    public MediaFormat getOutputFormat() {
        return mCodec.getOutputFormat();
    }

    @Override
    @Deprecated
    public ByteBuffer[] getInputBuffers() {
        return mCodec.getInputBuffers();
    }

    @Override
    @Deprecated
    public ByteBuffer[] getOutputBuffers() {
        return mCodec.getOutputBuffers();
    }

    @Override
    public void setFormatChangedCallback(IFormatChangedCallback callback) {
        mFormatChangedCallback = callback;
    }

    @Override
    public ByteBuffer getInputBuffer(int index) {
        return mCodec.getInputBuffer(index);
    }

    @Override
    public ByteBuffer getOutputBuffer(int index) {
        return mCodec.getOutputBuffer(index);
    }

    @Override
    public void flush() {
        mCodec.flush();
    }

    @Override
    public void stop() {
        mCodec.stop();
    }

    @Override
    public void release() {
        mCodec.release();
    }
}
