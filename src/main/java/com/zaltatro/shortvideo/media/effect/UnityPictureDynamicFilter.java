/*
 * Engine filter that sets type 110 and takes its settings from a UnityPictureDynamicParam.
 */
package com.zaltatro.shortvideo.media.effect;

/**
 * 图片动效滤镜（引擎滤镜）
 */
public class UnityPictureDynamicFilter extends BaseFilter {

    public UnityPictureDynamicFilter() {
        mFilterType = 110;
        mBaseParam = new UnityPictureDynamicParam();
    }
}
