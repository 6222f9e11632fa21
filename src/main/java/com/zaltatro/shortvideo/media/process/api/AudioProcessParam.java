/*
 * Output aac settings with defaults of 44100 Hz, two channels and 128000 bit/s; callers overwrite
 * the public fields.
 */
package com.zaltatro.shortvideo.media.process.api;

/**
 * 音频转码参数（输出 aac）
 */
public class AudioProcessParam {
    public int sampleRate = 44100;                          /* 输出采样率 */
    public int channels = 2;                                /* 输出声道数 */
    public int bitRate = 128000;                            /* 输出码率 */
}
