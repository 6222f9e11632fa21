/*
 * One lyric row on screen: its index and the coordinates of each character.
 */
package com.zaltatro.shortvideo.media.effect.lyric;

import java.util.List;

/**
 * 屏幕上的一行歌词：行号与每个字的坐标
 */
public class RowInfo {
    public int mRowIndex = 0;
    public List<CoordInfo> mCoordInfoList = null;
}
