/*
 * Parameter bundle for AnimationFilter: a list of stickers, each with a texture path, a time
 * window and a source index.
 */
package com.zaltatro.shortvideo.media;

import com.zaltatro.shortvideo.media.effect.BaseParam;
import java.util.ArrayList;
import java.util.List;

/**
 * 贴纸动画：每张贴图的起止时间与来源
 */
public class AnimationParam extends BaseParam {
    public static class AnimationInternalParam {
        public long startTime = 0;
        public long endTime = 0;
        public String path = null;
        /**
         * With the defaults, start and end are both 0, which makes an empty window, so an entry
         * shows nothing until endTime is set. Source 0 matches only source 0, while -1 matches
         * every source.
         */
        public int sourceIndex = 0;

        @Override
        public String toString() {
            return "AnimationInternalParam{" + "startTime=" + startTime + ", " + "endTime=" + endTime + ", " + "path=" + path + ", " + "sourceIndex=" + sourceIndex + "}";
        }
    }

    public int mSurfaceWidth = 0;
    public int mSurfaceHeight = 0;
    public List<AnimationInternalParam> mAnimationInternalParamList = new ArrayList<AnimationInternalParam>();

    @Override
    public String toString() {
        return "AnimationParam{" + "mSurfaceWidth=" + mSurfaceWidth + ", " + "mSurfaceHeight=" + mSurfaceHeight + ", " + "mAnimationInternalParamList=" + mAnimationInternalParamList + "}";
    }
}
