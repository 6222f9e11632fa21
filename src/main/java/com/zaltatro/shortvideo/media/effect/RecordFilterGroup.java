/*
 * Runs the filter group used while recording. init records the texture size and creates and
 * initialises a fresh MediaEffectAPI. processData passes each frame to every filter in
 * mFilterList, and destory tears down the filters and then the engine. The engine is created on
 * the thread that calls init, so the other calls belong on that same thread.
 */
package com.zaltatro.shortvideo.media.effect;

import com.zaltatro.shortvideo.media.common.MediaData;
import com.zaltatro.shortvideo.media.effect.base.MediaEffectAPI;
import com.zaltatro.shortvideo.media.effect.log.MediaEffectLog;

import java.util.Map;

/**
 * 录制用的滤镜组：在当前 GL 线程上创建引擎，按加入顺序处理每一帧
 */
public class RecordFilterGroup extends FilterGroup {
    private final String TAG = RecordFilterGroup.class.getSimpleName();

    @Override
    public void init(int width, int height) {
        mTextureWidth = width;
        mTextureHeight = height;
        mMediaEffectAPI = new MediaEffectAPI();
        mMediaEffectAPI.init();
        MediaEffectLog.i(TAG, "init textureWidth=" + width + " textureHeight=" + height);
    }

    @Override
    public void destory() {
        // Only filters whose getIsInit is true are destroyed. The map is then emptied, so a later
        // processData runs no filters.
        if (null != mFilterList) {
            for (Map.Entry<Integer, BaseFilter> entry : mFilterList.entrySet()) {
                BaseFilter curFilter = entry.getValue();
                if (null != curFilter && curFilter.getIsInit()) {
                    curFilter.destroy();
                }
            }
            mFilterList.clear();
        }
        if (null != mMediaEffectAPI) {
            mMediaEffectAPI.destroy();
            mMediaEffectAPI = null;
        }
        MediaEffectLog.i(TAG, "destroy");
    }

    @Override
    public boolean processData(MediaData mediaData) {
        if (null == mFilterList || null == mediaData) {
            return false;
        }
        // Each filter's own result is not checked, and null entries are skipped. Returning true
        // only means that both the list and the frame were present.
        for (Map.Entry<Integer, BaseFilter> entry : mFilterList.entrySet()) {
            BaseFilter curFilter = entry.getValue();
            if (null != curFilter) {
                curFilter.processData(mediaData);
            }
        }
        return true;
    }
}
