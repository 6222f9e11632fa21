/*
 * Colour components and opacity for shaking lyrics; alpha defaults to fully opaque.
 */
package com.zaltatro.shortvideo.media.effect.lyric;

/**
 * 抖动歌词的颜色与透明度
 */
public class LyricShakeParam {
    public float[] rgb = null;
    public float alpha = 1.0f;
}
