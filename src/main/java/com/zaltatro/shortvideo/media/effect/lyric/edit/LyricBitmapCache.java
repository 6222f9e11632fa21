/*
 * Value object delivered through OnEditLyricGetBitmapiListener; every field is public and mutable,
 * with null or zero defaults.
 */
package com.zaltatro.shortvideo.media.effect.lyric.edit;

import android.graphics.Bitmap;

/**
 * 渲染出的歌词区域图片及其生成条件（特效模式、字体、多行模式、区域位置 left/top/right/bottom）
 */
public class LyricBitmapCache {
    public Bitmap bitmap = null;
    public int lyricShowMode = 0;
    public String lyricTypefaceFilePath = null;
    public int lyricMultiLineMode = 0;
    public float[] lyricRectPosition = null;
}
