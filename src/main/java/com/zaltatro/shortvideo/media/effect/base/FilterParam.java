/*
 * Fixed-size arrays from which the engine reads numeric values and file paths.
 */
package com.zaltatro.shortvideo.media.effect.base;

/**
 * 传给引擎的滤镜参数：数值与文件路径
 */
public class FilterParam {
    public float[] fValueArray = new float[32];
    public String[] sPathArray = new String[8];
}
