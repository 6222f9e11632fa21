/*
 * Holds a lyric file path, a time offset, a width and height, an ox/oy position and a background
 * size, all zero or null by default; toString lists every field.
 */
package com.zaltatro.shortvideo.media.effect;

/**
 * 整行歌词贴图：歌词文件、偏移与显示区域
 */
public class LyricParam extends BaseParam {
    public String path = null;
    public int offsettime = 0;
    public int w = 0;
    public int h = 0;
    public int ox = 0;
    public int oy = 0;
    public int bgWidth = 0;
    public int bgHeight = 0;

    @Override
    public String toString() {
        return "LyricParam{" + "path=" + path + ", " + "offsettime=" + offsettime + ", " + "w=" + w + ", " + "h=" + h + ", " + "ox=" + ox + ", " + "oy=" + oy + ", " + "bgWidth=" + bgWidth + ", " + "bgHeight=" + bgHeight + "}";
    }
}
