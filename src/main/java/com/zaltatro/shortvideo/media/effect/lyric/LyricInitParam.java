/*
 * Holds the surface width and height given to the lyric filter. copyValueFrom copies both from
 * another instance and ignores null, and toString prints them.
 */
package com.zaltatro.shortvideo.media.effect.lyric;

import com.zaltatro.shortvideo.media.effect.BaseParam;

/**
 * 歌词滤镜的画布尺寸
 */
public class LyricInitParam extends BaseParam {
    public int mSurfaceWidth = 0;
    public int mSurfaceHeight = 0;

    public void copyValueFrom(LyricInitParam src) {
        if (src == null) {
            return;
        }
        mSurfaceWidth = src.mSurfaceWidth;
        mSurfaceHeight = src.mSurfaceHeight;
    }

    @Override
    public String toString() {
        return "LyricInitParam{mSurfaceWidth=" + mSurfaceWidth + ", mSurfaceHeight=" + mSurfaceHeight + "}";
    }
}
