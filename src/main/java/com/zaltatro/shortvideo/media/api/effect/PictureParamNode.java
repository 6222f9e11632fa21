package com.zaltatro.shortvideo.media.api.effect;

/*
* Global local picture and full-screen picture parameters
* */
public class PictureParamNode {
    // picture effect
    public int pictureEffectMode = -1;
    // picture show mode
    public int pictureShowMode = 0;
    // picture local path
    public String localPicPath = null;
    // gauss param
    public float gaussParam = 0;
    // pure color param
    public float[] RGB = null;
}
