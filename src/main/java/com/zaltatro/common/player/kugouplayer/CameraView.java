/*
 * Sits between camera frames and the recorder's RenderInterface. CameraLoader calls onFrame for
 * each preview frame, and the frame is drawn only while rendering is on; requestRender turns
 * rendering on and asks the GL view to redraw, and pauseRender turns it off.
 */
package com.zaltatro.common.player.kugouplayer;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.view.SurfaceView;

/**
 * The view camera frames are shown in; frames go to the recorder's RenderInterface.
 */
public class CameraView {

    private final CameraRender.RenderInterface mRender;
    private GLSurfaceView mGLSurfaceView;
    private SurfaceView mSurfaceView;
    /**
     * Volatile because it is written by requestRender and pauseRender but read on whatever thread
     * delivers preview frames.
     */
    private volatile boolean mRendering;

    public CameraView(Activity activity, CameraRender.RenderInterface render, boolean useGL) {
        mRender = render;
    }

    public void setGLSurfaceView(GLSurfaceView view) {
        mGLSurfaceView = view;
    }

    public void setSurfaceView(SurfaceView view) {
        mSurfaceView = view;
    }

    public void requestRender() {
        mRendering = true;
        if (mGLSurfaceView != null) {
            mGLSurfaceView.requestRender();
        }
    }

    public void pauseRender() {
        mRendering = false;
    }

    void onFrame(byte[] yuv, int width, int height) {
        if (mRendering) {
            mRender.render(yuv, width, height);
        }
    }
}
