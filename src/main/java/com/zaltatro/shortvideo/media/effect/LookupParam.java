/*
 * Holds two lookup table paths, each with its own strength, plus a slideValue that divides them.
 * copyValueFrom copies all five fields, sharing the path strings, and does nothing when given
 * null.
 */
package com.zaltatro.shortvideo.media.effect;

/**
 * 查找表滤镜：两张查找表、各自强度与左右滑动分界
 */
public class LookupParam extends BaseParam {
    public String path = null;
    public float range = 0;
    public String path1 = null;
    public float range1 = 0;
    public float slideValue = 0;

    public void copyValueFrom(LookupParam src) {
        if (src == null) {
            return;
        }
        path = src.path;
        range = src.range;
        path1 = src.path1;
        range1 = src.range1;
        slideValue = src.slideValue;
    }

    @Override
    public String toString() {
        return "LookupParam{" + "path=" + path + ", " + "range=" + range + ", " + "path1=" + path1 + ", " + "range1=" + range1 + ", " + "slideValue=" + slideValue + "}";
    }
}
