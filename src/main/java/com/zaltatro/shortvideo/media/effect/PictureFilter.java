/*
 * Composites an input frame onto a canvas of the configured surface size and fills the area around
 * the frame with a background. updateParam must run after init and before processData. It records
 * the surface size, rebuilds the blur filter and two surface-sized framebuffers when that size
 * changes, and loads the local picture when needed. processData then does one of two things. In
 * mode 3 it stretches the frame to cover the canvas. Otherwise it draws a background into
 * framebuffer 0, copies it into framebuffer 1 and draws the frame on top at a rect chosen by the
 * show mode. The result goes back to the caller by rewriting the MediaData's texture id and size.
 */
package com.zaltatro.shortvideo.media.effect;

import android.opengl.GLES20;

import com.zaltatro.shortvideo.media.api.effect.utils.ImageUtil;
import com.zaltatro.shortvideo.media.common.MediaData;
import com.zaltatro.shortvideo.media.common.OpenGLUtils;
import com.zaltatro.shortvideo.media.common.TextureInfo;
import com.zaltatro.shortvideo.media.effect.base.MediaEffectAPI;
import com.zaltatro.shortvideo.media.effect.base.TextureData;
import com.zaltatro.shortvideo.media.effect.log.MediaEffectLog;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

import java.nio.FloatBuffer;

public class PictureFilter extends BaseFilter {

	private final String TAG = PictureFilter.class.getSimpleName();
	
	public static final String VERTEX_SHADER = "attribute vec4 position;\n"
			+ "attribute vec4 inputTextureCoordinate;\n"
			+ "varying vec2 textureCoordinate;\n"
			+ "void main()\n"
			+ "{\n"
			+ "    gl_Position = position;\n"
			+ "    textureCoordinate = inputTextureCoordinate.xy;\n"
			+ "}";

	public static final String FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n"
			+ "uniform sampler2D inputImageTexture;\n"
			+ "void main()\n"
			+ "{\n"
	        + "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
	        + "}";
	
	/**
	 * Blur stage for background mode 2, recreated whenever the surface size changes.
	 */
	private GaussFilter mGaussFilter = null;
	private GaussParam mGaussParam = null;
	/**
	 * Reused holder passed to the blur filter; its texture id is overwritten with the blur output.
	 */
	private MediaData mGaussMediaData = null;
	
	private int mGLProgId;
	private int mGLAttribPosition;
	private int mGLUniformTexture;
	private int mGLAttribTextureCoordinate;
	
	private TextureInfo mTextureInfo = null;
	
	/**
	 * Path of the picture now held in mTextureInfo, so the same path is not reloaded on every
	 * updateParam.
	 */
	private String mCurrentImagePath = null;
	
	/**
	 * Canvas size last applied by updateParam; 0 means none yet, so the first valid param always
	 * triggers framebuffer creation.
	 */
	private int mSurfaceWidth = 0;
	private int mSurfaceHeight = 0;
	
	/**
	 * Quad corners as (x,y) pairs in the order bottom-left, bottom-right, top-left, top-right for
	 * a triangle strip; cutLocalPicTexture rewrites them on each call.
	 */
	private float mCutPicVertexCoord[] = new float[] {
			-1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f
	};
	
	private FloatBuffer mCutPicVertexCoordBuffer = OpenGlUtils.createFloatBuffer(mCutPicVertexCoord);
	
	/**
	 * Source index whose blurred background is in mPictureTextureGaussCache; -1 means nothing is
	 * cached.
	 */
	private int mCurrentSourceIndex = -1;
	/**
	 * Keeps the blurred background for non-zero texture types so it is recomputed only when the
	 * source index changes.
	 */
	private TextureData mPictureTextureGaussCache = new TextureData();
	
	private MediaEffectContext mMediaEffectContext = null;
	
	/**
	 * Creates only parameter holders; GL objects come from init and updateParam, which issue GL
	 * calls.
	 */
	public PictureFilter(MediaEffectContext mediaEffectContext) {
		mFilterType = 100;
		mBaseParam = new PictureParam();
		mGaussParam = new GaussParam();
		mGaussMediaData = new MediaData();
		mTextureInfo = new TextureInfo();
		mMediaEffectContext = mediaEffectContext;
	}
	
	/**
	 * Rejects a null param and non-positive surface sizes, so updateParam stops before touching GL
	 * resources.
	 */
	private boolean checkParam(PictureParam myParam) {
		if (null == myParam) {
			return false;
		}
		
		if (myParam.mSurfaceWidth <= 0) {
			return false;
		}
		
		if (myParam.mSurfaceHeight <= 0) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * The param is copied into mBaseParam before validation, so a rejected param still replaces
	 * the stored values, while mParamIsSet is left as it was.
	 */
	@Override
	public void updateParam(BaseParam param) {
		if (null == param) {
			return;
		}	
		
		((PictureParam)mBaseParam).copyValueFrom((PictureParam)param);  //deep copy
		
		if (true != checkParam((PictureParam)mBaseParam)) {
			return;
		}
		
		//处理窗口尺寸变化
		//销毁可能已初始化的模糊滤镜
		if (mSurfaceWidth != ((PictureParam)mBaseParam).mSurfaceWidth 
				|| mSurfaceHeight != ((PictureParam)mBaseParam).mSurfaceHeight) {
			mSurfaceWidth = ((PictureParam)mBaseParam).mSurfaceWidth;
			mSurfaceHeight = ((PictureParam)mBaseParam).mSurfaceHeight;
			
			if (null != mGaussFilter) {
				mGaussFilter.destroy();
			}
			
			mGaussFilter = new GaussFilter();
			// Relies on init having already stored mMediaEffectAPI.
			mGaussFilter.init(mSurfaceWidth, mSurfaceHeight, mMediaEffectAPI);
			
			// The old framebuffers have the previous size, so they are released before new ones
			// are allocated at the new size.
			if (mFBOLen > 0 && null != mFramebuffers && null != mFramebufferTextures) {
				OpenGlUtils.releaseFrameBuffer(mFBOLen, mFramebuffers, mFramebufferTextures);
				mFBOLen = 0;
				mFramebuffers = null;
				mFramebufferTextures = null;
			}
			
			//FBO0用于画布低后的图片画图
			//FBO1用于合成低层和上层之间作缩放稍微处理
			if (null == mFramebuffers 
					&& null == mFramebufferTextures) {
				mFBOLen = 2;
				mFramebuffers = new int[mFBOLen];
				mFramebufferTextures = new int[mFBOLen];
				OpenGlUtils.createFrameBuffer(mSurfaceWidth, mSurfaceHeight, mFramebuffers, mFramebufferTextures, mFBOLen);
			}
		}
		
		//如果参数发生变换且参数为本地图片（模式1），重新读取本地图片
		if (1 == ((PictureParam)mBaseParam).pictureEffectMode 
				&& (null == mCurrentImagePath || !mCurrentImagePath.equals(((PictureParam)mBaseParam).localPicPath))) {
			// Frees the previous picture texture before loading the new path so both are not kept.
			if (mTextureInfo.mTextureID != -1) {
				OpenGlUtils.deleteTexture(mTextureInfo.mTextureID);
			}
			
			OpenGlUtils.loadTexture(((PictureParam)mBaseParam).localPicPath, mTextureInfo);
			//解决图片翻转问题
			mTextureInfo.mRotateAngle = ImageUtil.getExifOrientation(((PictureParam)mBaseParam).localPicPath);
			mCurrentImagePath = ((PictureParam)mBaseParam).localPicPath;
		}
		
		mParamIsSet = true;
	}

	/**
	 * Returns a copy, so changes to the result do not reach the filter's stored param.
	 */
	@Override
	public BaseParam getParam() {
		PictureParam param = new PictureParam();
		param.copyValueFrom((PictureParam)mBaseParam);
		return param;
	}

	/**
	 * A non-positive size or a null api returns without setting mIsInit, which turns processData
	 * into a logged no-op. Compiles the pass-through program that both draw helpers use.
	 */
	@Override
	public void init(int width, int height, MediaEffectAPI api) {
		if (width <= 0 || height <= 0) {
			return;
		}
		
		if (null == api) {
			return;
		}

		mTextureWidth = width;
		mTextureHeight = height;
		mMediaEffectAPI = api;
		
		mGLProgId = OpenGLUtils.loadProgram(VERTEX_SHADER, FRAGMENT_SHADER);
		mGLAttribPosition = GLES20.glGetAttribLocation(mGLProgId, "position");
		mGLUniformTexture = GLES20.glGetUniformLocation(mGLProgId, "inputImageTexture");
		mGLAttribTextureCoordinate = GLES20.glGetAttribLocation(mGLProgId, "inputTextureCoordinate");
		
		mTextureDataInput[0].textureID = -1;
		mTextureDataInput[0].data = null;
		
		mTextureDataInput[1].textureID = -1;
		mTextureDataInput[1].data = null;
		
		// The blur cache has a fixed 360x640 size whatever the surface size; guassVideoRender
		// copies exactly that region into it.
		mPictureTextureGaussCache.textureID = OpenGlUtils.createTexture(360, 640);
		mPictureTextureGaussCache.data = null;
		
		mIsInit = true;
	}

	/**
	 * Updates only the recorded texture size; the surface-sized framebuffers are not touched.
	 */
	@Override
	public void setTextureSize(int width, int height) {
		mTextureWidth = width;
		mTextureHeight = height;
	}

	@Override
	public void destroy() {
		GLES20.glDeleteProgram(mGLProgId);
		
		if (null != mGaussFilter) {
			mGaussFilter.destroy();
			mGaussFilter = null;
		}
		
		if (mFBOLen > 0 && null != mFramebuffers && null != mFramebufferTextures) {
			OpenGlUtils.releaseFrameBuffer(mFBOLen, mFramebuffers, mFramebufferTextures);
			mFBOLen = 0;
			mFramebuffers = null;
			mFramebufferTextures = null;
		}
		
		if (null != mTextureInfo && mTextureInfo.mTextureID != -1) {
			OpenGlUtils.deleteTexture(mTextureInfo.mTextureID);
			mTextureInfo.mTextureID = -1;
		}
		mCurrentImagePath = null;
		mSurfaceWidth = 0;
		mSurfaceHeight = 0;
		mParamIsSet = false;
		
		if (null != mPictureTextureGaussCache
				&& mPictureTextureGaussCache.textureID != -1) {
			OpenGlUtils.deleteTexture(mPictureTextureGaussCache.textureID);
			mPictureTextureGaussCache.textureID = -1;
		}
		mCurrentSourceIndex = -1;
		
		mIsInit = false;
	}
	
	private int cutLocalPicTexture(int inTexId, 
			int width, int height, int index, boolean isNeedFlip) {
		// Draws a texture of the given size into framebuffer index, scaled to cover the whole
		// surface with its aspect ratio kept and centred; whatever falls outside clip space is
		// cropped. Returns that framebuffer's texture.
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFramebuffers[index]);
		
		GLES20.glViewport(0, 0, mSurfaceWidth, mSurfaceHeight);
		
		GLES20.glUseProgram(mGLProgId);
		
		//按纹理高宽比铺满画布并居中，超出画布的部分被裁掉
		int newWidth = mSurfaceWidth;
		int newHeight = mSurfaceHeight;
		
		// Example: surface 720x1280 (0.5625) and picture 1000x1000 (1.0) take the else branch, so
		// newWidth = 1000*1280/1000 = 1280 and newHeight stays 1280.
		if ((float)mSurfaceWidth/mSurfaceHeight > (float)width / height) { //说明需要横向撑满，按照纹理高宽比例重新计算高度
			newHeight = (int)((float)height * mSurfaceWidth / width);
		} else { //说明需要纵向撑满，按照纹理高宽比例重新计算宽度
			newWidth = (int)((float)width * mSurfaceHeight / height);
		}
		
		// Continuing the example, ratioXMargin = (1-1280/720)/2 ≈ -0.389; a negative margin makes
		// the quad wider than clip space, giving x from about -1.78 to 1.78.
		float ratioXMargin = (1.0f - (float)newWidth / mSurfaceWidth) / 2; //顶点坐标系内X轴缩减量
		float ratioYMargin = (1.0f - (float)newHeight / mSurfaceHeight) / 2; //顶点坐标系内Y轴缩减量
		
		// Maps a margin given as a 0..1 fraction of the canvas onto -1..1 clip coordinates.
		float newX1 = ratioXMargin * 2 - 1.0f;
		float newX2 = (1.0f - ratioXMargin) * 2 - 1.0f;
		float newY1 = ratioYMargin * 2 - 1.0f;
		float newY2 = (1.0f - ratioYMargin) * 2 - 1.0f;
		
		mCutPicVertexCoord[0] = newX1;
		mCutPicVertexCoord[4] = newX1;
		mCutPicVertexCoord[2] = newX2;
		mCutPicVertexCoord[6] = newX2;
		
		mCutPicVertexCoord[1] = newY1;
		mCutPicVertexCoord[3] = newY1;
		mCutPicVertexCoord[5] = newY2;
		mCutPicVertexCoord[7] = newY2;
		
		// Swaps the top and bottom vertices, drawing the texture upside down; mode 1 passes true,
		// the blur path passes false.
		if (true == isNeedFlip) {
			mCutPicVertexCoord[1] = newY2;
			mCutPicVertexCoord[3] = newY2;
			mCutPicVertexCoord[5] = newY1;
			mCutPicVertexCoord[7] = newY1;
		}
		
		// The shared buffer must be refreshed from the array before glVertexAttribPointer reads
		// it.
		OpenGlUtils.updateFloatBuffer(mCutPicVertexCoordBuffer, mCutPicVertexCoord);
		
		GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, mCutPicVertexCoordBuffer);
		GLES20.glEnableVertexAttribArray(mGLAttribPosition);
		
		GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0,
				OpenGlUtils.TEXTURECOORD_BUFFER);
		GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);
		
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, inTexId);
		GLES20.glUniform1i(mGLUniformTexture, 0);

		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
		
		GLES20.glDisableVertexAttribArray(mGLAttribPosition);
		GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);
		
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        // Unbinds so later draws go to the default framebuffer unless they bind their own.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
		
		return mFramebufferTextures[index];
	}
	
	/**
	 * For a non-zero textureType, blurs srcTexture once per source index and serves later frames
	 * from the cache. For textureType 0, it blurs the current texId on every call. The cut uses
	 * the frame's width and height in both cases.
	 */
	private int guassVideoRender(int texId, int srcTexture, int textureType, int sourceIndex,
			int width, int height, float gaussValue) {
		int outTexture = texId;
		
		//对视频来说拥有多个数据源，可能用于多纹理混合，因此应优先保证数据源
		if (0 != textureType) {
			// Needs mGaussFilter, which only updateParam creates.
			if (mCurrentSourceIndex != sourceIndex) {
				mCurrentSourceIndex = sourceIndex;
				mGaussParam.mBlurRadius = gaussValue;
				//TODO:需要在此等比例切割数据源拉伸成与视频相同长宽比
				mGaussFilter.updateParam(mGaussParam);
				// The cut fills FBO 0 with the source scaled to cover the surface, and the blur
				// filter reads that texture.
				mGaussMediaData.mTextureId = cutLocalPicTexture(srcTexture, width, height, 0, false);
				mGaussMediaData.mWidth = width;
				mGaussMediaData.mHeight = height;
				// processData replaces mGaussMediaData.mTextureId with the blurred texture, which
				// is then copied into the cache.
				mGaussFilter.processData(mGaussMediaData);
				//将此处结果保存
				mMediaEffectContext.copyTexture(mGaussMediaData.mTextureId, mPictureTextureGaussCache.textureID, 0, 0,
						360, 640, OpenGlUtils.VERTEXCOORD_BUFFER);
				
				outTexture = mPictureTextureGaussCache.textureID;
			} else {
				// Same source as before, so the cut and the blur are skipped.
				outTexture = mPictureTextureGaussCache.textureID;
			}
		} else {
			//图片模式
			mGaussParam.mBlurRadius = gaussValue;
			mGaussFilter.updateParam(mGaussParam);
			mGaussMediaData.mTextureId = cutLocalPicTexture(texId, width, height, 0, false);
			mGaussMediaData.mWidth = width;
			mGaussMediaData.mHeight = height;
			mGaussFilter.processData(mGaussMediaData);
			outTexture = mGaussMediaData.mTextureId;
		}
		
		return outTexture;
	}
	
	//返回处理后的GPU缓存ID
	private int pictureEffectRender(int texId, int srcTexture, int textureType, int sourceIndex, int width, int height,
			int effectMode, float[] RGB, TextureInfo imageTexId, float gaussParam) {
		//先清除当次渲染的画布相关色彩
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFramebuffers[0]);

		GLES20.glViewport(0, 0, mSurfaceWidth, mSurfaceHeight);

		GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
		
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
		
		// Defaults to FBO 0, which the clear above left opaque black, so an unknown effect mode
		// gives a black background.
		int newTexId = mFramebufferTextures[0];
		switch (effectMode) {
		case 0: //纯色
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFramebuffers[0]);
			GLES20.glViewport(0, 0, mSurfaceWidth, mSurfaceHeight);
			// RGB entries are used directly as 0..1 GL colour components, so mode 0 needs at least
			// three entries.
			GLES20.glClearColor(RGB[0], RGB[1], RGB[2], 1.0f);
	        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
			newTexId = mFramebufferTextures[0];
			break;
		case 1: //本地图片
			newTexId = cutLocalPicTexture(imageTexId.mTextureID, imageTexId.mTextureWidth, 
					imageTexId.mTextureHeight, 0, true);
			break;
		case 2: //高斯模糊
			// May return the cache texture or the blur output instead of FBO 0.
			newTexId = guassVideoRender(texId, srcTexture, textureType, sourceIndex, width, height, gaussParam);
			break;
		default:
			break;
		}
		
		return newTexId;
	}
	
	//onDraw数据渲染
	private void  processDataInternal(int textureId, int x, int y, int width, int height) {
		// Draws textureId with the full-screen quad into whatever framebuffer the caller bound;
		// the viewport is the target rect, and a negative origin or oversized rect crops the
		// image.
		GLES20.glViewport(x, y, width, height);
		
		GLES20.glUseProgram(mGLProgId);
		
		GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0,
				OpenGlUtils.VERTEXCOORD_BUFFER);
		GLES20.glEnableVertexAttribArray(mGLAttribPosition);
		
		GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0,
				OpenGlUtils.TEXTURECOORD_BUFFER);
		GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);
		
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
		GLES20.glUniform1i(mGLUniformTexture, 0);

		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
		
		GLES20.glDisableVertexAttribArray(mGLAttribPosition);
		GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);
		
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
	}
	
	//检查数据源尺寸与画布尺寸是否一致，如果一致则不处理
	private boolean checkInputDataSize(int inputWidth, int inputHeight) {
		// Equal sizes make processData return early, leaving the MediaData unchanged and drawing
		// no background.
		return (mSurfaceWidth == inputWidth) && (mSurfaceHeight == inputHeight);
	}
	
	//根据显示模式获取原始纹理显示区域包括x,y,width,height四个维度
	private void getShowModeRect(int[] x, int[] y, int[] width, int[] height,
			int showMode, float srcRatio, float dstRatio) {
		//根据showMode来决定显示区域：0:按宽铺满纵向居中; 1:按高铺满横向居中; 2:根据高宽比缩放完整显示
		switch (showMode) {
		// Example: surface 720x1280 and frame ratio 1.7778 give width 720 and height
		// ceil(720/1.7778) = 405. Then y = 0-(405-1280)/2 = 437 in integer arithmetic, so the
		// frame is centred vertically.
		case 0:
			x[0] = 0;
			width[0] = mSurfaceWidth;
			height[0] = (int) Math.ceil(width[0] / srcRatio);
			y[0] = (int) Math.ceil(0 - (height[0] - mSurfaceHeight)/2);
			break;

		// A negative x here means the scaled width exceeds the surface and the sides are cropped.
		case 1:
			y[0] = 0;
			height[0] = mSurfaceHeight;
			width[0] = (int)(height[0]*srcRatio);
			x[0] = (mSurfaceWidth - width[0])/2;
			break;
		
		case 2:
			// Keeps the whole frame visible: a relatively wider source fits the width, otherwise
			// the height.
			if (srcRatio >= dstRatio) {
				x[0] = 0;
				width[0] = mSurfaceWidth;
				height[0] = (int)Math.ceil(width[0]/srcRatio);
				y[0] = (int)Math.ceil(0 - (height[0] - mSurfaceHeight)/2);
			} else {
				y[0] = 0;
				height[0] = mSurfaceHeight;
				width[0] = (int)(height[0]*srcRatio);
				x[0] = (mSurfaceWidth - width[0])/2;
			}
			break;
			
		// Unknown modes leave the zeroed arrays from processData, giving an empty viewport, so no
		// frame is drawn.
		default:
			break;
		}
	}
	
	@Override
	public void processData(MediaData mediaData) {
		// Not initialised or null media data.
		if (false == mIsInit || null == mediaData) {
			MediaEffectLog.e(TAG, "processData param is error " +
					"mIsInit=" + mIsInit 
					+ " mParamIsSet=" + mParamIsSet);
			return;
		}
		
		if (false == mParamIsSet) { //由于画布大小需要手动设置，因而强制要求先设置参数
			return;
		}
		
		//数据源尺寸与画布尺寸相同时不处理
		if (true == checkInputDataSize(mediaData.mWidth, mediaData.mHeight)) {
			return;
		}
		
		OpenGlUtils.checkGlError(TAG + " processData begin");
		PictureParam myParam = ((PictureParam)mBaseParam);
		
		int[] frameX = new int[1];
		int[] frameY = new int[1];
		int[] frameWidth = new int[1];
		int[] frameHeight = new int[1];
		
		int[] scaledX = new int[1];
		int[] scaledY = new int[1];
		int[] scaledWidth = new int[1];
		int[] scaledHeight = new int[1];
		
		//图片的显示区域分两部分，整个画布的显示区域和经过缩放后在画布上的显示区域，暂时按高宽比计算
		float scaledRatio = (float)mediaData.mWidth/(float)mediaData.mHeight;
		float frameRatio = (float)mSurfaceWidth/(float)mSurfaceHeight;
		
		//整块区域填充（模式3）则走另外一层逻辑，不需要根据显示模式再加以限定
		if (3 == myParam.pictureEffectMode) {
			// Example: a 1280x720 frame on 720x1280 has scaledRatio 1.7778 > 0.5625, giving height
			// 1280, width ceil(2275.56) = 2276 and x = -(2276-720)/2 = -778.
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFramebuffers[1]);
			
			if(scaledRatio > frameRatio){
				scaledY[0] = 0;
				scaledHeight[0] = mSurfaceHeight;
				scaledWidth[0] = (int)Math.ceil(scaledHeight[0]*scaledRatio);
				scaledX[0] = (int)Math.ceil(0 - (scaledWidth[0] - mSurfaceWidth)/2);
			} else {
				scaledX[0] = 0;
				scaledWidth[0] = mSurfaceWidth;
				scaledHeight[0] = (int)Math.ceil(scaledWidth[0]/scaledRatio);
				scaledY[0] = (int)Math.ceil(0 - (scaledHeight[0] - mSurfaceHeight)/2);
			}
			
			processDataInternal(mediaData.mTextureId, scaledX[0], scaledY[0], scaledWidth[0], scaledHeight[0]);
			
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
		} else {
			//先画出运用不同的showmode后情况下的背景，然后再进行缩放画图
			int newTexId = pictureEffectRender(mediaData.mTextureId, mediaData.mSrcTexture, mediaData.mTextureType, mediaData.mSourceIndex,
					mediaData.mWidth, mediaData.mHeight,
					myParam.pictureEffectMode, myParam.RGB, mTextureInfo, myParam.gaussParam);
			
			// The background is stretched over the whole surface first and the frame is drawn over
			// it, so this order decides what is on top.
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFramebuffers[1]);
			
			processDataInternal(newTexId, 0, 0, mSurfaceWidth, mSurfaceHeight);
			
			getShowModeRect(frameX
					, frameY
					, frameWidth
					, frameHeight
					, myParam.pictureShowMode
					, scaledRatio
					, frameRatio);
			
			processDataInternal(mediaData.mTextureId, frameX[0], frameY[0], frameWidth[0], frameHeight[0]);
			
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
		}
		
		// Later stages read the composite from FBO 1's texture, and the reported size becomes the
		// surface size.
		mediaData.mTextureId = mFramebufferTextures[1];
		mediaData.mWidth = mSurfaceWidth;
		mediaData.mHeight = mSurfaceHeight;
		
		OpenGlUtils.checkGlError(TAG + " processData end");
	}
}
