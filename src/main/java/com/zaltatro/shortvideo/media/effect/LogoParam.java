/*
 * Watermark settings: an image path and an id, both null until set and printed by toString.
 */
package com.zaltatro.shortvideo.media.effect;

/**
 * 水印贴图
 */
public class LogoParam extends BaseParam {
    public String path = null;
    public String id = null;

    @Override
    public String toString() {
        return "LogoParam{" + "path=" + path + ", " + "id=" + id + "}";
    }
}
