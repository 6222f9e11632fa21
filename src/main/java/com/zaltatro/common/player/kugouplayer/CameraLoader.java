/*
 * Owns at most one android.hardware.Camera at a time. setPreviewSize comes first, then setUpCamera
 * opens the camera and routes each preview frame to CameraView.onFrame, and startPreview starts
 * the frames. releaseCamera undoes all of it, and switchCamera runs release, setup and start again
 * on the other id.
 */
package com.zaltatro.common.player.kugouplayer;

import android.app.Activity;
import android.hardware.Camera;

/**
 * Opens a camera and hands its preview frames to a CameraView.
 */
public class CameraLoader {

    private int mCameraId;
    private final CameraHelper mHelper;
    private final CameraView mView;
    private Camera mCamera;
    private int mWidth;
    private int mHeight;

    public CameraLoader(int cameraId, Activity activity, CameraHelper helper, CameraView view) {
        mCameraId = cameraId;
        mHelper = helper;
        mView = view;
    }

    /**
     * Call this before setUpCamera, which applies the size and also passes it along with every
     * frame.
     */
    public void setPreviewSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public void setUpCamera() {
        mCamera = Camera.open(mCameraId);
        Camera.Parameters parameters = mCamera.getParameters();
        parameters.setPreviewSize(mWidth, mHeight);
        mCamera.setParameters(parameters);
        mCamera.setPreviewCallback((data, camera) -> mView.onFrame(data, mWidth, mHeight));
    }

    public void startPreview() {
        if (mCamera != null) {
            mCamera.startPreview();
        }
    }

    public void switchCamera() {
        releaseCamera();
        // With the front camera at id 1, id 0 switches to 1 and id 1 switches back to 0; with no
        // front camera (-1), any id becomes 0.
        mCameraId = mCameraId == mHelper.hasFrontCamera() ? 0 : Math.max(mHelper.hasFrontCamera(), 0);
        setUpCamera();
        startPreview();
    }

    public void releaseCamera() {
        if (mCamera != null) {
            // The callback is cleared before stopping, so no frame reaches the view during
            // teardown; mCamera is nulled so that startPreview and a second release do nothing.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }
}
