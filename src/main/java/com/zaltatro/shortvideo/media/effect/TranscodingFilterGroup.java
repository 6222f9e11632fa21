/*
 * Runs a transcoding frame through a chain of effects. Its ends are fixed and its middle is the
 * inherited filter list. init creates one MediaEffectAPI, hands it the resource directories, and
 * initializes any listed filter with it. It then builds three stages of its own: an OES transform
 * stage and an NV21 upload stage for input, and a draw stage for output. Each frame enters through
 * processTextureData or processYuvData and passes through the matching input stage, then every
 * listed filter in the map's iteration order, then the draw stage, all sharing one MediaData. init
 * must come before processing, and destory tears down the filters before the API object they
 * share.
 */
package com.zaltatro.shortvideo.media.effect;

import android.util.Log;

import com.zaltatro.shortvideo.media.utils.FileUtils;
import com.zaltatro.shortvideo.media.common.MediaData;
import com.zaltatro.shortvideo.media.effect.base.MediaEffectAPI;
import com.zaltatro.shortvideo.media.effect.dyres.SvResManager;
import com.zaltatro.shortvideo.media.effect.log.MediaEffectLog;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

import java.util.Map;

/**
 * 1、每个需要组合的对象都泛化为 BaseFilter
 * 2、使用者只需要调用 FilterGroup 的 addFilter() 添加对象，进行特效渲染
 */
public class TranscodingFilterGroup extends FilterGroup
{
    private final String TAG = TranscodingFilterGroup.class.getSimpleName();

    /**
     * Input stage for texture frames; created in init, released and nulled in destory.
     */
    private OESTextureTransformFilter mOesTextureTransformFilter = null;
    private DrawFilter mDrawFilter = null;
    /**
     * Input stage for YUV frames; it reads the NV21 array that processYuvData fills just before
     * calling it.
     */
    private NV21ToTextureFilter mNv21ToTextureFilter = null;

    public TranscodingFilterGroup()
    {
        MediaEffectLog.i(TAG, "TranscodingFilterGroup()");
    }

    @Override
    public void init(int width, int height)
    {
        OpenGlUtils.checkGlError(TAG + " init begin");
        mTextureWidth = width;
        mTextureHeight = height;

        // A new API object is made on every init, and every filter initialized below receives this
        // same instance, so it has to outlive them.
        mMediaEffectAPI = new MediaEffectAPI();
        mMediaEffectAPI.init();

        //设置媒体库的路径到 so
        String lookupDir = FileUtils.buildDirPath(SvResManager.getInstance().getLookupDir());
        String watermarkDirPath = SvResManager.getInstance().getWatermarkDir();
        String rootPath = SvResManager.getInstance().getTempRootPath();
        // The three resource directories are passed under numeric keys before any filter's init
        // runs below.
        mMediaEffectAPI.setGlobalFilePath(4, lookupDir);
        mMediaEffectAPI.setGlobalFilePath(8, watermarkDirPath);
        mMediaEffectAPI.setGlobalFilePath(0, rootPath);
        MediaEffectLog.i(TAG, "init lookupDir=" +
                lookupDir + " watermark=" + watermarkDirPath + " rootPath=" + rootPath);

        if (null != mFilterList) {
            for (Map.Entry<Integer, BaseFilter> entry : mFilterList.entrySet()) {
                BaseFilter curFilter = entry.getValue();
                if (null != curFilter) {
                    // Filters already initialized are skipped, so a second init does not hand them
                    // the new API object.
                    if (false == curFilter.getIsInit()) {
                        curFilter.init(mTextureWidth, mTextureHeight, mMediaEffectAPI);
                    }
                }
            }
        }

        // The fixed stages are built after the listed filters and live outside mFilterList, so the
        // chain loops never visit them.
        mOesTextureTransformFilter = new OESTextureTransformFilter();
        mOesTextureTransformFilter.init(width, height, mMediaEffectAPI);
        mDrawFilter = new DrawFilter();
        mDrawFilter.init(width, height, mMediaEffectAPI);
        mNv21ToTextureFilter = new NV21ToTextureFilter();
        mNv21ToTextureFilter.init(width, height, mMediaEffectAPI);

        OpenGlUtils.checkGlError(TAG + " init end");
        MediaEffectLog.i(TAG, "init textureWidth=" + mTextureWidth
                + " textureHeight=" + mTextureHeight + " mMediaEffectAPI=" + mMediaEffectAPI);
    }

    @Override
    public void destory()
    {
        OpenGlUtils.checkGlError(TAG + " destroy begin");
        if (null != mFilterList) {
            for (Map.Entry<Integer, BaseFilter> entry : mFilterList.entrySet()) {
                BaseFilter curFilter = entry.getValue();
                if (null != curFilter) {
                    // Only initialized filters are destroyed; once the list is cleared and nulled,
                    // both process methods take their error branch.
                    if (true == curFilter.getIsInit()) {
                        curFilter.destroy();
                    }
                }
            }
            mFilterList.clear();
            mFilterList = null;
        }

        if (null != mOesTextureTransformFilter) {
            mOesTextureTransformFilter.destroy();
            mOesTextureTransformFilter = null;
        }
        if (null != mDrawFilter) {
            mDrawFilter.destroy();
            mDrawFilter = null;
        }
        if (null != mNv21ToTextureFilter) {
            mNv21ToTextureFilter.destroy();
            mNv21ToTextureFilter = null;
        }

        // Released last, after every filter that received it in init has been destroyed.
        if (null != mMediaEffectAPI) {
            mMediaEffectAPI.destroy();
            mMediaEffectAPI = null;
        }

        OpenGlUtils.checkGlError(TAG + " destroy end");
        MediaEffectLog.i(TAG, "destroy");
    }

    @Override
    public boolean updateParam(int filterType, BaseParam filterParam)
    {
        // 118：绘制滤镜的参数由本类直接处理
        if (118 == filterType) {
            // Before init or after destory mDrawFilter is null, so a 118 parameter falls through
            // to the base handling.
            if (null != mDrawFilter) {
                mDrawFilter.updateParam(filterParam);
                return true;
            }
        }
        return super.updateParam(filterType, filterParam);
    }

    public boolean processTextureData(MediaData mediaData)
    {
        OpenGlUtils.checkGlError(TAG + " processData begin");
        // The fixed stages are not null-checked, so calling this before init throws
        // NullPointerException; after destory the null list leads to the error log instead.
        if (null != mFilterList && null != mediaData) {
            mOesTextureTransformFilter.processData(mediaData);
            for (Map.Entry<Integer, BaseFilter> entry : mFilterList.entrySet()) {
                BaseFilter curFilter = entry.getValue();
                if (null != curFilter) {
                    curFilter.processData(mediaData);
                }
            }
            // The draw stage runs last, after every listed filter has worked on mediaData.
            mDrawFilter.processData(mediaData);
        } else {
            Log.e(TAG, "processTextureData error mFilterList is null");
        }

        OpenGlUtils.checkGlError(TAG + " processTextureData end");
        return false;
    }

    public boolean processYuvData(MediaData mediaData)
    {
        OpenGlUtils.checkGlError(TAG + " processYuvData begin");
        if (null != mFilterList && null != mediaData) {
            // Converts the I420 bytes into mOutputNV21Array, which the caller must already have
            // sized; array() needs a heap buffer with an accessible backing array, and arrayOffset
            // gives where the frame starts in it.
            mMediaEffectAPI.i420ToNV21(
                    mediaData.mInputYuvBuffer.array(),
                    mediaData.mInputYuvBuffer.arrayOffset(),
                    mediaData.mWidth,
                    mediaData.mHeight,
                    mediaData.mStrideWidth,
                    mediaData.mStrideHeight,
                    mediaData.mOutputNV21Array
            );
            // Must follow the conversion, since it reads the NV21 array just written.
            mNv21ToTextureFilter.processData(mediaData);
            for (Map.Entry<Integer, BaseFilter> entry : mFilterList.entrySet()) {
                BaseFilter curFilter = entry.getValue();
                if (null != curFilter) {
                    curFilter.processData(mediaData);
                }
            }
            mDrawFilter.processData(mediaData);
        } else {
            Log.e(TAG, "processYuvData error mFilterList is null");
        }

        OpenGlUtils.checkGlError(TAG + " processYuvData end");
        return false;
    }

}
