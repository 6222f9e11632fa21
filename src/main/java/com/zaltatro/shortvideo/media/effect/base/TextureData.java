/*
 * Engine texture handle, -1 by default, with an optional byte array of pixels.
 */
package com.zaltatro.shortvideo.media.effect.base;

/**
 * 引擎的输入输出纹理：纹理 id，或（为 -1 时）像素数据
 */
public class TextureData {
    public int textureID = -1;
    public byte[] data = null;
}
