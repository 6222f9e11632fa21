/*
 * Engine filter that only sets type 19 and a default BigEyeParam; all behavior comes from
 * BaseFilter.
 */
package com.zaltatro.shortvideo.media.effect;

/**
 * 大眼滤镜（引擎滤镜）
 */
public class BigEyeFilter extends BaseFilter {

    public BigEyeFilter() {
        mFilterType = 19;
        mBaseParam = new BigEyeParam();
    }
}
