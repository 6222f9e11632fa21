/*
 * Holds one lyric sentence drawn as an image: the bitmap or its uploaded texture, the horizontal
 * pixel span of each character, and the sentence's start and end times.
 */
package com.zaltatro.shortvideo.media.effect.lyric;

import android.graphics.Bitmap;

import com.zaltatro.shortvideo.media.common.TextureInfo;

import java.util.List;

/**
 * 一句歌词画成的图片（或其纹理）、每个字在图中的左右位置与这句的起止时间
 */
public class LyricPositionRowInfo {
    public static class LyricPositionRowInfoInternal {
        public int left;
        public int right;
    }

    public long mStartTime;
    public long mEndTime;
    public Bitmap mBitmap = null;
    public TextureInfo mTextureInfo = null;
    public List<LyricPositionRowInfoInternal> mLyricPositionRowInfoInternalList = null;
}
