/*
 * Public-field settings for turning one image into a video. Sizes and offsets default to 0, the
 * background color is the string "black", and the duration is given in seconds as a double.
 */
package com.zaltatro.shortvideo.media.base.api;

/**
 * 单张图片转视频的参数：图片缩放到 target 大小，放在 total 大小画布的 (targetX, targetY) 处
 */
public class TranscodeParams {
    public int targetWidth = 0;
    public int targetHeight = 0;
    public int targetX = 0;
    public int targetY = 0;
    public int totalWidth = 0;
    public int totalHeight = 0;
    public String backgroundColor = "black";
    public double durationS = 0;
}
