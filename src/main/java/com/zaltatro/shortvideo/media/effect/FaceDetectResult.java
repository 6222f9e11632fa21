/*
 * Face box as four floats; points stays null until set, and its length is twice the number of
 * landmarks.
 */
package com.zaltatro.shortvideo.media.effect;

/**
 * 一张人脸的检测结果：人脸框与关键点（x, y 交替）
 */
public class FaceDetectResult {
    public float left;
    public float top;
    public float right;
    public float bottom;
    public float[] points = null;
}
