/*
 * Pairs a curve type number with its coefficient, both zero by default.
 */
package com.zaltatro.shortvideo.media.effect.lyric;

/**
 * 一段动画曲线：曲线类型（见 OpenGlUtils.GetCurve）与系数
 */
public class CurveType {
    public int curveType = 0;
    public float coefficient = 0;
}
