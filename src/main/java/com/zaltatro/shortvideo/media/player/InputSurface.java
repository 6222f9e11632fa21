/*
 * Bundles an external OES texture, a SurfaceTexture on it and a Surface on that. A decoder renders
 * into the Surface, and GL code samples the texture. updateTexImage and getTransformMatrix must
 * run with the owning GL context current.
 */
package com.zaltatro.shortvideo.media.player;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.view.Surface;

import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

/**
 * 解码器的输出目标：一个 OES 纹理上的 SurfaceTexture 和 Surface，须在 GL 线程创建
 */
public class InputSurface {
    private int mTextureId;
    private SurfaceTexture mSurfaceTexture;
    private Surface mSurface;

    public InputSurface() {
        mTextureId = OpenGlUtils.createTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        mSurfaceTexture = new SurfaceTexture(mTextureId);
        mSurface = new Surface(mSurfaceTexture);
    }

    public int getTextureId() {
        return mTextureId;
    }

    public Surface getSurface() {
        return mSurface;
    }

    public SurfaceTexture getSurfaceTexture() {
        return mSurfaceTexture;
    }

    public void updateTexImage() {
        mSurfaceTexture.updateTexImage();
    }

    public void getTransformMatrix(float[] mtx) {
        mSurfaceTexture.getTransformMatrix(mtx);
    }

    public void release() {
        // Released in reverse order of creation: the Surface, then the SurfaceTexture, then the
        // texture under them.
        mSurface.release();
        mSurfaceTexture.release();
        OpenGlUtils.deleteTexture(mTextureId);
    }
}
