/*
 * Runs the editing preview chain. An OES external texture is first converted to 2D, then passed
 * through each filter in mFilterList in the map's iteration order, and finally drawn to the screen
 * by a ScreenFilter. init must be called first: it creates the shared MediaEffectAPI, points it at
 * resource directories from SvResManager, and initialises the filters with that API. updateParam
 * sends type 106 to the screen filter and every other type to FilterGroup, and destory releases
 * the filters before the API they were given.
 */
package com.zaltatro.shortvideo.media.effect;

import com.zaltatro.shortvideo.media.utils.FileUtils;
import com.zaltatro.shortvideo.media.common.MediaData;
import com.zaltatro.shortvideo.media.effect.base.MediaEffectAPI;
import com.zaltatro.shortvideo.media.effect.dyres.SvResManager;
import com.zaltatro.shortvideo.media.effect.log.MediaEffectLog;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

import java.util.Map;

public class EditFilterGroup extends FilterGroup {
    private final String TAG = EditFilterGroup.class.getSimpleName();

    private OESTextureTransformFilter mOesTextureTransformFilter; // OES纹理转换到2D纹理
    private ScreenFilter mScreenFilter; // 上屏用的，即挂载到一个窗口上

    public EditFilterGroup() {
        MediaEffectLog.i(TAG, "EditFilterGroup()");
    }

    @Override
    public void init(int textureWidth, int textureHeight) {
        OpenGlUtils.checkGlError(TAG + " init begin");

        mTextureWidth = textureWidth;
        mTextureHeight = textureHeight;

        // 初始化特效
        mMediaEffectAPI = new MediaEffectAPI();
        // The API is created before any filter is initialised, because each filter's init receives
        // it.
        mMediaEffectAPI.init();
        String lookupPath = FileUtils.buildDirPath(SvResManager.getInstance().getLookupDir());
        String watermarkPath = SvResManager.getInstance().getWatermarkDir();
        String tmpRootPath = SvResManager.getInstance().getTempRootPath();
        // 4: lookup 目录，8: 水印目录，0: 临时根目录
        mMediaEffectAPI.setGlobalFilePath(4, lookupPath);
        mMediaEffectAPI.setGlobalFilePath(8, watermarkPath);
        mMediaEffectAPI.setGlobalFilePath(0, tmpRootPath);

        MediaEffectLog.i(TAG, "init lookupDir=" + lookupPath + " watermark=" + watermarkPath + " rootPath=" + tmpRootPath);

        if (null != mFilterList) {
            for (Map.Entry<Integer, BaseFilter> entry : mFilterList.entrySet()) {
                BaseFilter filter = entry.getValue();
                if (null != filter) {
                    // Filters that are already initialised are left as they are, so their GL
                    // resources are not created a second time.
                    if (!filter.getIsInit()) {
                        filter.init(mTextureWidth, mTextureHeight, mMediaEffectAPI);
                    }
                }
            }
        }

        // These two filters are built after the map filters and kept outside mFilterList, so the
        // loops over the map never reach them.
        mOesTextureTransformFilter = new OESTextureTransformFilter();
        mOesTextureTransformFilter.init(textureWidth, textureHeight, mMediaEffectAPI);
        mScreenFilter = new ScreenFilter();
        mScreenFilter.init(textureWidth, textureHeight, mMediaEffectAPI);

        OpenGlUtils.checkGlError(TAG + " init end");

        MediaEffectLog.i(TAG, "init textureWidth=" + textureWidth + " textureHeight=" + textureHeight + " mMediaEffectAPI=" + mMediaEffectAPI);
    }

    /**
     * Only the filters in mFilterList get the new size; the OES and screen filters keep the size
     * they were initialised with.
     */
    public void setTextureSize(int textureWidth, int textureHeight) {
        mTextureWidth = textureWidth;
        mTextureHeight = textureHeight;

        if (null != mFilterList) {
            for (Map.Entry<Integer, BaseFilter> entry : mFilterList.entrySet()) {
                BaseFilter filter = entry.getValue();
                if (null != filter) {
                    filter.setTextureSize(textureWidth, textureHeight);
                }
            }
        }
    }

    @Override
    public void destory() {
        OpenGlUtils.checkGlError(TAG + " destroy begin");
        if (null != mFilterList) {
            for (Map.Entry<Integer, BaseFilter> entry : mFilterList.entrySet()) {
                BaseFilter filter = entry.getValue();
                if (null != filter) {
                    // Only initialised filters are destroyed. The map is then cleared and set to
                    // null, so later processData calls log an error and draw nothing.
                    if (true == filter.getIsInit()) {
                        filter.destroy();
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

        if (null != mScreenFilter) {
            mScreenFilter.destroy();
            mScreenFilter = null;
        }

        // The API is released last, because the filters destroyed above were initialised with it.
        if (null != mMediaEffectAPI) {
            mMediaEffectAPI.destroy();
            mMediaEffectAPI = null;
        }

        OpenGlUtils.checkGlError(TAG + " destroy end");
        MediaEffectLog.i(TAG, "destroy");
    }

    @Override
    public boolean updateParam(int filterType, BaseParam param) {
        // 106: 上屏滤镜
        if (106 == filterType) {
            // Returns true for type 106 even when there is no screen filter, in which case the
            // param is dropped.
            if (null != mScreenFilter) {
                mScreenFilter.updateParam(param);
            }
            return true;
        } else {
            return super.updateParam(filterType, param);
        }
    }

    @Override
    public boolean processData(MediaData mediaData) {
        OpenGlUtils.checkGlError(TAG + " processData begin");

        // data->dataBuffer->dataBuffer->screen
        if ((null == mFilterList) || (null == mediaData)) {
            MediaEffectLog.e(TAG, "processData error mFilterList is null");
        } else {
            // init must have run so that this filter and mScreenFilter exist; the same MediaData
            // is then handed to every stage in turn.
            mOesTextureTransformFilter.processData(mediaData); // OES转2D

            for (Map.Entry<Integer, BaseFilter> entry : mFilterList.entrySet()) {
                BaseFilter filter = entry.getValue();
                if (null != filter) {
                    filter.processData(mediaData);  //依次做特效处理
                }
            }
            mScreenFilter.processData(mediaData); //上屏
        }

        OpenGlUtils.checkGlError(TAG + " processData end");
        // Always returns false, whether or not the chain ran.
        return false;
    }
}
