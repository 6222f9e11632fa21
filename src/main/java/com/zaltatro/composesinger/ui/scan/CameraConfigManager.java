/*
 * Holds the camera preview setup in two stored points. initFromCameraParameters must run first: it
 * records the screen size in landscape form and the supported preview size nearest to it.
 * setDesiredCameraParameters then applies that size and turns the display by 90 degrees, and it
 * does nothing while no size has been chosen. getCameraResolution returns null before
 * initialization.
 */
package com.zaltatro.composesinger.ui.scan;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.DisplayMetrics;

import java.util.List;

/**
 * 相机预览参数：按屏幕比例选出预览分辨率并设置给相机
 */
final class CameraConfigManager {

    private final Context context;
    private Point screenResolution;
    private Point cameraResolution;

    CameraConfigManager(Context context) {
        this.context = context;
    }

    /**
     * Reads the screen size and picks the preview size closest to it (the preview is landscape,
     * so the screen's long side is compared with the preview width).
     */
    void initFromCameraParameters(Camera camera) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The long side becomes x and the short side y, so a 1080x2340 portrait screen is stored
        // as (2340, 1080) in either orientation.
        screenResolution = new Point(Math.max(metrics.widthPixels, metrics.heightPixels),
                Math.min(metrics.widthPixels, metrics.heightPixels));
        cameraResolution = findBestPreviewSize(camera.getParameters().getSupportedPreviewSizes(), screenResolution);
    }

    void setDesiredCameraParameters(Camera camera) {
        if (cameraResolution == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
        camera.setParameters(parameters);
        // Only the on-screen preview is turned to portrait. Frames handed to preview callbacks
        // stay landscape, which is why the decode handler rotates them.
        camera.setDisplayOrientation(90);
    }

    Point getCameraResolution() {
        return cameraResolution;
    }

    private static Point findBestPreviewSize(List<Camera.Size> sizes, Point screen) {
        if (sizes == null || sizes.isEmpty()) {
            return new Point(screen.x, screen.y);
        }
        Camera.Size best = sizes.get(0);
        long bestDiff = Long.MAX_VALUE;
        for (Camera.Size size : sizes) {
            // The score is the width gap plus the height gap. For screen (2340, 1080), 1920x1080
            // scores 420 and 2560x1440 scores 580, so 1920x1080 wins. On a tie the earlier size
            // stays, because the test is strictly less. With no sizes at all, the screen size
            // itself is returned.
            long diff = Math.abs(size.width - screen.x) + Math.abs(size.height - screen.y);
            if (diff < bestDiff) {
                best = size;
                bestDiff = diff;
            }
        }
        return new Point(best.width, best.height);
    }
}
