/*
 * Engine filter that sets type 111 and is configured through a SplitScreenParam.
 */
package com.zaltatro.shortvideo.media.effect;

/**
 * 分屏滤镜（引擎滤镜）
 */
public class SplitScreenFilter extends BaseFilter {

    public SplitScreenFilter() {
        mFilterType = 111;
        mBaseParam = new SplitScreenParam();
    }
}
