/*
 * Draws an input texture, by default an external OES texture, into the first of two offscreen
 * framebuffers through a 4x4 texture-coordinate transform, and returns that framebuffer's color
 * texture. init stores the size and creates the framebuffers. The shader program is built lazily
 * on the first processData call, so every call needs a current GL context. destroy deletes the
 * program and framebuffers and clears mIsInit, so the next processData rebuilds the program, but
 * init must be called again before the framebuffers exist.
 */
package com.zaltatro.shortvideo.media.effect;

import android.graphics.Bitmap;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.zaltatro.shortvideo.media.common.OpenGLUtils;
import com.zaltatro.shortvideo.media.effect.log.MediaEffectLog;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

public class OESTextureTransformFilter2 extends BaseFilter{
	/**
	 * The incoming texture coordinate is multiplied by the transform matrix and only xy is kept;
	 * vertex positions pass through unchanged.
	 */
	private final String VERTEX_SHADER = ""
			+ "attribute vec4 position;\n"
			+ "attribute vec4 inputTextureCoordinate;\n"
			+ "uniform mat4 textureTransform;\n"
			+ "varying vec2 textureCoordinate;\n"
			+ "void main()\n"
			+ "{\n"
			+ "\ttextureCoordinate = (textureTransform * inputTextureCoordinate).xy;\n"
			+ "\tgl_Position = position;\n"
			+ "}";
	
	private final String FRAGMENT_SHADER = ""
			+ "precision mediump float; \n"
			+ "varying mediump vec2 textureCoordinate; \n"
			+ "uniform sampler2D inputImageTexture; \n"	
			+ "void main() \n"
			+ "{ \n"
			+ "\tgl_FragColor = texture2D(inputImageTexture, textureCoordinate); \n"
			+ "}";

	private final String TAG = "OESTextureTransformFilter";
	
	private int mGLProgId;
	private int mGLAttribPosition;
	private int mGLUniformTexture;
	private int mGLAttribTextureCoordinate;

	private int mTextureTransformMatrixLocation;//oes matrix
	
	private int mTextureTarget;
	
	/**
	 * Nothing shown changes this flag, so processData builds the samplerExternalOES variant of the
	 * shader.
	 */
	private boolean mIsOESTexture = true;
	
	public OESTextureTransformFilter2()
	{
		mGLProgId = -1;
		mFilterType = 101;
	}
	
	/**
	 * Picks the sampler type and the matching bind target together, because binding an OES texture
	 * to a sampler2D, or the reverse, would not sample correctly. It then caches the attribute and
	 * uniform locations for internalRender.
	 */
	private void initInternal(boolean isOESTexture)
	{
		String fragShader = FRAGMENT_SHADER;
		mTextureTarget = GLES20.GL_TEXTURE_2D;
		if(isOESTexture)
		{
			// The extension directive has to come before the other shader statements. The replace
			// only works if its search text matches FRAGMENT_SHADER exactly; otherwise the sampler
			// stays sampler2D.
			fragShader = "#extension GL_OES_EGL_image_external : require\n"+fragShader;
			fragShader = fragShader.replace("uniform sampler2D inputImageTexture;", "uniform samplerExternalOES inputImageTexture;");
			mTextureTarget = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
		}
		
		mGLProgId = OpenGLUtils.loadProgram(VERTEX_SHADER, fragShader);
		mGLAttribPosition = GLES20.glGetAttribLocation(mGLProgId, "position");

		mGLUniformTexture = GLES20.glGetUniformLocation(mGLProgId, "inputImageTexture");
		mGLAttribTextureCoordinate = GLES20.glGetAttribLocation(mGLProgId, "inputTextureCoordinate");
		mTextureTransformMatrixLocation = GLES20.glGetUniformLocation(mGLProgId, "textureTransform");
		
		mIsInit = true;
	}
	
	public void init(int inputWidth, int inputHeight) {
		// Non-positive sizes return early and leave the size and framebuffers untouched.
		if(inputWidth <= 0 || inputHeight <= 0)
			return ;
		
		mTextureWidth = inputWidth;
		mTextureHeight = inputHeight;
		
		// Framebuffers are created only once. A later init with a new size changes the viewport
		// size but keeps the framebuffers at their original size.
		if(mFramebuffers == null && mFramebufferTextures == null)
		{
			mFBOLen = 2;
			mFramebuffers = new int[mFBOLen];
			mFramebufferTextures = new int[mFBOLen];
			OpenGlUtils.createFrameBuffer(mTextureWidth, mTextureHeight, mFramebuffers, mFramebufferTextures, mFBOLen);
		}
		
		MediaEffectLog.i(TAG, "init textureWidth="+inputWidth+" textureHeight="+inputHeight);
	}

	@Override
	public void destroy() {
		GLES20.glDeleteProgram(mGLProgId);
		mGLProgId = -1;
		
		if(mFBOLen > 0 && mFramebuffers != null && mFramebufferTextures != null)
		{
			OpenGlUtils.releaseFrameBuffer(mFBOLen, mFramebuffers, mFramebufferTextures);
			mFBOLen = 0;
			mFramebuffers = null;
			mFramebufferTextures = null;
		}
		
		mIsInit = false;
	}

	private int internalRender(int framebufferIndex, int inputTextureId,
			float[] textureTransformMatrix,
			boolean isUpsidedown, int rotate) {
		// On invalid arguments the input texture id is returned unchanged, so the caller still
		// gets a usable texture.
		if(framebufferIndex < 0 || -1 == inputTextureId || null == textureTransformMatrix)
			return inputTextureId;
		
		//bind framebuffer
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFramebuffers[framebufferIndex]);
		GLES20.glViewport(0, 0, mTextureWidth, mTextureHeight);
		GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
		
		GLES20.glUseProgram(mGLProgId);
		
		//vertex buffer
		FloatBuffer vertexBuffer = isUpsidedown ? OpenGlUtils.VERTEXCOORD_BUFFER_UPDOWN : OpenGlUtils.VERTEXCOORD_BUFFER;
		// Each vertex has two floats. The up-down buffer flips the quad vertically.
		GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
		GLES20.glEnableVertexAttribArray(mGLAttribPosition);
		
		//texture coordinate buffer
		FloatBuffer textureBuffer = OpenGlUtils.TEXTURECOORD_BUFFER;
		// Only 90 and 270 choose rotated coordinates; any other value, including 180, uses the
		// default buffer.
		if(90 == rotate)
			textureBuffer = OpenGlUtils.TEXTURECOORD_BUFFER_ROTATE90;
		else if(270 == rotate)
			textureBuffer = OpenGlUtils.TEXTURECOORD_BUFFER_ROTATE270;
		
		GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
		GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);
		
		//texture matrix
		GLES20.glUniformMatrix4fv(mTextureTransformMatrixLocation, 1, false, textureTransformMatrix, 0);
		
		//draw
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(mTextureTarget, inputTextureId);
		// Points the sampler at unit 0, matching the glActiveTexture call above.
		GLES20.glUniform1i(mGLUniformTexture, 0);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
		
		//unbind
		GLES20.glUseProgram(0);
		GLES20.glDisableVertexAttribArray(mGLAttribPosition);
		GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);
		GLES20.glBindTexture(mTextureTarget, 0);
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

		return mFramebufferTextures[framebufferIndex];
	}
	
	public static Bitmap readPixelToBitmap(int x, int y, int width, int height)
	{
		// Allocates four bytes per RGBA pixel, so 720x1280 needs 3,686,400 bytes. Pixels are read
		// from whichever framebuffer is currently bound.
		ByteBuffer pixelBuffer = ByteBuffer.allocateDirect(4 * width * height);
		pixelBuffer.clear();
		
		GLES20.glReadPixels(x, y, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixelBuffer);
		pixelBuffer.rewind();
		
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.copyPixelsFromBuffer(pixelBuffer);
		
		return bitmap;
	}

	public int processData(int textureId, float[] textureTransformMatrix) {
		if(!mIsInit)
		{
			// Deletes any program left over from an earlier build, such as before destroy, before
			// initInternal creates a new one.
			if (mGLProgId != -1) {
				GLES20.glDeleteProgram(mGLProgId);
			}
			
			initInternal(mIsOESTexture);
		}
		
		// Checks errors before and after rendering so that a GL error can be traced to this
		// filter's draw.
		OpenGlUtils.checkGlError(TAG+" processData begin");
		int result = internalRender(0, textureId, textureTransformMatrix, false, 0);		
		OpenGlUtils.checkGlError(TAG+" processData end");
		
		return result;
	}

}
