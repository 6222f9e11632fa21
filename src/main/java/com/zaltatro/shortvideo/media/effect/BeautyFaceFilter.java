/*
 * Engine filter that only sets type 14 and a default BeautyFaceParam; all behavior comes from
 * BaseFilter.
 */
package com.zaltatro.shortvideo.media.effect;

/**
 * 美颜滤镜（引擎滤镜）
 */
public class BeautyFaceFilter extends BaseFilter {

    public BeautyFaceFilter() {
        mFilterType = 14;
        mBaseParam = new BeautyFaceParam();
    }
}
