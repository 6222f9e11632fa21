/*
 * Holds one pass-through GL program and one framebuffer object, used to draw a source texture into
 * another texture. init compiles the shaders, looks up their attribute and uniform locations and
 * creates the framebuffer. Every copy call attaches the target texture to that framebuffer, draws
 * a four-vertex triangle strip that samples the source, then unbinds the framebuffer and the
 * texture. All calls need the current GL context; init must come before any copy, and destroy
 * after the last one.
 */
package com.zaltatro.shortvideo.media.effect;

import android.opengl.GLES20;

import com.zaltatro.shortvideo.media.common.OpenGLUtils;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

import java.nio.Buffer;

public class MediaEffectContext {

	private final String TAG = MediaEffectContext.class.getSimpleName();

	/**
	 * 基础顶点Shader
	 */
	public static final String VERTEX_SHADER = "" +
			"attribute vec4 position;\n" +
			"attribute vec4 inputTextureCoordinate;\n" +
			"varying vec2 textureCoordinate;\n" +
			"void main()\n" +
			"{\n" +
			"    gl_Position = position;\n" +
			"    textureCoordinate = inputTextureCoordinate.xy;\n" +
			"}";

	/**
	 * 基础片元Shader
	 */
	public static final String FRAGMENT_SHADER = "" +
			"varying highp vec2 textureCoordinate;\n" +
			"uniform sampler2D inputImageTexture;\n" +
			"void main()\n" +
			"{\n" +
			"     gl_FragColor = vec4(texture2D(inputImageTexture, textureCoordinate).rgb, 1.0);\n" +
			"}";

	/**
	 * The locations below are looked up in init by the variable names in the shader strings, so
	 * renaming a shader variable means changing those lookups too.
	 */
	private int mGLProgId;
	private int mGLAttribPosition;
	private int mGLUniformTexture;
	private int mGLAttribTextureCoordinate;
	/**
	 * A single framebuffer is shared by all copy calls. Each call attaches its own target texture
	 * first, so the attachment always reflects the most recent copy.
	 */
	private int[] mFrameBuffer = new int[1];

	public MediaEffectContext() {
	}

	/**
	 * 初始化, 需在GL线程中调用
	 */
	public void init() {

		// 创建GLProgId渲染的Program
		mGLProgId = OpenGLUtils.loadProgram(VERTEX_SHADER, FRAGMENT_SHADER);
		mGLAttribPosition = GLES20.glGetAttribLocation(mGLProgId, "position");
		mGLUniformTexture = GLES20.glGetUniformLocation(mGLProgId, "inputImageTexture");
		mGLAttribTextureCoordinate = GLES20.glGetAttribLocation(mGLProgId, "inputTextureCoordinate");

		// Created once here and reused by every copy; destroy releases it along with the program.
		OpenGlUtils.createFrameBuffer(mFrameBuffer, 1);
	}

	/**
	 * 销毁, 需在GL线程中调用
	 */
	public void destroy() {

		GLES20.glDeleteProgram(mGLProgId);

		OpenGlUtils.releaseFrameBuffer(mFrameBuffer, 1);
	}

	/**
	 * 复制纹理
	 * 
	 * @param texName 	源纹理ID
	 * @param frameTexture 复制纹理ID
	 * @param viewX 视窗X坐标
	 * @param viewY 视窗Y坐标
	 * @param viewWidth 视窗宽度
	 * @param viewHeight 视窗高度
	 * @param textureCoord 顶点坐标
	 */
	public void copyTexture(int texName, int frameTexture, int viewX, int viewY, int viewWidth, int viewHeight, Buffer textureCoord) {
		// Attaching frameTexture as the colour target before binding makes the draw below write
		// into it. The fragment shader forces alpha to 1.0, so the copy is always opaque.
		OpenGlUtils.framebufferBindTexture(mFrameBuffer[0], frameTexture);

		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffer[0]);
		// The viewport sets the region of the target that the quad fills; for example, 0, 0, 720,
		// 1280 covers a 720 by 1280 texture fully.
		GLES20.glViewport(viewX, viewY, viewWidth, viewHeight);
		GLES20.glUseProgram(mGLProgId);

		// The Buffer argument supplies the vertex positions, at two floats per vertex. Texture
		// coordinates always come from OpenGlUtils.TEXTURECOORD_BUFFER. The draw reads four
		// vertices, so the buffer needs at least eight floats.
		GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, textureCoord);
		GLES20.glEnableVertexAttribArray(mGLAttribPosition);

		GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, OpenGlUtils.TEXTURECOORD_BUFFER);
		GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);

		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texName);
		GLES20.glUniform1i(mGLUniformTexture, 0);

		// Four vertices drawn as a triangle strip form one quad made of two triangles.
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

		GLES20.glDisableVertexAttribArray(mGLAttribPosition);
		GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);

		// Unbinding restores the default framebuffer, so later drawing does not land in
		// frameTexture.
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER,  0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
	}

	/**
	 * 复制纹理
	 *
	 * @param texName 	源纹理ID
	 * @param frameTexture 复制纹理ID
	 * @param viewX 视窗X坐标
	 * @param viewY 视窗Y坐标
	 * @param viewWidth 视窗宽度
	 * @param viewHeight 视窗高度
	 * @param position 顶点坐标
	 */
	public void copyTexture2Clear(int texName, int frameTexture, int viewX, int viewY, int viewWidth, int viewHeight, Buffer position) {
		OpenGlUtils.framebufferBindTexture(mFrameBuffer[0], frameTexture);

		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffer[0]);
		GLES20.glViewport(viewX, viewY, viewWidth, viewHeight);
		GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		// The attached texture is cleared to opaque black before drawing, so any part the quad
		// does not cover ends up black instead of keeping its old content.
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
		GLES20.glUseProgram(mGLProgId);

		GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, position);
		GLES20.glEnableVertexAttribArray(mGLAttribPosition);

		GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, OpenGlUtils.TEXTURECOORD_BUFFER);
		GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);

		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texName);
		GLES20.glUniform1i(mGLUniformTexture, 0);

		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

		GLES20.glDisableVertexAttribArray(mGLAttribPosition);
		GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);

		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER,  0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
	}

	/**
	 * 复制纹理
	 *
	 * @param texName 	源纹理ID
	 * @param frameTexture 复制纹理ID
	 * @param viewX 视窗X坐标
	 * @param viewY 视窗Y坐标
	 * @param viewWidth 视窗宽度
	 * @param viewHeight 视窗高度
	 * @param position 顶点坐标
	 * @param textureCoord 纹理坐标
	 */
	public void copyTexture(int texName, int frameTexture, int viewX, int viewY, int viewWidth, int viewHeight, Buffer position, Buffer textureCoord) {
		// Follows the same steps as the first copyTexture, but the caller supplies both the
		// positions and the texture coordinates, which lets the sampled region be cropped or
		// flipped.
		OpenGlUtils.framebufferBindTexture(mFrameBuffer[0], frameTexture);

		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffer[0]);
		GLES20.glViewport(viewX, viewY, viewWidth, viewHeight);
		GLES20.glUseProgram(mGLProgId);

		GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, position);
		GLES20.glEnableVertexAttribArray(mGLAttribPosition);

		GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, textureCoord);
		GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);

		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texName);
		GLES20.glUniform1i(mGLUniformTexture, 0);

		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

		GLES20.glDisableVertexAttribArray(mGLAttribPosition);
		GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);

		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER,  0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
	}
}
