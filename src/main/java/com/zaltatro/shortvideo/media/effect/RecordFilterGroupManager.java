/*
 * Owns one RecordFilterGroup, fills it with a fixed chain of effects on init, and forwards
 * parameter changes and frames to it. init sets up the group at the given size and adds beauty,
 * lookup, big-eye and thin-face filters in that order. The parameter setters hand values and the
 * group to UpdateParamTools, while processData passes frames on only between a successful init and
 * destroy. destroy drops the group, so after it neither init nor processData does any further work
 * on this instance.
 */
package com.zaltatro.shortvideo.media.effect;

import com.zaltatro.shortvideo.media.common.MediaData;
import com.zaltatro.shortvideo.media.effect.base.UpdateParamTools;
import com.zaltatro.shortvideo.media.effect.log.MediaEffectLog;

public class RecordFilterGroupManager {
    private final String TAG = RecordFilterGroupManager.class.getSimpleName();

    private RecordFilterGroup mRecordFilterGroup = null;
    private boolean mIsInit = false;

    public RecordFilterGroupManager() {
        mRecordFilterGroup = new RecordFilterGroup();
    }

    public RecordFilterGroup getRecordFilterGroup() {
        return mRecordFilterGroup;
    }

    /**
     * Does nothing once destroy has set the group to null, leaving mIsInit false.
     */
    public void init(int width, int height){
        if (mRecordFilterGroup != null) {
            // 初始化
            mRecordFilterGroup.init(width, height);
            // add一个美颜filter
            BeautyFaceFilter beautyFilter = new BeautyFaceFilter();
            mRecordFilterGroup.addFilter(beautyFilter);

            LookupFilter filter = new LookupFilter();
            mRecordFilterGroup.addFilter(filter);

            BigEyeFilter bigEyeFilter = new BigEyeFilter();
            mRecordFilterGroup.addFilter(bigEyeFilter);

            ThinFaceFilter thinFaceFilter = new ThinFaceFilter();
            mRecordFilterGroup.addFilter(thinFaceFilter);

            mIsInit = true;
            MediaEffectLog.i(TAG, "init textureWidth="+width+" textureHeight="+height);
        }
    }

    public void destroy(){
        // Only an initialised manager tears down; the group reference is then dropped for good, so
        // this instance cannot be initialised again.
        if (null != mRecordFilterGroup && true == mIsInit) {
            mRecordFilterGroup.destory();
            mRecordFilterGroup = null;
            mIsInit = false;
            MediaEffectLog.i(TAG, "destroy");
        }
    }

    /**
     * smooth and whiten, together with the lookup table name, go to UpdateParamTools, which
     * applies them to the filters in the group.
     */
    public void setBeautyFaceParam(float smooth, float whiten, String lutFilterName){
        UpdateParamTools.setBeautyFaceParam(smooth, whiten, lutFilterName, mRecordFilterGroup);
    }
    public void setBigEyeParam(float bigEyeOffset){
        UpdateParamTools.setBigEyeParam(bigEyeOffset, mRecordFilterGroup);
    }
    public void setThinFaceParam(float slimFaceOffset){
        UpdateParamTools.setThinFaceParam(slimFaceOffset, mRecordFilterGroup);
    }
    public void filterSwitch(String filterName, float filterStrength, String filterName2, float filterStrength2, float filterRatio){
        UpdateParamTools.filterSwitch(filterName, filterStrength, filterName2, filterStrength2, filterRatio, mRecordFilterGroup);
    }
    /**
     * Frames arriving before init or after destroy are ignored without a log entry.
     */
    public void processData(MediaData inData) {
        if(null != mRecordFilterGroup && true == mIsInit) {
            mRecordFilterGroup.processData(inData);
        }
    }

    public void setSticker2DFilter(String stickerName, String type) {
    }

    public void setSticker3DFilter(String stickerName, String type) {
    }

}
