/*
 * Public-field holder for one frame's transform values and its layer index, with a toString that
 * lists every field for logging.
 */
package com.zaltatro.shortvideo.media.api.effect;

/**
 * 图片模板中一帧的变换：旋转、缩放、平移、高斯模糊与图层
 */
public class PictureTemplateFrameParamNode {
    public float rotateParam = 0;
    /**
     * Scale defaults to 1.0 while every other field defaults to 0, so a fresh node has unit scale
     * with zero rotation, offset, blur and layer.
     */
    public float scaleParam = 1.0f;
    public float translateXParam = 0;
    public float translateYParam = 0;
    public float gaussAngleParam = 0;
    public float blurRadiusParam = 0;
    public int layerIndex = 0;

    @Override
    public String toString() {
        return "PictureTemplateFrameParamNode{" + "rotateParam=" + rotateParam + ", " + "scaleParam=" + scaleParam + ", " + "translateXParam=" + translateXParam + ", " + "translateYParam=" + translateYParam + ", " + "gaussAngleParam=" + gaussAngleParam + ", " + "blurRadiusParam=" + blurRadiusParam + ", " + "layerIndex=" + layerIndex + "}";
    }
}
