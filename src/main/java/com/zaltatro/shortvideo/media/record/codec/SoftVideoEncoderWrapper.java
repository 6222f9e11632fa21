/*
 * Adapts an X264Encoder to IVideoEncoder by doing all GL and encoding work on a private
 * "videoEncoder" HandlerThread. create, encode and stop only post messages, and EncoderHandler
 * dispatches them to eglSetup, handleEncodeData and handleStopEncoder. create must be handled
 * before any encode message, because handleEncodeData uses the framebuffer and FullFrameRect that
 * eglSetup builds. Each accepted frame is drawn with its transform into an offscreen framebuffer
 * of the stream size, and mEncoder.encode is then called with the frame timestamp. stop queues an
 * end-of-stream encode and tears down the GL objects, the encoder and the thread's looper.
 */
package com.zaltatro.shortvideo.media.record.codec;

import android.graphics.SurfaceTexture;
import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;

import com.zaltatro.shortvideo.media.EglCore;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;
import com.zaltatro.shortvideo.media.log.SVLog;
import com.zaltatro.shortvideo.media.record.IEncoderDataCallback;
import com.zaltatro.shortvideo.media.record.IEncoderListener;
import com.zaltatro.shortvideo.media.record.gles.FullFrameRect;
import com.zaltatro.shortvideo.media.record.gles.Texture2dProgram;
import com.zaltatro.shortvideo.media.record.gles.WindowSurface;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class SoftVideoEncoderWrapper implements IVideoEncoder {
    private final String TAG = SoftVideoEncoderWrapper.class.getSimpleName();
    public static final int MSG_EGL_CREATE = 0;
    public static final int MSG_VIDEO_ENCODE = 1;
    public static final int MSG_STOP_ENCODE = 2;

    /**
     * One-element arrays holding the GL framebuffer name and its color texture, sized mWidth x
     * mHeight. They are created once in eglSetup and reused for every frame.
     */
    private int[] frameBuffer;
    private int[] frameBufferTexture;

    private EncoderHandler mHandler = null;

    private X264Encoder mEncoder = null;
    private WindowSurface mInputWindowSurface = null;
    private EglCore mEglCore = null;
    private FullFrameRect mFullScreen = null;
    /**
     * Written on the handler thread after eglSetup and cleared in releaseEncoder, but read from
     * caller threads through isReady, so it is atomic.
     */
    private AtomicBoolean mGlReady = new AtomicBoolean(false);
    /**
     * Backed by a freshly created texture. The Surface made from it gives WindowSurface a window
     * to make the EGL context current on, while frames are drawn into frameBuffer.
     */
    private SurfaceTexture mSurfaceTexture = null;
    private Surface mSurface = null;
    private int mWidth = 0, mHeight = 0;

    private IEncoderListener mEncoderListener = null;
    /**
     * Set to false when the constructor's initialization fails, alongside reporting onError(1).
     */
    private boolean mInitStaus = true;
    /**
     * Starts at -1 so the first positive timestamp passes the strictly-increasing check in encode.
     */
    private long mLastEncoderTimestamp = -1;

    public SoftVideoEncoderWrapper(VideoStreamFormat videoStreamFormat, IEncoderDataCallback dataCallback, IEncoderListener encoderListener) {
        SVLog.i(TAG, "SoftVideoEncoderWrapper new instance in");
        mEncoderListener = encoderListener;
        mEncoder = new X264Encoder();
        mEncoder.setEncoderDataCallback(dataCallback);
        mWidth = videoStreamFormat.width;
        mHeight = videoStreamFormat.height;

        // If initialization throws, mHandler stays null and a later create() call on this
        // instance will throw a NullPointerException.
        try {
            // Runs before the thread is started, so a failing init never spawns the HandlerThread.
            mEncoder.initialized(videoStreamFormat);

            final HandlerThread thread = new HandlerThread("videoEncoder");
            thread.start();
            mHandler = new EncoderHandler(this, thread.getLooper());
        } catch (Exception e) {
            mInitStaus = false;
            mEncoder.release();
            if (mEncoderListener != null) {
                mEncoderListener.onError(1);
            }
            SVLog.e(TAG, "SoftVideoEncoderWrapper create video encoder failed!");
        }

        SVLog.i(TAG, "SoftVideoEncoderWrapper new instance end");
    }

    @Override
    public boolean getInitStatus() {
        return mInitStaus;
    }

    @Override
    public long getFormatInfo(byte[] sps, byte[] pps) {
        return mEncoder.getFormatInfo(sps, pps);
    }

    @Override
    public boolean isReady() {
        return mGlReady.get();
    }

    @Override
    public synchronized void create(EGLContext eglContext) {
        SVLog.i(TAG, "SoftVideoEncoderWrapper create in");
        if (isReady()) {
            return;
        }
        mHandler.removeMessages(MSG_EGL_CREATE);
        mHandler.obtainMessage(MSG_EGL_CREATE, eglContext).sendToTarget();
        SVLog.i(TAG, "SoftVideoEncoderWrapper create end");
    }

    @Override
    public synchronized void start() {
        SVLog.i(TAG, "SoftVideoEncoderWrapper start in");
        // mEncoder is null after releaseEncoder, so start after a completed stop does nothing.
        if (mEncoder != null) {
            mEncoder.start();
        }
        SVLog.i(TAG, "SoftVideoEncoderWrapper start end");
    }

    @Override
    public synchronized void encode(int textureId, float[] matrix, long timestamp) {
        // Rejects the frame when the timestamp is 0 or not greater than the last accepted one,
        // when the matrix is null, or when the encoder or handler is gone. For example, with
        // mLastEncoderTimestamp at 40, timestamps 40 and 33 are both dropped.
        if (timestamp == 0 || matrix == null || timestamp <= mLastEncoderTimestamp || mEncoder == null || mHandler == null) {
            SVLog.e(TAG, "SoftVideoEncoderWrapper encode param is error, timestamp: " + timestamp + " mLastEncoderTimestamp: " + mLastEncoderTimestamp);
            return;
        }

        // Keeps at most one frame waiting. If the handler has not yet drawn the previous frame,
        // that frame is discarded in favor of this one, so a slow encoder drops frames instead of
        // building a backlog.
        if (mHandler.hasMessages(MSG_VIDEO_ENCODE)) {
            SVLog.e(TAG, "SoftVideoEncoderWrapper remove msg MSG_VIDEO_ENCODE");
            mHandler.removeMessages(MSG_VIDEO_ENCODE);
        }

        // Frames refused here return before mLastEncoderTimestamp is updated, so the same
        // timestamp may be offered again.
        if (!mEncoder.canEncode(timestamp)) {
            SVLog.e(TAG, "SoftVideoEncoderWrapper can not encode,timestamp:" + timestamp);
            return;
        }

        HardVideoEncoderWrapper.DataInfo dataInfo = new HardVideoEncoderWrapper.DataInfo(textureId, matrix, timestamp);
        mHandler.obtainMessage(MSG_VIDEO_ENCODE, dataInfo).sendToTarget();
        mLastEncoderTimestamp = timestamp;
    }

    @Override
    public synchronized void stop() {
        SVLog.i(TAG, "SoftVideoEncoderWrapper stop in");
        if (mHandler != null) {
            // Queued behind any pending frame message, so that frame is encoded before the
            // end-of-stream call.
            mHandler.sendMessage(mHandler.obtainMessage(MSG_STOP_ENCODE));
        }
        SVLog.i(TAG, "SoftVideoEncoderWrapper stop in");
    }

    /**
     * Runs on the handler thread, and the mEglCore null check makes repeated calls no-ops. The
     * framebuffer is created after makeCurrent, while this thread's EGL context is current.
     */
    private void eglSetup(EGLContext sharedContext) {
        SVLog.i(TAG, "SoftVideoEncoderWrapper eglSetup in");
        if (mEglCore == null) {
            mEglCore = new EglCore(sharedContext, 1);
            if (mSurface == null) {
                int textureId = OpenGlUtils.createTexture();
                mSurfaceTexture = new SurfaceTexture(textureId);
                mSurface = new Surface(mSurfaceTexture);
            }
            mInputWindowSurface = new WindowSurface(mEglCore, mSurface, true);
            mInputWindowSurface.makeCurrent(); //创建离屏渲染画布

            mFullScreen = new FullFrameRect(
                    new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D), true);

            if (frameBuffer == null) {
                frameBuffer = new int[1];
                frameBufferTexture = new int[1];
                OpenGlUtils.createFrameBuffer(mWidth, mHeight, frameBuffer, frameBufferTexture, 1);//创建离屏渲染用于旋转图像的FBO
            }
        }
        SVLog.i(TAG, "SoftVideoEncoderWrapper eglSetup end");
    }

    private void handleEncodeData(HardVideoEncoderWrapper.DataInfo dataInfo) {
        SVLog.i(TAG, "SoftVideoEncoderWrapper handleEncodeData in");
        // Renders into the offscreen framebuffer rather than the window surface. It clears to
        // opaque black first, so areas the draw does not cover stay black.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
        GLES20.glViewport(0, 0, mWidth, mHeight);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        mFullScreen.drawFrame(dataInfo.mTextureID, dataInfo.mTransform);

        mInputWindowSurface.setPresentationTime(dataInfo.mTimestamp);

        // Binds the framebuffer again so it is the bound target during mEncoder.encode, and the
        // default framebuffer 0 is restored afterwards.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);

        mEncoder.encode(false, dataInfo.mTimestamp);

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        SVLog.i(TAG, "SoftVideoEncoderWrapper handleEncodeData end");
    }

    private void handleStopEncoder() {
        SVLog.i(TAG, "SoftVideoEncoderWrapper handleStopEncoder in");
        if (mEncoder != null) {
            // Runs after every frame message queued ahead of stop. It makes the end-of-stream
            // encode call with timestamp -1, then tears everything down.
            mEncoder.encode(true, -1);
            releaseEncoder();
        }
        SVLog.i(TAG, "SoftVideoEncoderWrapper handleStopEncoder end");
    }

    /**
     * After this runs, start and encode do nothing because mEncoder is null, and isReady reports
     * false.
     */
    private synchronized void releaseEncoder() {
        SVLog.i(TAG, "SoftVideoEncoderWrapper releaseEncoder in");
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
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
        }
        if (mSurface != null) {
            mSurface.release();
        }
        if (mEglCore != null) {
            mEglCore.release();
            mEglCore = null;
        }
        if (mHandler != null) {
            // Drops any frame or create messages still queued and quits the looper, which ends the
            // HandlerThread once this message returns.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.getLooper().quit();
        }
        mGlReady.set(false);
        SVLog.i(TAG, "SoftVideoEncoderWrapper releaseEncoder end");
    }

    /**
     * Static, with a weak reference, so the looper thread does not keep the wrapper reachable. If
     * the wrapper has been collected, it clears its queue and quits the looper instead of
     * dispatching.
     */
    private static class EncoderHandler extends Handler {
        private WeakReference<SoftVideoEncoderWrapper> mWeakReferencel = null;

        public EncoderHandler(SoftVideoEncoderWrapper obj, Looper looper) {
            super(looper);
            mWeakReferencel = new WeakReference<SoftVideoEncoderWrapper>(obj);
        }

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            Object obj = msg.obj;
            SoftVideoEncoderWrapper videoEncoderWrapper = mWeakReferencel.get();
            if (videoEncoderWrapper == null) {
                removeCallbacksAndMessages(null);
                getLooper().quit();
                return;
            }
            switch (what) {
                case MSG_EGL_CREATE:
                    if (videoEncoderWrapper.isReady()) {
                        break;
                    }
                    videoEncoderWrapper.eglSetup((EGLContext) obj);
                    videoEncoderWrapper.mGlReady.set(true);
                    // Discards create messages posted while setup ran, since isReady would make
                    // them skip anyway.
                    removeMessages(MSG_EGL_CREATE);
                    break;

                case MSG_VIDEO_ENCODE:
                    videoEncoderWrapper.handleEncodeData((HardVideoEncoderWrapper.DataInfo) obj);
                    break;

                case MSG_STOP_ENCODE:
                    videoEncoderWrapper.handleStopEncoder();
                    break;

                default:
                    break;
            }
        }
    }
}
