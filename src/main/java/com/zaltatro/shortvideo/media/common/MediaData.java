/*
 * Carries one frame through the effect pipeline: GL texture ids, timestamps, sizes, two transform
 * matrices, optional YUV input and NV21 output buffers, and face detection results. Fields are
 * public and are changed in place by the stages that receive the object, and CopyInstance lets one
 * instance take over another's values.
 */
package com.zaltatro.shortvideo.media.common;

import com.zaltatro.shortvideo.media.effect.FaceDetectResult;

import java.nio.ByteBuffer;

public class MediaData {

    /**
     * Marker for an unset timestamp; mExtAudioTimeStampMs starts with it, while mTimestampMs
     * starts at 0.
     */
    public static final long INVALID_TIMESTAMP = -1;

    public boolean mIsOESTexture = false;
    public int mTextureId = -1;
    public int mTextureId1 = -1;
    public int mSrcTexture = -1;
    public int mOutputTexture = -1;
    public long mTimestampMs = 0;
    public long mExtAudioTimeStampMs = INVALID_TIMESTAMP;
    public int mSourceIndex = -1;
    public int mWidth;
    public int mHeight;
    public int mWidth1;
    public int mHeight1;
    public int mStrideWidth;
    public int mStrideHeight;
    /**
     * Sixteen floats, room for a 4x4 matrix; CopyInstance replaces this array reference rather
     * than filling it.
     */
    public float[] mTransform = new float[16];
    public float[] mTransform1 = new float[16];
    public ByteBuffer mInputYuvBuffer = null;
    public byte[] mOutputNV21Array = null;
    public FaceDetectResult[] mFaceDetectResult = null;
    public int mCurrentFaceCount = 0;
    public int mDataCoordTransformType = -1;

    public int mRotateAngle = 0;

    public int mUseMode = 0;

    public int mTextureType = 0;

    /**
     * Assigns every field except mFaceDetectResult and mCurrentFaceCount, which keep this
     * instance's values. The arrays and the ByteBuffer are shared by reference, so writing into
     * mTransform or mOutputNV21Array afterwards is seen through both objects.
     */
    public void CopyInstance(MediaData mData) {
        mIsOESTexture = mData.mIsOESTexture;
        mTextureId = mData.mTextureId;
        mTextureId1 = mData.mTextureId1;
        mSrcTexture = mData.mSrcTexture;
        mOutputTexture = mData.mOutputTexture;

        mTimestampMs = mData.mTimestampMs;
        mExtAudioTimeStampMs = mData.mExtAudioTimeStampMs;
        mSourceIndex = mData.mSourceIndex;
        mWidth = mData.mWidth;
        mHeight = mData.mHeight;
        mWidth1 = mData.mWidth1;
        mHeight1 = mData.mHeight1;
        mStrideWidth = mData.mStrideWidth;
        mStrideHeight = mData.mStrideHeight;
        mTransform = mData.mTransform;
        mTransform1 = mData.mTransform1;
        mInputYuvBuffer = mData.mInputYuvBuffer;
        mOutputNV21Array = mData.mOutputNV21Array;
        mDataCoordTransformType = mData.mDataCoordTransformType;
        mRotateAngle = mData.mRotateAngle;
        mUseMode = mData.mUseMode;
        mTextureType = mData.mTextureType;
    }


}
