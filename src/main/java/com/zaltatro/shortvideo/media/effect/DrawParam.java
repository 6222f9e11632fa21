/*
 * Canvas size carried as a filter parameter, with a field-by-field copy helper.
 */
package com.zaltatro.shortvideo.media.effect;

/**
 * 画到输出画布的尺寸
 */
public class DrawParam extends BaseParam {
    public int mSurfaceWidth = 0;
    public int mSurfaceHeight = 0;

    /**
     * A null source leaves both sizes unchanged instead of zeroing them.
     */
    public void copyValueFrom(DrawParam src) {
        if (src == null) {
            return;
        }
        mSurfaceWidth = src.mSurfaceWidth;
        mSurfaceHeight = src.mSurfaceHeight;
    }

    @Override
    public String toString() {
        return "DrawParam{" + "mSurfaceWidth=" + mSurfaceWidth + ", " + "mSurfaceHeight=" + mSurfaceHeight + "}";
    }
}
