/*
 * Describes how one lyric sentence is drawn, namely its screen rows, curve types, time window and
 * texture, and defines when two instances count as the same sentence.
 */
package com.zaltatro.shortvideo.media.effect.lyric;

import com.zaltatro.shortvideo.media.common.TextureInfo;

import java.util.List;

/**
 * 一句歌词的渲染信息：分行坐标、动画曲线、起止时间与纹理
 */
public class LyricRenderRowInfo {
    public List<RowInfo> rowInfoList = null;
    public List<CurveType> curveTypeList = null;
    public long startTime;
    public long endTime;
    public TextureInfo textureInfo = null;

    /**
     * 同一句歌词（起止时间相同且纹理相同）视为相等
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LyricRenderRowInfo)) {
            return false;
        }
        LyricRenderRowInfo other = (LyricRenderRowInfo) o;
        // The texture is compared by reference, so two TextureInfo objects holding the same id
        // still count as different sentences.
        return startTime == other.startTime && endTime == other.endTime && textureInfo == other.textureInfo;
    }

    @Override
    public int hashCode() {
        // Uses only the two times, so equal objects always hash alike; for example start 1000 and
        // end 2000 give 33000, and the long is truncated to int.
        return (int) (startTime * 31 + endTime);
    }
}
