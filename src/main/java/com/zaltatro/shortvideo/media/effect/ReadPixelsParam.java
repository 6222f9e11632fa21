package com.zaltatro.shortvideo.media.effect;

/**
 * 读回像素（无参数）
 */
public class ReadPixelsParam extends BaseParam {


    @Override
    public String toString() {
        return "ReadPixelsParam{" + "" + "}";
    }
}
