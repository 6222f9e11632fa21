/*
 * One method: release frees whatever the decoding source holds once export is done.
 */
package com.zaltatro.shortvideo.media.process.decoder;

/**
 * 导出时一路素材的解码源（视频解码器或图片纹理）
 */
public interface IMediaDecoder {
    void release();
}
