/*
 * Parameters for the running-map effect: surface size, image paths for duration, speed, step speed
 * and notes, music name, speed text, typeface, and accumulated distance, steps, step time and
 * video time. copyValueFrom overwrites every field from another instance, and toString prints all
 * of them, including each note path.
 */
package com.zaltatro.shortvideo.media.effect.map;

import com.zaltatro.shortvideo.media.effect.BaseParam;

/**
 * 跑步地图特效：距离、步数、时长、音符图片、各项图片与字体
 */
public class MapParam extends BaseParam {
    public int mSurfaceWidth = 0;
    public int mSurfaceHeight = 0;
    public String mDurationTimeImgPath = null;
    public String mSpeedImgPath = null;
    public String mStepSpeedImgPath = null;
    public String[] mNoteImgPathArray = null;
    public String mMusicName = null;
    public String mSpeedContent = null;
    public android.graphics.Typeface mTypeface = null;
    public float mSumDistance = 0;
    public int mSumStep = 0;
    public long mSumStepTime = 0;
    public float mSumVideoTime = 0;
    public long mOffsetTimeMs = -1;
    public int mInvalidVideoIndex = -1;

    /**
     * A null source leaves this object untouched. The note path array is cloned, so replacing
     * elements in either array later does not affect the other. The Typeface and the strings stay
     * shared references.
     */
    public void copyValueFrom(MapParam src) {
        if (src == null) {
            return;
        }
        mSurfaceWidth = src.mSurfaceWidth;
        mSurfaceHeight = src.mSurfaceHeight;
        mDurationTimeImgPath = src.mDurationTimeImgPath;
        mSpeedImgPath = src.mSpeedImgPath;
        mStepSpeedImgPath = src.mStepSpeedImgPath;
        mNoteImgPathArray = src.mNoteImgPathArray == null ? null : src.mNoteImgPathArray.clone();
        mMusicName = src.mMusicName;
        mSpeedContent = src.mSpeedContent;
        mTypeface = src.mTypeface;
        mSumDistance = src.mSumDistance;
        mSumStep = src.mSumStep;
        mSumStepTime = src.mSumStepTime;
        mSumVideoTime = src.mSumVideoTime;
        mOffsetTimeMs = src.mOffsetTimeMs;
        mInvalidVideoIndex = src.mInvalidVideoIndex;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the note paths element by element rather than the array identity;
        // a null array prints as null.
        return "MapParam{" + "mSurfaceWidth=" + mSurfaceWidth + ", " + "mSurfaceHeight=" + mSurfaceHeight + ", " + "mDurationTimeImgPath=" + mDurationTimeImgPath + ", " + "mSpeedImgPath=" + mSpeedImgPath + ", " + "mStepSpeedImgPath=" + mStepSpeedImgPath + ", " + "mNoteImgPathArray=" + java.util.Arrays.toString(mNoteImgPathArray) + ", " + "mMusicName=" + mMusicName + ", " + "mSpeedContent=" + mSpeedContent + ", " + "mTypeface=" + mTypeface + ", " + "mSumDistance=" + mSumDistance + ", " + "mSumStep=" + mSumStep + ", " + "mSumStepTime=" + mSumStepTime + ", " + "mSumVideoTime=" + mSumVideoTime + ", " + "mOffsetTimeMs=" + mOffsetTimeMs + ", " + "mInvalidVideoIndex=" + mInvalidVideoIndex + "}";
    }
}
