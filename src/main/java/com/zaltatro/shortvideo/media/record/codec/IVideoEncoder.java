/*
 * Texture-driven encoder contract: encode takes a texture id, a texture transform array and a
 * timestamp, and getFormatInfo fills caller-allocated sps and pps arrays.
 */
package com.zaltatro.shortvideo.media.record.codec;

import android.opengl.EGLContext;

/**
 * 录制用的视频编码器：create 建 GL 环境，start 后 encode 按纹理编码，stop 结束并释放
 */
public interface IVideoEncoder {
    public boolean getInitStatus();
    public long getFormatInfo(byte[] sps, byte[] pps);
    public boolean isReady();
    public void create(EGLContext eglContext);
    public void start();
    public void encode(int textureId, float[] transform, long timestamp);
    public void stop();
}
