/*
 * Builds an IEglHelper that owns one EGL display, config, context and current surface, and hands
 * config choice, context creation and surface creation to the GLBuilder strategies it is given.
 * The call order is start, then createSurface or createOffscreenSurface, then drawing,
 * setPresentationTime and swap for each frame, then destroySurface before finish. The surface
 * creators and makeCurrent(EGLSurface) replace the stored surface, and swap and
 * setPresentationTime act on it.
 */
package com.zaltatro.shortvideo.media.gles.core;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;

import com.zaltatro.shortvideo.media.log.SVLog;

/**
 * 创建基于 EGL14 的 IEglHelper
 */
public class EglHelperFactory {

    public static IEglHelper create(GLBuilder.EGLConfigChooser configChooser, GLBuilder.EGLContextFactory eglContextFactory,
                                    GLBuilder.EGLWindowSurfaceFactory eglWindowSurfaceFactory) {
        return new EglHelper(configChooser, eglContextFactory, eglWindowSurfaceFactory);
    }

    private static class EglHelper implements IEglHelper {
        private static final String TAG = "EglHelper";
        private final GLBuilder.EGLConfigChooser mConfigChooser;
        private final GLBuilder.EGLContextFactory mContextFactory;
        private final GLBuilder.EGLWindowSurfaceFactory mWindowSurfaceFactory;
        private EGLDisplay mEglDisplay = EGL14.EGL_NO_DISPLAY;
        private EGLConfig mEglConfig = null;
        /**
         * finish compares against this sentinel by reference, so the context is never destroyed
         * twice.
         */
        private EglContextWrapper mEglContext = EglContextWrapper.EGL_NO_CONTEXT_WRAPPER;
        private EGLSurface mEglSurface = EGL14.EGL_NO_SURFACE;

        EglHelper(GLBuilder.EGLConfigChooser configChooser, GLBuilder.EGLContextFactory contextFactory,
                  GLBuilder.EGLWindowSurfaceFactory windowSurfaceFactory) {
            mConfigChooser = configChooser;
            mContextFactory = contextFactory;
            mWindowSurfaceFactory = windowSurfaceFactory;
        }

        @Override
        public EglContextWrapper start(EglContextWrapper shareContext) {
            mEglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
            int[] version = new int[2];
            // A failed initialize is only logged, and start still goes on to choose a config and
            // create a context.
            if (!EGL14.eglInitialize(mEglDisplay, version, 0, version, 1)) {
                SVLog.e(TAG, "eglInitialize failed");
            }
            mEglConfig = mConfigChooser.chooseConfig(mEglDisplay);
            // A null share context means no sharing. The returned wrapper can be given to another
            // helper's start so that the contexts share textures.
            mEglContext = new EglContextWrapper(mContextFactory.createContext(mEglDisplay, mEglConfig,
                    shareContext == null ? EGL14.EGL_NO_CONTEXT : shareContext.getEglContext()));
            return mEglContext;
        }

        /**
         * 新建窗口表面并设为当前表面（替换之前的表面，但不销毁它）
         */
        @Override
        public EGLSurface createSurface(Object surface) {
            mEglSurface = mWindowSurfaceFactory.createWindowSurface(mEglDisplay, mEglConfig, surface);
            makeCurrent(mEglSurface);
            return mEglSurface;
        }

        @Override
        public boolean createOffscreenSurface(int width, int height) {
            int[] surfaceAttribs = {EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height, EGL14.EGL_NONE};
            // makeCurrent runs even if pbuffer creation failed, and then only logs. The return
            // value reports whether a surface was made.
            mEglSurface = EGL14.eglCreatePbufferSurface(mEglDisplay, mEglConfig, surfaceAttribs, 0);
            makeCurrent(mEglSurface);
            return mEglSurface != null && mEglSurface != EGL14.EGL_NO_SURFACE;
        }

        @Override
        public void makeCurrent() {
            makeCurrent(mEglSurface);
        }

        @Override
        public void makeCurrent(EGLSurface eglSurface) {
            // The surface is stored before binding, so swap and setPresentationTime use it even if
            // binding fails; draw and read use the same surface.
            mEglSurface = eglSurface;
            if (!EGL14.eglMakeCurrent(mEglDisplay, eglSurface, eglSurface, mEglContext.getEglContext())) {
                SVLog.e(TAG, "eglMakeCurrent failed: 0x" + Integer.toHexString(EGL14.eglGetError()));
            }
        }

        @Override
        public void setPresentationTime(long nsecs) {
            // The nanosecond timestamp applies to the next swap of the current surface, so set it
            // before swap for each frame.
            EGLExt.eglPresentationTimeANDROID(mEglDisplay, mEglSurface, nsecs);
        }

        @Override
        public int swap() {
            if (!EGL14.eglSwapBuffers(mEglDisplay, mEglSurface)) {
                return EGL14.eglGetError();
            }
            return EGL14.EGL_SUCCESS;
        }

        @Override
        public void destroySurface() {
            destroySurface(mEglSurface);
            mEglSurface = EGL14.EGL_NO_SURFACE;
        }

        @Override
        public void destroySurface(EGLSurface eglSurface) {
            if (eglSurface != null && eglSurface != EGL14.EGL_NO_SURFACE) {
                // The context is released first so the surface is not current while it is
                // destroyed. Afterwards nothing is current, and makeCurrent must run before
                // drawing again. This overload does not clear the stored surface field.
                EGL14.eglMakeCurrent(mEglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
                mWindowSurfaceFactory.destroySurface(mEglDisplay, eglSurface);
            }
        }

        @Override
        public void finish() {
            // finish leaves the surface alone, so destroySurface must come first; the sentinel
            // checks make repeated calls do nothing.
            if (mEglContext != EglContextWrapper.EGL_NO_CONTEXT_WRAPPER) {
                mContextFactory.destroyContext(mEglDisplay, mEglContext.getEglContext());
                mEglContext = EglContextWrapper.EGL_NO_CONTEXT_WRAPPER;
            }
            if (mEglDisplay != EGL14.EGL_NO_DISPLAY) {
                EGL14.eglTerminate(mEglDisplay);
                mEglDisplay = EGL14.EGL_NO_DISPLAY;
            }
        }
    }
}
