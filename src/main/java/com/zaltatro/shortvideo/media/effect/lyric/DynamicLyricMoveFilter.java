/*
 * Overlays the active lyric row on each video frame by drawing every visible word quad through a
 * native effect filter created via MediaEffectAPI. init only stores the API handle. updateParam
 * validates a DynamicLyricParam and, when the surface size changes, rebuilds the native filter and
 * a surface-sized output texture, so init must come first. processData shifts the frame timestamp
 * by the lyric offset, looks up the row from LyricLoad and copies the frame into the output
 * texture. renderOneRowLyric then feeds per-word fade and coordinate values to the native filter,
 * and on success the frame's texture id is replaced by the output texture.
 */
package com.zaltatro.shortvideo.media.effect.lyric;

import android.opengl.GLES20;

import com.zaltatro.shortvideo.media.common.MediaData;
import com.zaltatro.shortvideo.media.common.TextureInfo;
import com.zaltatro.shortvideo.media.effect.BaseFilter;
import com.zaltatro.shortvideo.media.effect.BaseParam;
import com.zaltatro.shortvideo.media.effect.MediaEffectContext;
import com.zaltatro.shortvideo.media.effect.base.MediaEffectAPI;
import com.zaltatro.shortvideo.media.effect.log.MediaEffectLog;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

import java.util.List;

public class DynamicLyricMoveFilter extends BaseFilter {
    private final String TAG = DynamicLyricMoveFilter.class.getSimpleName();

    /**
     * Handle of the native filter; 0 means none exists, so destroy and size changes only release
     * it when it is non-zero.
     */
    private int mDynamicLyricFilterID = 0;
    private MediaEffectContext mMediaEffectContext = null;
    private LyricLoad mLyricLoad = null;
    /**
     * Size of the current output texture, compared in updateParam to detect a size change and used
     * as the copy region in processData; 0 until a valid param arrives.
     */
    private int mSurfaceWidth = 0;
    private int mSurfaceHeight = 0;

    public DynamicLyricMoveFilter(MediaEffectContext mediaaEffectContext, LyricLoad lyricLoadInstance) {
        mFilterType = 30;
        mBaseParam = new DynamicLyricParam();
        mMediaEffectContext = mediaaEffectContext;
        mLyricLoad = lyricLoadInstance;
        // -1 marks that no output texture is allocated yet; updateParam and destroy test for it
        // before deleting.
        mTextureDataOutput.textureID = -1;
    }


    /**
     * Rejects a negative lyric offset and non-positive surface sizes; a non-negative offset keeps
     * the lyric lookup time at or after the frame time.
     */
    private boolean checkParam(DynamicLyricParam dynamicLyricParam) {
        if(dynamicLyricParam.mLyricOffsetPts < 0 ||
           dynamicLyricParam.mSurfaceWidth <= 0 ||
           dynamicLyricParam.mSurfaceHeight <= 0) {
            return false;
        }

        return true;
    }

    @Override
    public void updateParam(BaseParam param) {
        // A null param leaves both the stored values and mParamIsSet untouched.
        if(param != null) {
            ((DynamicLyricParam)mBaseParam).copyValueFrom((DynamicLyricParam)param);

            // Values are copied before validation, so an invalid param still replaces mBaseParam
            // (and what getParam returns), while mParamIsSet turns false and processData skips
            // frames.
            if(!checkParam((DynamicLyricParam)mBaseParam)) {
                mParamIsSet = false;
                return;
            }

            // GL and native resources are rebuilt only when the size differs; e.g. a second update
            // at 720x1280 after one at 720x1280 just refreshes the offset and show mode.
            if(mSurfaceWidth != ((DynamicLyricParam)mBaseParam).mSurfaceWidth ||
               mSurfaceHeight != ((DynamicLyricParam)mBaseParam).mSurfaceHeight) {
                mSurfaceWidth = ((DynamicLyricParam)mBaseParam).mSurfaceWidth;
                mSurfaceHeight = ((DynamicLyricParam)mBaseParam).mSurfaceHeight;

                // Releases the old filter and texture before creating new ones at the new size;
                // this goes through mMediaEffectAPI, so init must have run first.
                if(mDynamicLyricFilterID != 0) {
                    mMediaEffectAPI.destroyFilter(mDynamicLyricFilterID);
                    mDynamicLyricFilterID = 0;
                }
                if(mTextureDataOutput.textureID != -1) {
                    OpenGlUtils.deleteTexture(mTextureDataOutput.textureID);
                    mTextureDataOutput.textureID = -1;
                }

                mFilterInitParam.nTextureWidth = mSurfaceWidth;
                mFilterInitParam.nTextureHeight = mSurfaceHeight;

                // The native filter is created with the surface size as its texture size, matching
                // the output texture allocated below.
                mDynamicLyricFilterID = mMediaEffectAPI.createFilter(30, mFilterInitParam);

                // Both input slots are cleared; slot 0 is refilled for each word in
                // renderOneRowLyric.
                mTextureDataInput[0].textureID = -1;
                mTextureDataInput[0].data = null;
                mTextureDataInput[1].textureID = -1;
                mTextureDataInput[1].data = null;

                mTextureDataOutput.textureID = OpenGlUtils.createTexture(GLES20.GL_TEXTURE_2D, mSurfaceWidth, mSurfaceHeight);
                mTextureDataOutput.data = null;
                MediaEffectLog.i(TAG, "updateParam mSurfaceWidth=" + mSurfaceWidth + " mSurfaceHeight=" + mSurfaceHeight + " mDynamicLyricFilterID=" + mDynamicLyricFilterID);
            }

            mParamIsSet = true;
        }
    }

    @Override
    public BaseParam getParam() {
        return mBaseParam;
    }

    @Override
    public void init(int textureWidth, int textureHeight, MediaEffectAPI mediaEffectAPIInstance) {
        if(mediaEffectAPIInstance != null) {
            mMediaEffectAPI = mediaEffectAPIInstance;
            mIsInit = true;
        }
    }

    @Override
    public void destroy() {
        if(!mIsInit) {
            return;
        }

        if(mDynamicLyricFilterID != 0) {
            mMediaEffectAPI.destroyFilter(mDynamicLyricFilterID);
            mDynamicLyricFilterID = 0;
        }
        if(mTextureDataOutput.textureID != -1) {
            OpenGlUtils.deleteTexture(mTextureDataOutput.textureID);
            mTextureDataOutput.textureID = -1;
        }

        mIsInit = false;
    }

    /**
     * Walks every word of every row and skips words whose start/end span does not include the
     * timestamp. For each remaining word it computes fade values, passes alpha plus eight vertex
     * and texture coordinates to the native filter, and renders the lyric texture into
     * mTextureDataOutput. Returns false at the first native error, with earlier words already
     * drawn.
     */
    private boolean renderOneRowLyric(long timeStampPts, List<RowInfo> rowInfoList, List<CurveType> curveTypeList, float lyricRowShowTime, int textureID, int lyricShowMode) {
        int lyricRowSize = rowInfoList.size();
        // Keeps its last value across words while no enter/out curve applies
        float alphaPercent = -1;
        for(int i = 0;i < lyricRowSize;i++) {
            List<CoordInfo> coordInfoList = rowInfoList.get(i).mCoordInfoList;

            for(int j = 0;j < coordInfoList.size();j++) {
                CoordInfo singleCoordInfo = coordInfoList.get(j);

                if(timeStampPts < (float)singleCoordInfo.mStartTime || timeStampPts > (float)singleCoordInfo.mEndTime) {
                    continue;
                }

                // Time since this word started, not since the row started, while lyricRowShowTime
                // is the whole row's duration.
                float time = (float)timeStampPts - (float)(singleCoordInfo.mStartTime );
                int curveActionType = -1;
                float alpha = 1.0f;
                mFilterParam.fValueArray[0] = alpha;
                // Two curve types mean an enter phase only; three add an exit phase. Any other
                // count, or a null list, leaves curveActionType at -1 and alpha at 1.
                if(curveTypeList != null) {
                    if(2 == curveTypeList.size()) {
                        if(time > (float)DynamicLyricTools.LYRIC_CONFIG[lyricShowMode].enterTime) {
                            curveActionType = -1;
                        }
                        else {
                            // Enter progress from 0 to 1; e.g. with an enterTime of 200, a word 50
                            // into its span gives 0.25 and action type 3.
                            alphaPercent = time / (float) DynamicLyricTools.LYRIC_CONFIG[lyricShowMode].enterTime;
                            curveActionType = 3;
                        }
                    }
                    else if(3 == curveTypeList.size()) {
                        if(time <= (float)DynamicLyricTools.LYRIC_CONFIG[lyricShowMode].enterTime) {
                            alphaPercent = time / (float) DynamicLyricTools.LYRIC_CONFIG[lyricShowMode].enterTime;
                            curveActionType = 3;
                        }
                        else if(time > lyricRowShowTime - DynamicLyricTools.LYRIC_CONFIG[lyricShowMode].outTime) {
                            // e.g. row duration 3000, outTime 300 and time 2850 give (2850 - 2700)
                            // / 300 = 0.5, so alpha 0.5; only this branch overwrites the opacity
                            // slot.
                            alphaPercent = (time - (lyricRowShowTime - DynamicLyricTools.LYRIC_CONFIG[lyricShowMode].outTime)) / (float) DynamicLyricTools.LYRIC_CONFIG[lyricShowMode].outTime;
                            alpha = 1.0f - alphaPercent;
                            curveActionType = 4;
                            mFilterParam.fValueArray[0] = alpha;
                        }
                    }
                }

                // curveDeal returns the adjusted quad for this word from its index, the word
                // count, and the phase and progress; its eight coordinates fill slots 1 to 8
                // below.
                CoordInfo newInfo = DynamicLyricTools.curveDeal(singleCoordInfo, j, coordInfoList.size(), curveTypeList, alphaPercent, curveActionType, lyricShowMode);

                mFilterParam.fValueArray[1] = newInfo.mVertexCoordLeft;
                mFilterParam.fValueArray[2] = newInfo.mVertexCoordRight;
                mFilterParam.fValueArray[3] = newInfo.mVertexCoordTop;
                mFilterParam.fValueArray[4] = newInfo.mVertexCoordDown;
                mFilterParam.fValueArray[5] = newInfo.mTextureCoordLeft;
                mFilterParam.fValueArray[6] = newInfo.mTextureCoordRight;
                mFilterParam.fValueArray[7] = newInfo.mTextureCoordTop;
                mFilterParam.fValueArray[8] = newInfo.mTextureCoordDown;

                // Any non-zero result aborts the whole row, so processData keeps the original
                // frame texture.
                int result = mMediaEffectAPI.setFilterParam(mDynamicLyricFilterID, mFilterParam);
                if(result != 0) {
                    MediaEffectLog.e(TAG, "setFilterParam error filterID="+ mDynamicLyricFilterID + " result=" + result);
                    return false;
                }

                // The lyric texture is the only input (count 1); the output target is the texture
                // that already holds the copied frame.
                mTextureDataInput[0].textureID = textureID;
                mTextureDataInput[0].data = null;
                mTextureDataOutput.data = null;

                mRenderParam.pts = timeStampPts;
                result = mMediaEffectAPI.renderFilter(mDynamicLyricFilterID, mTextureDataInput, 1, mTextureDataOutput, mRenderParam);
                if(result != 0) {
                    MediaEffectLog.e(TAG, "filterRender error filterID="+ mDynamicLyricFilterID + " result=" + result);
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    public void processData(MediaData data) {
        // Skips when not initialised, when the frame has no texture (-1), when the last param
        // failed validation, or when there is no lyric source.
        if(mIsInit && data != null) {
            if(-1 == data.mTextureId || mParamIsSet == false) {
                return;
            }
            if(mLyricLoad == null) {
                return;
            }

            int mLyricShowMode = ((DynamicLyricParam) mBaseParam).mLyricShowMode;
            long mLyricOffsetPts = ((DynamicLyricParam) mBaseParam).mLyricOffsetPts;
            // Lyric lookup time; e.g. a frame at 1200 with offset 300 looks up the lyric state at
            // 1500.
            long mLyricPts = data.mTimestampMs + mLyricOffsetPts;

            LyricRenderRowInfo lyricRenderRowInfo = mLyricLoad.GetLyricRenderRowInfo(mLyricPts);
            if(lyricRenderRowInfo != null) {
                List<RowInfo> rowInfoList = lyricRenderRowInfo.rowInfoList;
                List<CurveType> curveTypeList = lyricRenderRowInfo.curveTypeList;
                // Row duration, handed down to time the exit fade.
                float lyricRowShowTime = lyricRenderRowInfo.endTime - lyricRenderRowInfo.startTime;
                TextureInfo textureInfo = lyricRenderRowInfo.textureInfo;

                if(rowInfoList != null && rowInfoList.size() > 0) {
                    // The frame is copied into the output texture first, so the lyric words are
                    // drawn on top of it rather than onto an empty target.
                    mMediaEffectContext.copyTexture(data.mTextureId, mTextureDataOutput.textureID, 0, 0, mSurfaceWidth, mSurfaceHeight, OpenGlUtils.VERTEXCOORD_BUFFER);
                    boolean result = renderOneRowLyric(mLyricPts, rowInfoList, curveTypeList, lyricRowShowTime, textureInfo.mTextureID, mLyricShowMode);
                    // Only a fully successful row swaps the frame's texture id; otherwise the
                    // frame continues with its own texture.
                    if(true == result) {
                        data.mTextureId = mTextureDataOutput.textureID;
                    }
                }
            }
        }
    }

}
