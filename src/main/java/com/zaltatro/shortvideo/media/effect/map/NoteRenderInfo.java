/*
 * Cycles through note images, drawing one per Render call in a fixed box near the bottom-left
 * corner. Each slot's texture is loaded from its path the first time it is shown and cached for
 * later rounds. Destroy deletes the loaded textures.
 */
package com.zaltatro.shortvideo.media.effect.map;

import com.zaltatro.shortvideo.media.common.TextureInfo;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

class NoteRenderInfo {
	private String TAG = NoteRenderInfo.class.getSimpleName();
	
	private MapFilter mMapFilter = null;
	
	private float mSurfaceWidth = 0.0f;
	private float mSurfaceHeight = 0.0f;
	
	private TextureInfo[] mWatermarkTextureInfoArray = null;
	private String[] mNoteImgPathArray = null;
	
	private int mIndex = 0;
	/**
	 * Render calls per image. At 1 the image changes on every call, so three paths show
	 * 0,1,2,0,...
	 */
	private int mStep = 1;
	private int mSumStep = 0;
	
	public NoteRenderInfo(MapFilter mapFilter) {
		mMapFilter = mapFilter;
	}
	
	public void setSurfaceSize(float surfaceWidth, float surfaceHeight) {
		mSurfaceWidth = surfaceWidth;
		mSurfaceHeight = surfaceHeight;
	}
	
	public void Init(String[] noteImgPathArray) {
		mNoteImgPathArray = noteImgPathArray;
		// All slots start null. Render needs at least one path, since it indexes slot mIndex and
		// wraps the index modulo the length.
		mWatermarkTextureInfoArray = new TextureInfo[mNoteImgPathArray.length];
	}
	
	public void Destroy() {
		if (null == mWatermarkTextureInfoArray) {
			return;
		}
		if (mWatermarkTextureInfoArray.length <= 0) {
			return;
		}
		
		for (int i = 0; i < mWatermarkTextureInfoArray.length; i++) {
			TextureInfo textureInfo = mWatermarkTextureInfoArray[i];
			if (null != textureInfo && textureInfo.mTextureID != -1) {
				OpenGlUtils.deleteTexture(textureInfo.mTextureID);
			}
		}
		
		mWatermarkTextureInfoArray = null;
	}
	
	public void Render() {
		int index = mIndex;
		TextureInfo textureInfo = mWatermarkTextureInfoArray[index];
		mSumStep++;
		if (mSumStep == mStep) {
			//next frame
			mIndex++;
			// The index is advanced before the lazy load, which still fills and draws the slot
			// read above for this frame.
			mIndex = mIndex % mWatermarkTextureInfoArray.length;
			mSumStep = 0;
		}

		if (textureInfo == null) {
			textureInfo = new TextureInfo();
			OpenGlUtils.loadTexture(mNoteImgPathArray[index], textureInfo);
			mWatermarkTextureInfoArray[index] = textureInfo;
		}
		
		// A cached slot with ID -1 draws nothing and, being non-null, is never reloaded.
		if (textureInfo == null 
			|| textureInfo.mTextureID == -1) {
			return;
		}
		
		float x1 = 0.05f;
		float y1 = 0.05f;
		float y2 = 0.15f;
		// Height is 0.1 of the surface, with width set by aspect ratio. A 64x64 image on 720x1280
		// is 128 px square, about 0.178 of the width.
		float addXWatermarkAspecRatio = ((y2 - y1) * mSurfaceHeight) / textureInfo.mTextureHeight;
		addXWatermarkAspecRatio *= textureInfo.mTextureWidth / mSurfaceWidth;
		float x2 = x1 + addXWatermarkAspecRatio;
		mMapFilter.watermarkProcess(textureInfo.mTextureID, x1, x2, y2, y1, textureInfo.mTextureWidth, textureInfo.mTextureHeight,
				0.0f, textureInfo.mTextureWidth);
	}
}
