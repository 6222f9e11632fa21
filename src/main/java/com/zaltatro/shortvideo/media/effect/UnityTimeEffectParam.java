/*
 * Holds a list of time effects, each giving a filterType with the start and end time it applies
 * over. The list starts empty, and toString prints every entry.
 */
package com.zaltatro.shortvideo.media.effect;

import java.util.ArrayList;
import java.util.List;

/**
 * 时间特效列表（时间为 -1 表示整段）
 */
public class UnityTimeEffectParam extends BaseParam {
    public static class UnityTimeEffectInternalParam {
        /**
         * Both times default to 0, so a new entry must be given -1 explicitly to mean the whole
         * span.
         */
        public float startTime = 0;
        public float endTime = 0;
        public int filterType = 0;

        @Override
        public String toString() {
            return "UnityTimeEffectInternalParam{" + "startTime=" + startTime + ", " + "endTime=" + endTime + ", " + "filterType=" + filterType + "}";
        }
    }

    public List<UnityTimeEffectInternalParam> mUnityTimeEffectInternalParams = new ArrayList<UnityTimeEffectInternalParam>();

    @Override
    public String toString() {
        return "UnityTimeEffectParam{" + "mUnityTimeEffectInternalParams=" + mUnityTimeEffectInternalParams + "}";
    }
}
