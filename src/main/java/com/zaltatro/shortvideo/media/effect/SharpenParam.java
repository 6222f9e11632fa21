/*
 * Holds the sharpen intensity and the surface width and height. copyValueFrom copies all three
 * from another instance and does nothing for null, and toString lists them.
 */
package com.zaltatro.shortvideo.media.effect;

/**
 * 锐化强度与画布尺寸
 */
public class SharpenParam extends BaseParam {
    public float intensity = 0;
    public int surfaceWidth = 0;
    public int surfaceHeight = 0;

    public void copyValueFrom(SharpenParam src) {
        if (src == null) {
            return;
        }
        intensity = src.intensity;
        surfaceWidth = src.surfaceWidth;
        surfaceHeight = src.surfaceHeight;
    }

    @Override
    public String toString() {
        return "SharpenParam{" + "intensity=" + intensity + ", " + "surfaceWidth=" + surfaceWidth + ", " + "surfaceHeight=" + surfaceHeight + "}";
    }
}
