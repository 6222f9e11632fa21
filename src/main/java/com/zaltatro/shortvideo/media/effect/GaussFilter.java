/*
 * Wraps one native blur effect created through MediaEffectAPI and applies it to a frame's texture.
 * Callers run init to create the effect and an output texture of the given size, then updateParam
 * to push the blur values, then processData once per frame. processData does nothing until a
 * parameter push has succeeded. Each successful render swaps the frame's texture ID for this
 * filter's output texture, which destroy later deletes.
 */
package com.zaltatro.shortvideo.media.effect;

import android.opengl.GLES20;

import com.zaltatro.shortvideo.media.common.MediaData;
import com.zaltatro.shortvideo.media.effect.base.MediaEffectAPI;
import com.zaltatro.shortvideo.media.effect.log.MediaEffectLog;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

public class GaussFilter extends BaseFilter{  

	private final String TAG = GaussFilter.class.getSimpleName();

	// 高斯滤镜ID
	private int mGaussFilterID;

	public GaussFilter() {
		mGaussFilterID = 0;
		this.mFilterType = 24;
		mBaseParam = new GaussParam();
	}

	/**
	 * 滤镜参数的更新
	 * 
	 * @param baseParam
	 */
	public void updateParam(BaseParam baseParam) {

		if (baseParam == null) {
			return;
		}

		((GaussParam) this.mBaseParam).copyValueFrom(((GaussParam) baseParam));
		GaussParam gaussParam = ((GaussParam) this.mBaseParam);
		// The stored radius is scaled by 25 before it is sent, so a radius of 0.4 reaches the
		// effect as 10; sigma and step pass through unchanged.
		mFilterParam.fValueArray[0] = gaussParam.mBlurRadius * 25;
		mFilterParam.fValueArray[1] = gaussParam.mSigma;
		mFilterParam.fValueArray[2] = gaussParam.mStep;

		int result = mMediaEffectAPI.setFilterParam(mGaussFilterID, mFilterParam);
		if (result != 0) {
			MediaEffectLog.e(TAG, "setFilterParam error filterID=" + mGaussFilterID + " result=" + result);
			return;
		}
		// mParamIsSet is set only after the effect accepts the values. A failed call returns first
		// and leaves the flag as it was, so an earlier success keeps rendering enabled.
		this.mParamIsSet = true;
	}

	public BaseParam getParam() {
		return mBaseParam;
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
	public void init(int textureWidth, int textureHeight,
			MediaEffectAPI mediaEffectAPI) {

		if (textureWidth <= 0 || textureHeight <= 0 || mediaEffectAPI == null) {
			return;
		}

		mTextureWidth = textureWidth;
		mTextureHeight = textureHeight;
		mMediaEffectAPI = mediaEffectAPI;

		// 创建高斯滤镜
		mFilterInitParam.nTextureWidth = mTextureWidth;
		mFilterInitParam.nTextureHeight = mTextureHeight;
		// The returned ID is kept for every later call, and destroy treats 0 as meaning there is
		// no effect to release.
		mGaussFilterID = mMediaEffectAPI.createFilter(mFilterType, mFilterInitParam);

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
				+ " textureHeight=" + textureHeight + " mGaussFilterID=" + mGaussFilterID);
	}

	/**
	 * 滤镜销毁注意先后顺序和复用间的区别
	 */
	public void destroy() {

		if (mIsInit == false) {
			return;
		}

		if (mGaussFilterID != 0) {
			mMediaEffectAPI.destroyFilter(mGaussFilterID);
			mGaussFilterID = 0;
		}

		// 释放输出渲染纹理
		if (mTextureDataOutput.textureID != -1) {
			OpenGlUtils.deleteTexture(mTextureDataOutput.textureID);
			mTextureDataOutput.textureID = -1;
		}
		mIsInit = false;
	}

	/**
	 * 滤镜渲染用户需实现该方法 此处可查看mData的其他成员来判断是否需要进行滤镜渲染
	 * 
	 * @param data
	 */
	public void processData(MediaData data) {

		// A texture ID of -1 marks a frame without a texture, and such a frame passes through
		// unchanged.
		if (mIsInit == false || data == null
				|| -1 == data.mTextureId) {
			return;
		}

		// 判断是否设置了滤镜参数
		if (mParamIsSet == false) {
			return;
		}

		mTextureDataInput[0].textureID = data.mTextureId;
		mTextureDataInput[0].data = null;

		mTextureDataOutput.data = null;

		mRenderParam.pts = data.mTimestampMs;
		int result = mMediaEffectAPI.renderFilter(mGaussFilterID,
				mTextureDataInput, 1, mTextureDataOutput, mRenderParam);
		if (result != 0) {
			MediaEffectLog.e(TAG, "filterRender error filterID=" + mGaussFilterID + " result=" + result);
			return;
		}

		// Later stages read this filter's own output texture. Every frame renders into that same
		// texture, so its content is replaced on the next processData call.
		data.mTextureId = mTextureDataOutput.textureID;
	}
}
