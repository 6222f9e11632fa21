/*
 * Fields start at -1 and 0 and are filled in by whatever code uploads the image.
 */
package com.zaltatro.shortvideo.media.common;

/**
 * 一张已上传的纹理：id、宽高与图片的旋转角度
 */
public class TextureInfo {
    public int mTextureID = -1;
    public int mTextureWidth = 0;
    public int mTextureHeight = 0;
    public int mRotateAngle = 0;
}
