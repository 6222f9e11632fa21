/*
 * Single callback through which decoders report failures as an integer code.
 */
package com.zaltatro.shortvideo.media.codec;

/**
 * 解码出错回调
 */
public interface IDecoderListener {
    void onError(int errorCode);
}
