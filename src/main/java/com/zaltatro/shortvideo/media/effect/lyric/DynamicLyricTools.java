/*
 * Turns timed lyric rows into per-word quads and animation offsets for an OpenGL lyric effect, and
 * renders each row of words to a bitmap. getLyricAnalysisRowInfo splits LyricAnalysisParam into
 * timed rows. getLyricPositionRowInfo measures each word into pixel spans and draws the row
 * bitmap. getCoordInfoList maps those spans to vertex and texture quads, getRowInfoList wraps the
 * quads into rows inside the margins, adjustMultiLineMode aligns the rows, and
 * calcTakeEffectTimeRowInfoList stamps per-word time windows. At draw time getCurveTypeArray picks
 * a curve list for the current time, which curveDeal or curveDealForMutiLyric turns into offsets.
 * LYRIC_CONFIG is mutable static state shared by every caller and changed through setLyricConfig.
 */
package com.zaltatro.shortvideo.media.effect.lyric;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zaltatro.shortvideo.media.api.effect.LyricAnalysisParam;
import com.zaltatro.shortvideo.media.api.effect.utils.FileUtil;
import com.zaltatro.shortvideo.media.effect.log.MediaEffectLog;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 特效工具类
 */
public class DynamicLyricTools {

    /**
     * Log tag passed to MediaEffectLog by every validation failure below.
     */
    public static String TAG = "DynamicLyricTools";
    /**
     * Sentinel meaning "not set". It is the default of every LyricConfigParam field, and
     * setLyricConfig treats it as "leave unchanged".
     */
    public static int INVALID_VALUE = -1;
    /**
     * One preset per effect mode, indexed 0 to 6. The table is public and static, so edits through
     * setLyricConfig are seen by every user for the life of the process.
     */
    public static LyricConfigParam [] LYRIC_CONFIG = new LyricConfigParam [7];
    static {
        // Arguments follow the constructor order: smallTime, bigTime, intervalTime, enterTime,
        // outTime, leftDiff, rightDiff, topDiff, maxRowWordCount, firstWordWidth, color. Entries 0
        // to 2 are identical, and entry 3 differs only in maxRowWordCount (12 instead of 16).
        LYRIC_CONFIG[0] = new LyricConfigParam(1000, 2000, 500, 500, 500, 16, 16, 70, 16, 90, 0xFFFFFFFF);
        LYRIC_CONFIG[1] = new LyricConfigParam(1000, 2000, 500, 500, 500, 16, 16, 70, 16, 90, 0xFFFFFFFF);
        LYRIC_CONFIG[2] = new LyricConfigParam(1000, 2000, 500, 500, 500, 16, 16, 70, 16, 90, 0xFFFFFFFF);
        LYRIC_CONFIG[3] = new LyricConfigParam(1000, 2000, 500, 500, 500, 16, 16, 70, 12, 90, 0xFFFFFFFF);
        LYRIC_CONFIG[4] = new LyricConfigParam(1000, 1500, 0, 1000, 500, 16, 16, 48, 12, 90, 0xFFFFFFFF);
        LYRIC_CONFIG[5] = new LyricConfigParam(2000, 3000, 0, 1000, 1000, 16, 16, 65, 12, 90,  0xFFFFFFFF);
        // Only this entry uses opaque black (0xFF000000) instead of opaque white, and it sets
        // bigTime, leftDiff and rightDiff to 0.
        LYRIC_CONFIG[6] = new LyricConfigParam(2000, 0, 0, 1000, 1000, 0, 0, 65, 12, 90,  0xFF000000);
    }
    /**
     * Plain holder of one mode's timing, margin and layout values. Time fields are int or long as
     * declared, and all of them start at -1 until assigned.
     */
    public static class LyricConfigParam {
        public int effectRefSmallTime = INVALID_VALUE;
        public int effectRefBigTime = INVALID_VALUE;
        public long sumIntervalTime = INVALID_VALUE;
        public long enterTime = INVALID_VALUE;
        public long outTime = INVALID_VALUE;
        public long leftDiff = INVALID_VALUE;
        public long rightDiff = INVALID_VALUE;
        public long topDiff = INVALID_VALUE;
        public long maxRowWordCount = INVALID_VALUE;
        public int firstWordWidth = INVALID_VALUE;
        public int rgb = INVALID_VALUE;
        public LyricConfigParam() {

        }
        /**
         * Copies each argument into its field. intervalTime is stored as sumIntervalTime and color
         * as rgb; the rest keep their names.
         */
        public LyricConfigParam(int smallTime, int bigTime, long intervalTime,long enterTime
                , long outTime, long leftDiff, long rightDiff, long topDiff,long maxRowWordCount
                , int firstWordWidth, int color) {
            this.effectRefSmallTime = smallTime;
            this.effectRefBigTime = bigTime;

            this.sumIntervalTime = intervalTime;
            this.enterTime = enterTime;
            this.outTime = outTime;
            this.leftDiff = leftDiff;
            this.rightDiff = rightDiff;
            this.topDiff = topDiff;
            this.maxRowWordCount = maxRowWordCount;
            this.firstWordWidth = firstWordWidth;
            this.rgb = color;
        }
    }
    /**
     * Overrides maxRowWordCount of one shared preset. An effectMode outside 0 to
     * LYRIC_CONFIG.length-1, or a maxCount of -1, is silently ignored. The change is permanent for
     * later readers of that mode.
     */
    public static void setLyricConfig(int effectMode, long maxCount){
        if(effectMode>=0 && effectMode<LYRIC_CONFIG.length){
           if(maxCount!=INVALID_VALUE){
               LYRIC_CONFIG[effectMode].maxRowWordCount = maxCount;
           }
        }
    }
    /**
     * 设置字出现之前和之后的坐标和纹理坐标<br>
     * 每个字按宽度依次平铺,缩放比例由 viewNumPerRow 决定
     *
     * @param viewWidth
     * @param viewHeight
     * @param textureWidth
     * @param textureHeight
     *
     * @return
     */
    public static List<CoordInfo> getCoordInfoList(float viewWidth, float viewHeight
        , float textureWidth, float textureHeight, List<LyricPositionRowInfo.LyricPositionRowInfoInternal> lyricPositionRowInfoInternals
        , float initCoordInfoWidth, int viewNumPerRow) {

        // Fails with null rather than an empty list, so callers must null-check. Negative texture
        // sizes, non-positive view sizes and an empty span list are all rejected.
        if (viewWidth <= 0 || viewHeight <= 0 || textureWidth < 0 || textureHeight < 0 || lyricPositionRowInfoInternals == null || lyricPositionRowInfoInternals.size() <= 0) {
            MediaEffectLog.e(TAG, "getCoordInfoList param error!");
            return null;
        }
        // Reciprocal of the reference width, so each word's pixel width becomes a fraction of it.
        float initCoordInfoWidthDiff = 1.0f / initCoordInfoWidth;
        List<CoordInfo> coordInfoList = new ArrayList<CoordInfo>();
        // 顶点坐标依次为左下、右下、左上、右上
        float[] vertexCoord;

        // Running sum of scaled word widths in 0..1 layout space. After the add below, it holds
        // the current word's right edge.
        float lengthPreView = 0;
        // 设置字出现之前和之后的坐标和纹理坐标
        for (int i = 0; i < lyricPositionRowInfoInternals.size(); i++) {
            // 从头开始取出每个字节点
            LyricPositionRowInfo.LyricPositionRowInfoInternal lyricPositionRowInfoInternal = lyricPositionRowInfoInternals.get(i);
            // 设置每个字坐标结构
            CoordInfo coordInfo = new CoordInfo();
            float lengthPerView = lyricPositionRowInfoInternal.right - lyricPositionRowInfoInternal.left;

            // Example: initCoordInfoWidth 400, a word span of 80 px and viewNumPerRow 2 give
            // 1/400*80/2 = 0.1 of the view width.
            float lengthPerViewScale = initCoordInfoWidthDiff * lengthPerView / viewNumPerRow;
            lengthPreView += lengthPerViewScale;
            // Starts from a full-screen quad in normalized device coordinates: x,y pairs for
            // left-bottom, right-bottom, left-top, right-top.
            vertexCoord = new float[]{-1, -1, 1, -1, -1, 1, 1, 1};
            // The quad is reshaped using the word's pixel width and the texture height. It is then
            // scaled by twice the scaled width, because the device range -1..1 spans 2 units, and
            // moved so its left edge lands at the word's start.
            OpenGlUtils.GetSameRatioVertexCoord(viewWidth, viewHeight, lengthPerView, textureHeight, vertexCoord);
            OpenGlUtils.ScaleVertexCoord(vertexCoord, lengthPerViewScale * 2);
            // The left edge in 0..1 space is mapped to -1..1. With 0.1-wide words, the first
            // starts at -1 and the second at (0.2-0.1)*2-1 = -0.8.
            OpenGlUtils.MoveToVertexCoord(vertexCoord, (lengthPreView - lengthPerViewScale) * 2 - 1, 1);
            // Reads the quad back by index: 0 is left-bottom x, 2 is right-bottom x, 5 is left-top
            // y and 1 is left-bottom y.
            coordInfo.mVertexCoordLeft = vertexCoord[0];
            coordInfo.mVertexCoordRight = vertexCoord[2];
            coordInfo.mVertexCoordTop = vertexCoord[5];
            coordInfo.mVertexCoordDown = vertexCoord[1];
            // Each quad samples only its own word's horizontal slice of the row bitmap. A span
            // 80..160 in a 400 px texture gives u from 0.2 to 0.4.
            coordInfo.mTextureCoordLeft = lyricPositionRowInfoInternal.left / textureWidth;
            coordInfo.mTextureCoordRight = lyricPositionRowInfoInternal.right / textureWidth;
            // The full bitmap height is always used vertically; only the horizontal range differs
            // per word.
            coordInfo.mTextureCoordTop = 1f;
            coordInfo.mTextureCoordDown = 0f;
            coordInfoList.add(coordInfo);
        }
        return coordInfoList;
    }

    /**
     * 按左右边距将字坐标分行排列
     *
     * @param coordInfoList
     * @param lrpadding
     *
     * @return
     */
    public static List<RowInfo> getRowInfoList(List<CoordInfo> coordInfoList, float lrpadding, float rlpadding, float ipadding) {

        // Paddings are percentages of the view, and any negative value or an empty list returns
        // null.
        if (coordInfoList == null || coordInfoList.size() <= 0 || lrpadding < 0 || rlpadding < 0 || ipadding < 0) {
            MediaEffectLog.e(TAG, "getRowInfoList param error!");
            return null;
        }
        List<RowInfo> rowInfoList = new ArrayList<RowInfo>();

        // Layout below works in 0..1 space with 1 at the top. An ipadding of 10 puts the first
        // row's top at 0.9.
        float initO = 1 - 0.01f * ipadding;
        // An lrpadding of 5 and an rlpadding of 5 make the usable band 0.05 to 0.95.
        float vertexLeft = 0.01f * lrpadding;
        float vertexRight = 1 - 0.01f * rlpadding;

        // The first word's quad alone sets the height of every row. mTextureCoordTop is the 1
        // written by getCoordInfoList, not a vertex value.
        float height = coordInfoList.get(0).mTextureCoordTop - coordInfoList.get(0).mVertexCoordDown;
        // 纵坐标块的高度
        float height2 = height / 2;
        int number = coordInfoList.size();

        int rowIndex = 0;
        // Row 0 is created before the loop. If the very first word already overflows, row 0 stays
        // empty and the align and timing methods skip it.
        RowInfo rowInfo = new RowInfo();
        rowInfo.mCoordInfoList = new ArrayList<CoordInfo>();
        rowInfo.mRowIndex = rowIndex;
        rowInfoList.add(rowInfo);

        // 横坐标
        float o = vertexLeft;
        // 纵坐标
        float R = initO;
        // Words are packed left to right with no gap. o tracks the next free x and R the current
        // row's top.
        for (int i = 0; i < number; i++) {
            CoordInfo coordInfo = coordInfoList.get(i);
            float width = coordInfo.mVertexCoordRight - coordInfo.mVertexCoordLeft;
            // Halving turns a -1..1 width into 0..1 layout units, matching o and the margins.
            float width2 = width / 2;
            float leftB = o;
            float rightB = o + width2;
            float MB = R - height2;
            // 换行需要重置o,R的值和坐标变化
            if (rightB > vertexRight) {
                // 行间下移 1.2 倍的 height2
                R = (float) (R - height2 * 1.2);
                leftB = vertexLeft;
                rightB = vertexLeft + width2;
                MB = R - height2;
                rowInfo = new RowInfo();
                rowInfo.mCoordInfoList = new ArrayList<CoordInfo>();
                rowInfo.mRowIndex = ++rowIndex;
                rowInfoList.add(rowInfo);
            }

            // Converts back from 0..1 to -1..1. A left edge of 0.05 becomes -0.9.
            coordInfo.mVertexCoordLeft = leftB * 2 - 1;
            coordInfo.mVertexCoordRight = rightB * 2 - 1;
            coordInfo.mVertexCoordTop = R * 2 - 1;
            coordInfo.mVertexCoordDown = MB * 2 - 1;
            rowInfo.mCoordInfoList.add(coordInfo);
            // The next word starts exactly where this one ends.
            o = rightB;
        }
        // Rows only ever move down, so the last word is the lowest. If it drops below the screen
        // bottom (-1), every word is moved up by the overflow, but only when the first row's top
        // would stay at or below 1.
        CoordInfo lastRowCoordInfo = coordInfoList.get(number - 1);
        float lastRowDown = lastRowCoordInfo.mVertexCoordDown;
        float firstRowCoordInfoTop = coordInfoList.get(0).mVertexCoordTop;
        if (lastRowDown < -1) {
            float lastRowDistance = -1 - lastRowDown;
            // Example: a last bottom of -1.1 gives a distance of 0.1, so a first top of 0.8
            // becomes 0.9. If the first top were 0.95, nothing moves and the bottom row stays cut
            // off.
            if (firstRowCoordInfoTop + lastRowDistance <= 1) {
                // The RowInfo lists hold these same CoordInfo objects, so the shift is visible
                // through the returned rows too.
                for (int i = 0; i < number; i++) {
                    CoordInfo coordInfo = coordInfoList.get(i);
                    coordInfo.mVertexCoordTop += lastRowDistance;
                    coordInfo.mVertexCoordDown += lastRowDistance;
                }
            }
        }
        return rowInfoList;
    }

    /**
     * Mutates the quads in place. Mode 0 centres each row, mode 1 left-aligns it, and any other
     * value leaves the layout as getRowInfoList produced it.
     */
    public static void adjustMultiLineMode(List<RowInfo> rowInfoList, int mOrientationType) {
        switch (mOrientationType) {
            case 0:
                // 计算居中
                adjustCenterRowInfoList(rowInfoList);
                break;
            case 1:
                // 计算左对齐
                adjustLeftRowInfoList(rowInfoList);
                break;
            default:
                break;
        }
    }

    /**
     * 计算左对齐坐标
     *
     * @param rowInfoList
     */
    public static void adjustLeftRowInfoList(List<RowInfo> rowInfoList) {

        // Returns without change on a null or empty list.
        if (rowInfoList == null || rowInfoList.size() <= 0) {
            MediaEffectLog.e(TAG, "adjustCenterRowInfoList param error!");
            return;
        }
        for (int i = 0; i < rowInfoList.size(); i++) {
            RowInfo rowInfo = rowInfoList.get(i);

            // Empty rows, such as row 0 when the first word wrapped, are skipped.
            if (rowInfo == null || rowInfo.mCoordInfoList == null || rowInfo.mCoordInfoList.size() <= 0) {
                continue;
            }
            // 计算左侧缺口
            List<CoordInfo> coordInfos = rowInfo.mCoordInfoList;
            int leftRowCoordInfo = coordInfos.size();
            CoordInfo leftCoordInfo = coordInfos.get(0);
            // Shift that puts the row's first word at x = -0.65. Every word in the row moves by
            // the same amount, so widths and spacing are kept.
            float diffLeft = -0.65f - leftCoordInfo.mVertexCoordLeft;

            for (int j = 0; j < leftRowCoordInfo; j++) {
                CoordInfo coordInfo = coordInfos.get(j);
                coordInfo.mVertexCoordLeft += diffLeft;
                coordInfo.mVertexCoordRight += diffLeft;
            }
        }
    }

    /**
     * 计算居中坐标
     *
     * @param rowInfoList
     */
    public static void adjustCenterRowInfoList(List<RowInfo> rowInfoList) {

        // Returns without change on a null or empty list, and skips empty rows below.
        if (rowInfoList == null || rowInfoList.size() <= 0) {
            MediaEffectLog.e(TAG, "adjustCenterRowInfoList param error!");
            return;
        }
        for (int i = 0; i < rowInfoList.size(); i++) {
            RowInfo rowInfo = rowInfoList.get(i);
            if (rowInfo == null || rowInfo.mCoordInfoList == null || rowInfo.mCoordInfoList.size() <= 0) {
                continue;
            }
            // 计算左右缺口
            List<CoordInfo> coordInfos = rowInfo.mCoordInfoList;
            int leftRowCoordInfo = coordInfos.size();
            CoordInfo leftCoordInfo = coordInfos.get(0);
            CoordInfo rightCoordInfo = coordInfos.get(leftRowCoordInfo - 1);
            // Gaps from the row's left and right ends to the screen edges, both in 0..1 units.
            float leftDiffLeftNew = (leftCoordInfo.mVertexCoordLeft + 1) / 2;
            float leftDiffRightNew = 1 - (rightCoordInfo.mVertexCoordRight + 1) / 2;

            // 居中的缺口
            float diffCenter = (leftDiffLeftNew + leftDiffRightNew) / 2;
            // diffLeft and diffRight always come out equal, half of (right gap - left gap).
            // Doubling converts the value to -1..1 units. Example: left edge -0.9 (gap 0.05) and
            // right edge 0.5 (gap 0.25) give a shift of 0.2, moving the row to -0.7..0.7.
            float diffLeft = diffCenter - leftDiffLeftNew;
            float diffRight = leftDiffRightNew - diffCenter;

            for (int j = 0; j < leftRowCoordInfo; j++) {
                CoordInfo coordInfo = coordInfos.get(j);
                coordInfo.mVertexCoordLeft = coordInfo.mVertexCoordLeft + 2 * diffLeft;
                coordInfo.mVertexCoordRight = coordInfo.mVertexCoordRight + 2 * diffRight;
            }
        }
    }

    /**
     * 计算多行歌词每个字的生效时间<br>
     *
     * @param rowInfoList
     * @param beginTime
     * @param validTime
     * @param beginTimeDiff
     * @param videoTypeFlag
     */
    public static void calcTakeEffectTimeRowInfoList(List<RowInfo> rowInfoList, long beginTime, long validTime, long beginTimeDiff, int videoTypeFlag) {

        // Requires 0 <= beginTime < validTime and a non-negative beginTimeDiff, otherwise nothing
        // is written. A videoTypeFlag outside 0 to 6 also leaves every time untouched.
        if (rowInfoList == null || rowInfoList.size() <= 0 || beginTime < 0 || validTime < 0 || beginTime >= validTime || beginTimeDiff < 0) {
            MediaEffectLog.e(TAG, "calcTakeEffectTimeRowInfoList param error!");
            return;
        }
        switch (videoTypeFlag) {
            // Every word shares the same window, with no stagger.
            case 0:
                for (int i = 0; i < rowInfoList.size(); i++) {
                    RowInfo rowInfo = rowInfoList.get(i);
                    if (rowInfo == null || rowInfo.mCoordInfoList == null || rowInfo.mCoordInfoList.size() <= 0) {
                        continue;
                    }
                    int leftRowCoordInfo = rowInfo.mCoordInfoList.size();
                    List<CoordInfo> coordInfos = rowInfo.mCoordInfoList;
                    for (int j = 0; j < leftRowCoordInfo; j++) {
                        CoordInfo coordInfo = coordInfos.get(j);
                        coordInfo.mStartTime = beginTime;
                        coordInfo.mEndTime = validTime;
                    }
                }

                break;
            case 1:
                // Longest row length is the denominator of the stagger step. Any row reaching the
                // inner loop is non-empty, so this is at least 1 there.
                int maxRowLenght = 0;
                for (int i = 0; i < rowInfoList.size(); i++) {
                    if (rowInfoList.get(i).mCoordInfoList != null && rowInfoList.get(i).mCoordInfoList.size() > maxRowLenght) {
                        maxRowLenght = rowInfoList.get(i).mCoordInfoList.size();
                    }
                }
                for (int i = 0; i < rowInfoList.size(); i++) {
                    RowInfo rowInfo = rowInfoList.get(i);
                    if (rowInfo == null || rowInfo.mCoordInfoList == null || rowInfo.mCoordInfoList.size() <= 0) {
                        continue;
                    }
                    int leftRowCoordInfo = rowInfo.mCoordInfoList.size();
                    List<CoordInfo> coordInfos = rowInfo.mCoordInfoList;
                    for (int j = 0; j < leftRowCoordInfo; j++) {
                        CoordInfo coordInfo = coordInfos.get(j);
                        // Integer stagger by column index. beginTimeDiff 1000 and a longest row of
                        // 4 give a step of 250, so the word in column 2 gets begin+500 and
                        // end+500. Words in the same column of different rows share a window.
                        long beginTimeScale = (beginTimeDiff / maxRowLenght) * j;
                        coordInfo.mStartTime = beginTime + beginTimeScale;
                        coordInfo.mEndTime = validTime + beginTimeScale;
                    }
                }

                break;
            // Staggers from both ends of a row towards its middle, with the step still based on
            // the longest row.
            case 2:
                int maxRowLenght1 = 0;
                for (int i = 0; i < rowInfoList.size(); i++) {
                    if (rowInfoList.get(i).mCoordInfoList != null && rowInfoList.get(i).mCoordInfoList.size() > maxRowLenght1) {
                        maxRowLenght1 = rowInfoList.get(i).mCoordInfoList.size();
                    }
                }

                for (int i = 0; i < rowInfoList.size(); i++) {
                    RowInfo rowInfo = rowInfoList.get(i);
                    if (rowInfo == null || rowInfo.mCoordInfoList == null || rowInfo.mCoordInfoList.size() <= 0) {
                        continue;
                    }
                    int leftRowCoordInfo1 = rowInfo.mCoordInfoList.size();
                    List<CoordInfo> coordInfos = rowInfo.mCoordInfoList;
                    int leftCount = 0;
                    int rightCount = leftRowCoordInfo1 - 1;
                    int diff = 0;
                    // Pairs move inward, each pair one step later. In a 5-word row with step 200,
                    // words 0 and 4 get +0, words 1 and 3 get +200, and word 2 gets +400. The
                    // middle word of an odd row is its own pair.
                    while (leftCount <= rightCount) {
                        CoordInfo coordInfo = coordInfos.get(leftCount);
                        CoordInfo coordInfo2 = coordInfos.get(rightCount);
                        long beginTimeScale = (beginTimeDiff / maxRowLenght1) * diff;
                        coordInfo.mStartTime = beginTime + beginTimeScale;
                        coordInfo.mEndTime = validTime + beginTimeScale;
                        coordInfo2.mStartTime = beginTime + beginTimeScale;
                        coordInfo2.mEndTime = validTime + beginTimeScale;
                        leftCount += 1;
                        rightCount -= 1;
                        diff += 1;
                    }

                }
                break;
            // These modes use the shared window like mode 0; any staggering comes from the curves
            // instead.
            case 3:
            case 4:
            case 5:
            case 6:

                for (int i = 0; i < rowInfoList.size(); i++) {
                    RowInfo rowInfo = rowInfoList.get(i);
                    if (rowInfo == null || rowInfo.mCoordInfoList == null || rowInfo.mCoordInfoList.size() <= 0) {
                        continue;
                    }
                    int leftRowCoordInfo = rowInfo.mCoordInfoList.size();
                    List<CoordInfo> coordInfos = rowInfo.mCoordInfoList;
                    for (int j = 0; j < leftRowCoordInfo; j++) {
                        CoordInfo coordInfo = coordInfos.get(j);
                        coordInfo.mStartTime = beginTime;
                        coordInfo.mEndTime = validTime;
                    }
                }
                break;
        }
    }

    /*
     * 获取字符串位置信息
     */
    public static void getStringLocation(String str, Context mContext, float[] values) {
        TextView textView = new TextView(mContext);
        textView.setTypeface(textView.getTypeface(), Typeface.BOLD);

        textView.setTextColor(ContextCompat.getColor(mContext, android.R.color.white));
        textView.setText(str);
        textView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        values[0] = textView.getPaint().measureText(str);
    }

    /*
     * 获取字符串位置信息
     */
    public static void getStringLocation(String str, String mTtfFile, float[] values) {
        Paint bm = new Paint(Paint.ANTI_ALIAS_FLAG);
        bm.setColor(Color.WHITE);// 设置白色
        bm.setStrokeWidth(8);// 设置画笔粗细
        bm.setTextSize(40);
        bm.setTextAlign(Paint.Align.LEFT);
        bm.setFakeBoldText(true);
        // A null, empty or non-existent font path falls back to the paint's default typeface.
        if (mTtfFile != null && !mTtfFile.equals("") && true == FileUtil.isExist(mTtfFile)) {
            bm.setTypeface(Typeface.createFromFile(mTtfFile));
            bm.setFlags(Paint.ANTI_ALIAS_FLAG); //去除锯齿
        }
        values[0] = bm.measureText(str);
    }

    /*
     * 从字符串生成bitmap
     */
    public static Bitmap convertString2Bitmap(String str, String mTtfFile, int rgb) {
        try {
            Paint bm = new Paint(Paint.ANTI_ALIAS_FLAG);
            bm.setColor(rgb);// 设置颜色
            bm.setStrokeWidth(8);// 设置画笔粗细
            bm.setTextSize(40);
            bm.setTextAlign(Paint.Align.LEFT);
            bm.setFakeBoldText(true);
            if (mTtfFile != null && !mTtfFile.equals("") && true == FileUtil.isExist(mTtfFile)) {
                bm.setTypeface(Typeface.createFromFile(mTtfFile));
                bm.setFlags(Paint.ANTI_ALIAS_FLAG); //去除锯齿
            }
            Rect bounds = new Rect();
            bm.getTextBounds(str, 0, str.length(), bounds);

            float width = bm.measureText(str);
            // Height is the tight ink height from getTextBounds, not the font line height. Text
            // with no visible ink therefore gives zero height, createBitmap throws, and null is
            // returned.
            float height = bounds.height();
            Paint.FontMetrics fontMetrics = bm.getFontMetrics();
            // Baseline offset that centres the ink vertically. Example: top -42, bottom 11 and ink
            // height 30 give 26.5 - 11 + 15 = 30.5.
            float offsetY = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom + height / 2;
            Bitmap bitmap = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawText(str, 0, offsetY, bm);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Measures with the caller's paint, so widths match whatever convertString2Bitmap later draws
     * with that same paint.
     */
    public static void getStringLocation(String str, Paint bm, float[] values) {
        values[0] = bm.measureText(str);
    }

    public static Bitmap convertString2Bitmap(String str, Paint bm, int rgb) {
        try {
            Paint.FontMetrics fontMetrics = bm.getFontMetrics();
            float width = bm.measureText(str);
            // Uses the full font line height, ascent to descent, so every row drawn with one paint
            // has the same height. The baseline at -top keeps the tallest glyphs inside the
            // bitmap.
            float height = fontMetrics.bottom - fontMetrics.top;
            float offsetY = -(fontMetrics.top);
            Bitmap bitmap = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawText(str, 0, offsetY, bm);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /*
     * 获取分析后的歌词信息 nodeList
     */
    public static List<DynamicLyricParamNode> getLyricAnalysisRowInfo(LyricAnalysisParam lyricAnalysisParam) {
        if (lyricAnalysisParam == null || lyricAnalysisParam.words == null
                || lyricAnalysisParam.startTimes == null || lyricAnalysisParam.endTimes == null) {
            return null;
        }
        String[][] t_row = lyricAnalysisParam.words;
        long[] t_startTime = lyricAnalysisParam.startTimes;
        long[] t_endTime = lyricAnalysisParam.endTimes;
        List<DynamicLyricParamNode> nodeList = new ArrayList<DynamicLyricParamNode>();
        // startTimes and endTimes are indexed by row, so they must be at least as long as words.
        if (t_row != null) {
            for (int i = 0; i < t_row.length; i++) {
                DynamicLyricParamNode node = new DynamicLyricParamNode();
                node.row = t_row[i];
                // A row ends where the next one starts. For the last row there is no next start,
                // so endTimes is added as a duration. Example: starts [0, 2000, 5000] with
                // endTimes[2] = 1500 give rows 0..2000, 2000..5000 and 5000..6500.
                if (t_row.length - 1 == i) {
                    node.startTime = t_startTime[i];
                    node.endTime = t_startTime[i] + t_endTime[i];
                } else {
                    node.startTime = t_startTime[i];
                    node.endTime = t_startTime[i + 1];
                }
                if (node.endTime > node.startTime) {
                    nodeList.add(node);
                }
            }
        }
        return nodeList;
    }

    /*
     * 分别通过字渲染bitmap生成坐标信息
     */
    public static LyricPositionRowInfo getLyricPositionRowInfo(DynamicLyricParamNode node, Paint bm, int rgb) {
        if (node == null || node.startTime < 0 || node.endTime <= 0 || node.row == null || node.row.length <= 0) {
            MediaEffectLog.e(TAG, "getLyricPositionRowInfo param error!");
            return null;
        }
        LyricPositionRowInfo lyricPositionRowInfo = new LyricPositionRowInfo();
        lyricPositionRowInfo.mLyricPositionRowInfoInternalList = new ArrayList<LyricPositionRowInfo.LyricPositionRowInfoInternal>();
        lyricPositionRowInfo.mStartTime = node.startTime;
        lyricPositionRowInfo.mEndTime = node.endTime;
        String str = "";
        float[] leng = new float[1];
        float left = 0;
        float right = 0;
        // Spans are built from a float running total and only truncated when stored, so rounding
        // error never builds up. Each word starts at the previous word's right. Widths 40.6 and
        // 38.2 give spans 0..40 and 40..78.
        for (int i = 0; i < node.row.length; i++) {
            LyricPositionRowInfo.LyricPositionRowInfoInternal lyricPositionRowInfoInternal = new LyricPositionRowInfo.LyricPositionRowInfoInternal();
            str = str + node.row[i];
            getStringLocation(node.row[i], bm, leng);
            left = right;
            right += leng[0];
            lyricPositionRowInfoInternal.left = (int) left;
            lyricPositionRowInfoInternal.right = (int) right;
            lyricPositionRowInfo.mLyricPositionRowInfoInternalList.add(lyricPositionRowInfoInternal);
        }
        // The bitmap holds the whole row drawn as one string; the spans above are what
        // getCoordInfoList slices it by.
        lyricPositionRowInfo.mBitmap = convertString2Bitmap(str, bm, rgb);
        return lyricPositionRowInfo;
    }

    /*
     * 分别通过字渲染bitmap生成坐标信息
     */
    public static LyricPositionRowInfo getLyricPositionRowInfo(DynamicLyricParamNode node, String mTtfFile, int rgb) {
        if (node == null || node.startTime < 0 || node.endTime <= 0 || node.row == null || node.row.length <= 0) {
            MediaEffectLog.e(TAG, "getLyricPositionRowInfo param error!");
            return null;
        }
        LyricPositionRowInfo lyricPositionRowInfo = new LyricPositionRowInfo();
        lyricPositionRowInfo.mLyricPositionRowInfoInternalList = new ArrayList<LyricPositionRowInfo.LyricPositionRowInfoInternal>();
        lyricPositionRowInfo.mStartTime = node.startTime;
        lyricPositionRowInfo.mEndTime = node.endTime;
        String str = "";
        float[] leng = new float[1];
        float left = 0;
        float right = 0;
        for (int i = 0; i < node.row.length; i++) {
            LyricPositionRowInfo.LyricPositionRowInfoInternal lyricPositionRowInfoInternal = new LyricPositionRowInfo.LyricPositionRowInfoInternal();
            str = str + node.row[i];
            getStringLocation(node.row[i], mTtfFile, leng);
            left = right;
            right += leng[0];
            lyricPositionRowInfoInternal.left = (int) left;
            lyricPositionRowInfoInternal.right = (int) right;
            lyricPositionRowInfo.mLyricPositionRowInfoInternalList.add(lyricPositionRowInfoInternal);
        }
        lyricPositionRowInfo.mBitmap = convertString2Bitmap(str, mTtfFile, rgb);
        return lyricPositionRowInfo;
    }


    /**
     * 多行歌词曲线及系数选择
     *
     * @param currentTime                  当前时间
     * @param algorithmManage              曲线配置
     * @param relativePlanprocesReferrence 开始计算曲线类型的关键节点时间
     * @param relativePlanprocesBeyond     曲线类型切换的关键节点时间
     *
     * @return curveIndex 某一时刻的曲线配置
     */
    public static List<CurveType> getCurveTypeArray(float currentTime,final int algorithmManage, final int relativePlanprocesReferrence, final int relativePlanprocesBeyond) {

        List<CurveType> curveIndexs = null;
        switch (algorithmManage) {
            // Between the thresholds the list has two entries; past relativePlanprocesBeyond a
            // third, type 4, is appended. Mode 2 below is the same except that the first
            // coefficient is +1 instead of -1.
            case 1:
                if (currentTime > relativePlanprocesBeyond) {
                    curveIndexs = new ArrayList<CurveType>();
                    CurveType curveType1 = new CurveType();
                    curveType1.curveType = 3;
                    // A coefficient of 0 makes an entry add nothing, so the type -1 entry holds
                    // the offset reached by the curves before it.
                    curveType1.coefficient = -1;
                    CurveType curveType2 = new CurveType();
                    curveType2.curveType = -1;
                    curveType2.coefficient = 0;
                    CurveType curveType3 = new CurveType();
                    curveType3.curveType = 4;
                    curveType3.coefficient = -1;
                    curveIndexs.add(curveType1);
                    curveIndexs.add(curveType2);
                    curveIndexs.add(curveType3);
                } else if (currentTime >= relativePlanprocesReferrence && currentTime < relativePlanprocesBeyond) {
                    curveIndexs = new ArrayList<CurveType>();
                    CurveType curveType1 = new CurveType();
                    curveType1.curveType = 3;
                    curveType1.coefficient = -1;
                    CurveType curveType2 = new CurveType();
                    curveType2.curveType = -1;
                    curveType2.coefficient = 0;

                    curveIndexs.add(curveType1);
                    curveIndexs.add(curveType2);
                }
                break;
            case 2:
                if (currentTime > relativePlanprocesBeyond) {
                    curveIndexs = new ArrayList<CurveType>();
                    CurveType curveType1 = new CurveType();
                    curveType1.curveType = 3;
                    curveType1.coefficient = 1;

                    CurveType curveType2 = new CurveType();
                    curveType2.curveType = -1;
                    curveType2.coefficient = 0;

                    CurveType curveType3 = new CurveType();
                    curveType3.curveType = 4;
                    curveType3.coefficient = -1;

                    curveIndexs.add(curveType1);
                    curveIndexs.add(curveType2);
                    curveIndexs.add(curveType3);
                } else if (currentTime >= relativePlanprocesReferrence && currentTime < relativePlanprocesBeyond) {
                    curveIndexs = new ArrayList<CurveType>();
                    CurveType curveType1 = new CurveType();
                    curveType1.curveType = 3;
                    curveType1.coefficient = 1;

                    CurveType curveType2 = new CurveType();
                    curveType2.curveType = -1;
                    curveType2.coefficient = 0;

                    curveIndexs.add(curveType1);
                    curveIndexs.add(curveType2);
                }
                break;
            // The type 7 entry carries coefficient 1 while between the thresholds but 0 once past
            // relativePlanprocesBeyond, when type 8 is appended. Mode 5 follows the same pattern
            // with types 9, 7 and 10.
            case 4:
                if (currentTime >= relativePlanprocesBeyond) {
                    curveIndexs = new ArrayList<CurveType>();
                    CurveType curveType1 = new CurveType();
                    curveType1.curveType = 0;
                    curveType1.coefficient = 1;
                    CurveType curveType2 = new CurveType();
                    curveType2.curveType = 7;
                    curveType2.coefficient = 0;
                    CurveType curveType3 = new CurveType();
                    curveType3.curveType = 8;
                    curveType3.coefficient = 1f;
                    curveIndexs.add(curveType1);
                    curveIndexs.add(curveType2);
                    curveIndexs.add(curveType3);
                } else if (currentTime >= relativePlanprocesReferrence && currentTime < relativePlanprocesBeyond) {
                    curveIndexs = new ArrayList<CurveType>();
                    CurveType curveType1 = new CurveType();
                    curveType1.curveType = 0;
                    curveType1.coefficient = 1;
                    CurveType curveType2 = new CurveType();
                    curveType2.curveType = 7;
                    curveType2.coefficient = 1;
                    curveIndexs.add(curveType1);
                    curveIndexs.add(curveType2);
                }
                break;
            case 5:
                if (currentTime >= relativePlanprocesBeyond) {
                    curveIndexs = new ArrayList<CurveType>();
                    CurveType curveType1 = new CurveType();
                    curveType1.curveType = 9;
                    curveType1.coefficient = 1f;
                    CurveType curveType2 = new CurveType();
                    curveType2.curveType = 7;
                    curveType2.coefficient = 0f;
                    CurveType curveType3 = new CurveType();
                    curveType3.curveType = 10;
                    curveType3.coefficient = 1f;
                    curveIndexs.add(curveType1);
                    curveIndexs.add(curveType2);
                    curveIndexs.add(curveType3);
                } else if (currentTime >= relativePlanprocesReferrence && currentTime < relativePlanprocesBeyond) {
                    curveIndexs = new ArrayList<CurveType>();
                    CurveType curveType1 = new CurveType();
                    curveType1.curveType = 9;
                    curveType1.coefficient = 1f;
                    CurveType curveType2 = new CurveType();
                    curveType2.curveType = 7;
                    curveType2.coefficient = 1f;
                    curveIndexs.add(curveType1);
                    curveIndexs.add(curveType2);
                }
                break;
            // Only one threshold is used here; from relativePlanprocesReferrence on, the list is
            // always types 12 and 13.
            case 6:
                if (currentTime >= relativePlanprocesReferrence) {
                    curveIndexs = new ArrayList<CurveType>();
                    CurveType curveType1 = new CurveType();
                    curveType1.curveType = 12;
                    curveType1.coefficient = 0f;
                    CurveType curveType2 = new CurveType();
                    curveType2.curveType = 13;
                    curveType2.coefficient = 1f;
                    curveIndexs.add(curveType1);
                    curveIndexs.add(curveType2);
                }
                break;
            default:
                break;

        }
        return curveIndexs;
    }


    /**
     * Concatenates the words of a row with no separator; null or empty input gives "".
     */
    public static String rowToString(String[] source) {
        String s = "";
        if (source != null && source.length > 0) {
            for (int j = 0; j < source.length; j++) {
                s = s + source[j];
            }
        }
        return s;
    }

    /**
     * Returns a modified copy and never touches the input quad. animationType 1 moves it
     * vertically and 2 horizontally; any other value returns an unchanged copy.
     */
    public static CoordInfo curveDeal(CoordInfo coordInfo,int number, int diff, List<CurveType> algorithmManage, float t, int type, int animationType) {

        CoordInfo coordInfo_new = new CoordInfo();
        coordInfo_new.copyValueFrom(coordInfo);
        float t_top = 0;

        switch (animationType) {
            case 1:
                if (algorithmManage != null) {
                    // 之前各段曲线走完后的累计偏移
                    float t_sum = 0;
                    // Curves before the one matching type count as finished: each adds its value
                    // at t = 1. The matching curve adds its value at the current t, all scaled by
                    // 0.075. If type is not in the list, the offset stays 0.
                    for (int i = 0; i < algorithmManage.size(); i++) {
                        CurveType curveType = algorithmManage.get(i);
                        if (type == curveType.curveType) {
                            t_top = t_sum + curveType.coefficient * OpenGlUtils.GetCurve(type, t) * 0.075f;
                            break;
                        }
                        t_sum += curveType.coefficient * OpenGlUtils.GetCurve(curveType.curveType, 1) * 0.075f;
                    }
                }

                // y值发生变化
                coordInfo_new.mVertexCoordTop += t_top;
                coordInfo_new.mVertexCoordDown += t_top;
                break;
            case 2:
                if (type == 3) {
                    t = 1 - OpenGlUtils.GetCurve(type, t);
                } else if (type == -1) {
                    t = 0;
                } else if (type == 4) {
                    t = OpenGlUtils.GetCurve(type, t);
                }
                // type3右上进入，t:1-->0
                // type-1 位置停留
                // type4从这个位置消失，t:0-->1
                int diff0 = diff / 2;
                // 与中间的位置的间隔数
                int t_f = Math.abs(diff0 - number);
                // 符号
                int sign = 0;
                // Example with 5 words (odd): diff0 is 2, so word 0 moves by -0.2t, word 2 stays
                // because its sign is 0, and word 4 moves by +0.2t. With 4 words (even), word 2
                // has t_f 0 and word 1 moves by -0.1t.
                if (diff % 2 == 0) {
                    sign = number >= diff0 ? 1 : -1;
                } else {
                    sign = number >= diff0 ? (number == diff0 ? 0 : 1) : -1;
                }
                t_top = sign * t * 0.1f * t_f;
                // 左右发生变化
                coordInfo_new.mVertexCoordLeft = coordInfo_new.mVertexCoordLeft + t_top;
                coordInfo_new.mVertexCoordRight = coordInfo_new.mVertexCoordRight + t_top;
                break;
        }
        return coordInfo_new;
    }


    /**
     * 多行歌词按曲线处理坐标
     *
     * @param currentCoordInfo
     * @param algorithmManage
     */
    public static void curveDealForMutiLyric(float[] currentCoordInfo, List<CurveType> algorithmManage, float t, int type, int animationType, int score, int videoH, int positionIndex) {

        switch (animationType) {
            case 4:
                if (algorithmManage != null) {
                    for (int i = 0; i < algorithmManage.size(); i++) {
                        CurveType curveType = algorithmManage.get(i);
                        float yvalue;
                        if (type == curveType.curveType) {
                            yvalue = curveType.coefficient * OpenGlUtils.GetCurve(curveType.curveType, t);
                        } else {
                            yvalue = curveType.coefficient * OpenGlUtils.GetCurve(curveType.curveType, 1);
                        }
                        switch (curveType.curveType) {
                            case 0:
                                // The two writes to index 3 net to videoH*0.1*(1 - yvalue). With
                                // videoH 1000 that is +100 at yvalue 0 and 0 at yvalue 1.
                                currentCoordInfo[3] = (float) (currentCoordInfo[3] + videoH * 0.1);
                                currentCoordInfo[1] = yvalue;
                                currentCoordInfo[3] = (float) (currentCoordInfo[3] - videoH * 0.1 * yvalue);

                                break;
                            case 8:
                                // Type 8 also writes index 1, after type 0 in the list order, so
                                // its 30*yvalue replaces the type 0 value.
                                float scoreY = 30;
                                currentCoordInfo[1] = yvalue * scoreY;
                                break;
                        }
                        if (type == curveType.curveType) {
                            break;
                        }
                    }
                }
                break;

            case 5:
                // A positionIndex outside 0 to 3, or a null list, leaves the array unchanged.
                if (algorithmManage != null && positionIndex >= 0 && positionIndex <= 3) {
                    // 每个位置 4 个增量值: 两组 x、y
                    float[] increments = new float[16];
                    float n = 0.6f;
                    float m = -0.55f;
                    // Each position has an entering x,y pair, used by curve 9, and a leaving x,y
                    // pair, used by curve 10. Entering y is always +0.6*videoH and leaving y
                    // -0.55*videoH. The x signs per position are (-,-), (-,+), (+,+) and (+,-).
                    increments[0] = (score * -0.5f);
                    increments[1] = (videoH * n);
                    increments[2] = (score * -0.5f);
                    increments[3] = (videoH * m);

                    increments[4] = (score * -0.5f);
                    increments[5] = (videoH * n);
                    increments[6] = (score * 0.5f);
                    increments[7] = (videoH * m);

                    increments[8] = (score * 0.5f);
                    increments[9] = (videoH * n);
                    increments[10] = (score * 0.5f);
                    increments[11] = (videoH * m);

                    increments[12] = (score * 0.5f);
                    increments[13] = (videoH * n);
                    increments[14] = (score * -0.5f);
                    increments[15] = (videoH * m);

                    for (int i = 0; i < algorithmManage.size(); i++) {
                        CurveType curveType = algorithmManage.get(i);
                        float yvalue;
                        if (type == curveType.curveType) {
                            yvalue = curveType.coefficient * OpenGlUtils.GetCurve(curveType.curveType, t);
                        } else {
                            yvalue = curveType.coefficient * OpenGlUtils.GetCurve(curveType.curveType, 1);
                        }
                        switch (curveType.curveType) {
                            case 9:
                                // x、y值都发生变化
                                currentCoordInfo[2] = (currentCoordInfo[2] + increments[0 + positionIndex * 4] * (1 - yvalue));
                                currentCoordInfo[3] = (currentCoordInfo[3] + increments[1 + positionIndex * 4] * (1 - yvalue));
                                break;
                            case 10:
                                // x、y值都发生变化
                                currentCoordInfo[2] = (currentCoordInfo[2] + increments[2 + positionIndex * 4] * yvalue);
                                currentCoordInfo[3] = (currentCoordInfo[3] + increments[3 + positionIndex * 4] * yvalue);
                                break;

                        }
                        if (type == curveType.curveType) {
                            break;
                        }
                    }
                }

                break;
        }
    }

    /**
     * 获取paint
     *
     * @param mTtfFile
     *
     * @return
     */
    public static Paint getPaint(String mTtfFile) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);// 设置白色
        paint.setStrokeWidth(8);// 设置画笔粗细
        paint.setTextSize(40);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setFakeBoldText(true);
        paint.setShadowLayer(0.3f, 0.0f, 0.0f, Color.GRAY);  //设置阴影和颜色
        // A null, empty or non-existent font path keeps the default typeface.
        if (mTtfFile != null && !mTtfFile.equals("") && true == FileUtil.isExist(mTtfFile)) {
            paint.setTypeface(Typeface.createFromFile(mTtfFile));
            paint.setFlags(Paint.ANTI_ALIAS_FLAG); //去除锯齿
        }
        return paint;
    }
}
