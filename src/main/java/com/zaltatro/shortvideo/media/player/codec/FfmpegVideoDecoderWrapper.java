/*
 * Wraps a native FFmpeg-based decoder behind the MediaCodec-style ICodec interface, so callers
 * fill input entries and take output entries by index, as they would with MediaCodec. Queued input
 * sits in one BufferInfoPool until a dedicated handler thread decodes it into a second pool. When
 * the caller releases an output entry with render set, its three planes are copied into mFrameData
 * and drawn with GL on that same thread. mBufferLock guards the pools, planes and media info
 * shared by both threads, and also carries the wait/notify handshakes for flush and release. The
 * order is configure, then start, before any buffer call, and release last.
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
import com.zaltatro.shortvideo.media.mediacodec.ICodec;
import com.zaltatro.shortvideo.media.player.EGLBase;
import com.zaltatro.shortvideo.media.player.I420ToSurface;
import com.zaltatro.shortvideo.media.player.IFormatChangedCallback;
import com.zaltatro.shortvideo.media.player.MediaInfo;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * FFmpeg解码器封装，封装后提供接口和MediaCodec类似。
 */

public class FfmpegVideoDecoderWrapper implements ICodec {
    private static final String TAG = FfmpegVideoDecoderWrapper.class.getSimpleName();

    //线程间的同步对象
    private final Object mBufferLock;
    /**
     * Used only so configure can block until the decoder thread has finished its GL setup.
     */
    private final Object mInitReady;

    //surface相关
    private EGLBase mEglBase;
    private I420ToSurface mI420ToSurface;
    private Surface mSurface;

    private FfmpegDecoderThread mFfmpegDecoderThread;
    private FfmpegDecoder mFfmpegDecoder;

    /**
     * Raised while the decoder thread resets or releases the pools inside mBufferLock; the decode
     * loops wait on the lock if they see it set.
     */
    private boolean mPaused;
    /**
     * Becomes true on the decoder thread once GL setup is done; flush does nothing until then, and
     * release clears it.
     */
    private boolean mConfigured;

    private MediaFormat mFormat;

    /**
     * 输入/输出帧缓冲池，解码后的YUV数据在渲染前拷贝到{@link #mFrameData}的三个平面中
     */
    private BufferInfoPool mInputFfmpegBufferPool;
    private BufferInfoPool mOutputFfmpegBufferPool;
    /**
     * Each pool holds four entries, sized per frame in configure.
     */
    private static int BUFFER_POOL_SIZE = 4;

    private MediaInfo mMediaInfo;
    /**
     * Y, U and V planes of the frame to draw, reallocated on every format change and overwritten
     * by each renderFrame.
     */
    private ByteBuffer mFrameData[] = new ByteBuffer[3];
    /**
     * Set by release; the drain, decode and render paths check it so no new work starts once
     * release begins.
     */
    private boolean mReleasing = false;

    private Object mReleaseLock;

    /**
     * The thread is started here so its handler exists before configure posts GL_INIT.
     */
    public FfmpegVideoDecoderWrapper() {
        mBufferLock = new Object();
        mInitReady = new Object();
        mFfmpegDecoder = new FfmpegDecoder();
        mFfmpegDecoder.setCallback(new FfmpegDecoder.Callback() {
            @Override
            public void onFormatChanged(MediaInfo info) {
                if (info == null) return;
                // U and V are each a quarter of the luma plane, as in I420: a planeSize of 921600
                // gives 230400 bytes for each chroma plane.
                int usize = (info.planeSize >> 2);
                int vsize = (info.planeSize >> 2);
                int align = 1;
                // Swapping the planes and media info under the lock stops renderFrame from copying
                // into a half-replaced set of buffers.
                synchronized (mBufferLock) {
                    mFrameData[0] = ByteBuffer.allocateDirect(info.planeSize).order(ByteOrder.nativeOrder());
                    mFrameData[1] = ByteBuffer.allocateDirect(usize).order(ByteOrder.nativeOrder());
                    mFrameData[2] = ByteBuffer.allocateDirect(vsize).order(ByteOrder.nativeOrder());
                    mI420ToSurface.updateVertexBuffer(info);
                    mMediaInfo = info;
                }
                // Picks the largest of 8, 4 or 2 that divides both half the width and the height,
                // else 1. For 1280x720, 640 and 720 are both multiples of 8, so align is 8. For
                // 1276x720, 638 is even but not a multiple of 4, so align is 2.
                int yWidth = info.width >> 1;
                int yHeight = info.height;
                if (yWidth % 8 == 0 && yHeight % 8 == 0) {
                    align = 8;
                } else if (yWidth % 4 == 0 && yHeight % 4 == 0) {
                    align = 4;
                } else if (yWidth % 2 == 0 && yHeight % 2 == 0) {
                    align = 2;
                }
                mI420ToSurface.setGlUnpackAlignmentParam(align);
            }
        });
        mFfmpegDecoderThread = new FfmpegDecoderThread(TAG);
        mFfmpegDecoderThread.start();
        mReleaseLock = new Object();
        mConfigured = false;
    }

    /**
     * Builds the extra data from the codec-specific buffers, creates the native decoder for the
     * mime type, sizes both pools, then blocks until the decoder thread has set up GL on the
     * surface.
     */
    @Override
    public void configure(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
        mFormat = format;

        String mime = format.getString(MediaFormat.KEY_MIME);
        ByteBuffer csd0 = format.getByteBuffer("csd-0");
        ByteBuffer csd1 = format.getByteBuffer("csd-1");
        // Any other mime type creates no native decoder, but configuration still goes on to set up
        // the pools and GL.
        switch (mime){
            case "video/avc":
                // For AVC, csd-0 and csd-1 are copied back to back into one direct buffer; put
                // advances the position of both source and target.
                ByteBuffer extra = ByteBuffer.allocateDirect(csd0.capacity() + csd1.capacity());
                extra.clear();
                extra.put(csd0);
                extra.put(csd1);
                format.setByteBuffer("extra-data", extra);
                mFfmpegDecoder.create(6, format);
                break;
            case "video/hevc":
                // A heap buffer: array() below has no backing array to give on a direct one.
                ByteBuffer extra1 = ByteBuffer.allocate(csd0.capacity());
                extra1.clear();
                extra1.put(csd0);
                format.setByteBuffer("extra-data", extra1);
                extra1.array();
                mFfmpegDecoder.create(7, format);
                break;
            default:
                break;
        }

        synchronized (mBufferLock) {
            // Each entry holds width*height*3/2 bytes, one I420 frame: 1280x720 gives 1382400
            // bytes.
            mInputFfmpegBufferPool = new BufferInfoPool(BUFFER_POOL_SIZE, getVideoWidth() * getVideoHeight() * 3 / 2);
            mOutputFfmpegBufferPool = new BufferInfoPool(BUFFER_POOL_SIZE, getVideoWidth() * getVideoHeight() * 3 / 2);
        }

        this.mSurface = surface;
        // The lock is taken before GL_INIT is posted, and initInternal must take the same lock to
        // notify. Its notify therefore cannot fire before this wait has started.
        synchronized (mInitReady) {
            mFfmpegDecoderThread.init();
            try {
                mInitReady.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * timeoutUs is ignored; the index comes straight from the unused pool with no waiting.
     */
    @Override
    public int dequeueInputBuffer(long timeoutUs) {
        synchronized (mBufferLock) {
            return mInputFfmpegBufferPool.dequeueUnusedByteBuffer();
        }
    }

    @Override
    public void queueInputBuffer(int index, int offset, int size, long presentationTimeUs, int flags) {
        synchronized (mBufferLock) {
            mInputFfmpegBufferPool.getBuffer(index).index = index;
            mInputFfmpegBufferPool.getBuffer(index).ptsUs = presentationTimeUs;
            mInputFfmpegBufferPool.getBuffer(index).offset = offset;
            mInputFfmpegBufferPool.getBuffer(index).size = size;
            mInputFfmpegBufferPool.getBuffer(index).flags = flags;
            mInputFfmpegBufferPool.getBuffer(index).data.position(mInputFfmpegBufferPool.getBuffer(index).data.limit());
            // Marking the entry used is what lets decodeFrameInternal pick it up on the decoder
            // thread.
            mInputFfmpegBufferPool.queueUsedByteBuffer(index);
        }
    }

    /**
     * When no decoded entry is ready, -1 is returned and info is left untouched.
     */
    @Override
    public int dequeueOutputBuffer(MediaCodec.BufferInfo info, long timeoutUs) {
        synchronized (mBufferLock) {
            int index = mOutputFfmpegBufferPool.dequeueUsedByteBuffer();
            if (index != -1) {
                FrameInfo frameInfo = mOutputFfmpegBufferPool.getBuffer(index);
                info.offset = frameInfo.offset;
                info.presentationTimeUs = frameInfo.ptsUs;
                info.size = frameInfo.size;
                info.flags = frameInfo.flags;
            }
            return index;
        }
    }

    /**
     * Skipping render, or having no media info yet, returns the entry to the unused pool at once.
     * Otherwise renderFrame copies the planes and returns the entry itself.
     */
    @Override
    public void releaseOutputBuffer(int index, boolean render) {
        synchronized (mBufferLock) {
            if (index < 0) return;
            if (!render || mMediaInfo == null) {
                mOutputFfmpegBufferPool.queueUnusedByteBuffer(index);
                return;
            }
            FrameInfo out = mOutputFfmpegBufferPool.getBuffer(index);
            if (mFfmpegDecoderThread != null) {
                mFfmpegDecoderThread.renderFrame(index, out);
            }
        }
    }

    /**
     * Posts the flush to the decoder thread, then waits on mBufferLock. The wait frees the lock so
     * flushInternal can run, and its notify wakes this caller.
     */
    @Override
    public void flush() {
        if (!mConfigured || mFfmpegDecoderThread == null) {
            return;
        }
        synchronized (mBufferLock) {
            mFfmpegDecoderThread.flush();
            try {
                mBufferLock.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 安全关闭，清空解码线程的消息后发送释放消息，并等待解码线程释放完成
     */
    @Override
    public void release() {
        if (mReleasing) {
            return;
        }
        if (mFfmpegDecoderThread != null) {
            // Clearing the queue first means MSG_RELEASE is handled next, not after pending decode
            // or drain messages.
            mFfmpegDecoderThread.removeMessages();
        }
        mReleasing = true;
        synchronized (mBufferLock) {
            if (mFfmpegDecoderThread != null) {
                mFfmpegDecoderThread.removeMessages();
                mFfmpegDecoderThread.release();
                try {
                    mBufferLock.wait();//等待解码线程回调
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        mConfigured = false;
    }

    /**
     * Always null; entries are reached one at a time through getInputBuffer.
     */
    @Override
    @Deprecated
    public ByteBuffer[] getInputBuffers() {
        return null;
    }

    @Override
    @Deprecated
    public ByteBuffer[] getOutputBuffers() {
        return null;
    }

    /**
     * Ignored; format changes are handled inside through the native decoder's callback.
     */
    @Override
    public void setFormatChangedCallback(IFormatChangedCallback callback) {

    }

    /**
     * Always null; the output geometry lives only in the media info from the decoder callback.
     */
    @Override
    public MediaFormat getOutputFormat() {
        return null;
    }

    /**
     * Reads rotation-degrees when present and turns negative values positive, so -90 becomes 270.
     * Any exception while reading leaves 0.
     */
    public int getVideoRotation(MediaFormat format) {
        int rotation = 0;
        try {
            if(format != null){
                if(format.containsKey("rotation-degrees")){
                    rotation = format.getInteger("rotation-degrees");
                }
            }
        } catch (Exception e) {}
        if (rotation < 0) {
            rotation = rotation + 360;
        }
        return rotation;
    }

    /**
     * Returns 0 before configure has stored a format.
     */
    public int getVideoWidth() {
        if (mFormat != null) {
            return mFormat.getInteger(MediaFormat.KEY_WIDTH);
        }
        return 0;
    }

    public int getVideoHeight() {
        if (mFormat != null) {
            return mFormat.getInteger(MediaFormat.KEY_HEIGHT);
        }
        return 0;
    }

    @Override
    public ByteBuffer getInputBuffer(int index) {
        synchronized (mBufferLock) {
            return mInputFfmpegBufferPool.getBuffer(index).data;
        }
    }

    @Override
    public ByteBuffer getOutputBuffer(int index) {
        synchronized (mBufferLock) {
            return mOutputFfmpegBufferPool.getBuffer(index).data;
        }
    }

    /**
     * Posts the first MSG_DECODE_FRAME; each run of decodeFrameInternal posts the next, so the
     * loop keeps itself going.
     */
    @Override
    public void start() {
        if (mFfmpegDecoderThread != null) {
            mFfmpegDecoderThread.startDecode();//startDecode开启子线程解码数据
        }
    }

    /**
     * The stop message and the flush message share one handler queue, so the decode loop is cut
     * before flush resets the pools.
     */
    @Override
    public void stop() {
        if (mFfmpegDecoderThread != null) {
            mFfmpegDecoderThread.removeMessages();
            mFfmpegDecoderThread.stopDecode();
        }
        flush();
    }

    /**
     * Looper thread that owns the EGL context. GL setup, every draw and GL teardown all run here,
     * so the context stays bound to one thread.
     */
    private class FfmpegDecoderThread extends HandlerThread implements Handler.Callback {
        private Handler mHandler;
        public static final int MSG_DECODE_FRAME = 1;
        public static final int MSG_FLUSH_BUFFER = 2;
        public static final int MSG_STOP_DECODE_FRAME = 3;
        public static final int MSG_RELEASE = 4;
        public static final int MSG_FLUSH_VIDEO = 5;
        /**
         * Delay in milliseconds before a decode or drain attempt that found no usable entry tries
         * again.
         */
        public static final int THEAD_WAIT_TIME = 10;
        private static final int GL_INIT = 21;
        private static final int GL_RENDER_FRAME = 22;
        /**
         * Counts consecutive drain attempts that found no free output entry; any dequeued entry
         * resets it.
         */
        private int flushVideoCount = 0;


        public FfmpegDecoderThread(String name) {
            super(name);
        }

        /**
         * getLooper blocks until the thread's looper is ready, so the handler is bound to this
         * thread once start returns.
         */
        @Override
        public synchronized void start() {
            super.start();
            mHandler = new Handler(getLooper(), this);
        }

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DECODE_FRAME:
                    decodeFrameInternal();
                    break;
                case MSG_FLUSH_BUFFER:
                    flushInternal();
                    break;
                case MSG_STOP_DECODE_FRAME:
                    // Only the decode and drain loops are cut; flush, render and release messages
                    // stay queued.
                    mHandler.removeMessages(MSG_DECODE_FRAME);
                    mHandler.removeMessages(MSG_FLUSH_VIDEO);
                    break;
                case MSG_RELEASE:
                    mHandler.removeMessages(MSG_DECODE_FRAME);
                    mHandler.removeMessages(MSG_FLUSH_VIDEO);
                    releaseInternal();
                    break;
                case GL_INIT:
                    initInternal();
                    break;
                case GL_RENDER_FRAME:
                    renderFrameInternal();
                    break;
                case MSG_FLUSH_VIDEO:
                    flushVideo();
                    break;
            }
            return true;
        }

        /**
         * 输入结束后继续取出解码器中剩余的帧放入{@link #mOutputFfmpegBufferPool}，取完或多次取不到时标记结束
         */
        private void flushVideo() {
            if (mReleasing) {
                return;
            }
            FrameInfo outFrameInfo = null;
            int outIndex = -1;
            synchronized (mBufferLock) {
                try {
                    //暂停时等待flush或release完成后的notify
                    if (mPaused) {
                        mBufferLock.wait();
                    }
                    if (mReleasing) {
                        return;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                outIndex = mOutputFfmpegBufferPool.dequeueUnusedByteBuffer();
                if (outIndex != -1) {
                    outFrameInfo = mOutputFfmpegBufferPool.getBuffer(outIndex);
                    // An empty input FrameInfo asks the native decoder for frames it still holds,
                    // without feeding new data.
                    FrameInfo inFrameInfo = new FrameInfo();
                    int res = mFfmpegDecoder.decode(inFrameInfo, outFrameInfo);
                    // No frame returned means the decoder is drained, so the entry is queued
                    // marked end of stream for the caller to see.
                    if (res <= 0) {
                        outFrameInfo.flags = MediaCodec.BUFFER_FLAG_END_OF_STREAM;
                        mOutputFfmpegBufferPool.queueUsedByteBuffer(outIndex);
                        flushVideoCount = 0;
                        return;
                    }
                    int flag = outFrameInfo.flags;
                    mOutputFfmpegBufferPool.queueUsedByteBuffer(outIndex);
                    flushVideoCount = 0;
                    // A frame already flagged end of stream ends the drain without posting another
                    // attempt.
                    if ((flag & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        return;
                    }
                    outIndex = -1;
                }
                flushVideoCount += 1;
                if (flushVideoCount > 30) {
                    if (outFrameInfo != null) {
                        outFrameInfo.flags = MediaCodec.BUFFER_FLAG_END_OF_STREAM;
                        mOutputFfmpegBufferPool.queueUsedByteBuffer(outIndex);
                        flushVideoCount = 0;
                    }
                    return;
                }
                if (outIndex != -1)
                    mOutputFfmpegBufferPool.queueUnusedByteBuffer(outIndex);
                mHandler.sendEmptyMessageDelayed(MSG_FLUSH_VIDEO, THEAD_WAIT_TIME);
            }
        }

        /**
         * Resets both pools and the native decoder in one locked section. The notify then wakes
         * the thread waiting in flush.
         */
        private void flushInternal() {
            synchronized (mBufferLock) {
                mPaused = true;
                mInputFfmpegBufferPool.reset();
                mOutputFfmpegBufferPool.reset();
                mFfmpegDecoder.flush();
                mPaused = false;
                mBufferLock.notify();// 唤醒flush()中的mBufferLock.wait
            }
        }

        public void flush() {
            mHandler.sendEmptyMessage(MSG_FLUSH_BUFFER);
        }

        public void release() {
            mHandler.sendEmptyMessage(MSG_RELEASE);
        }

        /**
         * The handler check matters because releaseInternal nulls it.
         */
        public void removeMessages() {
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
        }

        /**
         * Stops the looper; after this, messages posted to the thread are not handled.
         */
        public void quitThread() {
            this.interrupt();
            this.quit();
        }

        public void startDecode() {
            mHandler.sendEmptyMessage(MSG_DECODE_FRAME);
        }

        public void stopDecode() {
            mHandler.sendEmptyMessage(MSG_STOP_DECODE_FRAME);
        }

        public void init() {
            mHandler.removeMessages(GL_INIT);
            mHandler.sendEmptyMessage(GL_INIT);
        }

        /**
         * Runs on the caller's thread. It copies Y, U and V out of the entry from its current
         * position by moving the limit. With position 0 and planeSize 921600, Y takes bytes 0 to
         * 921600, U up to 1152000 and V up to 1382400. A pending render is removed first, because
         * mFrameData now holds only the newest frame.
         */
        public void renderFrame(int index, FrameInfo info) {
            if(mReleasing) return;
            synchronized (mBufferLock) {
                mHandler.removeMessages(GL_RENDER_FRAME);
                int offset = info.data.position();
                info.data.limit(offset + mMediaInfo.planeSize);
                mFrameData[0].clear();
                mFrameData[0].put(info.data).rewind();

                offset += mMediaInfo.planeSize;
                info.data.limit(offset + (mMediaInfo.planeSize >> 2));
                mFrameData[1].clear();
                mFrameData[1].put(info.data).rewind();

                offset += (mMediaInfo.planeSize >> 2);
                info.data.limit(offset + (mMediaInfo.planeSize >> 2));
                mFrameData[2].clear();
                mFrameData[2].put(info.data).rewind();
                mHandler.sendEmptyMessage(GL_RENDER_FRAME);
                // Once copied, the entry goes straight back to the unused pool so the decoder can
                // reuse it before the draw runs.
                mOutputFfmpegBufferPool.queueUnusedByteBuffer(index);
            }
        }

        /**
         * Decodes one input entry per message, and only when a used input and a free output entry
         * both exist; otherwise it retries after 10 ms. The input entry returns to the unused pool
         * whatever the result. A decoded frame is queued as output, and an empty result hands the
         * output entry back. End-of-stream input also starts the drain with MSG_FLUSH_VIDEO.
         */
        private void decodeFrameInternal() {
            synchronized (mBufferLock) {
                try {
                    if (mPaused) {
                        mBufferLock.wait();
                    }
                    if (mReleasing) {
                        return;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (!mPaused && mInputFfmpegBufferPool != null && mInputFfmpegBufferPool.getUsedBufferSize() > 0
                        && mOutputFfmpegBufferPool != null && mOutputFfmpegBufferPool.getUnusedBufferSize() > 0 ) {
                    int inIndex = mInputFfmpegBufferPool.dequeueUsedByteBuffer();
                    int outIndex = mOutputFfmpegBufferPool.dequeueUnusedByteBuffer();
                    FrameInfo inFrameInfo = mInputFfmpegBufferPool.getBuffer(inIndex);
                    FrameInfo outFrameInfo = mOutputFfmpegBufferPool.getBuffer(outIndex);
                    int res = mFfmpegDecoder.decode(inFrameInfo, outFrameInfo);
                    if (res <= 0) {
                        mOutputFfmpegBufferPool.queueUnusedByteBuffer(outIndex);
                        if ((inFrameInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            mHandler.sendEmptyMessage(MSG_FLUSH_VIDEO);
                        }
                        // inFrameInfo.index was set by queueInputBuffer, so it names the same
                        // entry that was dequeued.
                        mInputFfmpegBufferPool.queueUnusedByteBuffer(inFrameInfo.index);
                    } else {
                        mOutputFfmpegBufferPool.queueUsedByteBuffer(outIndex);
                        if ((inFrameInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            mInputFfmpegBufferPool.queueUnusedByteBuffer(inFrameInfo.index);
                            mHandler.sendEmptyMessage(MSG_FLUSH_VIDEO);
                        } else {
                            mInputFfmpegBufferPool.queueUnusedByteBuffer(inFrameInfo.index);
                        }
                    }
                } else {
                    mHandler.sendEmptyMessageDelayed(MSG_DECODE_FRAME, THEAD_WAIT_TIME);
                    return;
                }
                // Posted at once after a decode attempt so a backlog of input is worked through
                // without the 10 ms delay.
                mHandler.sendEmptyMessage(MSG_DECODE_FRAME);
            }
        }

        /**
         * The EGL context is made current before the GL objects are freed. Native decoder and
         * pools are then destroyed under the lock, and the notify wakes release. Last, the handler
         * is dropped and the thread quits.
         */
        private void releaseInternal() {//MSG_RELEASE时走到这
            if (mFfmpegDecoderThread != null) {
                mFfmpegDecoderThread.removeMessages();
            }
            if (mEglBase != null) {
                mEglBase.makeCurrent();
                if (mI420ToSurface != null) mI420ToSurface.release();
                mEglBase.release();
            }
            synchronized (mBufferLock) {
                mPaused = true;
                mFfmpegDecoder.destroy();
                if (mInputFfmpegBufferPool != null) mInputFfmpegBufferPool.release();
                mInputFfmpegBufferPool = null;
                if (mOutputFfmpegBufferPool != null) mOutputFfmpegBufferPool.release();
                mOutputFfmpegBufferPool = null;
                mPaused = false;
                mBufferLock.notify();
            }
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
            if (mFfmpegDecoderThread != null) {
                mFfmpegDecoderThread.quitThread();
                mFfmpegDecoderThread = null;
            }
            System.gc();
        }

        /**
         * Creates the EGL surface and the I420 renderer at the surface's size, with rotation taken
         * from the format. mConfigured is set before the notify, so it is already true when
         * configure returns.
         */
        private void initInternal() {//mHandler.sendEmptyMessage(GL_INIT)执行
            mEglBase = new EGLBase(mSurface);
            mEglBase.eglSetup();
            mEglBase.makeCurrent();

            mI420ToSurface = new I420ToSurface(mEglBase.getSurfaceWidth(), mEglBase.getSurfaceHeight());
            mI420ToSurface.init();
            int rotate = getVideoRotation(mFormat);
            mI420ToSurface.setRotateMode(rotate);
            mConfigured = true;
            synchronized (mInitReady) {
                mInitReady.notify();//唤醒configure()中挂起的线程
            }
        }


        /**
         * Holding mBufferLock while drawing keeps renderFrame from overwriting the planes or media
         * info mid-draw.
         */
        public void renderFrameInternal() {
            synchronized (mBufferLock) {
                mEglBase.makeCurrent();
                mI420ToSurface.drawFrame(mMediaInfo, mFrameData);
                mEglBase.eglSwapBuffers();
            }
        }
    }
}
