/*
 * Wraps a VideoEncoderCore so that frames handed in as GL textures are drawn onto the encoder's
 * input surface on a dedicated HandlerThread. The constructor initializes the encoder and, only on
 * success, starts that thread. create() posts a setup message that builds an EglCore sharing the
 * caller's context, a WindowSurface over the encoder input surface and a full-screen texture
 * drawer; after that isReady() turns true. encode() queues at most one pending frame, and stop()
 * posts a message that makes a final encode call and then releases every resource and quits the
 * looper. Failed initialization is reported to the listener as error 11, and failures while
 * encoding, stopping or releasing as error 12.
 */
package com.zaltatro.shortvideo.media.record.codec;

import android.opengl.EGLContext;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.zaltatro.shortvideo.media.EglCore;
import com.zaltatro.shortvideo.media.log.SVLog;
import com.zaltatro.shortvideo.media.record.IEncoderDataCallback;
import com.zaltatro.shortvideo.media.record.IEncoderListener;
import com.zaltatro.shortvideo.media.record.gles.FullFrameRect;
import com.zaltatro.shortvideo.media.record.gles.Texture2dProgram;
import com.zaltatro.shortvideo.media.record.gles.WindowSurface;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 视频硬编码封装类
 */
public class HardVideoEncoderWrapper implements IVideoEncoder {
    public static final String TAG = "HardVideoEncoderWrapper";

    /**
     * Stays null when encoder initialization throws, which turns create, encode and stop into
     * no-ops.
     */
    private EncoderHandler mHandler = null;

    private VideoEncoderCore mEncoder = null;
    private WindowSurface mInputWindowSurface = null;
    private EglCore mEglCore = null;
    private FullFrameRect mFullScreen = null;
    /**
     * Set on the handler thread once GL binding finishes, read from caller threads, and cleared
     * again on release.
     */
    private AtomicBoolean mGlReady = new AtomicBoolean(false);
    private IEncoderListener mEncoderListener = null;

    /**
     * False only when the constructor caught an exception during encoder initialization.
     */
    private boolean mInitStaus = true;
    /**
     * Last timestamp accepted for encoding; -1 means none yet, so the first non-zero timestamp
     * passes the check in encode.
     */
    private long mLastEncoderTimestamp = -1;


    public HardVideoEncoderWrapper(
            VideoStreamFormat videoStreamFormat,
            IEncoderDataCallback callback,
            IEncoderListener listener) {
        SVLog.i(TAG, "HardVideoEncoderWrapper new instance in");

        mEncoderListener = listener;
        mEncoder = new VideoEncoderCore();
        mEncoder.setEncoderDataCallback(callback);
        // The handler thread is started only after initialize succeeds; on failure the core is
        // released and no thread exists.
        try {
            mEncoder.initialized(videoStreamFormat);
            mHandler = getEncoderHandler();
        } catch (Exception e) {
            mInitStaus = false;
            mEncoder.release();
            if (mEncoderListener != null) {
                mEncoderListener.onError(11);
            }
            SVLog.e(TAG, "HardVideoEncoderWrapper failed create video encoder," + e.getMessage());
        }

        SVLog.i(TAG, "HardVideoEncoderWrapper new instance end");
    }

    /**
     * Lazily starts one HandlerThread named after TAG; getLooper waits until that thread's looper
     * exists, so the handler is bound to the new thread.
     */
    private EncoderHandler getEncoderHandler() {
        if (mHandler == null) {
            HandlerThread encodeThread = new HandlerThread(TAG);
            encodeThread.start();
            mHandler = new EncoderHandler(this, encodeThread.getLooper());
        }

        return mHandler;
    }

    @Override
    public boolean getInitStatus() {
        return mInitStaus;
    }

    public IEncoderListener getEncoderListener() {
        return mEncoderListener;
    }

    @Override
    public long getFormatInfo(byte[] sps, byte[] pps) {
        // Passes the arrays straight to the encoder core; after release mEncoder is null and this
        // call throws NullPointerException.
        return mEncoder.getFormatInfo(sps, pps);
    }

    @Override
    public boolean isReady() {
        return mGlReady.get();
    }

    /**
     * 创建OpenGL环境
     */
    @Override
    public synchronized void create(EGLContext eglContext) {
        SVLog.i(TAG, "HardVideoEncoderWrapper create in");
        // Once GL is bound, later calls change nothing, even with a different shared context.
        if (isReady()) {
            return;
        }
        // Dropping pending setup messages first means only the most recently passed context is
        // used if create is called several times before the thread runs.
        if (mHandler != null) {
            // 先移除旧的创建任务
            mHandler.removeMessages(MSG_EGL_CREATE);
            mHandler.obtainMessage(MSG_EGL_CREATE, eglContext).sendToTarget();
        }
        SVLog.i(TAG, "HardVideoEncoderWrapper create end");
    }

    @Override
    public synchronized void start() {
        SVLog.i(TAG, "HardVideoEncoderWrapper start in" + " mEncoder: " + mEncoder);
        // Runs on the caller's thread, not through the handler, and only affects the core when it
        // has not been released.
        if (mEncoder != null) {
            mEncoder.start();
        }
        SVLog.i(TAG, "HardVideoEncoderWrapper start end");
    }

    /**
     * 硬编码，拿到数据开始编码
     *
     * @param textureID 对应的纹理ID
     * @param transform 纹理变换矩阵，对应的是纹理坐标
     * @param timestamp 时间戳，时间戳必须保证递增，否则不会编码
     */
    @Override
    public void encode(int textureID, float[] transform, long timestamp) {
        // Rejects timestamp 0 and any timestamp not strictly above the last accepted one; for
        // example, after 1000 was accepted, both 1000 and 900 are refused.
        if (timestamp == 0 || transform == null
                || timestamp <= mLastEncoderTimestamp
                || mEncoder == null || mHandler == null) {
            SVLog.e(TAG, "HardVideoEncoderWrapper can't encode video data, param is error! timestamp: " + timestamp
                    + " mLastEncoderTimestamp: " + mLastEncoderTimestamp);
            return;
        }
        // 如果队列中存在未编码的帧，丢掉旧的帧
        if (mHandler.hasMessages(MSG_VIDEO_ENCODE)) {
            SVLog.e(TAG, "HardVideoEncoderWrapper remove msg MSG_VIDEO_ENCODE");
            mHandler.removeMessages(MSG_VIDEO_ENCODE);
        }
        // Only a timestamp the core accepts advances mLastEncoderTimestamp, so a refused timestamp
        // may be offered again.
        if (mEncoder.canEncode(timestamp)) {
            mHandler.obtainMessage(
                    MSG_VIDEO_ENCODE, new DataInfo(textureID, transform, timestamp)).sendToTarget();
            mLastEncoderTimestamp = timestamp;
        } else {
            // 编码器不接受该时间戳时跳过该帧
            SVLog.i(TAG, "HardVideoEncoderWrapper can not encode,timestamp:" + timestamp);
        }

    }

    @Override
    public synchronized void stop() {
        //停止并释放编码器
        if (mHandler != null) {
            // Queued after any pending frame message, so a frame already waiting is encoded before
            // the final encode call and the release.
            mHandler.sendMessage(mHandler.obtainMessage(MSG_STOP_ENCODE));
        }
    }

    /**
     * 创建GLES环境
     *
     * @param shareContext 分享上下文
     */
    private void handleBindEncoder(EGLContext shareContext) {
        SVLog.i(TAG, "HardVideoEncoderWrapper handleBindEncoder in");
        // Builds the GL objects only on the first bind; making the window surface current on this
        // thread is what lets later draws in handleEncodeData reach the encoder's input surface.
        if (mEglCore == null) {
            mEglCore = new EglCore(shareContext, 1);
            mInputWindowSurface = new WindowSurface(mEglCore, mEncoder.getInputSurface(), true);
            mInputWindowSurface.makeCurrent();
            mFullScreen = new FullFrameRect(new Texture2dProgram(
                    Texture2dProgram.ProgramType.TEXTURE_2D), false);
        }
        SVLog.i(TAG, "HardVideoEncoderWrapper handleBindEncoder end mEglCore: " + mEglCore);
    }

    /**
     * 编码一帧数据
     *
     * @param info 需要编码的数据
     */
    private void handleEncodeData(DataInfo info) {
        SVLog.i(TAG, "HardVideoEncoderWrapper handleEncodeData in");
        // Draws the texture with its transform, stamps the frame with its timestamp and swaps
        // buffers to hand it to the encoder surface, and only then asks the core to encode.
        mFullScreen.drawFrame(info.mTextureID, info.mTransform);
        mInputWindowSurface.setPresentationTime(info.mTimestamp);
        mInputWindowSurface.swapBuffers();

        mEncoder.handleSyncFrame();
        mEncoder.encode(false, info.mTimestamp);
        SVLog.i(TAG, "HardVideoEncoderWrapper handleEncodeData end");
    }

    private void handleStopEncoder() {
        SVLog.i(TAG, "HardVideoEncoderWrapper handleStopEncoder in"
                + " mEncoder: " + mEncoder);
        if (mEncoder != null) {
            // Unlike per-frame calls, this passes true and a timestamp of -1, and it is skipped
            // when the core has already been released.
            mEncoder.encode(true, -1);
        }
        SVLog.i(TAG, "HardVideoEncoderWrapper handleStopEncoder end");
    }

    /**
     * 释放编码器
     */
    public synchronized void handleReleaseEncoder() {
        // Releases the encoder, then the window surface, the drawer and finally the EGL core; each
        // field is nulled so a second call skips it.
        SVLog.i(TAG, "HardVideoEncoderWrapper releaseEncoder in");
        if (mEncoder != null) {
            mEncoder.release();
            mEncoder = null;
        }
        if (mInputWindowSurface != null) {
            mInputWindowSurface.release();
            mInputWindowSurface = null;
        }
        if (mFullScreen != null) {
            mFullScreen.release(false);
            mFullScreen = null;
        }
        if (mEglCore != null) {
            mEglCore.release();
            mEglCore = null;
        }
        // Clearing messages and quitting after the GL objects are gone discards any frame still
        // queued, and this wrapper cannot be reused afterwards.
        if (mHandler != null) {
            //在释放上面的资源之后再清空消息并退出线程
            mHandler.removeCallbacksAndMessages(null);
            mHandler.getLooper().quit();
        }
        // Resets readiness so isReady reports false once the resources are gone.
        mGlReady.getAndSet(false);
        SVLog.i(TAG, "HardVideoEncoderWrapper releaseEncoder end");
    }

    // Handler message
    public static final int MSG_EGL_CREATE = 0;
    public static final int MSG_VIDEO_ENCODE = 1;
    public static final int MSG_STOP_ENCODE = 2;

    /**
     * Holds the wrapper through a WeakReference; if it has been collected, the handler empties its
     * queue and quits the looper instead of handling the message.
     */
    private class EncoderHandler extends Handler {
        private WeakReference<HardVideoEncoderWrapper> mWeakReferencel = null;

        public EncoderHandler(HardVideoEncoderWrapper wrapper, Looper looper) {
            super(looper);
            mWeakReferencel = new WeakReference<HardVideoEncoderWrapper>(wrapper);
        }

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            Object obj = msg.obj;
            HardVideoEncoderWrapper wrapper = mWeakReferencel.get();
            if (wrapper == null) {
                removeCallbacksAndMessages(null);
                getLooper().quit();
                return;
            }
            IEncoderListener encoderListener = wrapper.getEncoderListener();
            switch (what) {
                case MSG_EGL_CREATE:
                    // 如果已经初始化，则跳过
                    if (wrapper.isReady()) {
                        return;
                    }
                    //创建编码器关联的EGLContext
                    wrapper.handleBindEncoder((EGLContext) obj);
                    wrapper.mGlReady.getAndSet(true);
                    //移除重复的创建消息
                    this.removeMessages(MSG_EGL_CREATE);
                    break;
                case MSG_VIDEO_ENCODE:
                    // Only IllegalStateException is caught; it discards waiting frames and reports
                    // error 12, while other exceptions reach the looper thread uncaught.
                    try {
                        //将一桢视频数据编码
                        wrapper.handleEncodeData((DataInfo) obj);
                    } catch (IllegalStateException e) {
                        //编码失败，移除MSG_VIDEO_ENCODE消息
                        this.removeMessages(MSG_VIDEO_ENCODE);
                        SVLog.e(TAG, " handleEncodeData error:" + e.getMessage());
                        encoderListener.onError(12);
                    }
                    break;
                case MSG_STOP_ENCODE:
                    try {
                        wrapper.handleStopEncoder();
                    } catch (IllegalStateException e) {
                        SVLog.e(TAG, " HardVideoEncoderWrapper handleStopEncoder error:" + e.getMessage());
                        encoderListener.onError(12);
                    } finally {
                        // Release runs in finally, so resources are freed and the thread quits
                        // even when the final encode call fails.
                        try {
                            wrapper.handleReleaseEncoder();
                        } catch (IllegalStateException e) {
                            SVLog.e(TAG, "HardVideoEncoderWrapper handleReleaseEncoder error:" + e.getMessage());
                            encoderListener.onError(12);
                        }
                    }
                    break;


            }
        }
    }

    /**
     * 用于编码的数据
     */
    public static class DataInfo {
        public int mTextureID;
        public float[] mTransform;
        public long mTimestamp;

        DataInfo(int textureID, float[] transform, long timestamp) {
            mTextureID = textureID;
            mTransform = transform;
            mTimestamp = timestamp;
        }
    }
}
