/*
 * Parameter object holding a list of curve animation entries, each with a duration and an enable
 * flag. toString prints the whole list.
 */
package com.zaltatro.shortvideo.media.effect;

import java.util.ArrayList;
import java.util.List;

/**
 * 曲线动画列表
 */
public class CurveAnimationParam extends BaseParam {
    /**
     * Same two fields as the API-level CurveAnimationParamNode, as a nested type inside the filter
     * parameter.
     */
    public static class CurveAnimationInternalParam {
        public float duration = 0;
        public boolean isEnable = false;

        @Override
        public String toString() {
            return "CurveAnimationInternalParam{" + "duration=" + duration + ", " + "isEnable=" + isEnable + "}";
        }
    }

    /**
     * Starts as an empty list, never null; toString relies on the list printing each entry through
     * its own toString.
     */
    public List<CurveAnimationInternalParam> mCurveAnimationInternalParamList = new ArrayList<CurveAnimationInternalParam>();

    @Override
    public String toString() {
        return "CurveAnimationParam{" + "mCurveAnimationInternalParamList=" + mCurveAnimationInternalParamList + "}";
    }
}
