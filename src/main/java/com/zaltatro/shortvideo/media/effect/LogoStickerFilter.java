/*
 * Sets the BaseFilter type code and a fresh LogoParam as parameters.
 */
package com.zaltatro.shortvideo.media.effect;

/**
 * logo标志滤镜（引擎滤镜）
 */
public class LogoStickerFilter extends BaseFilter {

    public LogoStickerFilter() {
        mFilterType = 22;
        mBaseParam = new LogoParam();
    }
}
