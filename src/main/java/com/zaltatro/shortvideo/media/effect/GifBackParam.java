/*
 * Carries the surface size plus one entry per video source. Each entry gives a background image
 * path or an RGB colour array, together with the sourceIndex it belongs to.
 */
package com.zaltatro.shortvideo.media.effect;

import java.util.ArrayList;
import java.util.List;

/**
 * 模板背景：每一路视频的背景图或背景色
 */
public class GifBackParam extends BaseParam {
    public static class GifBackInternalParam {
        public String imagePath = null;
        public float[] RGB = null;
        public int sourceIndex = 0;

        @Override
        public String toString() {
            return "GifBackInternalParam{" + "imagePath=" + imagePath + ", " + "RGB=" + java.util.Arrays.toString(RGB) + ", " + "sourceIndex=" + sourceIndex + "}";
        }
    }

    public int mSurfaceWidth = 0;
    public int mSurfaceHeight = 0;
    /**
     * Starts as an empty list; toString prints each entry through the entry's own toString.
     */
    public List<GifBackInternalParam> mGifBackInternalParamList = new ArrayList<GifBackInternalParam>();

    @Override
    public String toString() {
        return "GifBackParam{" + "mSurfaceWidth=" + mSurfaceWidth + ", " + "mSurfaceHeight=" + mSurfaceHeight + ", " + "mGifBackInternalParamList=" + mGifBackInternalParamList + "}";
    }
}
