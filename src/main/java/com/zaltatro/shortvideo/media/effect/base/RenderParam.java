/*
 * Carries the presentation timestamp of the frame being rendered, zero by default.
 */
package com.zaltatro.shortvideo.media.effect.base;

/**
 * 渲染一帧时的参数
 */
public class RenderParam {
    public long pts = 0;
}
