/*
 * Owns an EglCore and a window surface on the given Surface for drawing decoded frames. eglSetup
 * must run first, on the drawing thread. Until then, and after release, makeCurrent does nothing,
 * swapping returns false and the size queries return 0.
 */
package com.zaltatro.shortvideo.media.player;

import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.view.Surface;

import com.zaltatro.shortvideo.media.EglCore;

/**
 * 软解码渲染用的 EGL 环境：在给定 Surface 上建窗口表面
 */
public class EGLBase {
    private final Surface mSurface;
    private EglCore mEglCore = null;
    private EGLSurface mEglSurface = null;

    public EGLBase(Surface surface) {
        mSurface = surface;
    }

    public void eglSetup() {
        mEglCore = new EglCore(null, 0);
        mEglSurface = mEglCore.createWindowSurface(mSurface);
    }

    public void makeCurrent() {
        if (mEglCore != null) {
            mEglCore.makeCurrent(mEglSurface);
        }
    }

    public boolean eglSwapBuffers() {
        return mEglCore != null && mEglCore.swapBuffers(mEglSurface);
    }

    public int getSurfaceWidth() {
        return mEglCore == null ? 0 : mEglCore.querySurface(mEglSurface, EGL14.EGL_WIDTH);
    }

    public int getSurfaceHeight() {
        return mEglCore == null ? 0 : mEglCore.querySurface(mEglSurface, EGL14.EGL_HEIGHT);
    }

    public void release() {
        if (mEglCore != null) {
            // The window surface is released before the EGL core that created it.
            mEglCore.releaseSurface(mEglSurface);
            mEglCore.release();
            mEglCore = null;
        }
        mEglSurface = null;
    }
}
