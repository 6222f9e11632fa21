/*
 * Read-only bean filled by reflection; keys missing from the json leave frameRate at 0 and the
 * lists null.
 */
package com.zaltatro.shortvideo.media.utils;

import java.util.List;

/**
 * 模板 json 的根：帧率、背景色列表与贴纸列表
 */
public class JsonRootBean {
    private int frameRate;
    private List<Rgb> rgb;
    private List<Stickers> stickers;

    public int getFrameRate() {
        return frameRate;
    }

    public List<Rgb> getRgb() {
        return rgb;
    }

    public List<Stickers> getStickers() {
        return stickers;
    }
}
