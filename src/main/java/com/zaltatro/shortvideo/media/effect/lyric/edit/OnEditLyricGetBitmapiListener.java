/*
 * Callback through which a finished lyric-area bitmap and its settings reach the caller.
 */
package com.zaltatro.shortvideo.media.effect.lyric.edit;

/**
 * 歌词区域图片生成后回调
 */
public interface OnEditLyricGetBitmapiListener {
    void lyricRectBitmapArrived(LyricBitmapCache lyricBitmapCache);
}
