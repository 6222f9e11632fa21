/*
 * Keeps one process-wide camera and its scan settings in static fields behind a singleton. Calls
 * are expected in the order init, openDriver, startPreview, then requestPreviewFrame for each
 * frame wanted, and finally stopPreview or closeDriver. openDriver opens the camera, picks a
 * preview size close to the screen, sets auto focus and NV21 frames, and binds the surface.
 * startPreview starts frames and asks for focus. The preview and focus callbacks report back
 * through Handlers, and stopPreview releases the camera and drops any of their pending messages.
 */
package com.zaltatro.composesinger.ui.scan;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.util.List;

public final class ScanCameraHelper {

    public static final ScanCameraHelper INSTANCE = new ScanCameraHelper();

    /**
     * Only openDriver sets this flag, so init keeps rebuilding its objects until the first
     * successful open.
     */
    private static boolean initialized;
    private static Camera camera;
    private static CameraConfigManager configManager;
    private static PreviewCallbackHandler previewCallback;
    private static DecodeThread autoFocusCallback;
    /**
     * PreviewCallbackHandler also sets this when a frame arrives. requestPreviewFrame,
     * requestAutoFocus and stopPreview act only while it is true.
     */
    private static boolean previewing;
    private static int screenWidth;
    private static int screenHeight;

    private ScanCameraHelper() {
    }

    public void setPreviewing(boolean b) {
        previewing = b;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    public void init(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        previewing = false;
        if (!initialized) {
            configManager = new CameraConfigManager(context);
            previewCallback = new PreviewCallbackHandler(configManager, true);
            autoFocusCallback = new DecodeThread();
            // The screen size is stored only when exactly two values come back; otherwise the
            // previous values, 0 at first, remain.
            int[] res = me.jessyan.autosize.utils.ScreenUtils.getScreenSize(context);
            if (res.length == 2) {
                screenWidth = res[0];
                screenHeight = res[1];
            }
        }
    }

    public void openDriver(SurfaceHolder surfaceHolder) {
        try {
            Intrinsics.checkNotNullParameter(surfaceHolder, "surfaceHolder");
            if (camera == null) {
                // Camera.open returns null when the device has no back-facing camera; that case
                // becomes an IOException, which is rethrown unchecked below.
                camera = Camera.open();
                if (camera == null) {
                    throw new IOException();
                }
            }
            Camera.Parameters parameters = camera == null ? null : camera.getParameters();
            Intrinsics.checkNotNull(parameters);
            Camera.Size size = findBestPreviewSize(parameters.getSupportedPreviewSizes(), screenWidth, screenHeight);
            Intrinsics.checkNotNull(size);
            surfaceHolder.setFixedSize(size.width, size.height);
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            parameters.setPreviewFormat(ImageFormat.NV21);
            camera.setParameters(parameters);
            camera.setPreviewDisplay(surfaceHolder);
            // The config manager reads the camera's parameters only on the first open in the
            // process, while the desired parameters are reapplied on every open.
            if (!initialized) {
                initialized = true;
                if (configManager != null) {
                    configManager.initFromCameraParameters(camera);
                }
            }
            if (configManager != null) {
                configManager.setDesiredCameraParameters(camera);
            }
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    public void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    public void startPreview() {
        if (camera != null) {
            try {
                camera.startPreview();
                previewing = true;
                requestAutoFocus();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void requestPreviewFrame(Handler handler, int message) {
        if (camera != null && previewing) {
            if (previewCallback != null) {
                previewCallback.requestPreviewFrame(handler, message);
            }
            // The handler is armed before the callback is registered, so the first delivered frame
            // already has a target.
            camera.setPreviewCallback(previewCallback);
            requestAutoFocus();
        }
    }

    public void stopPreview() {
        try {
            if (camera != null && previewing) {
                camera.stopPreview();
                camera.setPreviewDisplay(null);
                camera.setPreviewCallback(null);
                camera.lock();
                camera.release();
                camera = null;
                if (previewCallback != null) {
                    // Each callback nulls its handler after sending, so a handler comes back here
                    // only while a request is still unanswered. Its queued messages are dropped
                    // before both callbacks are disarmed.
                    Handler handler = previewCallback.getHandler();
                    if (handler != null) {
                        handler.removeCallbacksAndMessages(null);
                    }
                }
                if (autoFocusCallback != null) {
                    Handler handler = autoFocusCallback.getHandler();
                    if (handler != null) {
                        handler.removeCallbacksAndMessages(null);
                    }
                }
                if (previewCallback != null) {
                    previewCallback.requestPreviewFrame(null, 0);
                }
                if (autoFocusCallback != null) {
                    autoFocusCallback.requestAutoFocus(null, 0);
                }
                previewing = false;
            }
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    public void requestAutoFocus() {
        if (camera != null && previewing) {
            try {
                // A RuntimeException from autoFocus is ignored, so preview keeps running without a
                // focus message.
                camera.autoFocus(autoFocusCallback);
            } catch (RuntimeException ignored) {
            }
        }
    }

    public boolean isFlashAvailable() {
        List<String> flashModes = camera == null ? null : camera.getParameters().getSupportedFlashModes();
        // Returns false when no camera is open or when torch mode is not listed.
        return flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public Point getCameraResolution() {
        return configManager == null ? null : configManager.getCameraResolution();
    }

    private Camera.Size findBestPreviewSize(List<? extends Camera.Size> preSizes, int surfaceWidth, int surfaceHeight) {
        double minDiff = Double.MAX_VALUE;
        // The surface ratio is height over width, while preview ratios are width over height. For
        // a 1080x1920 screen the target is 1.78. Both 1920x1080 and 1280x720 pass, and 1920x1080
        // wins because its height is 840 away from 1920 against 1200. If screenWidth is 0 the
        // target is infinite, so no size passes and only the fallback loop decides.
        double targetRatio = (double) surfaceHeight / surfaceWidth;
        if (preSizes == null) {
            return null;
        }
        Camera.Size optimalSize = null;
        double minDiffByHeight = Double.MAX_VALUE;
        for (Camera.Size previewSize : preSizes) {
            double ratio = (double) previewSize.width / previewSize.height;
            if (Math.abs(ratio - targetRatio) > 0.1) {
                continue;
            }
            if (Math.abs(previewSize.height - surfaceHeight) < minDiffByHeight) {
                optimalSize = previewSize;
                minDiffByHeight = Math.abs(previewSize.height - surfaceHeight);
            }
        }
        // When no size is within 0.1 of the ratio, the size whose height is closest to the surface
        // height is taken. An empty list yields null, which fails the null check in openDriver.
        if (optimalSize == null) {
            for (Camera.Size previewSize : preSizes) {
                if (Math.abs(previewSize.height - surfaceHeight) < minDiff) {
                    optimalSize = previewSize;
                    minDiff = Math.abs(previewSize.height - surfaceHeight);
                }
            }
        }
        return optimalSize;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so the original checked exception propagates unchanged; the
        // RuntimeException return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
