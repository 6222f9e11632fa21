/*
 * Engine filter that only sets type 32 and a default CurveAnimationParam; all behavior comes from
 * BaseFilter.
 */
package com.zaltatro.shortvideo.media.effect;

/**
 * 曲线动画滤镜（引擎滤镜）
 */
public class CurveAnimationFilter extends BaseFilter {

    public CurveAnimationFilter() {
        mFilterType = 32;
        mBaseParam = new CurveAnimationParam();
    }
}
