/*
 * Contract for one EGL environment: start creates the context, then a window or offscreen surface
 * is made current, frames are drawn and swapped, and finally the surface and then the context are
 * destroyed.
 */
package com.zaltatro.shortvideo.media.gles.core;

import android.opengl.EGLSurface;

/**
 * 一个 EGL 环境：上下文与当前的窗口表面或离屏表面
 */
public interface IEglHelper {
    EglContextWrapper start(EglContextWrapper shareContext);

    EGLSurface createSurface(Object surface);

    boolean createOffscreenSurface(int width, int height);

    void makeCurrent();

    void makeCurrent(EGLSurface eglSurface);

    void setPresentationTime(long nsecs);

    /**
     * 交换缓冲，成功返回 EGL_SUCCESS，否则为 EGL 错误码
     */
    int swap();

    void destroySurface();

    void destroySurface(EGLSurface eglSurface);

    void finish();
}
