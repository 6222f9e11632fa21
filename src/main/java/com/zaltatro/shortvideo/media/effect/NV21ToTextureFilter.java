/*
 * Turns a frame's NV21 byte array into an RGB texture through a native effect, rotated by the
 * frame's rotation angle. init creates the effect and an output texture of the given size. On each
 * frame, processData re-creates the effect if the frame size changed, sends the size and rotation,
 * renders the bytes, and writes the output texture ID back into the MediaData. processData sends
 * its parameters itself on every frame and never checks mParamIsSet.
 */
package com.zaltatro.shortvideo.media.effect;

import android.opengl.GLES20;

import com.zaltatro.shortvideo.media.common.MediaData;
import com.zaltatro.shortvideo.media.effect.base.MediaEffectAPI;
import com.zaltatro.shortvideo.media.effect.log.MediaEffectLog;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

/**
 * 从YUV转成RGB纹理
 *
 */
public class NV21ToTextureFilter extends BaseFilter {

	private final String TAG = NV21ToTextureFilter.class.getSimpleName();

	// YUV转换成RGB滤镜ID
	private int mNV21ToTextureFilterID;

	public NV21ToTextureFilter() {
		mNV21ToTextureFilterID = 0;
		this.mFilterType = 10;
	}

	/**
	 * 滤镜初始化 滤镜类的初始化顺序:
	 * 1. 调用init方法
	 * 2. 调用updateParam方法
	 * 3. 调用processData方法
	 * 
	 * @param textureWidth
	 * @param textureHeight
	 * @param mediaEffectAPI
	 */
	public void init(int textureWidth, int textureHeight, MediaEffectAPI mediaEffectAPI) {

		if (textureWidth <= 0 || textureHeight <= 0 || mediaEffectAPI == null) {
			return;
		}

		mTextureWidth = textureWidth;
		mTextureHeight = textureHeight;
		mMediaEffectAPI = mediaEffectAPI;

		mFilterInitParam.nTextureWidth = mTextureWidth;
		mFilterInitParam.nTextureHeight = mTextureHeight;
		mNV21ToTextureFilterID = mMediaEffectAPI.createFilter(mFilterType, mFilterInitParam);

		// 纹理类型
		mTextureDataInput[0].textureID = -1;
		mTextureDataInput[0].data = null;
		mTextureDataInput[1].textureID = -1;
		mTextureDataInput[1].data = null;

		// 创建输出的渲染纹理
		mTextureDataOutput.textureID = OpenGlUtils.createTexture(GLES20.GL_TEXTURE_2D,
				mTextureWidth, mTextureHeight);
		mTextureDataOutput.data = null;

		mIsInit = true;

		MediaEffectLog.i(TAG, "init textureWidth=" + textureWidth
				+ " textureHeight=" + textureHeight + " mNV21ToTextureFilterID=" + mNV21ToTextureFilterID);
	}

	/**
	 * 滤镜销毁注意先后顺序和复用间的区别
	 */
	public void destroy() {

		// Each resource is released only if its marker shows it exists, meaning an ID other than 0
		// or a texture other than -1. Each marker is reset after release, so a second call
		// releases nothing.
		if (mNV21ToTextureFilterID != 0) {
			mMediaEffectAPI.destroyFilter(mNV21ToTextureFilterID);
			mNV21ToTextureFilterID = 0;
		}

		// 释放输出渲染纹理
		if (mTextureDataOutput.textureID != -1) {
			OpenGlUtils.deleteTexture(mTextureDataOutput.textureID);
			mTextureDataOutput.textureID = -1;
		}

		mIsInit = false;
	}

	/**
	 * 滤镜渲染用户需实现该方法
	 * 此处可查看mData的其他成员来判断是否需要进行滤镜渲染
	 * @param data
	 */
	public void processData(MediaData data) {

		// A frame without an NV21 array is logged and skipped, and its texture ID is left
		// untouched.
		if (mIsInit == false || data == null || data.mOutputNV21Array == null) {
			MediaEffectLog.e(TAG, "processData param is error mIsInit=" + mIsInit);
			return;
		}

		// 判断输入数据尺寸与滤镜初始化是否一致
		if (mFilterInitParam.nTextureWidth != data.mWidth ||
				mFilterInitParam.nTextureHeight != data.mHeight) {

			if (mNV21ToTextureFilterID != 0) {
				mMediaEffectAPI.destroyFilter(mNV21ToTextureFilterID);
				mNV21ToTextureFilterID = 0;
			}

			mFilterInitParam.nTextureWidth = data.mWidth;
			mFilterInitParam.nTextureHeight = data.mHeight;
			mNV21ToTextureFilterID = mMediaEffectAPI.createFilter(mFilterType, mFilterInitParam);
		}

		// The width and height sent here are the init sizes, not the frame's, and the rotation
		// angle goes in as the third value.
		mFilterParam.fValueArray[0] = mTextureWidth;
		mFilterParam.fValueArray[1] = mTextureHeight;
		mFilterParam.fValueArray[2] = data.mRotateAngle;

		int result = mMediaEffectAPI.setFilterParam(mNV21ToTextureFilterID,
				mFilterParam);
		if (result != 0) {
			MediaEffectLog.e(TAG, "setFilterParam error filterID=" + mNV21ToTextureFilterID + " result=" + result);
			return;
		}

		// Only slot 0 carries data, and the byte array goes in that slot's data field instead of a
		// texture ID.
		mTextureDataInput[0].data = data.mOutputNV21Array;

		mRenderParam.pts = data.mTimestampMs;
		result = mMediaEffectAPI.renderFilter(mNV21ToTextureFilterID,
				mTextureDataInput, 1, mTextureDataOutput, mRenderParam);
		if (result != 0) {
			MediaEffectLog.e(TAG, "renderFilter error mNV21ToTextureFilterID=" + mNV21ToTextureFilterID + " result=" + result);
			return;
		}

		data.mTextureId = mTextureDataOutput.textureID;

		// After a 90 or 270 degree rotation the frame's width and height are swapped, so a 1280 by
		// 720 frame is passed to later stages as 720 by 1280. Other angles leave the sizes as they
		// are.
		if (90 == data.mRotateAngle || 270 == data.mRotateAngle) {
			int tmpWidth = data.mWidth;
			data.mWidth = data.mHeight;
			data.mHeight = tmpWidth;
		}
	}
}
