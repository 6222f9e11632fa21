/*
 * Public fields default to zero and null; toString lists blur, white and the lookup image path for
 * logging.
 */
package com.zaltatro.shortvideo.media.effect;

/**
 * 美颜参数：磨皮、美白与查找表图片
 */
public class BeautyFaceParam extends BaseParam {
    public float blur = 0;
    public float white = 0;
    public String lookupImagePath = null;

    @Override
    public String toString() {
        return "BeautyFaceParam{" + "blur=" + blur + ", " + "white=" + white + ", " + "lookupImagePath=" + lookupImagePath + "}";
    }
}
