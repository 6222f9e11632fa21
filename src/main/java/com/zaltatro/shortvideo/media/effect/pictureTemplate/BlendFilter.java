/*
 * Draws one template image per frame through LyricBlendFilter. The texture is first fitted into
 * the surface with its aspect ratio kept, then rotated, scaled and offset. Call init before
 * blendRender and destroy at the end, all with the GL context current.
 */
package com.zaltatro.shortvideo.media.effect.pictureTemplate;

import com.zaltatro.shortvideo.media.effect.lyric.LyricBlendFilter;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

/**
 * 把模板图片按原比例放进画布，再按该帧的旋转（度）、缩放与平移（像素，相对画布中心）画出。
 * 帧的高斯模糊角度与半径由背景的 GaussFilter 体现，这里不再模糊图层本身。
 */
public class BlendFilter {
    private final LyricBlendFilter mBlendFilter = new LyricBlendFilter();
    /**
     * Reused on every call; GetSameRatioVertexCoord overwrites all eight values.
     */
    private final float[] mVertexCoord = new float[8];

    public void init() {
        mBlendFilter.init();
    }

    public void blendRender(int textureId, int textureWidth, int textureHeight, int surfaceWidth, int surfaceHeight,
                            float gaussAngle, float blurRadius, float rotate, float scale, float translateX, float translateY) {
        OpenGlUtils.GetSameRatioVertexCoord(surfaceWidth, surfaceHeight, textureWidth, textureHeight, mVertexCoord);
        // Pixel offsets become clip-space units, where the surface spans 2, so on a 720-wide
        // surface translateX 180 gives 0.5. Y is negated because pixel y grows downward and GL y
        // grows upward.
        mBlendFilter.blendRender(mVertexCoord, OpenGlUtils.TEXTURE_COORD_UPDOWN, textureId, surfaceWidth, surfaceHeight,
                rotate, scale, translateX * 2f / surfaceWidth, -translateY * 2f / surfaceHeight, 1f);
    }

    public void destroy() {
        mBlendFilter.destroy();
    }
}
