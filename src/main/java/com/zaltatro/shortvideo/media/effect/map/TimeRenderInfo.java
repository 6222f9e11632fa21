/*
 * Draws an elapsed-time readout at the top of the band (starting at 0.05). It scales a total
 * duration in milliseconds by the playback fraction, formats the result as HH:mm:ss, and stacks
 * the title image and then each character below it. Characters come from the shared ResourceNode
 * atlas, which holds both the digits and ":". Unlike its siblings, Render dereferences
 * mTextureInfo without a check, so Init must run before any Render and Render must not be called
 * after Destroy.
 */
package com.zaltatro.shortvideo.media.effect.map;

import com.zaltatro.shortvideo.media.common.TextureInfo;
import com.zaltatro.shortvideo.media.effect.log.MediaEffectLog;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeRenderInfo {
    private String TAG = TimeRenderInfo.class.getSimpleName();
    //图片
    private TextureInfo mTextureInfo = null;
    private MapFilter mMapFilter = null;
    private ResourceNode mDistanceNode = null;
    private float mSurfaceWidth = 0;
    private float mSurfaceHeight = 0;
    private long mSumStepTime = 0;

    public TimeRenderInfo(MapFilter mapFilter, ResourceNode resourceMode) {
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

    public void Destroy() {
        if (mTextureInfo != null && mTextureInfo.mTextureID != -1) {
            OpenGlUtils.deleteTexture(mTextureInfo.mTextureID);
            mTextureInfo = null;
        }
    }

    public void SetSumStepTime(long sumStepTime) {
        mSumStepTime = sumStepTime;
    }

    public void Render(float percent) {
        Date date = new Date();
        // With a total of 90000 ms and percent 0.5, the date holds 45000 ms.
        date.setTime((long)(mSumStepTime * percent));
        // Formatting in UTC keeps the local zone offset out of the elapsed time. With 45000
        // ms the display is "00:00:45".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String content = simpleDateFormat.format(date);
        float right = 0.29f;
        float left = 0.25f;
        float top = 0.05f;
        // Title height keeps the image's aspect ratio inside the 0.25 to 0.29 band: span times
        // surface height over texture height, times texture width over surface width.
        float height = mSurfaceHeight * (right - left) / mTextureInfo.mTextureHeight * mTextureInfo.mTextureWidth / mSurfaceWidth;
        float bottom = top + height;
        mMapFilter.watermarkProcess(mTextureInfo.mTextureID, top, bottom, right, left,
                mTextureInfo.mTextureWidth, mTextureInfo.mTextureHeight, 0, mTextureInfo.mTextureWidth);
        top = bottom + 0.02f;
        // The formatted string is always eight characters, each found in the atlas, so the loop
        // draws exactly eight glyphs below the title.
        for (int i = 0; i < content.length(); i++) {
            String contentNode = content.substring(i, i + 1);
            ResourceNode.ContentRenderNode contentRenderNode = mDistanceNode.GetContentRenderNode(contentNode);
            // Each glyph height uses its own span (right - left) within the shared atlas texture,
            // with no gap between glyphs.
            height = mSurfaceHeight * (right - left) / contentRenderNode.height * (contentRenderNode.right - contentRenderNode.left) / mSurfaceWidth;
            bottom = top + height;
            mMapFilter.watermarkProcess(contentRenderNode.texture, top, bottom, right, left,
                    contentRenderNode.width, contentRenderNode.height, contentRenderNode.left, contentRenderNode.right);
            top = bottom;
        }
        MediaEffectLog.i(TAG, "Render time="+content);
    }
}
