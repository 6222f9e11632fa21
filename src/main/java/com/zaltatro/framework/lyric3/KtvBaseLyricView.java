/*
 * Adds configuration on top of the event-handling lyric view: row spacing, which row holds the
 * highlighted line, and a cut time window. The cut window is turned into cell indexes once lyric
 * cells exist. Line height and margin getters expose the current layout values.
 */
package com.zaltatro.framework.lyric3;

import android.content.Context;
import android.util.AttributeSet;

import com.zaltatro.framework.lyric3.mode.StartOffsetMode;

/**
 * KTV歌词控件的基础类，提供行距、高亮行和截取时间等设置
 */
public class KtvBaseLyricView extends EventLyricView {
    public KtvBaseLyricView(Context context) {
        this(context, null);
    }

    public KtvBaseLyricView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KtvBaseLyricView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置歌词的行距
     *
     * @param margin 歌词滚动的行距
     */
    public void setCellRowMargin(float margin) {
        setRowMargin(margin);
    }

    /**
     * @param isShowHighLightInTwoRow True（高亮显示在第二行），False（高亮显示在中间）
     */
    public void setIsShowDynamicLyricSecondRow(boolean isShowHighLightInTwoRow) {
        // The first-row and second-row setters share MIDDLE as the false case, so calling either
        // one with false undoes the other.
        if (isShowHighLightInTwoRow) {
            setStartOffsetMode(StartOffsetMode.SECOND);
        } else {
            setStartOffsetMode(StartOffsetMode.MIDDLE);
        }
    }

    /**
     * @param isShowHighLightInOneRow True（高亮显示在第一行），False（高亮显示在中间）
     */
    public void setIsShowDynamicLyricFirstRow(boolean isShowHighLightInOneRow) {
        if (isShowHighLightInOneRow) {
            setStartOffsetMode(StartOffsetMode.FIRST);
        } else {
            setStartOffsetMode(StartOffsetMode.MIDDLE);
        }
    }

    /**
     * 设置歌词截取的开始和结束时间
     *
     * @param cutStartTime 歌词开始的时间
     * @param cutEndTime   歌词截止的时间
     */
    public void setCutTime(int cutStartTime, int cutEndTime) {
        // Equal start and end times are rejected as well.
        if (cutStartTime >= cutEndTime) {
            throw new IndexOutOfBoundsException("startTime must smaller than endTime");
        }
        mCutStartTime = cutStartTime;
        mCutEndTime = cutEndTime;

        // A window of 0 to Integer.MAX_VALUE means the whole song, so any cut indexes are cleared.
        if (mCutEndTime == Integer.MAX_VALUE && mCutStartTime == 0) {
            setCutIndex(-1, -1);
        }

        // Before lyrics load, only the times are stored here.
        if (mLyricLoaded && mSparseArrayCell.size() > 0) {
            setCutIndex(findCutIndexByStartTime(mCutStartTime), findCutIndexByEndTime(mCutEndTime));
        }
    }

    /**
     * 清除掉歌词的剪切区间
     */
    public void clearCutTime() {
        // -1 marks that no cut is set.
        mCutStartTime = -1;
        mCutEndTime = -1;
        setCutIndex(-1, -1);
    }

    /**
     * 获取目前歌词每行的高度
     */
    public float getLineHeight() {
        return mWordHeight;
    }

    /**
     * 获取目前歌词行的间距
     */
    @Override
    public float getCellMargin() {
        return mCellMargin;
    }

}
