/*
 * Engine filter that sets type 20 and whose only setting is a ThinFaceParam.
 */
package com.zaltatro.shortvideo.media.effect;

/**
 * 瘦脸滤镜（引擎滤镜）
 */
public class ThinFaceFilter extends BaseFilter {

    public ThinFaceFilter() {
        mFilterType = 20;
        mBaseParam = new ThinFaceParam();
    }
}
