/*
 * Texture width and height handed to the engine when a filter is created, zero until set.
 */
package com.zaltatro.shortvideo.media.effect.base;

/**
 * 创建滤镜时传给引擎的参数
 */
public class FilterInitParam {
    public int nTextureWidth = 0;
    public int nTextureHeight = 0;
}
