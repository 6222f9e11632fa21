/*
 * Getter-only bean; videoIndex ties each colour to a video, and absent keys read as 0.
 */
package com.zaltatro.shortvideo.media.utils;

/**
 * 模板中某一路视频的背景色（0-255）
 */
public class Rgb {
    private int r;
    private int g;
    private int b;
    private int videoIndex;

    public int getR() {
        return r;
    }

    public int getG() {
        return g;
    }

    public int getB() {
        return b;
    }

    public int getVideoIndex() {
        return videoIndex;
    }
}
