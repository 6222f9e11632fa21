/*
 * Renders a music name to a white text texture and scrolls it leftward from the right edge, one
 * step per Render call, via MapFilter.watermarkProcess. MapFilter calls Destroy then Init on each
 * accepted update, and calls Render only for a non-empty name.
 */
package com.zaltatro.shortvideo.media.effect.map;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.zaltatro.shortvideo.media.common.TextureInfo;
import com.zaltatro.shortvideo.media.effect.lyric.DynamicLyricTools;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

class MusicNameRenderInfo {
	private String TAG = MusicNameRenderInfo.class.getSimpleName();
	
	private TextureInfo mTextureInfo = null;
	private MapFilter mMapFilter = null;
	
	private float mSurfaceWidth = 0.0f;
	private float mSurfaceHeight = 0.0f;
	private int mFrameCount = 0;
	/**
	 * Render calls per full scroll. x moves 1/100 of the width per call, so speed follows frame
	 * rate, not time.
	 */
	private int mFrameSum = 100;
	
	public MusicNameRenderInfo(MapFilter mapFilter) {
		mMapFilter = mapFilter;
	}
	
	public void setSurfaceSize(float surfaceWidth, float surfaceHeight) {
		mSurfaceWidth = surfaceWidth;
		mSurfaceHeight = surfaceHeight;
	}
	
	public void Init(String musicName) {
		if (musicName == null || musicName.equals("")) {
			return;
		}

		int textColor = 0xffffffff;
		Bitmap bitmap = DynamicLyricTools.convertString2Bitmap(musicName, "", textColor);
		mTextureInfo = new TextureInfo();
		OpenGlUtils.loadTexture(bitmap, mTextureInfo);
	}
	
	public void Destroy() {
		if (null != mTextureInfo && mTextureInfo.mTextureID != -1) {
			OpenGlUtils.deleteTexture(mTextureInfo.mTextureID);
			mTextureInfo = null;
		}
	}
	
	public void Render() {
		if (mTextureInfo == null || mTextureInfo.mTextureID == -1) {
			return;
		}
		
		// scrolls from right to left over mFrameSum frames
		float x1 = 1.0f - mFrameCount / (float)mFrameSum;
		// Height is 0.025 of the surface, with width set by aspect ratio. A 200x40 texture on
		// 720x1280 is 32 px high, 160 px wide, about 0.222 of the width.
		float addXWatermarkAspecRatio = ((0.075f - 0.05f) * mSurfaceHeight) / mTextureInfo.mTextureHeight;
		addXWatermarkAspecRatio *= mTextureInfo.mTextureWidth / mSurfaceWidth;
		float x2 = x1 + addXWatermarkAspecRatio;
		
		// After 99 the count wraps to 0. Init does not reset it, so a new name continues from the
		// current position.
		mFrameCount = ++mFrameCount % mFrameSum;
		
		GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
		// Pixels left of 0.18 of the width are not written, for example below x 129 on a 720-wide
		// surface.
		GLES20.glScissor((int)(0.18f * mSurfaceWidth), 0, (int)(mSurfaceWidth), (int)mSurfaceHeight);
		mMapFilter.watermarkProcess(mTextureInfo.mTextureID, x1, x2, 0.075f, 0.05f, mTextureInfo.mTextureWidth, mTextureInfo.mTextureHeight,
				0.0f, mTextureInfo.mTextureWidth);
		GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
	}
}
