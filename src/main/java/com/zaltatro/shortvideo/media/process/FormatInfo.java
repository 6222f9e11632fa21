/*
 * Holds one demuxed stream's mime, size, rotation, duration and sps/pps/vps arrays, which stay
 * null until filled.
 */
package com.zaltatro.shortvideo.media.process;

/**
 * 解复用得到的视频流格式（由 FfmpegExtractorNative 的 native 层填写）
 */
public class FormatInfo {
    public String mime = null;
    public int width = 0;
    public int height = 0;
    public int rotateAngle = 0;
    public long vidoeDuration = 0;
    public byte[] sps = null;
    public byte[] pps = null;
    public byte[] vps = null;
}
