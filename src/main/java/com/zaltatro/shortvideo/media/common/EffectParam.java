/*
 * Immutable record of one timed effect: the effect type, start and end are set once in the
 * constructor and only exposed through getters.
 */
package com.zaltatro.shortvideo.media.common;

/**
 * 一段时间特效：类型与起止时间
 */
public class EffectParam {
    private int mEffectType;
    private float mStartTime;
    private float mEndTime;

    public EffectParam(int effectType, float startTime, float endTime) {
        mEffectType = effectType;
        mStartTime = startTime;
        mEndTime = endTime;
    }

    public int getmEffectType() {
        return mEffectType;
    }

    public float getmStartTime() {
        return mStartTime;
    }

    public float getmEndTime() {
        return mEndTime;
    }
}
