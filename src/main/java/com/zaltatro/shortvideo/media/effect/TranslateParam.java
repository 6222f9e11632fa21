/*
 * Holds a list of transitions, each giving a filterType and the start and end time it covers. The
 * list starts empty, and toString prints each entry.
 */
package com.zaltatro.shortvideo.media.effect;

import java.util.ArrayList;
import java.util.List;

/**
 * 转场列表
 */
public class TranslateParam extends BaseParam {
    public static class TranslateInternalParam {
        /**
         * Kept as a plain int; this class does not map the number to any filter.
         */
        public int filterType = 0;
        public float startTime = 0;
        public float endTime = 0;

        @Override
        public String toString() {
            return "TranslateInternalParam{" + "filterType=" + filterType + ", " + "startTime=" + startTime + ", " + "endTime=" + endTime + "}";
        }
    }

    public List<TranslateInternalParam> mTranslateInternalParamList = new ArrayList<TranslateInternalParam>();

    @Override
    public String toString() {
        return "TranslateParam{" + "mTranslateInternalParamList=" + mTranslateInternalParamList + "}";
    }
}
