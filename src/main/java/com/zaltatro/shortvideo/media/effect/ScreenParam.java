/*
 * Width and height of the on-screen surface that ScreenFilter draws into, printed by toString.
 */
package com.zaltatro.shortvideo.media.effect;

/**
 * 上屏显示的尺寸
 */
public class ScreenParam extends BaseParam {
    public int mSurfaceWidth = 0;
    public int mSurfaceHeight = 0;

    @Override
    public String toString() {
        return "ScreenParam{" + "mSurfaceWidth=" + mSurfaceWidth + ", " + "mSurfaceHeight=" + mSurfaceHeight + "}";
    }
}
