/*
 * Declares the rendering operations a recorder provides for camera frames: rotation, filter and
 * effect choice, drawing a YUV frame, and the display area and its visibility.
 */
package com.zaltatro.common.player.kugouplayer;

/**
 * Renders camera frames through the recorder that implements RenderInterface.
 */
public class CameraRender {

    public interface RenderInterface {
        void setRotation(int degrees, int curCameraID, int orientation);

        void changeFilterType(int filterType, int effectType);

        void render(byte[] yuv, int width, int height);

        void setRecodeDisplayArea(int x, int y, int width, int height);

        void setDisplayRecordVideo(boolean isDisplay);
    }
}
