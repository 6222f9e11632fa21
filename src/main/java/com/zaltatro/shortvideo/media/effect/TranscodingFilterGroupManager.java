/*
 * Owns a TranscodingFilterGroup and drives it for a transcoder: it builds the filter chain against
 * an EGL context, forwards effect settings to it and feeds frames through it. The constructor
 * creates the group and one reusable MediaData. When the lyric arrays are complete it also creates
 * a LyricLoad. init then sets up the resource loaders and the shared MediaEffectContext, adds the
 * filters in a fixed order, pushes the surface size into their parameters and sets mIsInit. Most
 * setters hand their arguments to UpdateParamTools together with the group and the stored sizes,
 * and they are dropped while mIsInit is false. Both render overloads fill the shared MediaData and
 * call the group; destroy releases everything and leaves the manager unusable.
 */
package com.zaltatro.shortvideo.media.effect;

import android.graphics.Paint;
import android.opengl.EGLContext;
import android.opengl.Matrix;

import com.zaltatro.shortvideo.media.ResourceLoad;
import com.zaltatro.shortvideo.media.api.effect.AnimationParamNode;
import com.zaltatro.shortvideo.media.api.effect.CurveAnimationParamNode;
import com.zaltatro.shortvideo.media.api.effect.GifBackParamNode;
import com.zaltatro.shortvideo.media.api.effect.LyricAnalysisParam;
import com.zaltatro.shortvideo.media.api.effect.MagicTextParam;
import com.zaltatro.shortvideo.media.api.effect.MotionParamNode;
import com.zaltatro.shortvideo.media.api.effect.PictureDynamicParamNode;
import com.zaltatro.shortvideo.media.api.effect.PictureParamNode;
import com.zaltatro.shortvideo.media.api.effect.SplitScreenParamNode;
import com.zaltatro.shortvideo.media.api.effect.TranslateParamNode;
import com.zaltatro.shortvideo.media.common.EffectParam;
import com.zaltatro.shortvideo.media.common.MediaData;
import com.zaltatro.shortvideo.media.effect.base.UpdateParamTools;
import com.zaltatro.shortvideo.media.effect.log.MediaEffectLog;
import com.zaltatro.shortvideo.media.effect.lyric.DynamicLyricParam;
import com.zaltatro.shortvideo.media.effect.lyric.DynamicLyricParamNode;
import com.zaltatro.shortvideo.media.effect.lyric.LyricInitParam;
import com.zaltatro.shortvideo.media.effect.lyric.LyricLoad;
import com.zaltatro.shortvideo.media.effect.lyric.edit.EditLyricFilter;
import com.zaltatro.shortvideo.media.effect.lyric.edit.EditLyricLoad;
import com.zaltatro.shortvideo.media.effect.map.MapParam;
import com.zaltatro.shortvideo.media.effect.mode.HeartModeParam;
import com.zaltatro.shortvideo.media.effect.pictureTemplate.PictureTemplateParam;
import com.media.magie.Magic;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class TranscodingFilterGroupManager
{
    private final String TAG = TranscodingFilterGroupManager.class.getSimpleName();

    /**
     * Created in the constructor and nulled in destroy; because init checks it for null, a
     * destroyed manager cannot be initialized again.
     */
    private TranscodingFilterGroup mTranscodingFilterGroup = null;
    /**
     * Set only when init completes with positive sizes; it guards both render methods and every
     * setter except the two edit-lyric ones.
     */
    private boolean mIsInit = false;
    /**
     * Created on the first successful init and kept across later init calls.
     */
    private Magic mMagic;
    private ResourceLoad mResourceLoad = null;
    private LyricLoad mLyricLoad = null;
    private EditLyricLoad mEditLyricLoad = null;
    private MediaEffectContext mMediaEffectContext = null;
    /**
     * Stored by init and passed on by the setters; they stay 0 until a valid init.
     */
    private int mSurfaceWidth = 0;
    private int mSurfaceHeight = 0;
    private int mTextureWidth = 0;
    private int mTextureHeight = 0;

    /**
     * One instance is reused for every frame, and each render overwrites only the fields it sets.
     * So the texture path leaves the YUV fields of an earlier frame in place, and the YUV path
     * leaves the matrix and OES flag.
     */
    private MediaData mMediaData;

    public TranscodingFilterGroupManager(LyricAnalysisParam param)
    {
        mTranscodingFilterGroup = new TranscodingFilterGroup();
        mMediaData = new MediaData();
        // A lyric loader is built only when words, start times and end times are all non-null;
        // otherwise mLyricLoad stays null and its init and release are skipped.
        if (param != null) {
            if (param.words != null && param.startTimes != null && param.endTimes != null) {
                mLyricLoad = new LyricLoad(param);
            }
        }
        mEditLyricLoad = new EditLyricLoad();
    }

    /**
     * 获取滤镜对象
     */
    public TranscodingFilterGroup getTranscodingFilterGroup()
    {
        return mTranscodingFilterGroup;
    }

    /**
     * The steps run in dependency order: loaders and the effect context first, then the group and
     * its filters, and finally their size parameters.
     */
    public void init(EGLContext eglContext, int textureWidth, int textureHeight, int surfaceWidth, int surfaceHeight)
    {
        if (null != mTranscodingFilterGroup) {
            // Any non-positive size makes init do nothing and leaves mIsInit false, so later
            // setters and render calls are ignored; for example, a surfaceHeight of 0 rejects the
            // whole call.
            if (0 < textureWidth && 0 < textureHeight && 0 < surfaceWidth && 0 < surfaceHeight) {

                if (null == mMagic) {
                    mMagic = new Magic();
                    mMagic.a();
                }

                //加载动画资源
                mResourceLoad = new ResourceLoad(eglContext);
                //加载歌词
                if (mLyricLoad != null) {
                    mLyricLoad.init(eglContext,surfaceWidth, surfaceHeight);
                }

                // The context must exist before the filters below, because PictureFilter and
                // EditLyricFilter are constructed with it, and several setters pass it on.
                mMediaEffectContext = new MediaEffectContext();
                mMediaEffectContext.init();

                mEditLyricLoad.init(eglContext);

                mTextureWidth = textureWidth;
                mTextureHeight = textureHeight;
                mSurfaceWidth = surfaceWidth;
                mSurfaceHeight = surfaceHeight;

                //创建滤镜资源
                mTranscodingFilterGroup.init(textureWidth, textureHeight);

                //add filter
                //按照对应的顺序添加 滤镜
                mTranscodingFilterGroup.addFilter(18);
                mTranscodingFilterGroup.addFilter(102);
                mTranscodingFilterGroup.addFilter(110);
                mTranscodingFilterGroup.addFilter(32);
                mTranscodingFilterGroup.addFilter(111);
                mTranscodingFilterGroup.addFilter(107);
                mTranscodingFilterGroup.addFilter(113);
                mTranscodingFilterGroup.addFilter(122);

                // These two filter objects sit between the numeric ones at this point in the
                // order. Both share mMediaEffectContext, and the edit lyric filter also takes
                // mEditLyricLoad, which was initialized with the EGL context above.
                PictureFilter pictureFilter = new PictureFilter(mMediaEffectContext);
                mTranscodingFilterGroup.addFilter(pictureFilter);
                EditLyricFilter filter = new EditLyricFilter(mMediaEffectContext,mEditLyricLoad);
                mTranscodingFilterGroup.addFilter(filter);

                mTranscodingFilterGroup.addFilter(31);
                mTranscodingFilterGroup.addFilter(30);
                mTranscodingFilterGroup.addFilter(114);
                mTranscodingFilterGroup.addFilter(115);
                mTranscodingFilterGroup.addFilter(116);
                mTranscodingFilterGroup.addFilter(108);
                mTranscodingFilterGroup.addFilter(105);
                mTranscodingFilterGroup.addFilter(120);
                mTranscodingFilterGroup.addFilter(119);
                mTranscodingFilterGroup.addFilter(22);
                mTranscodingFilterGroup.addFilter(117);
                mTranscodingFilterGroup.addFilter(121);
                mTranscodingFilterGroup.addFilter(123);

                // Once all filters are added, the surface size is pushed into the picture, draw,
                // lyric and map parameters; the 118 draw parameter goes straight to the group's
                // draw stage.
                PictureParam pictureParam = new PictureParam();
                pictureParam.mSurfaceWidth = surfaceWidth;
                pictureParam.mSurfaceHeight = surfaceHeight;
                mTranscodingFilterGroup.updateParam(100, pictureParam);

                DrawParam drawParam = new DrawParam();
                drawParam.mSurfaceWidth = surfaceWidth;
                drawParam.mSurfaceHeight = surfaceHeight;
                mTranscodingFilterGroup.updateParam(118, drawParam);

                LyricInitParam lyricInitParam = new LyricInitParam();
                lyricInitParam.mSurfaceWidth = mSurfaceWidth;
                lyricInitParam.mSurfaceHeight = mSurfaceHeight;
                mTranscodingFilterGroup.updateParam(37, lyricInitParam);

                // An existing map parameter is reused so that only its surface size is
                // overwritten, and a new one is made when the group has none yet. The cast throws
                // ClassCastException if type 121 holds another parameter class.
                MapParam mapParam = (MapParam) mTranscodingFilterGroup.getParam(121);
                if (null == mapParam) {
                    mapParam = new MapParam();
                }
                mapParam.mSurfaceWidth = mSurfaceWidth;
                mapParam.mSurfaceHeight = mSurfaceHeight;
                mTranscodingFilterGroup.updateParam(121, mapParam);

                MediaEffectLog.i(TAG, "init textureWidth=" + textureWidth + " textureHeight=" + textureHeight +
                        " surfaceWidth=" + surfaceWidth + " outputHeight=" + surfaceHeight);
                // Set last, so a call that throws partway through leaves the setters disabled.
                mIsInit = true;
            }
        }
    }

    public void destroy()
    {
        // The loaders are released before the group and the MediaEffectContext after it, since the
        // filters built in init hold that context.
        if (null != mResourceLoad) {
            mResourceLoad.release();
            mResourceLoad = null;
        }
        if (null != mLyricLoad) {
            mLyricLoad.release();
            mLyricLoad = null;
        }
        if (null != mEditLyricLoad) {
            mEditLyricLoad.release();
            mEditLyricLoad = null;
        }
        if (null != mTranscodingFilterGroup) {
            mTranscodingFilterGroup.destory();
            mTranscodingFilterGroup = null;
        }

        if (null != mMediaEffectContext) {
            mMediaEffectContext.destroy();
            mMediaEffectContext = null;
        }

        mIsInit = false;
        MediaEffectLog.i(TAG, "destroy");
    }

    //特效设置接口开始
    public void setTimeEffectParam(ArrayList<EffectParam> paramList)
    {
        // Like the other mIsInit-guarded setters, this does nothing before a successful init or
        // after destroy.
        if (true == mIsInit) {
            UpdateParamTools.setTimeEffectParam(paramList, mTranscodingFilterGroup);
        }
    }

    public void setLookupParam(String lookUpName, float lookupValue)
    {
        if (true == mIsInit) {
            // Only the lookup name and strength are supplied; the remaining arguments are null and
            // zeros.
            UpdateParamTools.filterSwitch(lookUpName, lookupValue, null, 0.0F, 0.0F, mTranscodingFilterGroup);
        }
    }

    public void setLyric(int filterID, String lyricPath, int size)
    {
        if (true == mIsInit) {
            // Unlike the other setters, this one receives the texture size rather than the surface
            // size.
            UpdateParamTools.setLyric(filterID, lyricPath, size, mTranscodingFilterGroup,mTextureWidth,mTextureHeight);
        }
    }

    public void setWaterParam(int delay, String filterName, String picPath)
    {
        if (true == mIsInit) {
            UpdateParamTools.setWaterParam(delay, filterName, picPath, mTranscodingFilterGroup);
        }
    }

    public void setPictureParam(PictureParamNode pictureParamNode)
    {
        if (true == mIsInit) {
            UpdateParamTools.setPictureParam(pictureParamNode, mTranscodingFilterGroup, mMediaEffectContext, mSurfaceWidth, mSurfaceHeight);
        }
    }

    public void setGifBackParam(List<GifBackParamNode> gtList)
    {
        if (true == mIsInit) {
            UpdateParamTools.setGifBackParam(gtList, mTranscodingFilterGroup, mSurfaceWidth, mSurfaceHeight);
        }
    }

    public void setTranslateParam(List<TranslateParamNode> ltList)
    {
        if (true == mIsInit) {
            UpdateParamTools.setTranslateParam(ltList, mTranscodingFilterGroup);
        }
    }

    public void setAnimationParam(List<AnimationParamNode> atList)
    {
        if (true == mIsInit) {
            // Animation settings also need mResourceLoad, which init created with the EGL context.
            UpdateParamTools.setAnimationParam(atList, mTranscodingFilterGroup, mSurfaceWidth, mSurfaceHeight, mResourceLoad);
        }
    }

    public void setPictureDynamicParam(List<PictureDynamicParamNode> atList)
    {
        if (true == mIsInit) {
            UpdateParamTools.setPictureDynamicParam(atList, mTranscodingFilterGroup);
        }
    }

    public void setSplitScreenParam(List<SplitScreenParamNode> splitScreenParamList)
    {
        if (mIsInit) {
            UpdateParamTools.setSplitScreenParam(splitScreenParamList, mTranscodingFilterGroup, mSurfaceWidth, mSurfaceHeight);
        }
    }

    public void setCurveAnimationParam(List<CurveAnimationParamNode> curveAnimationParamNodeList)
    {
        if (mIsInit) {
            UpdateParamTools.setCurveAnimationParam(curveAnimationParamNodeList, mTranscodingFilterGroup);
        }
    }

    public void setDynamicLyricParam(DynamicLyricParam dynamicLyricParam)
    {
        if (true == mIsInit) {
            // mLyricLoad may be null here when the constructor got incomplete lyric arrays.
            UpdateParamTools.setDynamicLyricParam(dynamicLyricParam, mMediaEffectContext, mLyricLoad, mTranscodingFilterGroup, mSurfaceWidth, mSurfaceHeight);
        }
    }

    public void setPictureTemplateParam(PictureTemplateParam pictureTemplateParam)
    {
        if (mIsInit) {
            UpdateParamTools.setPictureTemplateParam(pictureTemplateParam, mTranscodingFilterGroup, mSurfaceWidth, mSurfaceHeight);
        }
    }

    public void setNozoomWatermarkParam(NozoomWatermarkParam nozoomWatermarkParam)
    {
        if (mIsInit) {
            UpdateParamTools.setNozoomWatermarkParam(nozoomWatermarkParam, mMediaEffectContext, mTranscodingFilterGroup, mSurfaceWidth, mSurfaceHeight);
        }
    }

    public void setMotionParam(MotionParamNode motionParamNode)
    {
        if (mIsInit) {
            // Motion and magic text settings share the single mMagic instance and the effect
            // context.
            UpdateParamTools.setMotionParam(motionParamNode, mTranscodingFilterGroup, mMagic, mMediaEffectContext);
        }
    }

    public void setMagicTextParam(MagicTextParam magicTextParam)
    {
        if (mIsInit) {
            UpdateParamTools.setMagicTextParam(magicTextParam, mTranscodingFilterGroup, mMagic, mMediaEffectContext);
        }
    }

    public void setEditLyricFilterParam(Boolean isShow, List<DynamicLyricParamNode> dlpNodeList, int lyricShowMode, String fontPath, int lyricMultiLineMode, long letterTime, long lyricShowStartTime,
                                        long lyricShowEndTime, float[] lyricRectPosition, float x, float y, int[] sourceIndex, Paint lyricPaint)
    {
        // Checks only that the group exists, not mIsInit, so before init it relies on getFilter
        // returning null for 37. The cast expects the filter under 37 to be an EditLyricFilter,
        // and any other class throws ClassCastException.
        if (null != mTranscodingFilterGroup) {
            EditLyricFilter editLyricFilter = (EditLyricFilter) mTranscodingFilterGroup.getFilter(37);
            if (null != editLyricFilter) {
                editLyricFilter.setLyricIsShow(isShow);
                // The node list, font, paint and letter time are set first; the two
                // setLyricRectPosition calls then apply the rectangle array and the x, y position
                // through separate overloads.
                editLyricFilter.initDynamicLyricParamNodeListAndPaint(dlpNodeList,fontPath,lyricPaint,letterTime);
                editLyricFilter.setLyricShowMode(lyricShowMode);
                editLyricFilter.setLyricMultiLineMode(lyricMultiLineMode);
                editLyricFilter.setLyricShowTime(lyricShowStartTime,lyricShowEndTime);
                editLyricFilter.setLyricRectPosition(lyricRectPosition);
                editLyricFilter.setLyricRectPosition(x,y);
                editLyricFilter.setLyricSourceIndex(sourceIndex);
            }
        }
    }

    public void setLyricIsShow(Boolean isShow) {
        if (null != mTranscodingFilterGroup) {
            // Same lookup and cast as setEditLyricFilterParam, but it changes only the visibility.
            EditLyricFilter editLyricFilter = (EditLyricFilter) mTranscodingFilterGroup.getFilter(37);
            if (null != editLyricFilter) {
                editLyricFilter.setLyricIsShow(isShow);
            }
        }
    }

    public void setMapFilterParam(MapParam param)
    {
        if (mIsInit) {
            UpdateParamTools.setMapFilterParam(param, mTranscodingFilterGroup, mMediaEffectContext, mSurfaceWidth, mSurfaceHeight);
        }

    }

    public void setHeartModeFilterParam(HeartModeParam param) {
        if (mIsInit) {
            UpdateParamTools.setHeartModeFilterParam(param, mTranscodingFilterGroup, mSurfaceWidth, mSurfaceHeight);
        }
    }

    public void setSharpenFilterParam(SharpenParam param) {
        if (mIsInit) {
            UpdateParamTools.setSharpenFilterParam(param, mTranscodingFilterGroup, mSurfaceWidth, mSurfaceHeight);
        }
    }


    //特效设置接口结束

    /*
     * 纹理渲染
     * textureId：待处理的纹理
     * textureType：待处理的纹理的类型
     * matrix：纹理变换矩阵，不是16个元素时使用单位矩阵
     */
    public void render(int textureId, int textureType, int textureWidth, int textureHeight, boolean inputOES, int coordinateTransformType, long timestampMs, int texIndex,
                       int rotateAngle, float[] matrix)
    {
        if (null != mTranscodingFilterGroup && true == mIsInit) {
            mMediaData.mTextureId = textureId;
            // The working texture and the source texture both start as the input id.
            mMediaData.mSrcTexture = textureId;
            mMediaData.mIsOESTexture = inputOES;
            mMediaData.mTimestampMs = timestampMs;
            mMediaData.mWidth = textureWidth;
            mMediaData.mHeight = textureHeight;
            mMediaData.mSourceIndex = texIndex;
            // The transform is copied only when exactly 16 values are given; a null or 9-element
            // array, for example, resets mTransform to identity instead.
            if (null != matrix && 16 == matrix.length) {
                System.arraycopy(matrix, 0, mMediaData.mTransform, 0, 16);
            } else {
                Matrix.setIdentityM(mMediaData.mTransform, 0);
            }
            mMediaData.mDataCoordTransformType = coordinateTransformType;
            mMediaData.mRotateAngle = rotateAngle;
            mMediaData.mUseMode = 1;
            mMediaData.mTextureType = textureType;

            mTranscodingFilterGroup.processTextureData(mMediaData);
        }
    }

    /*
     * yuv渲染
     * inputYuvBuffer：输入的待渲染的yuv buffer
     * timestampMs：转码器中pts
     * width：去黑边后，帧的宽
     * height：去黑边后，帧的高
     * strideWidth：帧的原始宽
     * strideHeight：帧的原始高
     * texIndex：视频原始的index值
     */
    public void render(ByteBuffer inputYuvBuffer, long timestampMs, int width, int height, int strideWidth, int strideHeight,
                       int texIndex, int rotateAngle, int rotateDegree)
    {
        // A frame arriving before init or after destroy is dropped without any error.
        if (null != mTranscodingFilterGroup && true == mIsInit) {
            mMediaData.mInputYuvBuffer = inputYuvBuffer;
            mMediaData.mTimestampMs = timestampMs;
            mMediaData.mWidth = width;
            mMediaData.mHeight = height;
            mMediaData.mStrideWidth = strideWidth;
            mMediaData.mStrideHeight = strideHeight;
            mMediaData.mSourceIndex = texIndex;
            mMediaData.mRotateAngle = rotateAngle;
            mMediaData.mUseMode = 1;
            mMediaData.mTextureType = 0;
            // The NV21 output buffer is allocated once and reused, and replaced only when the
            // cropped size changes. For 720x1280 it is 720*1280*3/2 = 1382400 bytes: one full luma
            // plane plus half as much again for interleaved chroma.
            if (null == mMediaData.mOutputNV21Array || mMediaData.mOutputNV21Array.length != width * height * 3 / 2) {
                mMediaData.mOutputNV21Array = new byte[width * height * 3 / 2];
            }
            // inputYuvBuffer must be a heap buffer, since processYuvData reads it through array()
            // and arrayOffset.
            mTranscodingFilterGroup.processYuvData(mMediaData);
        }
    }
}
