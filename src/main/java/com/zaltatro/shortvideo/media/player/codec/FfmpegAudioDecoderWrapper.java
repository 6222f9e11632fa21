/*
 * Puts an FFmpeg-based audio decoder behind the MediaCodec-style ICodec interface. Callers take a
 * free input slot, fill it and queue it. A HandlerThread loop pairs each queued input with a free
 * output slot, decodes into it and queues the result. Callers then dequeue the output and release
 * it back to the free pool. configure must run before start, since it builds both pools and the
 * native decoder. flush and release post a message to the thread and block the caller until the
 * thread notifies on the matching lock.
 */
package com.zaltatro.shortvideo.media.player.codec;

import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.Surface;

import com.zaltatro.shortvideo.media.codec.BufferInfoPool;
import com.zaltatro.shortvideo.media.codec.FfmpegDecoder;
import com.zaltatro.shortvideo.media.codec.FrameInfo;
import com.zaltatro.shortvideo.media.log.SVLog;
import com.zaltatro.shortvideo.media.mediacodec.ICodec;
import com.zaltatro.shortvideo.media.player.IFormatChangedCallback;
import com.zaltatro.shortvideo.media.player.MediaInfo;

import java.nio.ByteBuffer;

/**
 * function:FFMPEG音频解码
 */
public class FfmpegAudioDecoderWrapper implements ICodec {
    private final static String TAG = FfmpegAudioDecoderWrapper.class.getSimpleName();
    private MediaFormat mFormat;
    /**
     * Slot count for each pool; every slot holds mOutputBufferCapacity bytes.
     */
    private static int BUFFER_POOL_SIZE = 100;
    BufferInfoPool mInputFfmpegBufferPool;
    BufferInfoPool mOutputFfmpegBufferPool;
    MediaInfo mMediaInfo = MediaInfo.alloc();//存储格式信息
    private FfmpegDecoder mFfmpegDecoder;
    /**
     * Three plane buffers that releaseOutputBuffer fills when asked to render; they are reused
     * until a larger first plane is needed.
     */
    private ByteBuffer[] mFrameData = new ByteBuffer[3];
    /**
     * 1024 << 3 = 8192 bytes per slot. It is read only in configure, so changing it later does not
     * resize pools that already exist.
     */
    protected int mOutputBufferCapacity = 1024 << 3;
    private IFormatChangedCallback mFormatChangedCallback = null;//格式变更回掉
    FfmpegDecoderThread mFfmpegDecoderThread;//解码线程
    /**
     * Monitor the caller waits on in flush; flushInternal notifies it from the decoder thread.
     */
    private Object mFlushLock;
    private Object mReleaseLock;
    /**
     * Set by configure and cleared by release; flush posts and waits only while it is true.
     */
    private boolean mConfigured;

    public FfmpegAudioDecoderWrapper() {
        mFfmpegDecoder = new FfmpegDecoder();
        mFfmpegDecoder.setCallback(new FfmpegDecoder.Callback() {
            @Override
            public void onFormatChanged(MediaInfo mediaInfo) {
                // Runs on whichever thread the native decoder reports from. It reads mFormat, so
                // configure must already have run.
                if (mMediaInfo.isChanged(mediaInfo)) {
                    mMediaInfo.copy(mediaInfo);
                }
                // Only the field is restored here; pools built in configure keep their slot size.
                if (mOutputBufferCapacity == 0) {
                    mOutputBufferCapacity = 1024 << 3;
                }
                MediaFormat mediaFormat = new MediaFormat();
                mediaFormat.setString(MediaFormat.KEY_MIME, mFormat.getString(MediaFormat.KEY_MIME));
                // Custom key alongside the standard MediaFormat keys for channel count and sample
                // rate.
                mediaFormat.setInteger("samples", mediaInfo.samples);
                mediaFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, mediaInfo.channels);
                mediaFormat.setInteger(MediaFormat.KEY_SAMPLE_RATE, mediaInfo.sampleRate);
                if (mFormatChangedCallback != null) {
                    mFormatChangedCallback.onFormatChanged(mediaFormat);
                }
            }

        });
        // The thread starts here, but decoding waits until start posts the first decode message.
        mFfmpegDecoderThread = new FfmpegDecoderThread(TAG);
        mFfmpegDecoderThread.start();//开启线程
        mFlushLock = new Object();
        mReleaseLock = new Object();
        mConfigured = false;
    }

    @Override
    public void configure(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
        this.mFormat = format;
        //音频信息
        mMediaInfo.type = 1;
        mMediaInfo.sampleRate = this.mFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        mMediaInfo.channels = this.mFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        // A mime ending in "mp4a-latm" gives 5, one ending in "mpeg" gives 8, and any other mime
        // keeps the default 5.
        int codeType = 5;
        String mime = this.mFormat.getString(MediaFormat.KEY_MIME);
        if (mime.endsWith("mp4a-latm")) {
            codeType = 5;
        } else if (mime.endsWith("mpeg")) {
            codeType = 8;
        }
        mFfmpegDecoder.create(codeType, format);
        // Both pools use the same slot size, so a decoded frame fits into slots sized like the
        // input ones.
        mInputFfmpegBufferPool = new BufferInfoPool(BUFFER_POOL_SIZE, mOutputBufferCapacity);
        mOutputFfmpegBufferPool = new BufferInfoPool(BUFFER_POOL_SIZE, mOutputBufferCapacity);
        mConfigured = true;
        SVLog.i(TAG, "configure finish");
    }

    @Override
    public void start() {
        // Reads the input pool, so this fails unless configure has run.
        SVLog.i(TAG, "start decode:" + mInputFfmpegBufferPool.getUsedBufferSize());
        mFfmpegDecoderThread.startDecode();
    }

    @Override
    public void stop() {
        SVLog.i(TAG, "stop decode");
        // Messages run in order: the stop message drops pending decode messages, then flush blocks
        // until the pools are reset.
        mFfmpegDecoderThread.stopDecode();
        flush();
    }

    @Override
    public void release() {
        SVLog.e(TAG, "release");
        //解码线程停掉
        synchronized (mReleaseLock) {
            mFfmpegDecoderThread.release();
            try {
                mReleaseLock.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
                SVLog.e(TAG, "release error," + e.getMessage());
            }
        }

        // Once cleared, a later flush returns without posting to the thread, which has quit.
        mConfigured = false;
    }

    @Override
    public int dequeueInputBuffer(long timeoutUs) {
        // timeoutUs is ignored; the call returns the pool's result at once.
        return mInputFfmpegBufferPool.dequeueUnusedByteBuffer();
    }

    @Override
    public void queueInputBuffer(int index, int offset, int size, long presentationTimeUs, int flags) {
        //设置inputbufferpool信息
        FrameInfo frameInfo = mInputFfmpegBufferPool.getBuffer(index);
        // The slot index is stored so the decoder thread can return this slot by index after
        // decoding. dts is set equal to pts.
        frameInfo.index = index;
        frameInfo.ptsUs = presentationTimeUs;
        frameInfo.dtsUs = presentationTimeUs;
        frameInfo.offset = offset;
        frameInfo.size = size;
        frameInfo.flags = flags;
        //切换BUFFER状态
        mInputFfmpegBufferPool.getBuffer(index).data.position(mInputFfmpegBufferPool.getBuffer(index).data.limit());
        mInputFfmpegBufferPool.queueUsedByteBuffer(index);
    }

    @Override
    public int dequeueOutputBuffer(MediaCodec.BufferInfo bufferInfo, long timeoutUs) {
        int outputIndex = -1;
        // timeoutUs is ignored. -1 means no decoded slot is waiting, and bufferInfo is left
        // untouched.
        outputIndex = mOutputFfmpegBufferPool.dequeueUsedByteBuffer();
        if (outputIndex != -1) {
            FrameInfo frameInfo = mOutputFfmpegBufferPool.getBuffer(outputIndex);
            bufferInfo.offset = frameInfo.offset;
            bufferInfo.presentationTimeUs = frameInfo.ptsUs;
            bufferInfo.size = frameInfo.size;
            bufferInfo.flags = frameInfo.flags;
            return outputIndex;
        } else {
            return -1;
        }
    }

    @Override
    public void releaseOutputBuffer(int index, boolean render) {
        // Copies three consecutive regions starting at the data position. For example, with
        // planeSize 4096 the limits are set to pos+4096, then pos+5120, then pos+6144. That gives
        // 4096, 1024 and 1024 bytes.
        if (render) {
            FrameInfo frameInfo = mOutputFfmpegBufferPool.getBuffer(index);
            //按平面拷贝到mFrameData
            int pos = frameInfo.data.position();
            frameInfo.data.limit(pos + mMediaInfo.planeSize);
            if (mFrameData[0] == null || mFrameData[0].capacity() < mMediaInfo.planeSize) {
                mFrameData[0] = ByteBuffer.allocate(mMediaInfo.planeSize);
                mFrameData[1] = ByteBuffer.allocate(mMediaInfo.planeSize >> 2);
                mFrameData[2] = ByteBuffer.allocate(mMediaInfo.planeSize >> 2);
            }
            mFrameData[0].clear();
            mFrameData[0].put(frameInfo.data).rewind();
            pos += mMediaInfo.planeSize;
            frameInfo.data.limit(pos + (mMediaInfo.planeSize >> 2));
            mFrameData[1].clear();
            mFrameData[1].put(frameInfo.data).rewind();
            pos += (mMediaInfo.planeSize >> 2);
            frameInfo.data.limit(pos + (mMediaInfo.planeSize >> 2));
            mFrameData[2].clear();
            mFrameData[2].put(frameInfo.data).rewind();
        }
        // The slot goes back to the free pool whether or not it was rendered.
        mOutputFfmpegBufferPool.queueUnusedByteBuffer(index);
    }

    @Override
    @Deprecated
    public ByteBuffer[] getInputBuffers() {
        // Returns null; callers reach slots through getInputBuffer(index).
        return null;
    }

    @Override
    @Deprecated
    public ByteBuffer[] getOutputBuffers() {
        return null;
    }

    @Override
    public ByteBuffer getInputBuffer(int index) {
        ByteBuffer byteBuffer = mInputFfmpegBufferPool.getBuffer(index).data;
        return byteBuffer;
    }

    @Override
    public ByteBuffer getOutputBuffer(int index) {
        // Gives the pooled slot buffer itself, so its contents stay valid only until
        // releaseOutputBuffer returns the slot.
        ByteBuffer byteBuffer = mOutputFfmpegBufferPool.getBuffer(index).data;
        return byteBuffer;
    }

    @Override
    public MediaFormat getOutputFormat() {
        // Returns null; format changes arrive through the callback set by
        // setFormatChangedCallback.
        return null;
    }

    @Override
    public void setFormatChangedCallback(IFormatChangedCallback formatChangedCallback) {
        mFormatChangedCallback = formatChangedCallback;
    }

    @Override
    public void flush() {
        SVLog.i(TAG, "flush");
        // Without configure there are no pools to reset. Waiting then would block on a notify that
        // flushInternal could not reach.
        if (mConfigured)
            synchronized (mFlushLock) {
                mFfmpegDecoderThread.flush();
                try {
                    mFlushLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    SVLog.e(TAG, "flush error," + e.getMessage());
                }
            }
    }

    /**
     * All decoding, flushing and releasing run on this one looper thread, so they never overlap
     * with each other.
     */
    private class FfmpegDecoderThread extends HandlerThread implements Handler.Callback {
        private Handler mHandler;
        public static final int MSG_DECODE_FRAME = 1;
        public static final int MSG_FLUSH_BUFFER = 2;
        public static final int MSG_STOP_DECODE_FRAME = 3;
        public static final int MSG_RELEASE = 4;
        public static final int THEAD_WAIT_TIME = 10;

        public FfmpegDecoderThread(String name) {
            super(name);
        }

        @Override
        public synchronized void start() {
            super.start();
            // getLooper blocks until the thread's looper is ready, so the handler is bound to this
            // thread before any message is sent.
            mHandler = new Handler(this.getLooper(), this);
        }

        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case MSG_DECODE_FRAME:
                    decodeFrameInternal();
                    break;
                case MSG_STOP_DECODE_FRAME:
                    // Removes queued decode messages, which ends the self-reposting loop until
                    // startDecode posts again.
                    mHandler.removeMessages(FfmpegDecoderThread.this.MSG_DECODE_FRAME);
                    break;
                case MSG_FLUSH_BUFFER:
                    flushInternal();
                    break;
                case MSG_RELEASE:
                    releaseInternal();
                    // After native resources and pools are freed, the looper quits, so later posts
                    // to mHandler are not handled.
                    interrupt();
                    quit();
                    break;
            }
            return true;
        }

        public void flush() {
            mHandler.sendEmptyMessage(MSG_FLUSH_BUFFER);
        }

        private void flushInternal() {
            synchronized (mFlushLock) {
                // Queued and free slots are reset together with the native decoder state, then the
                // waiting caller is woken.
                mInputFfmpegBufferPool.reset();
                mOutputFfmpegBufferPool.reset();
                mFfmpegDecoder.flush();
                mFlushLock.notify();
            }
        }

        private void releaseInternal() {
            SVLog.e(TAG, "releaseInternal");
            synchronized (mReleaseLock) {
                mFfmpegDecoder.destroy();
                mInputFfmpegBufferPool.release();
                // decodeFrameInternal checks the pools for null, so it does nothing with them once
                // they are released.
                mInputFfmpegBufferPool = null;
                mOutputFfmpegBufferPool.release();
                mOutputFfmpegBufferPool = null;
                mReleaseLock.notify();
            }
        }

        private void decodeFrameInternal() {
            //重要!!!解码逻辑此处修改请保证状态机安全不报错
            if (mInputFfmpegBufferPool != null && mInputFfmpegBufferPool.getUsedBufferSize() > 0 &&//有待解码的BUFFER
                    mOutputFfmpegBufferPool != null && mOutputFfmpegBufferPool.getUnusedBufferSize() > 0) {//有放解码后数据的空BUFFER
                int usedIndex;
                int unusedIndex;
                usedIndex = mInputFfmpegBufferPool.dequeueUsedByteBuffer();
                unusedIndex = mOutputFfmpegBufferPool.dequeueUnusedByteBuffer();
                FrameInfo usedBuffer = mInputFfmpegBufferPool.getBuffer(usedIndex);
                FrameInfo unusedBuffer = mOutputFfmpegBufferPool.getBuffer(unusedIndex);

                // A negative result with the end-of-stream flag, or a zero result, produces no
                // decoded data. A positive result means the output slot holds a frame.
                int result = mFfmpegDecoder.decode(usedBuffer, unusedBuffer);
                //目前假设输入给解码器的数据与解码后获得的数据是1比1对应。
                if (result < 0) {
                    // Only a flags value equal to END_OF_STREAM is matched. The consumer then gets
                    // an empty output slot carrying that flag and the input pts.
                    if (usedBuffer.flags == MediaCodec.BUFFER_FLAG_END_OF_STREAM) {
                        unusedBuffer.offset = 0;
                        unusedBuffer.ptsUs = usedBuffer.ptsUs;
                        unusedBuffer.size = 0;
                        unusedBuffer.flags = usedBuffer.flags;
                        mOutputFfmpegBufferPool.queueUsedByteBuffer(unusedIndex);
                    } else {
                        SVLog.e(TAG, "mNativeFfmpeg decoder error");
                        mOutputFfmpegBufferPool.queueUnusedByteBuffer(unusedIndex);//返回空闲
                    }

                } else if (result == 0) {
                    SVLog.i(TAG, "mNativeFfmpeg decoder null");
                    mOutputFfmpegBufferPool.queueUnusedByteBuffer(unusedIndex);//返回空闲
                } else if (result > 0) {
                    unusedBuffer.offset = 0;
                    unusedBuffer.ptsUs = usedBuffer.ptsUs;
                    // The decoded length is taken from the buffer's limit as left by the native
                    // decode.
                    unusedBuffer.size = unusedBuffer.data.limit();
                    unusedBuffer.flags = usedBuffer.flags;
                    mOutputFfmpegBufferPool.queueUsedByteBuffer(unusedIndex);
                }
                // The input slot is freed in every branch, using the index recorded in
                // queueInputBuffer.
                mInputFfmpegBufferPool.queueUnusedByteBuffer(usedBuffer.index);
                // After a successful step the next decode is posted at once, draining queued input
                // without delay.
                mHandler.sendEmptyMessage(MSG_DECODE_FRAME);
            } else {
                // With nothing to do, the loop polls again after THEAD_WAIT_TIME, which is 10 ms.
                mHandler.sendEmptyMessageDelayed(MSG_DECODE_FRAME, THEAD_WAIT_TIME);
            }
        }

        public void release() {
            mHandler.sendEmptyMessage(MSG_RELEASE);
        }

        public void startDecode() {
            mHandler.sendEmptyMessage(MSG_DECODE_FRAME);
        }

        public void stopDecode() {
            mHandler.sendEmptyMessage(MSG_STOP_DECODE_FRAME);
        }
    }

}
