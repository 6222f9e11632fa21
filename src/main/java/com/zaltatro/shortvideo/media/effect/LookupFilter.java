/*
 * Applies two colour lookup effects to the same input texture and blends the two results with
 * TwoTextureMerge, weighted by a slider value. Each lookup has its own table file and strength.
 * init creates two native effects of the same type, two output textures and the merger.
 * updateParam copies and validates the parameters, and processData then renders both lookups per
 * frame and hands the merged texture on through the MediaData. The last range and path sent to
 * each effect are cached by index, so parameters are sent again only when they change.
 */
package com.zaltatro.shortvideo.media.effect;

import android.opengl.GLES20;

import com.zaltatro.shortvideo.media.common.MediaData;
import com.zaltatro.shortvideo.media.effect.base.MediaEffectAPI;
import com.zaltatro.shortvideo.media.effect.base.TextureData;
import com.zaltatro.shortvideo.media.effect.log.MediaEffectLog;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

import java.io.File;

public class LookupFilter extends BaseFilter {

	private final String TAG = LookupFilter.class.getSimpleName();

	// 渲染滤镜ID
	private int mLookupFilterID = 0;

	//渲染滤镜ID1
	private int mLookupFilterID1 = 0;

	// 第二张纹理
	private TextureData mTextureDataOutput1 = new TextureData();

	// 当前使用的查找纹理对应的强度值
	private float []mCurrentRange = new float[2];

	// 当前使用的查找纹理路径
	private String []mCurrentPath = new String[2];

	/**
	 * Blends the two lookup outputs. Its init and destroy are driven by this filter's own init and
	 * destroy.
	 */
	private TwoTextureMerge mTwoTextureMerge;

	public LookupFilter() {
		mLookupFilterID = 0;
		this.mFilterType = 18;
		mBaseParam = new LookupParam();
		mTwoTextureMerge = new TwoTextureMerge();
	}

	/**
	 * 检查参数是否合法
	 * @param lookupParam
	 * @return
	 */
	private boolean checkParam(LookupParam lookupParam) {

		// Rejects the parameters when both paths are null or empty, when neither range is
		// positive, or when the slider is negative. One usable path together with one positive
		// range is enough to pass this check.
		if ((lookupParam.path == null && lookupParam.path1 == null) ||
				("".equals(lookupParam.path) && lookupParam.path1 == null) ||
				(lookupParam.path == null && "".equals(lookupParam.path1)) ||
				("".equals(lookupParam.path) && "".equals(lookupParam.path1)) ||
				(lookupParam.range <= 0 && lookupParam.range1 <= 0) ||
				lookupParam.slideValue < 0) {
			return false;
		}

		// Each non-empty path must name an existing file. The check runs on every update, so a
		// file removed later is caught at the next updateParam.
		if (!"".equals(lookupParam.path) && lookupParam.path != null && !(new File(lookupParam.path)).exists()) {
			MediaEffectLog.e(TAG, "checkParam lookupParam.path=" + lookupParam.path + " is no exists");
			return false;
		}

		if (!"".equals(lookupParam.path1) && lookupParam.path1 != null && !(new File(lookupParam.path1)).exists()) {
			MediaEffectLog.e(TAG, "checkParam lookupParam.path1=" + lookupParam.path1 + " is no exists");
			return false;
		}

		return true;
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

		((LookupParam) this.mBaseParam).copyValueFrom(((LookupParam) baseParam));
		LookupParam lookupParam = ((LookupParam) this.mBaseParam);

		// A rejected update clears mParamIsSet, so processData skips every frame until a valid
		// update arrives.
		if (false == checkParam(lookupParam)) {
			this.mParamIsSet = false;
			return;
		}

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
	public void init(int textureWidth, int textureHeight, MediaEffectAPI mediaEffectAPI) {

		if (textureWidth <= 0 || textureHeight <= 0 || mediaEffectAPI == null) {
			return;
		}

		mTextureWidth = textureWidth;
		mTextureHeight = textureHeight;
		mMediaEffectAPI = mediaEffectAPI;

		// 设置渲染滤镜参数
		mFilterInitParam.nTextureWidth = mTextureWidth;
		mFilterInitParam.nTextureHeight = mTextureHeight;

		// 创建渲染滤镜
		mLookupFilterID = mMediaEffectAPI.createFilter(mFilterType, mFilterInitParam);
		// Both effects get the same type and size; they differ only in the table and strength that
		// filterRender later sends to each.
		mLookupFilterID1 = mMediaEffectAPI.createFilter(mFilterType, mFilterInitParam);

		// 设置纹理数据
		mTextureDataInput[0].textureID = -1;
		mTextureDataInput[0].data = null;

		mTextureDataInput[1].textureID = -1;
		mTextureDataInput[1].data = null;

		// 渲染数据配置
		// 创建渲染的输出纹理
		mTextureDataOutput.textureID = OpenGlUtils.createTexture(GLES20.GL_TEXTURE_2D, mTextureWidth, mTextureHeight);
		mTextureDataOutput.data = null;

		// 创建输出的渲染纹理
		mTextureDataOutput1.textureID = OpenGlUtils.createTexture(GLES20.GL_TEXTURE_2D, mTextureWidth, mTextureHeight);
		mTextureDataOutput1.data = null;

		// The merger gets the same size and API, so its output matches the two lookup textures.
		mTwoTextureMerge.init(textureWidth, textureHeight, mediaEffectAPI);

		mIsInit = true;

		MediaEffectLog.i(TAG, "init textureWidth=" + textureWidth
				+ " textureHeight=" + textureHeight + " mLookupFilterID="
				+ mLookupFilterID + " mLookupFilterID1=" + mLookupFilterID1);
	}

	/**
	 * 滤镜销毁注意先后顺序和复用间的区别
	 */
	public void destroy() {

		if (mIsInit == false) {
			return;
		}

		if (mLookupFilterID != 0) {
			mMediaEffectAPI.destroyFilter(mLookupFilterID);
			mLookupFilterID = 0;
		}

		if (mLookupFilterID1 != 0)
		{
			mMediaEffectAPI.destroyFilter(mLookupFilterID1);
			mLookupFilterID1 = 0;
		}

		if (mTwoTextureMerge != null) {
			mTwoTextureMerge.destroy();
		}

		// 释放输出渲染纹理
		if (mTextureDataOutput.textureID != -1) {
			OpenGlUtils.deleteTexture(mTextureDataOutput.textureID);
			mTextureDataOutput.textureID = -1;
		}

		if (mTextureDataOutput1.textureID != -1) {
			OpenGlUtils.deleteTexture(mTextureDataOutput1.textureID);
			mTextureDataOutput1.textureID = -1;
		}

		mIsInit = false;
	}

	/**
	 * 滤镜渲染用户需实现该方法
	 * 此处可查看mData的其他成员来判断是否需要进行滤镜渲染
	 * @param data
	 */
	public void processData(MediaData data) {

		if (mIsInit == false || data == null
				|| -1 == data.mTextureId) {
			return;
		}

		// 判断是否设置了滤镜参数
		if (mParamIsSet == false) {
			return;
		}

		// Both lookups read this same slot, so each works on the original frame rather than on the
		// other lookup's output.
		mTextureDataInput[0].textureID = data.mTextureId;
		mTextureDataInput[0].data = null;

		mTextureDataOutput.data = null;
		mTextureDataOutput1.data = null;

		mRenderParam.pts = data.mTimestampMs;

		LookupParam param = ((LookupParam) this.mBaseParam);

		float range = param.range;
		String path = param.path;
		float range1 = param.range1;
		String path1 = param.path1;
		float slider = param.slideValue;


		int textureID = filterRender(range, path, mLookupFilterID, mTextureDataOutput, 0, data);

		int textureID1 = filterRender(range1, path1, mLookupFilterID1, mTextureDataOutput1, 1, data);

		// A lookup that is skipped or fails gives -1. A lookup is skipped when its range is not
		// positive or its path is null. In either case the merge step is not reached.
		if (textureID == -1 || textureID1 == -1) {
			return;
		}

		// The slider value weights the two outputs in the merge, and the merged texture becomes
		// the frame's texture.
		textureID = mTwoTextureMerge.twoTextureMerge(textureID, textureID1, slider);
		data.mTextureId = textureID;
	}

	/**
	 * Renders one lookup into textureDataOutput and returns that texture's ID. It returns -1 when
	 * range is not positive, when path is null, or when a native call fails. index chooses which
	 * cached range and path slot to compare against.
	 */
	private int filterRender(float range, String path, int LookupFilterID, TextureData textureDataOutput, int index, MediaData data)
	{
		int textureID = -1;
		if (range > 0 && path != null) {
			// Parameters are sent only when the range differs from the cached one or the path is a
			// different String reference, so an unchanged pair costs only the render call. Both
			// slots start at 0 and null, so the first positive range always triggers a send.
			if (mCurrentRange[index] != range || mCurrentPath[index] != path) {
				mCurrentRange[index] = range;
				mCurrentPath[index] = path;

				// 设置渲染的参数
				mFilterParam.fValueArray[0] = range;
				mFilterParam.sPathArray[0] = path;
				int result = mMediaEffectAPI.setFilterParam(LookupFilterID, mFilterParam);
				if (result != 0) {
					MediaEffectLog.e(TAG, "setFilterParam error filterID=" + LookupFilterID + " result=" + result);
					return textureID;
				}
			}

			int result = mMediaEffectAPI.renderFilter(LookupFilterID, mTextureDataInput,
					1, textureDataOutput, mRenderParam);
			if (result != 0) {
				MediaEffectLog.e(TAG, "filterRender error filterID="
						+ LookupFilterID + " result=" + result);
				return textureID;
			}
			// The frame's texture ID is updated here as well as returned. After both calls it
			// holds the second lookup's output until the merge replaces it.
			data.mTextureId = textureDataOutput.textureID;
			textureID = data.mTextureId;
		}
		return textureID;
	}
}
