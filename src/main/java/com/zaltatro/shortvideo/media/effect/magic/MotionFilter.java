/*
 * Applies a timed motion effect to video frames through a MagicMotionFilter, optionally zooming
 * each frame first. updateParam turns a MotionParamNode's parallel type, start and duration arrays
 * into motion entries for the filter, and init passes it mMagic.b() and compiles a pass-through
 * shader. Per frame, processData draws a scaled copy into FBO 0 when a zoom window covers the
 * timestamp. It then binds FBO 1 for the filter calls, which get the time in seconds, and hands
 * FBO 1's texture on as the frame's output. Both FBOs follow the frame size and are rebuilt when
 * it changes.
 */
package com.zaltatro.shortvideo.media.effect.magic;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.zaltatro.shortvideo.media.api.effect.MotionParamNode;
import com.zaltatro.shortvideo.media.common.MediaData;
import com.zaltatro.shortvideo.media.common.OpenGLUtils;
import com.zaltatro.shortvideo.media.effect.BaseFilter;
import com.zaltatro.shortvideo.media.effect.BaseParam;
import com.zaltatro.shortvideo.media.effect.MediaEffectContext;
import com.zaltatro.shortvideo.media.effect.base.MediaEffectAPI;
import com.zaltatro.shortvideo.media.effect.log.MediaEffectLog;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;
import com.media.magie.Magic;
import com.media.magie.MagicMotionFilter;
import com.media.magie.a;

public class MotionFilter extends BaseFilter {
	
	private final String TAG = MotionFilter.class.getSimpleName();
	
	/**
	 * Each position is multiplied by MVPMatrix, which scaleRender fills with a uniform x/y scale;
	 * texture coordinates pass through unchanged.
	 */
	public static final String VERTEX_SHADER = 
			"uniform mat4 MVPMatrix;\n" +
			"attribute vec4 position;\n" +
			"attribute vec4 inputTextureCoordinate;\n" + 		
			"varying vec2 textureCoordinate;\n" + 
			"void main()\n" +
			"{\n" + 
			"    gl_Position = MVPMatrix * position;\n" +
			"    textureCoordinate = inputTextureCoordinate.xy;\n" +
			"}";
	
	public static final String FRAGMENT_SHADER = 
			"varying highp vec2 textureCoordinate;\n" + 
			"uniform sampler2D inputImageTexture;\n" +  
			"void main()\n" +
			"{\n" + 
			"     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" + 
			"}";

	private MagicMotionFilter mMagicMotionFilter = null;
	
	private Magic mMagic = null;
	
	private MediaEffectContext mMediaEffectContext = null;
	
	private int mGLAttribPosition;
	private int mGLUniformTexture;
	private int mGLAttribTextureCoordinate;
	private int mGLProgId;
	private int mGLMVPMatrix;
	
	private int mFboWidth;
	private int mFboHeight;
	
	public MotionFilter(Magic magic, MediaEffectContext mediaEffectContext) {
		mFilterType = 120;
		mBaseParam = new MotionParamNode();
		mMagicMotionFilter = new MagicMotionFilter();
    	mMagic = magic;
		mMediaEffectContext = mediaEffectContext;
	}
	
	/**
	 * True only when type, start and duration are all non-null and non-empty; their lengths are
	 * not compared with each other.
	 */
	private boolean checkParam(MotionParamNode node) {
		if ((node.type != null && node.type.length > 0) && 
			(node.start != null && node.start.length > 0) && 
			(node.duration != null && node.duration.length > 0)) {
			return true;
		}
		
		return false;
	}
	
	@Override
	public void updateParam(BaseParam param) {
		if(param != null) {
			MotionParamNode motionParamNode = (MotionParamNode) param;
			// A node failing checkParam is ignored entirely, leaving the previous motions and
			// mParamIsSet as they were.
			if(true == checkParam(motionParamNode)) {
				((MotionParamNode)mBaseParam).copyValueFrom(motionParamNode);
				MotionParamNode outParam = (MotionParamNode)mBaseParam;
				// One entry per type, built from the three arrays at the same index, so start and
				// duration must each be at least as long as type.
				a[] motions = new a[outParam.type.length];
				for(int i = 0; i < outParam.type.length; ++i) {
					motions[i] = new a(outParam.type[i], outParam.start[i], outParam.duration[i]);
				}
				mMagicMotionFilter.a(motions);
        		mParamIsSet = true;
			}
		} else {
			// A null param switches the effect off, and processData then returns without touching
			// the frame.
			mParamIsSet = false;
		}
	}

	@Override
	public BaseParam getParam() {
		return mBaseParam;
	}
	
	@Override
	public void init(int textureWidth, int textureHeight, MediaEffectAPI mediaEffectAPI) {
		// Non-positive sizes or a null API make init a no-op, leaving mIsInit false so processData
		// does nothing.
		if ((textureWidth > 0 && textureHeight > 0) && mediaEffectAPI != null) {
			mTextureWidth = textureWidth;
		    mTextureHeight = textureHeight;
			mMediaEffectAPI = mediaEffectAPI;
			mMagicMotionFilter.a(mMagic.b());

			mGLProgId = OpenGLUtils.loadProgram(VERTEX_SHADER, FRAGMENT_SHADER);
			mGLAttribPosition = GLES20.glGetAttribLocation(mGLProgId, "position");
			mGLUniformTexture = GLES20.glGetUniformLocation(mGLProgId, "inputImageTexture");
	        mGLMVPMatrix = GLES20.glGetUniformLocation(mGLProgId, "MVPMatrix");
			mGLAttribTextureCoordinate = GLES20.glGetAttribLocation(mGLProgId, "inputTextureCoordinate");
	
			mIsInit = true;
			MediaEffectLog.i(TAG, "init textureWidth=" + textureWidth + " textureHeight=" + textureHeight);
		}
	}

	@Override
	public void destroy() {
		if(mMagicMotionFilter != null) {
			mMagicMotionFilter.a();
			mMagicMotionFilter = null;
		}
		
		// FBOs are only created lazily in processData, so none may exist yet when destroy runs.
		if (mFBOLen > 0 && mFramebuffers != null && mFramebufferTextures != null) {
			OpenGlUtils.releaseFrameBuffer(mFBOLen, mFramebuffers, mFramebufferTextures);
			mFBOLen = 0;
			mFramebuffers = null;
			mFramebufferTextures = null;
		}
		
		GLES20.glDeleteProgram(mGLProgId);
		mMagic = null;
		mIsInit = false;
	}

	// Draws the source texture scaled about the center into the currently bound framebuffer
	public void scaleRender(int srcTextureId, int width, int height, float scale) {
		GLES20.glViewport(0, 0, width, height);
		GLES20.glUseProgram(mGLProgId);
		
		GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, OpenGlUtils.VERTEXCOORD_BUFFER);
		GLES20.glEnableVertexAttribArray(mGLAttribPosition);

		GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, OpenGlUtils.TEXTURECOORD_BUFFER);
		GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);
	
		// With scale 1.25 the quad's x and y are multiplied by 1.25 and z is left alone, so the
		// image is enlarged and its edges fall outside the viewport.
		float[] mvp = OpenGlUtils.CreateIdentityMatrix();
		Matrix.scaleM(mvp, 0, scale, scale, 1.0f);
		GLES20.glUniformMatrix4fv(mGLMVPMatrix, 1, false, mvp, 0);
		
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, srcTextureId);
		GLES20.glUniform1i(mGLUniformTexture, 0);
		
		// Four vertices as a triangle strip form one quad; attributes and the texture binding are
		// reset afterward for later passes.
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
		GLES20.glDisableVertexAttribArray(mGLAttribPosition);
		GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
	}
	
	/**
	 * Returns the zoom factor for nowTime in seconds, or -1 when the arrays are null, empty or
	 * unequal in length, or when no window covers nowTime.
	 */
	private float getZoomProgress(final float[] zoomStartTime, 
								   final float[] zoomDurationTime, 
								   final float[] zooomParam, 
								   float nowTime) {
		if((null == zoomStartTime || null == zoomDurationTime || null == zooomParam) 
				|| (zoomStartTime.length <= 0 || zoomDurationTime.length <= 0 || zooomParam.length <= 0) 
				|| (zoomStartTime.length != zoomDurationTime.length || zoomStartTime.length != zooomParam.length)) {
			return -1.0f;
		}
		
		// The first window with start < nowTime <= start + duration wins; start 2.0, duration 1.0,
		// param 0.5 at nowTime 2.5 gives progress 0.5 and scale 1 + 0.5 * 0.5 = 1.25, rising
		// linearly to 1.5 at 3.0.
		for(int i = 0; i < zoomStartTime.length; ++i) {
			if(nowTime > zoomStartTime[i] && nowTime <= (zoomStartTime[i] + zoomDurationTime[i])) {
				float nowDuration = nowTime - zoomStartTime[i];
				nowDuration = nowDuration / zoomDurationTime[i];
				return 1.0f + zooomParam[i] * nowDuration;
			}
		}
		
		return -1.0f;
	}
	
	@Override
	public void processData(MediaData mediaData) {
		if (mIsInit && (null != mediaData && -1 != mediaData.mTextureId)) {
			if(mParamIsSet == false) {
				// 如果没有设置参数，直接透传
				return;
			}
			
			// A frame whose size differs from the pair's frees the pair, so the block below
			// rebuilds it at the new size.
			if (mFBOLen > 0 && mFramebuffers != null && mFramebufferTextures != null) {
				if((mFboWidth != mediaData.mWidth) || (mFboHeight != mediaData.mHeight)) {
					OpenGlUtils.releaseFrameBuffer(mFBOLen, mFramebuffers, mFramebufferTextures);
					mFBOLen = 0;
					mFramebuffers = null;
					mFramebufferTextures = null;
				}
			}
			
			if (mFramebuffers == null && mFramebufferTextures == null) {
				// FBO 0 receives the zoomed frame and FBO 1 the filter output, both at the frame's
				// size.
				mFBOLen = 2;
				mFramebuffers = new int[mFBOLen];
				mFramebufferTextures = new int[mFBOLen];
				OpenGlUtils.createFrameBuffer(mediaData.mWidth, mediaData.mHeight, mFramebuffers, mFramebufferTextures, mFBOLen);
				// The native filter is given FBO 1's handle each time the pair is recreated, so it
				// must follow any reallocation.
				mMagicMotionFilter.a(mFramebuffers[1]);
				mFboWidth = mediaData.mWidth;
				mFboHeight = mediaData.mHeight;
			}

			MotionParamNode inParam = (MotionParamNode)mBaseParam;
			int inputTextureId = mediaData.mTextureId;
			// Timestamps arrive in milliseconds and are looked up in seconds, so 2500 ms becomes
			// 2.5.
			float scale = getZoomProgress(inParam.zoomStartTime, inParam.zoomDurationTime, inParam.zooomParam, mediaData.mTimestampMs / 1000.0f);
			// Only a positive scale runs the zoom pass; otherwise the original texture goes
			// straight to the motion filter.
			if(scale > 0.0f) {
				GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFramebuffers[0]);
				scaleRender(mediaData.mTextureId, mFboWidth, mFboHeight, scale);
				GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
				inputTextureId = mFramebufferTextures[0];
			}
			
			// FBO 1 stays bound, with its viewport set to the frame size, around both filter
			// calls, which get the zoomed or the original texture.
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFramebuffers[1]);
			GLES20.glViewport(0, 0, mediaData.mWidth, mediaData.mHeight);
			float nowTime = mediaData.mTimestampMs / 1000.0f;
			mMagicMotionFilter.a(mediaData.mWidth, mediaData.mHeight);
			mMagicMotionFilter.a(nowTime, inputTextureId, mediaData.mWidth, mediaData.mHeight);
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

			// The frame now points at a texture owned by this filter, valid until the pair is
			// rebuilt or destroy frees it.
			mediaData.mTextureId = mFramebufferTextures[1];
		}
	}
}
