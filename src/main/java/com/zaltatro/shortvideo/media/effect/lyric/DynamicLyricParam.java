/*
 * Collects the settings for the animated lyric effect. These are the show mode, the time offset
 * against the music, visibility, frame rate, multi-line mode, the per-row word limit, the font
 * file, the resource paths and the surface size. copyValueFrom overwrites every field from another
 * instance, and toString lists them all for logging.
 */
package com.zaltatro.shortvideo.media.effect.lyric;

import com.zaltatro.shortvideo.media.effect.BaseParam;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态歌词参数：特效模式、与配乐的偏移、是否显示、帧率、多行模式、资源目录与字体
 */
public class DynamicLyricParam extends BaseParam {
    public int mLyricShowMode = 0;                  //歌词特效模式
    public long mLyricOffsetPts = 0;                //歌词时间偏移（毫秒）
    public boolean mLyricIsShow = false;            //是否显示歌词
    /**
     * Defaults to 24, the only numeric field here that does not start at zero.
     */
    public int mFrameRate = 24;                     //帧率
    public int mMultiLineMode = 0;                  //多行模式
    public int mTaxRowWordCount = 0;                //每行最多字数，0 为特效模式的默认值
    public String mTypefaceFilePath = null;         //字体文件
    public List<String> mFilePathList = null;       //特效资源：第 0 项为资源目录，其后为图片
    public int mSurfaceWidth = 0;
    public int mSurfaceHeight = 0;

    public void copyValueFrom(DynamicLyricParam src) {
        if (src == null) {
            return;
        }
        mLyricShowMode = src.mLyricShowMode;
        mLyricOffsetPts = src.mLyricOffsetPts;
        mLyricIsShow = src.mLyricIsShow;
        mFrameRate = src.mFrameRate;
        mMultiLineMode = src.mMultiLineMode;
        mTaxRowWordCount = src.mTaxRowWordCount;
        mTypefaceFilePath = src.mTypefaceFilePath;
        // The path list is copied into a new ArrayList, so later changes to the source list do not
        // reach this object. The strings themselves are shared, and a null list stays null.
        mFilePathList = src.mFilePathList == null ? null : new ArrayList<String>(src.mFilePathList);
        mSurfaceWidth = src.mSurfaceWidth;
        mSurfaceHeight = src.mSurfaceHeight;
    }

    @Override
    public String toString() {
        return "DynamicLyricParam{mLyricShowMode=" + mLyricShowMode + ", mLyricOffsetPts=" + mLyricOffsetPts
                + ", mLyricIsShow=" + mLyricIsShow + ", mFrameRate=" + mFrameRate + ", mMultiLineMode=" + mMultiLineMode
                + ", mTaxRowWordCount=" + mTaxRowWordCount + ", mTypefaceFilePath=" + mTypefaceFilePath
                + ", mFilePathList=" + mFilePathList + ", mSurfaceWidth=" + mSurfaceWidth + ", mSurfaceHeight=" + mSurfaceHeight + "}";
    }
}
