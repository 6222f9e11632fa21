/*
 * Single-method listener; implementers receive each picture index through setPictureIndex.
 */
package com.zaltatro.shortvideo.media.api.effect;

/**
 * 图片模板渲染时告知当前显示的图片序号
 */
public interface PictureTemplateCallback {
    void setPictureIndex(int index);
}
