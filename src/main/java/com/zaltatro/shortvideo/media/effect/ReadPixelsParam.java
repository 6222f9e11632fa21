/*
 * Holds the width and height of the surface that pixels are read back from; copyValueFrom copies
 * both values and leaves this object unchanged when passed null.
 */
package com.zaltatro.shortvideo.media.effect;

/**
 * 读回像素的画布尺寸
 */
public class ReadPixelsParam extends BaseParam {
    public int mSurfaceWidth = 0;
    public int mSurfaceHeight = 0;


    public void copyValueFrom(ReadPixelsParam src) {
        if (src == null) {
            return;
        }
        mSurfaceWidth = src.mSurfaceWidth;
        mSurfaceHeight = src.mSurfaceHeight;
    }

    @Override
    public String toString() {
        return "ReadPixelsParam{" + "mSurfaceWidth=" + mSurfaceWidth + ", " + "mSurfaceHeight=" + mSurfaceHeight + "}";
    }
}
