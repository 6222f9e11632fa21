/*
 * Engine filter that sets type 107 and keeps its settings in a GifBackParam.
 */
package com.zaltatro.shortvideo.media.effect;

/**
 * 模板背景滤镜（引擎滤镜）
 */
public class GifBackFilter extends BaseFilter {

    public GifBackFilter() {
        mFilterType = 107;
        mBaseParam = new GifBackParam();
    }
}
