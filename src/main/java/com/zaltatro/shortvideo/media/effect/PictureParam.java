/*
 * Holds PictureFilter's settings: which background to draw, how to place the frame, the picture
 * path, blur value, colour and canvas size. The filter stores and returns it through
 * copyValueFrom.
 */
package com.zaltatro.shortvideo.media.effect;

public class PictureParam extends BaseParam {

	public int pictureEffectMode = -1;  //0:纯色; 1:本地图片; 2:高斯模糊; 3:铺满画布
	public int pictureShowMode = 0;  //针对未能铺满画面情景下的显示效果，0:按宽铺满; 1:按高铺满; 2:根据高宽比缩放完整显示
	
	public String localPicPath = null;
	public float gaussParam = 0.0f;
	public float[] RGB = null; //三原色
	
	public int mSurfaceWidth; //画布尺寸
	public int mSurfaceHeight; //画布尺寸
	
	public PictureParam() {
		super();
	}

	/**
	 * Copies every field; RGB gets a new array only when the source has one, otherwise the
	 * existing array is kept.
	 */
	public void copyValueFrom(PictureParam src) {
		if (null == src) {
			return;
		}
		
		pictureEffectMode = src.pictureEffectMode;
		pictureShowMode = src.pictureShowMode;
		localPicPath = src.localPicPath;
		gaussParam = src.gaussParam;
		
		if (null != src.RGB) {
			RGB = new float[3];
			System.arraycopy(src.RGB, 0, RGB, 0, src.RGB.length);
		}
		
		mSurfaceWidth = src.mSurfaceWidth;
		mSurfaceHeight = src.mSurfaceHeight;
	}
	
	@Override
	public String toString() {
		String ret = "";
		ret += " localPicPath=" + localPicPath;
		ret += " gaussParam=" + gaussParam;
		ret += " mSurfaceWidth=" + mSurfaceWidth;
		ret += " mSurfaceHeight=" + mSurfaceHeight;
		return ret;
	}

}
