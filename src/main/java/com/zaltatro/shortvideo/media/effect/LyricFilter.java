/*
 * Engine filter that sets type 8 and keeps its settings in a LyricParam.
 */
package com.zaltatro.shortvideo.media.effect;

/**
 * 整行歌词贴图滤镜（引擎滤镜）
 */
public class LyricFilter extends BaseFilter {

    public LyricFilter() {
        mFilterType = 8;
        mBaseParam = new LyricParam();
    }
}
