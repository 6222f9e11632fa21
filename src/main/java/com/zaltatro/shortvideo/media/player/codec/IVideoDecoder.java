/*
 * Adds frame geometry to IDecoder; Decoders identifies its video decoder by this interface.
 */
package com.zaltatro.shortvideo.media.player.codec;

/**
 * 视频解码器，另给出画面尺寸和旋转角度
 */
public interface IVideoDecoder extends IDecoder {
    int getWidth();

    int getHeight();

    int getRotateAngle();
}
