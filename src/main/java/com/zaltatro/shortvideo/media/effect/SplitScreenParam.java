/*
 * Carries the surface size and a list of split-screen entries, each with a part count, an anchor
 * point and a scale.
 */
package com.zaltatro.shortvideo.media.effect;

import java.util.ArrayList;
import java.util.List;

/**
 * 分屏列表
 */
public class SplitScreenParam extends BaseParam {
    public static class SplitScreenInternalParam {
        public int partCount = 0;
        public int anchorPointX = 0;
        public int anchorPointY = 0;
        /**
         * Defaults to 1.0, unlike the other fields, so an entry left unset keeps a neutral factor
         * of one.
         */
        public float scale = 1.0f;

        @Override
        public String toString() {
            return "SplitScreenInternalParam{" + "partCount=" + partCount + ", " + "anchorPointX=" + anchorPointX + ", " + "anchorPointY=" + anchorPointY + ", " + "scale=" + scale + "}";
        }
    }

    public int mSurfaceWidth = 0;
    public int mSurfaceHeight = 0;
    /**
     * Starts as an empty list; toString prints each entry through its own toString.
     */
    public List<SplitScreenInternalParam> mSplitScreenInternalParamList = new ArrayList<SplitScreenInternalParam>();

    @Override
    public String toString() {
        return "SplitScreenParam{" + "mSurfaceWidth=" + mSurfaceWidth + ", " + "mSurfaceHeight=" + mSurfaceHeight + ", " + "mSplitScreenInternalParamList=" + mSplitScreenInternalParamList + "}";
    }
}
