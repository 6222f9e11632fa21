/*
 * Stateless, synchronous counterpart of the cached loader. Each call binary-searches the node list
 * for the row covering a time, draws it to a bitmap and uploads it as a texture on the calling
 * thread. GetLyricRenderRowInfo then lays that textured row out for a view. Nothing is cached, so
 * each lookup builds a fresh texture.
 */
package com.zaltatro.shortvideo.media.effect.lyric.edit;

import android.graphics.Paint;

import com.zaltatro.shortvideo.media.common.TextureInfo;
import com.zaltatro.shortvideo.media.effect.lyric.CurveType;
import com.zaltatro.shortvideo.media.effect.lyric.DynamicLyricParamNode;
import com.zaltatro.shortvideo.media.effect.lyric.DynamicLyricTools;
import com.zaltatro.shortvideo.media.effect.lyric.LyricPositionRowInfo;
import com.zaltatro.shortvideo.media.effect.lyric.LyricRenderRowInfo;
import com.zaltatro.shortvideo.media.effect.lyric.RowInfo;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

import java.util.List;

public class SynLyricLoad {
    public static final String TAG = "SynLyricLoad";

    /**
     * Same search over nodes sorted by start time with inclusive ranges, but the hit goes out
     * through index[0] so no field is written; on a miss index[0] keeps its prior value.
     */
    private static boolean commonBinarySearch(long currentPts, int[] index, List<DynamicLyricParamNode> dynamicLyricParamNodeList) {
        int startIndex = 0;
        int lastIndex = dynamicLyricParamNodeList.size() - 1;
        int halfIndex = 0;

        while (startIndex <= lastIndex) {
            // 计算中间索引
            halfIndex = (startIndex + lastIndex) / 2;
            // 找到对应的节点
            DynamicLyricParamNode dynamicLyricParamNode = dynamicLyricParamNodeList.get(halfIndex);

            if (dynamicLyricParamNode.startTime > currentPts) {
                lastIndex = halfIndex - 1;
            } else {
                if (dynamicLyricParamNode.endTime >= currentPts) {
                    index[0] = halfIndex;

                    return true;
                } else {
                    startIndex = halfIndex + 1;
                }
            }
        }

        return false;
    }

    /**
     * Draws the row from lineTextures rather than a Paint; returns null when no node covers the
     * time. The bitmap reference is cleared after upload, so the result carries only the texture.
     */
    public static LyricPositionRowInfo GetLyricPositionRowInfo(long currentPts, List<DynamicLyricParamNode> dynamicLyricParamNodeList, String lineTextures) {
        int[] index = new int[1];
        if (true == commonBinarySearch(currentPts, index, dynamicLyricParamNodeList)) {
            LyricPositionRowInfo lyricPositionRowInfo = DynamicLyricTools.getLyricPositionRowInfo(
                    dynamicLyricParamNodeList.get(index[0]), lineTextures, -1);
            lyricPositionRowInfo.mTextureInfo = new TextureInfo();
            OpenGlUtils.loadTexture(lyricPositionRowInfo.mBitmap, lyricPositionRowInfo.mTextureInfo);
            lyricPositionRowInfo.mBitmap = null;

            return lyricPositionRowInfo;
        }

        return null;
    }

    /**
     * Paint overload; it otherwise builds and uploads the row like the lineTextures one.
     */
    public static LyricPositionRowInfo GetLyricPositionRowInfo(long currentPts, List<DynamicLyricParamNode> dynamicLyricParamNodeList, Paint paint) {
        int[] index = new int[1];
        if (true == commonBinarySearch(currentPts, index, dynamicLyricParamNodeList)) {
            LyricPositionRowInfo lyricPositionRowInfo = DynamicLyricTools.getLyricPositionRowInfo(
                    dynamicLyricParamNodeList.get(index[0]), paint, -1);
            lyricPositionRowInfo.mTextureInfo = new TextureInfo();
            OpenGlUtils.loadTexture(lyricPositionRowInfo.mBitmap, lyricPositionRowInfo.mTextureInfo);
            lyricPositionRowInfo.mBitmap = null;

            return lyricPositionRowInfo;
        }

        return null;
    }

    /**
     * configType indexes LYRIC_CONFIG, which supplies word limits, margins and timing references,
     * so it must be a valid index. Rows are placed from the view and texture sizes, rearranged by
     * lineMode, then given times within the row's start and end.
     */
    public static void GetLyricRenderRowInfo(LyricPositionRowInfo lyricPositionRowInfo, LyricRenderRowInfo lyricRenderRowInfo,
            int configType, int lineMode, int viewWidth, int viewHeight) {
        List<RowInfo> rowInfoList = DynamicLyricTools.getRowInfoList(DynamicLyricTools.getCoordInfoList(viewWidth, viewHeight,
                lyricPositionRowInfo.mTextureInfo.mTextureWidth, lyricPositionRowInfo.mTextureInfo.mTextureHeight,
                lyricPositionRowInfo.mLyricPositionRowInfoInternalList, DynamicLyricTools.LYRIC_CONFIG[configType].maxRowWordCount,
                DynamicLyricTools.LYRIC_CONFIG[configType].firstWordWidth), DynamicLyricTools.LYRIC_CONFIG[configType].leftDiff,
                DynamicLyricTools.LYRIC_CONFIG[configType].rightDiff, DynamicLyricTools.LYRIC_CONFIG[configType].topDiff);

        DynamicLyricTools.adjustMultiLineMode(rowInfoList, lineMode);

        List<CurveType> curveTypeList = DynamicLyricTools.getCurveTypeArray(lyricPositionRowInfo.mEndTime - lyricPositionRowInfo.mStartTime,
                configType, DynamicLyricTools.LYRIC_CONFIG[configType].effectRefSmallTime, DynamicLyricTools.LYRIC_CONFIG[configType].effectRefBigTime);

        // A null curve list also sends a zero interval time to the row timing step.
        long sumIntervalTime = curveTypeList == null ? 0 : DynamicLyricTools.LYRIC_CONFIG[configType].sumIntervalTime;
        DynamicLyricTools.calcTakeEffectTimeRowInfoList(rowInfoList, lyricPositionRowInfo.mStartTime,
                lyricPositionRowInfo.mEndTime, sumIntervalTime, configType);

        // The output shares the input's TextureInfo object, so deleting that texture affects both.
        lyricRenderRowInfo.rowInfoList = rowInfoList;
        lyricRenderRowInfo.curveTypeList = curveTypeList;
        lyricRenderRowInfo.startTime = lyricPositionRowInfo.mStartTime;
        lyricRenderRowInfo.endTime = lyricPositionRowInfo.mEndTime;
        lyricRenderRowInfo.textureInfo = lyricPositionRowInfo.mTextureInfo;
    }
}
