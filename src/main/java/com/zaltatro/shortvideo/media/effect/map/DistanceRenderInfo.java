/*
 * Draws the total distance scaled by playback progress as a row of glyph quads from the shared
 * ResourceNode, then a fixed text label from its own texture. MapFilter sets the surface size,
 * calls Init on the GL thread and Render every frame, and every quad goes through
 * MapFilter.watermarkProcess in 0..1 surface fractions.
 */
package com.zaltatro.shortvideo.media.effect.map;

import android.graphics.Bitmap;

import com.zaltatro.shortvideo.media.common.TextureInfo;
import com.zaltatro.shortvideo.media.effect.lyric.DynamicLyricTools;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

public class DistanceRenderInfo {
	private String TAG = DistanceRenderInfo.class.getSimpleName();
	public float mNum = 0.0f;
	private MapFilter mMapFilter = null;
	private ResourceNode mDistanceNode = null;
	
	private float mSurfaceWidth = 0.0f;
	private float mSurfaceHeight = 0.0f;
	
	private TextureInfo mTextureInfo = null;
	private float mDistance = 0.0f;
	
	public DistanceRenderInfo(MapFilter mapFilter, ResourceNode distanceNode) {
		mMapFilter = mapFilter;
		mDistanceNode = distanceNode;
	}
	
	public void setSurfaceSize(float surfaceWidth, float surfaceHeight) {
		mSurfaceWidth = surfaceWidth;
		mSurfaceHeight = surfaceHeight;
	}
	
	public void Init() {
		int textColor = 0xffffffff;
		// White text (ARGB 0xffffffff), made into a texture once and reused by every Render call.
		Bitmap bitmap = DynamicLyricTools.convertString2Bitmap("公里", "", textColor);
		mTextureInfo = new TextureInfo();
		OpenGlUtils.loadTexture(bitmap, mTextureInfo);
	}
	
	public void setSumDistance(float distance) {
		mDistance = distance;
	}
	
	public void Destroy() {
		if (null != mTextureInfo) {
			OpenGlUtils.deleteTexture(mTextureInfo.mTextureID);
			mTextureInfo = null;
		}
	}
	
	public void Render(float progress) {
		// Rounds to two decimals. For example, distance 5.0 at progress 0.5 gives 2.5, which
		// prints as "2.5".
		mNum = mDistance * progress;
		mNum = Math.round(mNum * 100) / 100f;
		
		String value = String.valueOf(mNum);
		float x1 = 0.05f;
		float y1 = 0.29f;
		float x2 = 0.0f;
		for (int i = 0; i < value.length(); i++) {
			String str = value.substring(i, i+1);
			ResourceNode.ContentRenderNode node = mDistanceNode.GetContentRenderNode(str);
			// Scales the glyph so its height fills the 0.29..0.4 band and keeps its aspect ratio.
			// On 720x1280, a glyph 20 px wide and 40 px high gives 20/720*140.8/40 ≈ 0.098.
			float  nodeAspecRatio  = (node.right - node.left) / mSurfaceWidth;
			nodeAspecRatio *= ((0.4f - y1) * mSurfaceHeight) / node.height;
			x2 = x1 + nodeAspecRatio;
			
			mMapFilter.watermarkProcess(node.texture, x1, x2, 0.4f, y1, node.width, node.height, node.left, node.right);
			
			x1 = x2;
		}
		
		//draw 公里
		x1 = 0.35f;
		// The label is 0.025 of the surface high, with its width set by the texture's aspect
		// ratio.
		float addXWatermarkAspecRatio = ((0.338f - 0.313f) * mSurfaceHeight) / mTextureInfo.mTextureHeight;
		addXWatermarkAspecRatio *= mTextureInfo.mTextureWidth / mSurfaceWidth;
		x2 = x1 + addXWatermarkAspecRatio;
		mMapFilter.watermarkProcess(mTextureInfo.mTextureID, x1, x2, 0.338f, 0.313f, mTextureInfo.mTextureWidth, mTextureInfo.mTextureHeight,
				0.0f, mTextureInfo.mTextureWidth);
	}
}
