/*
 * Draws a vertical speed readout: a title image loaded from a path, followed by the characters of
 * a speed string stacked one under another. All of it goes into the same fixed horizontal band
 * (0.25 to 0.29), starting at 0.389 and moving down. Each glyph's texture and span come from the
 * shared ResourceNode atlas. The call order is setSurfaceSize, Init and SetSpeedContent, then
 * Render. Render does nothing once Destroy has cleared the texture.
 */
package com.zaltatro.shortvideo.media.effect.map;

import com.zaltatro.shortvideo.media.common.TextureInfo;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

public class SpeedRenderInfo {

    private String TAG = TimeRenderInfo.class.getSimpleName();
    //图片
    private TextureInfo mTextureInfo = null;
    private MapFilter mMapFilter = null;
    private ResourceNode mDistanceNode = null;
    private float mSurfaceWidth = 0;
    private float mSurfaceHeight = 0;
    private String mSpeedContent = "";

    public SpeedRenderInfo(MapFilter mapFilter, ResourceNode resourceNode) {
        mMapFilter = mapFilter;
        mDistanceNode = resourceNode;
    }

    public void setSurfaceSize(float width, float height) {
        mSurfaceWidth = width;
        mSurfaceHeight = height;
    }

    public void Init(String path) {
        mTextureInfo = new TextureInfo();
        OpenGlUtils.loadTexture(path, mTextureInfo);
    }

    public void SetSpeedContent(String speedContent) {
        mSpeedContent = speedContent;
    }

    public void Destroy() {
        if (mTextureInfo != null && mTextureInfo.mTextureID != -1) {
            OpenGlUtils.deleteTexture(mTextureInfo.mTextureID);
            mTextureInfo = null;
        }
    }

    public void Render() {
        if (mTextureInfo != null && mTextureInfo.mTextureID != -1) {
            float right = 0.29f;
            float left = 0.25f;
            float top = 0.389f;
            // Keeps the image's proportions: the band span is scaled by surface height over
            // texture height, then by texture width over surface width. For a 1080x1920 surface
            // and a 200x50 image this gives 1920*0.04/50*200/1080 ≈ 0.284.
            float height = mSurfaceHeight * (right - left) / mTextureInfo.mTextureHeight * mTextureInfo.mTextureWidth / mSurfaceWidth;
            float bottom = top + height;
            mMapFilter.watermarkProcess(mTextureInfo.mTextureID, top, bottom, right, left,
                    mTextureInfo.mTextureWidth, mTextureInfo.mTextureHeight, 0, mTextureInfo.mTextureWidth);
            //标题图片与字符之间留出间距，字符之间紧密相连
            top = bottom + 0.02f;
            // Each character must exist in the ResourceNode atlas, such as digits or "."; top
            // advances by each glyph's height so glyphs touch.
            for (int i = 0; i < mSpeedContent.length(); i++) {
                String contentNode = mSpeedContent.substring(i, i + 1);
                ResourceNode.ContentRenderNode contentRenderNode = mDistanceNode.GetContentRenderNode(contentNode);
                // Same proportion rule as the title, but using the glyph's own pixel span (right -
                // left) in place of the full texture width.
                height = mSurfaceHeight * (right - left) / contentRenderNode.height * (contentRenderNode.right - contentRenderNode.left) / mSurfaceWidth;
                bottom = top + height;
                mMapFilter.watermarkProcess(contentRenderNode.texture, top, bottom, right, left,
                        contentRenderNode.width, contentRenderNode.height, contentRenderNode.left, contentRenderNode.right);
                top = bottom;
            }
        }
    }
}
