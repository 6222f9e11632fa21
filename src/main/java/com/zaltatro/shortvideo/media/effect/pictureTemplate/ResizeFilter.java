/*
 * Renders an image into its own fixed-size framebuffer so that it covers the whole frame with its
 * aspect ratio kept and the overflowing axis cropped, then returns that framebuffer's texture.
 * init needs a current GL context; resizeRender may then run repeatedly, and destroy frees the
 * filter and the framebuffer.
 */
package com.zaltatro.shortvideo.media.effect.pictureTemplate;

import android.opengl.GLES20;

import com.zaltatro.shortvideo.media.effect.lyric.LyricBlendFilter;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

/**
 * 把图片按原比例铺满 width x height 的帧缓冲，返回其纹理
 */
public class ResizeFilter {
    private int mWidth;
    private int mHeight;
    private final int[] mFramebuffers = new int[1];
    private final int[] mFramebufferTextures = new int[1];
    private final LyricBlendFilter mBlendFilter = new LyricBlendFilter();
    private final float[] mVertexCoord = new float[8];

    public void init(int width, int height) {
        mWidth = width;
        mHeight = height;
        OpenGlUtils.createFrameBuffer(width, height, mFramebuffers, mFramebufferTextures, 1);
        mBlendFilter.init();
    }

    public int resizeRender(int textureId, int textureWidth, int textureHeight) {
        // 铺满：按较小的缩放比放进画面后再放大到另一边也铺满
        OpenGlUtils.GetSameRatioVertexCoord(mWidth, mHeight, textureWidth, textureHeight, mVertexCoord);
        // The fitted quad has one axis at ±1 and the other inside it. The larger reciprocal lifts
        // the short axis to ±1. Example: 1000x1000 into 720x1280 fits as x ±1, y ±0.5625; fill is
        // 1.778, giving x ±1.778 and y ±1, so the left and right edges are cropped.
        float fill = Math.max(1f / Math.abs(mVertexCoord[0]), 1f / Math.abs(mVertexCoord[1]));
        OpenGlUtils.ScaleVertexCoord(mVertexCoord, fill);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFramebuffers[0]);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // Draws with no rotation, unit scale and zero offset, in the argument order BlendFilter
        // also uses.
        mBlendFilter.blendRender(mVertexCoord, OpenGlUtils.TEXTURE_COORD_UPDOWN, textureId, mWidth, mHeight, 0f, 1f, 0f, 0f, 1f);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        // The same texture id comes back every call, so the next resizeRender replaces its
        // content. The default framebuffer is bound again before returning.
        return mFramebufferTextures[0];
    }

    public void destroy() {
        mBlendFilter.destroy();
        OpenGlUtils.releaseFrameBuffer(1, mFramebuffers, mFramebufferTextures);
    }
}
