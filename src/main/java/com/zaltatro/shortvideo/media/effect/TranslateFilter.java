/*
 * Engine filter that sets type 105 and is configured through a TranslateParam.
 */
package com.zaltatro.shortvideo.media.effect;

/**
 * 转场滤镜（引擎滤镜）
 */
public class TranslateFilter extends BaseFilter {

    public TranslateFilter() {
        mFilterType = 105;
        mBaseParam = new TranslateParam();
    }
}
