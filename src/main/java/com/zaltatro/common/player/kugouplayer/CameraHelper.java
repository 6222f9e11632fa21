/*
 * Finds the front-facing camera id by scanning camera ids in order.
 */
package com.zaltatro.common.player.kugouplayer;

import android.app.Activity;
import android.hardware.Camera;

/**
 * Finds the device's cameras.
 */
public class CameraHelper {

    public CameraHelper(Activity activity) {
    }

    /**
     * The id of the front camera, or -1 when there is none.
     */
    public int hasFrontCamera() {
        // One CameraInfo is reused for every id, and the loop returns the first front-facing id;
        // with id 0 facing back and id 1 facing front, the result is 1.
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return i;
            }
        }
        return -1;
    }
}
