package com.zaltatro.shortvideo.media.process.api;

/**
 * Settings handed to createTranscode; each public field keeps its default unless the caller sets
 * it.
 */
public class VideoProcessParam {

    public boolean useHardwareDecoder = true;               /* 是否使用硬件解码 */
    public boolean useHardwareEncoder = true;               /* 是否使用硬件编码 */
    public int targetVideoWidth = 0;                        /* 转码后视频宽 */
    public int targetVideoHeight = 0;                       /* 转码后视频高 */
    public boolean isNeedAudio = true;                      /* 输出文件是否需要音频 */
    public boolean isNeedDropFrames = true;                 /* 在转码时是否允许丢帧 */
    public boolean isNeedFillFrames = false;                /* 在转码时是否需要补帧 */
    public boolean isNeedScale = true;                      /* 转码时是否需要缩放 */
    public int gopSize = 0;                                 /* gop size */
    public String comment = null;                           /* 输出文件的额外信息 */
    public long totalVideoDurationMs = 0;                   /* 视频总时长 */
    /**
     * Default is 4500000, in bits per second.
     */
    public int bitRate = 4500000;                           /* 视频转码 bit rate */
    public byte[] sps = null;                               /* 视频h264的 sps 内容 */
    /**
     * Given as a length beside the array, so the value used may differ from sps.length.
     */
    public int spsLen = 0;                                  /* 视频h264的 sps 内容长度 */
    public byte[] pps = null;                               /* 视频h264的 pps 内容 */
    /**
     * Given as a length beside the array, so the value used may differ from pps.length.
     */
    public int ppsLen = 0;                                  /* 视频h264的 pps 内容长度 */


}
