/*
 * Draws the step-count readout in the same vertical band as the other readouts, starting at 0.7.
 * It draws a title image, then the digits of a step total scaled by the playback fraction, using
 * glyphs from the shared ResourceNode atlas. setSurfaceSize, Init and SetSumStep must precede
 * Render. After Destroy the texture is null and Render draws nothing.
 */
package com.zaltatro.shortvideo.media.effect.map;

import com.zaltatro.shortvideo.media.common.TextureInfo;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

public class SumStepRenderInfo {
    private String TAG = TimeRenderInfo.class.getSimpleName();
    //图片
    private TextureInfo mTextureInfo = null;
    private MapFilter mMapFilter = null;
    private ResourceNode mDistanceNode = null;
    private float mSurfaceWidth = 0;
    private float mSurfaceHeight = 0;
    private int mSumStep = 0;

    public SumStepRenderInfo(MapFilter mapFilter, ResourceNode resourceMode) {
        mMapFilter = mapFilter;
        mDistanceNode = resourceMode;
    }

    public void setSurfaceSize(float width, float height) {
        mSurfaceWidth = width;
        mSurfaceHeight = height;
    }

    public void Init(String path) {
        mTextureInfo = new TextureInfo();
        OpenGlUtils.loadTexture(path, mTextureInfo);
    }

    public void SetSumStep(int sumStep) {
        mSumStep = sumStep;
    }

    public void Destroy() {
        if (mTextureInfo != null && mTextureInfo.mTextureID != -1) {
            OpenGlUtils.deleteTexture(mTextureInfo.mTextureID);
            mTextureInfo = null;
        }
    }

    public void Render(float percent) {
        if (mTextureInfo != null && mTextureInfo.mTextureID != -1) {
            float right = 0.29f;
            float left = 0.25f;
            float top = 0.7f;
            // Height preserves the title image's proportions: the 0.04 band width times surface
            // height over texture height, times texture width over surface width.
            float height = mSurfaceHeight * (right - left) / mTextureInfo.mTextureHeight * mTextureInfo.mTextureWidth / mSurfaceWidth;
            float bottom = top + height;
            mMapFilter.watermarkProcess(mTextureInfo.mTextureID, top, bottom, right, left,
                    mTextureInfo.mTextureWidth, mTextureInfo.mTextureHeight, 0, mTextureInfo.mTextureWidth);
            // The cast truncates toward zero, so a total of 1000 at percent 0.4567 shows "456". A
            // percent of 0 shows "0".
            String content = String.valueOf((int) (mSumStep * percent));
            // The 0.02 gap separates the title from the digits, and each digit then starts where
            // the previous one ended.
            top = bottom + 0.02f;
            for (int i = 0; i < content.length(); i++) {
                String contentNode = content.substring(i, i + 1);
                ResourceNode.ContentRenderNode contentRenderNode = mDistanceNode.GetContentRenderNode(contentNode);
                // A glyph's height comes from its own pixel span in the atlas, so narrow
                // characters take less vertical room.
                height = mSurfaceHeight * (right - left) / contentRenderNode.height * (contentRenderNode.right - contentRenderNode.left) / mSurfaceWidth;
                bottom = top + height;
                mMapFilter.watermarkProcess(contentRenderNode.texture, top, bottom, right, left,
                        contentRenderNode.width, contentRenderNode.height, contentRenderNode.left, contentRenderNode.right);
                top = bottom;
            }
        }
    }
}
