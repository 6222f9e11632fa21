/*
 * Hands one camera preview frame to a Handler. requestPreviewFrame arms a handler and a message
 * code. The next onPreviewFrame sends that message with the resolution width and height as arg1
 * and arg2 and the raw frame bytes as obj, and then disarms. Each frame also marks the shared
 * ScanCameraHelper as previewing.
 */
package com.zaltatro.composesinger.ui.scan;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.util.Log;

final class PreviewCallbackHandler implements Camera.PreviewCallback {

    private static final String TAG = "d";

    private final CameraConfigManager configManager;
    private final boolean oneShot;
    private Handler handler;
    private int message;

    PreviewCallbackHandler(CameraConfigManager configManager, boolean oneShot) {
        this.configManager = configManager;
        this.oneShot = oneShot;
    }

    void requestPreviewFrame(Handler handler, int message) {
        this.handler = handler;
        this.message = message;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        ScanCameraHelper.INSTANCE.setPreviewing(true);
        Point p = configManager.getCameraResolution();
        // The callback is unregistered after this frame only when oneShot is false.
        if (!oneShot) {
            camera.setPreviewCallback(null);
        }
        if (handler != null) {
            handler.obtainMessage(message, p.x, p.y, data).sendToTarget();
            handler = null;
        } else {
            Log.d(TAG, "Got preview callback, but no handler for it");
        }
    }

    public Handler getHandler() {
        return handler;
    }
}
