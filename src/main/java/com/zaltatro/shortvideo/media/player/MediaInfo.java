/*
 * Holds decoded-stream format fields. isChanged compares all of them and copy overwrites all of
 * them, so a caller can detect a format switch and then remember the new format.
 */
package com.zaltatro.shortvideo.media.player;

/**
 * 解码输出的格式：视频（type 0）为宽高与亮度平面大小（I420），音频（type 1）为采样率、声道数与每帧采样数
 */
public class MediaInfo {
    public int type = 0;
    public int width = 0;
    public int height = 0;
    public int planeSize = 0;
    public int sampleRate = 0;
    public int channels = 0;
    public int samples = 0;

    public static MediaInfo alloc() {
        return new MediaInfo();
    }

    /**
     * A null other counts as unchanged, so a missing comparison never signals a switch.
     */
    public boolean isChanged(MediaInfo other) {
        return other != null && (type != other.type || width != other.width || height != other.height
                || planeSize != other.planeSize || sampleRate != other.sampleRate || channels != other.channels
                || samples != other.samples);
    }

    /**
     * other must be non-null. Every field is copied, including those unused by the other type.
     */
    public void copy(MediaInfo other) {
        type = other.type;
        width = other.width;
        height = other.height;
        planeSize = other.planeSize;
        sampleRate = other.sampleRate;
        channels = other.channels;
        samples = other.samples;
    }
}
