/*
 * Draws timed lyric text onto video frames through a MagicTextFilter. updateParam loads the text
 * settings into a MagicTextConverter, and init sets up the filter, the converter's texture and one
 * FBO at the init size. processData copies each frame into that FBO, keeps it bound and passes the
 * filter the current text's type, stage and progress. When checkLine accepts the current line, its
 * strings are first rendered into a white bitmap and uploaded to the converter's texture. The FBO
 * texture then becomes the frame's output.
 */
package com.zaltatro.shortvideo.media.effect.magic;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.zaltatro.shortvideo.media.api.effect.MagicTextConverter;
import com.zaltatro.shortvideo.media.api.effect.MagicTextParam;
import com.zaltatro.shortvideo.media.api.effect.TextParam;
import com.zaltatro.shortvideo.media.common.MediaData;
import com.zaltatro.shortvideo.media.effect.BaseFilter;
import com.zaltatro.shortvideo.media.effect.BaseParam;
import com.zaltatro.shortvideo.media.effect.MediaEffectContext;
import com.zaltatro.shortvideo.media.effect.TextBitmapUtils;
import com.zaltatro.shortvideo.media.effect.base.MediaEffectAPI;
import com.zaltatro.shortvideo.media.effect.log.MediaEffectLog;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;
import com.media.magie.Magic;
import com.media.magie.MagicTextFilter;

public class TextFilter extends BaseFilter {

	private final String TAG = TextFilter.class.getSimpleName();
	
	private MagicTextFilter mMagicTextFilter = null;
	
	private MagicTextConverter mMagicTextConverter = new MagicTextConverter();
	
	private Magic mMagic = null;
	
	private MediaEffectContext mMediaEffectContext = null;
	
	public TextFilter(Magic magic, MediaEffectContext mediaEffectContext) {
		mFilterType = 119;
		mBaseParam = new MagicTextParam();
		mMagicTextFilter = new MagicTextFilter();
    	mMagic = magic;
		mMediaEffectContext = mediaEffectContext;
	}
	
	@Override
	public void updateParam(BaseParam param) {
		// A null param is ignored, so once set the text stays enabled; there is no check of the
		// values.
		if(param != null) {
			((MagicTextParam)mBaseParam).copyValueFrom((MagicTextParam)param);
			MagicTextParam outParam = (MagicTextParam)mBaseParam;
			mMagicTextConverter.setMagicTextParam(outParam);
			mParamIsSet = true;
		}	
	}
	
	@Override
	public BaseParam getParam() {
		return mBaseParam;
	}
	
	@Override
	public void init(int textureWidth, int textureHeight, MediaEffectAPI mediaEffectAPI) {
		if ((textureWidth > 0 && textureHeight > 0) && mediaEffectAPI != null) {
			mTextureWidth = textureWidth;
		    mTextureHeight = textureHeight;
			mMediaEffectAPI = mediaEffectAPI;

			mFilterInitParam.nTextureWidth = mTextureWidth;
			mFilterInitParam.nTextureHeight = mTextureHeight;
			mTextureDataInput[0].textureID = -1;
			mTextureDataInput[0].data = null;
			mTextureDataInput[1].textureID = -1;
			mTextureDataInput[1].data = null;
			mTextureDataOutput.textureID = OpenGlUtils.createTexture(GLES20.GL_TEXTURE_2D, mTextureWidth, mTextureHeight);
			mTextureDataOutput.data = null;
			
			mMagicTextFilter.a(mMagic.b());
			mMagicTextFilter.a(mTextureWidth, mTextureHeight);
			
			mMagicTextConverter.genTex();
			
			// Calling init again frees the existing FBO before creating one at the new size.
			if (mFBOLen > 0 && mFramebuffers != null && mFramebufferTextures != null) {
				OpenGlUtils.releaseFrameBuffer(mFBOLen, mFramebuffers, mFramebufferTextures);
				mFBOLen = 0;
				mFramebuffers = null;
				mFramebufferTextures = null;
			}
			
			if (mFramebuffers == null && mFramebufferTextures == null) {
				mFBOLen = 1;
				mFramebuffers = new int[mFBOLen];
				mFramebufferTextures = new int[mFBOLen];
				// The FBO uses the init size, and processData copies every frame at that size
				// regardless of the frame's own width and height.
				OpenGlUtils.createFrameBuffer(mTextureWidth, mTextureHeight, mFramebuffers, mFramebufferTextures, mFBOLen);
			}
			
			mIsInit = true;
			MediaEffectLog.i(TAG, "init textureWidth=" + textureWidth + " textureHeight=" + textureHeight);
		}
	}
	
	@Override
	public void destroy() {
		if (mTextureDataOutput.textureID != -1) {
			OpenGlUtils.deleteTexture(mTextureDataOutput.textureID);
			mTextureDataOutput.textureID = -1;
		}
		
		if (mMagicTextFilter != null) {
			mMagicTextFilter.a();
			mMagicTextFilter = null;
		}
		
		if(mMagicTextConverter != null) {
			mMagicTextConverter.destroyTex();
			mMagicTextConverter = null;
		}
		
		if (mFBOLen > 0 && mFramebuffers != null && mFramebufferTextures != null) {
			OpenGlUtils.releaseFrameBuffer(mFBOLen, mFramebuffers, mFramebufferTextures);
			mFBOLen = 0;
			mFramebuffers = null;
			mFramebufferTextures = null;
		}
		
		mMagic = null;
		mIsInit = false;
	}

	@Override
	public void processData(MediaData mediaData) {
		if (mIsInit && (null != mediaData && -1 != mediaData.mTextureId)) {
			if(mParamIsSet == false) {
				// 如果没有设置参数，直接透传
				return;
			}
			mTextureDataInput[0].textureID = mediaData.mTextureId;
			mTextureDataInput[0].data = null;
			mTextureDataInput[1].textureID = mediaData.mTextureId1;
			mTextureDataInput[1].data = null;
			
			mTextureDataOutput.data = null;
			mRenderParam.pts = mediaData.mTimestampMs;
			// The frame is copied into the FBO's texture, and that FBO remains bound through the
			// filter calls below.
			mMediaEffectContext.copyTexture(mediaData.mTextureId, mFramebufferTextures[0], 0, 0, mTextureWidth, mTextureHeight, OpenGlUtils.VERTEXCOORD_BUFFER);
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFramebuffers[0]);
			GLES20.glViewport(0, 0, mTextureWidth, mTextureHeight);
			if (mMagicTextFilter != null) {
				// Time is passed in seconds, e.g. 1500 ms becomes 1.5; a null result skips the
				// text calls, so the copied frame passes through unchanged.
				TextParam textParam = mMagicTextConverter.getParam((mediaData.mTimestampMs * 1.0f) / 1000.0f);
				mMagicTextFilter.a(mMagicTextConverter.getAlignment(), mMagicTextConverter.getAnchorX());
				if (textParam != null) {
					if(mMagicTextConverter.checkLine(textParam.lineIndex)) {
						int algoTextId = mMagicTextConverter.getTexId();
						String[] strs = mMagicTextConverter.getLyrics(textParam.lineIndex);
				        float[] pxs = new float[strs.length];
				        // pxs gets one slot per string and is passed with the bitmap's width and
				        // height to the filter.
				        Bitmap stringBitmap = TextBitmapUtils.convertString2Bitmap(strs, pxs, Color.parseColor("#ffffff"));
				    	GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, algoTextId);
				    	// texImage2D copies the bitmap's pixels into GL, which is why the bitmap
				    	// can be recycled right after the calls below.
				    	GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, stringBitmap, 0);
						GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR); //放大过滤
						GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);// 缩小过滤 
						GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
						GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

				    	mMagicTextFilter.a(algoTextId, stringBitmap.getWidth(), stringBitmap.getHeight(), pxs);
				    	
				    	stringBitmap.recycle();
					}
					mMagicTextFilter.a(textParam.type, textParam.stage, textParam.progress);
				}
			}
			
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
			// The output texture belongs to this filter's FBO and is freed by destroy or by a new
			// init.
			mediaData.mTextureId = mFramebufferTextures[0];
		}
	}
}
