package com.zaltatro.shortvideo.media.effect;

import com.zaltatro.shortvideo.media.common.MediaData;
import com.zaltatro.shortvideo.media.effect.base.FilterInitParam;
import com.zaltatro.shortvideo.media.effect.base.FilterParam;
import com.zaltatro.shortvideo.media.effect.base.MediaEffectAPI;
import com.zaltatro.shortvideo.media.effect.base.RenderParam;
import com.zaltatro.shortvideo.media.effect.base.TextureData;

/**
 * 滤镜基类：子类依次调用 init、updateParam、processData，最后 destroy。
 * 通过 MediaEffectAPI 创建的滤镜使用这里的初始化参数、滤镜参数、渲染参数与输入输出纹理。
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

    public void init(int textureWidth, int textureHeight, MediaEffectAPI mediaEffectAPI) {
        mTextureWidth = textureWidth;
        mTextureHeight = textureHeight;
        mMediaEffectAPI = mediaEffectAPI;
        mIsInit = true;
    }

    public void updateParam(BaseParam baseParam) {
        mBaseParam = baseParam;
        mParamIsSet = baseParam != null;
    }

    public BaseParam getParam() {
        return mBaseParam;
    }

    /**
     * 默认不处理，数据原样传递
     */
    public void processData(MediaData data) {
    }

    public void destroy() {
        mIsInit = false;
    }

    public int getFilterType() {
        return mFilterType;
    }

    public boolean getIsInit() {
        return mIsInit;
    }

    public void setTextureSize(int textureWidth, int textureHeight) {
        mTextureWidth = textureWidth;
        mTextureHeight = textureHeight;
    }
}
