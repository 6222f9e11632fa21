/*
 * Holds a template background as an image path and/or an RGB float array, plus a source index;
 * toString prints the array contents through Arrays.toString.
 */
package com.zaltatro.shortvideo.media.api.effect;

/**
 * 模板背景：背景图或颜色（0-1）与视频序号
 */
public class GifBackParamNode {
    public String imagePath = null;
    public float[] RGB = null;
    public int sourceIndex = 0;

    @Override
    public String toString() {
        return "GifBackParamNode{" + "imagePath=" + imagePath + ", " + "RGB=" + java.util.Arrays.toString(RGB) + ", " + "sourceIndex=" + sourceIndex + "}";
    }
}
