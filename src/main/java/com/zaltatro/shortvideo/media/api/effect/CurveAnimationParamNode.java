/*
 * Public-field holder for one curve animation's duration and enable flag; toString prints both for
 * logging.
 */
package com.zaltatro.shortvideo.media.api.effect;

/**
 * 曲线动画：时长与开关
 */
public class CurveAnimationParamNode {
    public float duration = 0;
    public boolean isEnable = false;

    @Override
    public String toString() {
        return "CurveAnimationParamNode{" + "duration=" + duration + ", " + "isEnable=" + isEnable + "}";
    }
}
