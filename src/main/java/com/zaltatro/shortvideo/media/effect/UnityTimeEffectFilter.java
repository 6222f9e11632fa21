/*
 * Engine filter that sets type 102 and is configured through a UnityTimeEffectParam.
 */
package com.zaltatro.shortvideo.media.effect;

/**
 * 时间特效滤镜（引擎滤镜）
 */
public class UnityTimeEffectFilter extends BaseFilter {

    public UnityTimeEffectFilter() {
        mFilterType = 102;
        mBaseParam = new UnityTimeEffectParam();
    }
}
