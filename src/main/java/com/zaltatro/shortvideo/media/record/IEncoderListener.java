/*
 * Single callback taking an int error code from an encoder.
 */
package com.zaltatro.shortvideo.media.record;

/**
 * 编码器出错回调
 */
public interface IEncoderListener {
    void onError(int errorCode);
}
