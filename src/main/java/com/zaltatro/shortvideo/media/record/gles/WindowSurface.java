/*
 * Each instance owns one EGL window surface on a shared EglCore. The surface is created in the
 * constructor, so the EglCore must already be set up. A frame goes makeCurrent, then an optional
 * setPresentationTime in nanoseconds, then swapBuffers. release destroys the EGL surface and drops
 * the Surface.
 */
package com.zaltatro.shortvideo.media.record.gles;

import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.view.Surface;

import com.zaltatro.shortvideo.media.EglCore;

/**
 * EglCore 上的窗口表面（如编码器的输入画布）；releaseSurface 为 true 时 release 一并释放 Surface
 */
public class WindowSurface {
    private EglCore mEglCore;
    private EGLSurface mEGLSurface = EGL14.EGL_NO_SURFACE;
    private Surface mSurface;
    private boolean mReleaseSurface;

    public WindowSurface(EglCore eglCore, Surface surface, boolean releaseSurface) {
        mEglCore = eglCore;
        mSurface = surface;
        mReleaseSurface = releaseSurface;
        mEGLSurface = mEglCore.createWindowSurface(surface);
    }

    public void makeCurrent() {
        mEglCore.makeCurrent(mEGLSurface);
    }

    public boolean swapBuffers() {
        return mEglCore.swapBuffers(mEGLSurface);
    }

    public void setPresentationTime(long nsecs) {
        mEglCore.setPresentationTime(mEGLSurface, nsecs);
    }

    public void release() {
        mEglCore.releaseSurface(mEGLSurface);
        mEGLSurface = EGL14.EGL_NO_SURFACE;
        if (mSurface != null) {
            // Pass false when another owner releases the Surface itself.
            if (mReleaseSurface) {
                mSurface.release();
            }
            mSurface = null;
        }
    }
}
