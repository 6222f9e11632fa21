/*
 * Engine-backed filter base class. init creates a filter of mFilterType in MediaEffectAPI and
 * stores its id. updateParam pushes mFilterParam to that filter and marks parameters as set.
 * processData renders only once both steps have succeeded, replacing the frame's texture id with
 * the engine's output. Subclasses pick the type and default parameter object in their
 * constructors; state lives in the protected fields they share.
 */
package com.zaltatro.shortvideo.media.effect;

import com.zaltatro.shortvideo.media.common.MediaData;
import com.zaltatro.shortvideo.media.effect.base.FilterInitParam;
import com.zaltatro.shortvideo.media.effect.base.FilterParam;
import com.zaltatro.shortvideo.media.effect.base.MediaEffectAPI;
import com.zaltatro.shortvideo.media.effect.base.RenderParam;
import com.zaltatro.shortvideo.media.effect.base.TextureData;

/**
 * 滤镜基类：子类依次调用 init、updateParam、processData，最后 destroy。
 * 默认实现在 MediaEffectAPI 引擎中创建 mFilterType 类型的滤镜，参数设置后对每帧渲染；
 * 自带着色器的子类覆盖这些方法。
 */
public class BaseFilter {
    protected int mFilterType = -1;
    protected BaseParam mBaseParam = null;
    protected MediaEffectAPI mMediaEffectAPI = null;
    protected int mTextureWidth = 0;
    protected int mTextureHeight = 0;
    protected boolean mIsInit = false;
    protected boolean mParamIsSet = false;

    protected FilterInitParam mFilterInitParam = new FilterInitParam();
    protected FilterParam mFilterParam = new FilterParam();
    protected RenderParam mRenderParam = new RenderParam();
    protected TextureData[] mTextureDataInput = new TextureData[]{new TextureData(), new TextureData()};
    protected TextureData mTextureDataOutput = new TextureData();
    // 引擎中的滤镜 id，0 表示未创建
    protected int mFilterID = 0;
    // 子类自己的帧缓冲及其纹理
    protected int mFBOLen = 0;
    protected int[] mFramebuffers = null;
    protected int[] mFramebufferTextures = null;

    public void init(int textureWidth, int textureHeight, MediaEffectAPI mediaEffectAPI) {
        // Bad sizes or a null API leave the filter untouched and mIsInit false, so later calls do
        // nothing.
        if (textureWidth <= 0 || textureHeight <= 0 || mediaEffectAPI == null) {
            return;
        }
        mTextureWidth = textureWidth;
        mTextureHeight = textureHeight;
        mMediaEffectAPI = mediaEffectAPI;
        mFilterInitParam.nTextureWidth = textureWidth;
        mFilterInitParam.nTextureHeight = textureHeight;
        mFilterID = mMediaEffectAPI.createFilter(mFilterType, mFilterInitParam);
        mIsInit = true;
    }

    public void updateParam(BaseParam baseParam) {
        if (baseParam == null) {
            return;
        }
        mBaseParam = baseParam;
        // Before init, the engine call is skipped and the flag is still set. After init, a nonzero
        // engine result returns early and leaves the flag unchanged.
        if (mIsInit && mMediaEffectAPI.setFilterParam(mFilterID, mFilterParam) != 0) {
            return;
        }
        mParamIsSet = true;
    }

    public BaseParam getParam() {
        return mBaseParam;
    }

    public void processData(MediaData data) {
        // Requires both init and updateParam to have succeeded; a missing frame or an input
        // texture of -1 skips rendering.
        if (!mIsInit || !mParamIsSet || data == null || -1 == data.mTextureId) {
            return;
        }
        // Only input slot 0 is filled and a count of 1 is passed, so the second TextureData is not
        // used here.
        mTextureDataInput[0].textureID = data.mTextureId;
        mTextureDataInput[0].data = null;
        mRenderParam.pts = data.mTimestampMs;
        if (mMediaEffectAPI.renderFilter(mFilterID, mTextureDataInput, 1, mTextureDataOutput, mRenderParam) == 0) {
            // On success the frame carries the output texture, so the next filter run on the same
            // MediaData reads this output. On failure it keeps its input texture.
            data.mTextureId = mTextureDataOutput.textureID;
        }
    }

    public void destroy() {
        if (mFilterID != 0 && mMediaEffectAPI != null) {
            mMediaEffectAPI.destroyFilter(mFilterID);
            // Resetting the id to 0 makes a second destroy skip the engine. mParamIsSet is not
            // cleared, so after a fresh init, processData runs without another updateParam.
            mFilterID = 0;
        }
        mIsInit = false;
    }

    public int getFilterType() {
        return mFilterType;
    }

    public boolean getIsInit() {
        return mIsInit;
    }

    /**
     * Only updates the stored sizes; the filter already created in the engine is not recreated or
     * told about them.
     */
    public void setTextureSize(int textureWidth, int textureHeight) {
        mTextureWidth = textureWidth;
        mTextureHeight = textureHeight;
    }
}
