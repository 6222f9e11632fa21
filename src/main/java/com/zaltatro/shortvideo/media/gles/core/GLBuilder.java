/*
 * Declares the three strategies EglHelperFactory builds an EGL environment from, and gives default
 * versions: a chooser for an 8-bit RGBA config that encoders can record, a context factory for a
 * given client version, and a window surface factory.
 */
package com.zaltatro.shortvideo.media.gles.core;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

/**
 * EGL 环境的三个可替换部分：配置选择、上下文创建、窗口表面创建，以及它们的默认实现
 */
public class GLBuilder {
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;

    public interface EGLConfigChooser {
        EGLConfig chooseConfig(EGLDisplay display);
    }

    public interface EGLContextFactory {
        EGLContext createContext(EGLDisplay display, EGLConfig eglConfig, EGLContext shareContext);

        void destroyContext(EGLDisplay display, EGLContext context);
    }

    public interface EGLWindowSurfaceFactory {
        EGLSurface createWindowSurface(EGLDisplay display, EGLConfig config, Object nativeWindow);

        void destroySurface(EGLDisplay display, EGLSurface surface);
    }

    /**
     * RGBA8888、可用于编码器录制表面的配置，可带 16 位深度缓冲
     */
    public static class SimpleEGLConfigChooser implements EGLConfigChooser {
        private final boolean mWithDepthBuffer;
        private final int mContextClientVersion;

        public SimpleEGLConfigChooser(boolean withDepthBuffer, int contextClientVersion) {
            mWithDepthBuffer = withDepthBuffer;
            mContextClientVersion = contextClientVersion;
        }

        @Override
        public EGLConfig chooseConfig(EGLDisplay display) {
            // A depth size of 0 adds no depth requirement. Client version 2 or higher asks for
            // GLES2-renderable configs, and lower versions pass 1 instead.
            int[] attribList = {
                    EGL14.EGL_RED_SIZE, 8,
                    EGL14.EGL_GREEN_SIZE, 8,
                    EGL14.EGL_BLUE_SIZE, 8,
                    EGL14.EGL_ALPHA_SIZE, 8,
                    EGL14.EGL_DEPTH_SIZE, mWithDepthBuffer ? 16 : 0,
                    EGL14.EGL_RENDERABLE_TYPE, mContextClientVersion >= 2 ? EGL14.EGL_OPENGL_ES2_BIT : 1,
                    EGL_RECORDABLE_ANDROID, 1,
                    EGL14.EGL_NONE
            };
            EGLConfig[] configs = new EGLConfig[1];
            int[] numConfigs = new int[1];
            // Only one config, the best-ranked one, is requested. On failure this returns null,
            // and when nothing matches configs[0] stays null, so the result is null too.
            if (!EGL14.eglChooseConfig(display, attribList, 0, configs, 0, configs.length, numConfigs, 0)) {
                return null;
            }
            return configs[0];
        }
    }

    public static class DefaultContextFactory implements EGLContextFactory {
        private final int mContextClientVersion;

        public DefaultContextFactory(int contextClientVersion) {
            mContextClientVersion = contextClientVersion;
        }

        @Override
        public EGLContext createContext(EGLDisplay display, EGLConfig eglConfig, EGLContext shareContext) {
            int[] attribList = {EGL14.EGL_CONTEXT_CLIENT_VERSION, mContextClientVersion, EGL14.EGL_NONE};
            // eglCreateContext returns EGL_NO_CONTEXT when the version does not suit the config; a
            // real share context makes textures and buffers visible in both contexts.
            return EGL14.eglCreateContext(display, eglConfig, shareContext, attribList, 0);
        }

        @Override
        public void destroyContext(EGLDisplay display, EGLContext context) {
            EGL14.eglDestroyContext(display, context);
        }
    }

    public static class DefaultWindowSurfaceFactory implements EGLWindowSurfaceFactory {

        public DefaultWindowSurfaceFactory() {
        }

        @Override
        public EGLSurface createWindowSurface(EGLDisplay display, EGLConfig config, Object nativeWindow) {
            int[] surfaceAttribs = {EGL14.EGL_NONE};
            // nativeWindow must be a type the platform accepts, such as a Surface or
            // SurfaceTexture; other objects make the call throw.
            return EGL14.eglCreateWindowSurface(display, config, nativeWindow, surfaceAttribs, 0);
        }

        @Override
        public void destroySurface(EGLDisplay display, EGLSurface surface) {
            // eglDestroySurface handles pbuffers as well, and EglHelper also routes offscreen
            // surfaces through this method.
            EGL14.eglDestroySurface(display, surface);
        }
    }
}
