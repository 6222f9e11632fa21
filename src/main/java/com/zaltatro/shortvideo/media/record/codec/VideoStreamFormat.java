/*
 * Encoder settings; width, height and bitRate start at 0 and must be set, since X264Encoder sizes
 * its pixel buffers from width and height. toString prints all five fields for logs.
 */
package com.zaltatro.shortvideo.media.record.codec;

/**
 * 视频编码参数
 */
public class VideoStreamFormat {
    public int width = 0;
    public int height = 0;
    public int bitRate = 0;
    public int frameRate = 30;
    public int gopSize = 30;

    @Override
    public String toString() {
        return "VideoStreamFormat{width=" + width + ", height=" + height + ", bitRate=" + bitRate
                + ", frameRate=" + frameRate + ", gopSize=" + gopSize + "}";
    }
}
