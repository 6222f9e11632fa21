package com.zaltatro.shortvideo.media.process;

import android.graphics.Canvas;
import android.media.ImageReader;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowEGL14;
import org.robolectric.shadows.ShadowImageReader;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the GPU (a device), joined to every run of the program under Robolectric (robolectric.properties'
 * shadows, the start included): Robolectric has no GL, so a swap of an EGL window surface posts an empty
 * frame to that surface (an ImageReader's), stamped with the presentation time the code set, and the
 * reader's images get RGBA planes. Frames pass through as blank pictures; their timing is real. A preview's
 * Surface, made from a SurfaceTexture, has no window under Robolectric: its frames go unseen.
 */
public final class GlFrameShadows {
    private GlFrameShadows() {}

    /** Presentation time of the newest posted frame: the reader hands out the newest image. */
    static volatile long lastPostedNs = 0;
    static final Map<Object, Long> PRESENTATION_NS = new ConcurrentHashMap<>();

    @Implements(EGL14.class)
    public static class ShadowEglFrames extends ShadowEGL14 {
        static final Map<Object, Surface> WINDOWS = new ConcurrentHashMap<>();

        @Implementation
        protected static EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object win, int[] attribs, int offset) {
            EGLSurface surface = ShadowEGL14.eglCreateWindowSurface(display, config, win, attribs, offset);
            if (win instanceof Surface) {
                WINDOWS.put(surface, (Surface) win);
            }
            return surface;
        }

        @Implementation
        protected static boolean eglSwapBuffers(EGLDisplay display, EGLSurface eglSurface) {
            Surface window = WINDOWS.get(eglSurface);
            if (window != null) {
                Long ns = PRESENTATION_NS.get(eglSurface);
                lastPostedNs = ns == null ? 0L : ns;
                try {
                    Canvas canvas = window.lockCanvas(null);
                    window.unlockCanvasAndPost(canvas);
                } catch (IllegalStateException noWindow) {
                    // a preview's Surface, made from a SurfaceTexture: no window to post to here
                }
            }
            // Always reports success, whereas EGL14 returns false when a swap fails; the only
            // effect is a blank post to a window surface.
            return true;
        }
    }

    @Implements(className = "android.opengl.EGLExt")
    public static class ShadowEglExtFrames {
        @Implementation
        protected static boolean eglPresentationTimeANDROID(EGLDisplay display, EGLSurface surface, long nsecs) {
            PRESENTATION_NS.put(surface, nsecs);
            // This only records the time for the next swap on that surface, and it always
            // succeeds.
            return true;
        }
    }

    @Implements(className = "android.media.ImageReader$SurfaceImage", isInAndroidSdk = false)
    public static class ShadowRgbaImage extends ShadowImageReader.ShadowSurfaceImage {
        @RealObject Object realImage;
        private Long timestamp;

        private ImageReader reader() throws Exception {
            Field outer = realImage.getClass().getDeclaredField("this$0");
            outer.setAccessible(true);
            return (ImageReader) outer.get(realImage);
        }

        @Implementation
        protected long getTimestamp() {
            if (timestamp == null) {
                // The time is fixed at the first read, from whichever frame was posted last, so it
                // need not be this image's own frame; on a device each image carries its own
                // frame's time.
                timestamp = lastPostedNs;
            }
            return timestamp;
        }

        @Implementation
        protected Object nativeCreatePlanes(int numPlanes, int hardwareBufferFormat, long usage) throws Exception {
            ImageReader reader = reader();
            Class<?> planeClass = Class.forName("android.media.ImageReader$SurfaceImage$SurfacePlane");
            Constructor<?> constructor = null;
            for (Constructor<?> c : planeClass.getDeclaredConstructors()) {
                // (image, rowStride, pixelStride, buffer); instrumentation may add other constructors
                if (c.getParameterCount() == 4 && c.getParameterTypes()[3] == ByteBuffer.class) {
                    constructor = c;
                }
            }
            constructor.setAccessible(true);
            Object planes = Array.newInstance(planeClass, 1);
            ByteBuffer pixels = ByteBuffer.allocateDirect(reader.getWidth() * reader.getHeight() * 4);
            // This is always one RGBA plane, whatever numPlanes and hardwareBufferFormat ask for.
            // Its pixels are all zero, because direct buffers start zeroed, whereas a device's
            // planes carry the drawn picture.
            Array.set(planes, 0, constructor.newInstance(realImage, reader.getWidth() * 4, 4, pixels));
            return planes;
        }
    }
}
