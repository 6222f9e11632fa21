/*
 * Draws the final processed texture to the window surface. init sets up the inner
 * LyricBlendFilter, and updateParam accepts the ScreenParam that carries the surface size.
 * processData then fits the frame into that surface while keeping its aspect ratio. Nothing is
 * drawn until both init and updateParam have run.
 */
package com.zaltatro.shortvideo.media.effect;

import android.opengl.GLES20;

import com.zaltatro.shortvideo.media.common.MediaData;
import com.zaltatro.shortvideo.media.effect.base.MediaEffectAPI;
import com.zaltatro.shortvideo.media.effect.lyric.LyricBlendFilter;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

/**
 * 上屏：把处理后的纹理按原比例画到当前窗口（ScreenParam 的尺寸）
 */
public class ScreenFilter extends BaseFilter {
    private final LyricBlendFilter mBlendFilter = new LyricBlendFilter();
    /**
     * Holds four x,y vertex pairs, refilled each frame by GetSameRatioVertexCoord and reused to
     * avoid allocation.
     */
    private final float[] mVertexCoord = new float[8];

    public ScreenFilter() {
        mBaseParam = new ScreenParam();
    }

    @Override
    public void init(int textureWidth, int textureHeight, MediaEffectAPI mediaEffectAPI) {
        mTextureWidth = textureWidth;
        mTextureHeight = textureHeight;
        mMediaEffectAPI = mediaEffectAPI;
        mBlendFilter.init();
        mIsInit = true;
    }

    @Override
    public void updateParam(BaseParam baseParam) {
        // Parameter types other than ScreenParam are ignored and leave mParamIsSet unchanged. The
        // ScreenParam is kept by reference, so later edits to it show up on the next frame.
        if (baseParam instanceof ScreenParam) {
            mBaseParam = baseParam;
            mParamIsSet = true;
        }
    }

    @Override
    public void processData(MediaData data) {
        if (!mIsInit || !mParamIsSet || data == null || -1 == data.mTextureId) {
            return;
        }
        ScreenParam param = (ScreenParam) mBaseParam;
        // Binding framebuffer 0 targets the window. Clearing to opaque black fills the bars left
        // where the frame's ratio differs from the surface's.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        OpenGlUtils.GetSameRatioVertexCoord(param.mSurfaceWidth, param.mSurfaceHeight, mTextureWidth, mTextureHeight, mVertexCoord);
        // Identity transform: no rotation, scale 1, no translation and full alpha.
        mBlendFilter.blendRender(mVertexCoord, OpenGlUtils.TEXTURE_COORD, data.mTextureId, param.mSurfaceWidth, param.mSurfaceHeight,
                0f, 1f, 0f, 0f, 1f);
    }

    @Override
    public void destroy() {
        mBlendFilter.destroy();
        mIsInit = false;
    }
}
