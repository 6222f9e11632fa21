/*
 * Holds one character's bounds in texture space and in vertex space, plus the start and end time
 * it is active. copyValueFrom overwrites all ten fields from another instance and leaves this one
 * untouched when passed null, so a caller can reuse an object instead of allocating.
 */
package com.zaltatro.shortvideo.media.effect.lyric;

/**
 * 一个字的纹理坐标、顶点坐标与其生效时间
 */
public class CoordInfo {
    public float mTextureCoordLeft;
    public float mTextureCoordRight;
    public float mTextureCoordTop;
    public float mTextureCoordDown;
    public float mVertexCoordLeft;
    public float mVertexCoordRight;
    public float mVertexCoordTop;
    public float mVertexCoordDown;
    public long mStartTime;
    public long mEndTime;

    public void copyValueFrom(CoordInfo src) {
        if (src == null) {
            return;
        }
        mTextureCoordLeft = src.mTextureCoordLeft;
        mTextureCoordRight = src.mTextureCoordRight;
        mTextureCoordTop = src.mTextureCoordTop;
        mTextureCoordDown = src.mTextureCoordDown;
        mVertexCoordLeft = src.mVertexCoordLeft;
        mVertexCoordRight = src.mVertexCoordRight;
        mVertexCoordTop = src.mVertexCoordTop;
        mVertexCoordDown = src.mVertexCoordDown;
        mStartTime = src.mStartTime;
        mEndTime = src.mEndTime;
    }
}
