/*
 * Software H.264 path that renders through OpenGL instead of an ImageReader: configure starts a GL
 * thread and blocks until that thread has built an EGL offscreen surface, an external texture and
 * a SurfaceTexture whose Surface becomes the input surface. Each frame posted to that Surface
 * triggers onFrameAvailable on the GL thread, which latches the frame, draws it into the offscreen
 * surface, reads the pixels back as RGBA into a fresh array and posts it to a second thread that
 * feeds the x264 wrapper. The format callback fires synchronously inside configure, so it must be
 * set beforehand; start and stop toggle a volatile flag, and stop also queues release on both
 * threads.
 */
package com.zaltatro.shortvideo.media.process.mediacodec.codec;

import android.graphics.SurfaceTexture;
import android.media.MediaFormat;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import com.zaltatro.shortvideo.media.gles.core.EglContextWrapper;
import com.zaltatro.shortvideo.media.gles.core.EglHelperFactory;
import com.zaltatro.shortvideo.media.gles.core.GLBuilder;
import com.zaltatro.shortvideo.media.gles.core.IEglHelper;
import com.zaltatro.shortvideo.media.process.IMediaFormatChangedCallback;
import com.zaltatro.shortvideo.media.record.IEncoderDataCallback;
import com.zaltatro.shortvideo.media.record.codec.VideoStreamFormat;
import com.zaltatro.shortvideo.media.record.gles.FullFrameRect;
import com.zaltatro.shortvideo.media.record.gles.Texture2dProgram;
import com.zaltatro.shortvideo.media.utils.OpenGLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 使用 OpenGL ES 读取画面数据后进行软编
 * <p>
 */
@Deprecated
public class SoftGlEncoder implements
        SurfaceTexture.OnFrameAvailableListener,
        IVideoEncoder {

    private static final String TAG = "SoftEncoder";

    // 原始数据读取（编码前）
    public interface PixelReadListener {
        void onPixelRead();
    }

    private PixelReadListener mPixelReadListener;

    //-----------编码相关-----------
    private IMediaFormatChangedCallback mFormatChangedCallback;
    private SoftEncodeGLThread mGLThread;
    private SoftEncodeProcessThread mProcessThread;
    /**
     * Set by the caller and read on both worker threads; the encode thread drops frames while it
     * is false.
     */
    private volatile boolean mEncodeWhenReady;

    private FullFrameRect mFullScreen; // 全屏绘制编码纹理

    private GLBuilder.EGLConfigChooser mConfigChooser = null;
    private GLBuilder.EGLContextFactory mEglContextFactory = null;
    private GLBuilder.EGLWindowSurfaceFactory mEglWindowSurfaceFactory = null;
    private EglContextWrapper mEglContext = EglContextWrapper.EGL_NO_CONTEXT_WRAPPER;
    private IEglHelper mEglHelper = null;

    /**
     * Set on the GL thread once EGL and the SurfaceTexture exist; init waits on mGLInitLock until
     * it turns true.
     */
    private volatile boolean mbEGLFlag = false;
    private final Object mGLInitLock = new Object();
    private SurfaceTexture mEncodeSurfaceTexture;
    private Surface mInputSurface;
    private int mWidth, mHeight;
    private ByteBuffer mPixelBuf;

    private final X264EncoderTrans mEncoder = new X264EncoderTrans();

    public SoftGlEncoder(PixelReadListener listener) {
        this.mPixelReadListener = listener;
    }

    @Override
    public void configure(String mime, VideoStreamFormat videoStreamFormat) {
        mGLThread = new SoftEncodeGLThread("soft_encode_gl_thread");
        mGLThread.start();
        // Returns only after the GL thread has finished setup, so mInputSurface is already
        // assigned when configure returns.
        mGLThread.init(videoStreamFormat.width, videoStreamFormat.height);

        mProcessThread = new SoftEncodeProcessThread("soft_encode_proc_thread");
        mProcessThread.start();

        mEncoder.initialized(videoStreamFormat);

        byte[] sps = new byte[256];
        byte[] pps = new byte[256];

        // 高32位为 sps 长度, 低32位为 pps 长度
        long spsPpsLen = mEncoder.getFormatInfo(sps, pps);

        int spsLen = (int) (spsPpsLen >> 32);
        int ppsLen = (int) (spsPpsLen & 0xFFFFFFFFL);

        // As in SoftEncoder, each parameter set keeps the 4-byte start code the encoder gives it,
        // and the buffers are flipped so they can be read from the start.
        ByteBuffer spsBuffer = ByteBuffer.allocate(spsLen);
        ByteBuffer ppsBuffer = ByteBuffer.allocate(ppsLen);

        spsBuffer.put(sps, 0, spsLen);
        spsBuffer.flip();

        ppsBuffer.put(pps, 0, ppsLen);
        ppsBuffer.flip();

        MediaFormat mediaFormat = new MediaFormat();
        mediaFormat.setByteBuffer("csd-0", spsBuffer);
        mediaFormat.setByteBuffer("csd-1", ppsBuffer);

        // Called on the configuring thread before configure returns, so a callback set afterwards
        // never sees this format.
        if (mFormatChangedCallback != null) {
            mFormatChangedCallback.onVideoFormatChanged(mediaFormat);
        }

    }

    @Override
    public void setMediaFormatChangedCallback(IMediaFormatChangedCallback callback) {
        this.mFormatChangedCallback = callback;
    }

    @Override
    public Surface createInputSurface() {
        return mInputSurface;
    }

    @Override
    public void signalEndOfInputStream() {
        if (mProcessThread != null && mProcessThread.mHandler != null) {
            mProcessThread.mHandler.sendEmptyMessage(SoftEncodeProcessThread.END_OF_STREAM);
        }
    }

    @Override
    public boolean hasFreeInputBuffer() {
        // This encoder keeps no input pool, so it always reports no free buffer.
        return false;
    }

    @Override
    public void setEncodedDataCallback(IEncoderDataCallback callback) {
        mEncoder.setEncoderDataCallback(callback);
    }

    @Override
    public void start() {
        mEncodeWhenReady = true;
    }

    @Override
    public void stop() {
        mEncodeWhenReady = false;
        if (mProcessThread != null) {
            mProcessThread.mHandler.sendEmptyMessage(SoftEncodeProcessThread.RELEASE);
        }
        if (mGLThread != null) {
            // The two release messages go to separate threads, so their relative order is not
            // fixed.
            mGLThread.mHandler.sendEmptyMessage(SoftEncodeGLThread.GL_RELEASE);
        }
    }

    @Override
    public void handleSyncFrame() {

    }

    private float[] transform = new float[16];

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        if (!mEncodeWhenReady) return;

        long timestamp = 0;
        try {
            // Latches the newest frame into mEncodeTextureId on this GL thread and converts its
            // nanosecond timestamp to milliseconds; if this throws, timestamp stays 0 and the
            // previous transform is reused, but a frame is still drawn and encoded.
            surfaceTexture.updateTexImage();
            timestamp = surfaceTexture.getTimestamp() / 1000000;
            surfaceTexture.getTransformMatrix(transform);
        } catch (Exception e) {
            // 纹理获取失败, 文档大意为资源释放后.
        }
        renderInternal(timestamp);
    }

    private void renderInternal(long timestamp) {
        mEglHelper.makeCurrent();
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT);

        // 编码
        if (mFullScreen != null) {
            // Samples the external texture with the SurfaceTexture's texture-coordinate transform,
            // filling the viewport set in initInternal.
            mFullScreen.drawFrame(mEncodeTextureId, transform);
        }
        mEglHelper.swap();

        mPixelBuf.clear();
        mPixelBuf.position(0);

        // Reads the whole mWidth x mHeight framebuffer, rows starting from the bottom, into
        // exactly width*height*4 bytes, e.g. 2,073,600 for 720x720.
        GLES20.glReadPixels(0, 0, mWidth, mHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, mPixelBuf);
        // A new array per frame, since the array travels to the encode thread and may still be
        // queued when the next frame is read.
        byte[] rgba = new byte[mWidth * mHeight * 4];
        mPixelBuf.get(rgba);

        if (mPixelReadListener != null) {
            mPixelReadListener.onPixelRead();
        }

        encodeYUV(rgba, timestamp);
    }

    private int mEncodeTextureId;

    private void encodeYUV(byte[] rgba, long timestamp) {
        // Each frame becomes an ENCODE message, and the process thread handles them in arrival
        // order.
        EncodeInfo encodeInfo = new EncodeInfo(rgba, timestamp);
        Message msg = mProcessThread.mHandler.obtainMessage(SoftEncodeProcessThread.ENCODE, encodeInfo);
        mProcessThread.mHandler.sendMessage(msg);
    }

    // -------------编码线程-------------
    private class SoftEncodeProcessThread extends HandlerThread implements Handler.Callback {

        private static final String TAG = "SoftEncodeProcessThread";

        public static final int ENCODE = 0;
        public static final int END_OF_STREAM = 1;
        public static final int RELEASE = 2;

        private Handler mHandler;

        public SoftEncodeProcessThread(String name) {
            super(name);
        }

        @Override
        public synchronized void start() {
            super.start();

            mHandler = new Handler(getLooper(), this);
        }

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case ENCODE:
                    if (mEncodeWhenReady) {
                        EncodeInfo encodeInfo = (EncodeInfo) msg.obj;
                        // The RGBA array goes straight to the encoder; frames arriving after stop
                        // are dropped here.
                        mEncoder.encode(encodeInfo.content, encodeInfo.timestamp);
                    }
                    break;
                case END_OF_STREAM:
                    mEncoder.flushEncoder();
                    break;
                case RELEASE:
                    mEncoder.release();
                    // quit stops the looper, so messages queued after RELEASE are not handled.
                    quit();
                    Log.d(TAG, "handleMessage: release");
                    break;
            }
            return true;
        }
    }

    private static class EncodeInfo {

        byte[] content;
        long timestamp;

        public EncodeInfo(byte[] source, long ts) {
            this.content = source;
            this.timestamp = ts;
        }
    }

    /**
     * GL 线程, 负责 EGL 环境初始化与释放
     */
    private class SoftEncodeGLThread extends HandlerThread implements Handler.Callback {

        private static final String TAG = "SoftEncodeGLThread";

        private static final int GL_INIT = 0;
        private static final int GL_RENDER_FRAME = 1;
        private static final int GL_RELEASE = 2;

        private Handler mHandler;

        public SoftEncodeGLThread(String name) {
            super(name);
        }

        @Override
        public synchronized void start() {
            super.start();

            mHandler = new Handler(getLooper(), this);
        }

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case GL_INIT:
                    // Width and height travel in arg1 and arg2 of the GL_INIT message sent by
                    // init.
                    initInternal(msg.arg1, msg.arg2);
                    break;
                case GL_RELEASE:
                    if (mEncodeSurfaceTexture != null) {
                        mEncodeSurfaceTexture.release();
                    }
                    if (mInputSurface != null) {
                        mInputSurface.release();
                    }
                    // The program and texture go while the context is still current on this
                    // thread, then the offscreen surface and the context.
                    if (mFullScreen != null) {
                        mFullScreen.release(true);
                        mFullScreen = null;
                    }
                    GLES20.glDeleteTextures(1, new int[]{mEncodeTextureId}, 0);
                    mEglHelper.destroySurface();
                    mEglHelper.finish();
                    quit();
                    Log.d(TAG, "handleMessage: quit");
                    break;
            }
            return true;
        }

        public void init(int width, int height) {
            // Blocks the caller until initInternal on the GL thread sets mbEGLFlag. The flag is
            // checked while holding the lock, so the notify cannot be missed.
            mHandler.sendMessage(mHandler.obtainMessage(GL_INIT, width, height));

            // 同步等待
            synchronized (mGLInitLock) {
                while (!mbEGLFlag) {
                    try {
                        mGLInitLock.wait();
                    } catch (InterruptedException e) {
                        // Restores the interrupt status and keeps waiting, since returning before
                        // setup would leave mInputSurface unset.
                        Thread.currentThread().interrupt();
                        e.printStackTrace();
                    }
                }
            }
            Log.d(TAG, "init() done with: width = [" + width + "], height = [" + height + "]");
        }
    }

    private void initInternal(int width, int height) {
        this.mWidth = width;
        this.mHeight = height;

        // Reallocated on every GL_INIT, even when the EGL setup below is skipped because it
        // already ran.
        mPixelBuf = ByteBuffer.allocateDirect(width * height * 4);
        mPixelBuf.order(ByteOrder.LITTLE_ENDIAN);

        if (!mbEGLFlag) {
            eglSetup(width, height);

            // surfaceTextureID
            mEncodeTextureId = OpenGLUtils.genTexture();
            mEncodeSurfaceTexture = new SurfaceTexture(mEncodeTextureId);
            mEncodeSurfaceTexture.setDefaultBufferSize(width, height);
            // Frame callbacks are delivered on the GL thread's handler, so onFrameAvailable,
            // renderInternal and the GL calls share the thread that owns the context.
            mEncodeSurfaceTexture.setOnFrameAvailableListener(this, mGLThread.mHandler);

            mInputSurface = new Surface(mEncodeSurfaceTexture);
            mbEGLFlag = true;

            // The context must be current before FullFrameRect compiles its program and before
            // glViewport.
            mEglHelper.makeCurrent();
            // A program for external textures, the kind a SurfaceTexture fills.
            mFullScreen = new FullFrameRect(new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_EXT), true);

            // OpenGL ES 基本配置
            GLES20.glViewport(0, 0, width, height);

            synchronized (mGLInitLock) {
                mGLInitLock.notify();
            }
        }
    }

    private void eglSetup(int width, int height) {
        // The factories are created only on first setup and reused afterwards.
        if (mConfigChooser == null) {
            mConfigChooser = new GLBuilder.SimpleEGLConfigChooser(true, 2);
        }
        if (mEglContextFactory == null) {
            mEglContextFactory = new GLBuilder.DefaultContextFactory(2);
        }
        if (mEglWindowSurfaceFactory == null) {
            mEglWindowSurfaceFactory = new GLBuilder.DefaultWindowSurfaceFactory();
        }

        mEglHelper = EglHelperFactory.create(mConfigChooser, mEglContextFactory, mEglWindowSurfaceFactory);
        // start receives the previous context wrapper, initially EGL_NO_CONTEXT_WRAPPER, and its
        // result replaces it.
        mEglContext = mEglHelper.start(mEglContext);

        // Rendering targets an offscreen surface of the frame size, so no window is needed and
        // glReadPixels reads at the encode resolution.
        mEglHelper.createOffscreenSurface(width, height);
    }
}
