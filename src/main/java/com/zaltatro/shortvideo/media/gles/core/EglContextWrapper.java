/*
 * Holder for an EGLContext that is passed between helpers as a share context. The single
 * EGL_NO_CONTEXT_WRAPPER instance is compared by reference as the no-context sentinel.
 */
package com.zaltatro.shortvideo.media.gles.core;

import android.opengl.EGL14;
import android.opengl.EGLContext;

/**
 * EGL 上下文的包装；EGL_NO_CONTEXT_WRAPPER 表示没有上下文（作为共享上下文时即不共享）
 */
public class EglContextWrapper {
    public static final EglContextWrapper EGL_NO_CONTEXT_WRAPPER = new EglContextWrapper(EGL14.EGL_NO_CONTEXT);

    private final EGLContext mEglContext;

    public EglContextWrapper(EGLContext eglContext) {
        mEglContext = eglContext;
    }

    public EGLContext getEglContext() {
        return mEglContext;
    }
}
