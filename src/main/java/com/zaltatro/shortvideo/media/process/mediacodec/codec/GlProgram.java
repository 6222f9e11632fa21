/*
 * Abstract base for a GLES 2.0 draw pass that samples an external OES texture. onCreate compiles a
 * fixed vertex/fragment shader pair through OpenGLUtils.loadProgram, stores attribute and uniform
 * handles in public fields, and fills two direct float buffers. Subclasses draw in onDrawFrame
 * with those handles and buffers after use() has bound the program. onCreate must run on a thread
 * with a current GL context before either of them. onSurfaceChanged and updateContentSize only
 * record sizes for subclasses to read.
 */
package com.zaltatro.shortvideo.media.process.mediacodec.codec;

import android.opengl.GLES20;

import com.zaltatro.shortvideo.media.common.OpenGLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public abstract class GlProgram {
	private static final String TAG = "GlProgram";
	
	/**
	 * Sixteen floats laid out as a 4x4 identity; onCreate copies them into vertexBuffer.
	 */
	protected float[] vertexPosition = { 
		1.0f, 0.0f, 0.0f, 0.0f, 
		0.0f, 1.0f, 0.0f, 0.0f, 
		0.0f, 0.0f, 1.0f, 0.0f, 
		0.0f, 0.0f, 0.0f, 1.0f 
	};

	/**
	 * Four (s, t) pairs that onCreate copies into coordinateBuffer.
	 */
	protected float[] textureCoordinate = { 
			0.0f, 1.0f, 
			0.0f, 0.0f, 
			1.0f, 1.0f, 
			1.0f, 0.0f 
	};

	public int mGLProgram;
	public int glHCoordinate; // 纹理采样位置ID
	public int glHPosition; // 顶点着色器位置ID
	public int glHAlpha;
	public int glHMatrix;
	public int glHTextureMatrix;
	public int glHTexture; // 纹理位置ID
	public int glHTime;
	protected int mVPWidth;
	protected int mVPHeight;
	protected int contentWidth;
	protected int contentHeight;

	public FloatBuffer vertexBuffer;
	public FloatBuffer coordinateBuffer;
	private boolean noOes = false;

	public void enableNoOes(boolean enable) {
		noOes = enable;
	}

	public void use() {
		GLES20.glUseProgram(mGLProgram);
	}

	public abstract void onDrawFrame();

	public void onCreate() {    	
		// The vertex shader multiplies aVertexCo by uVertexMatrix and passes aTextureCo through.
		// The fragment shader samples a samplerExternalOES, so the bound texture must be an
		// external OES texture.
		mGLProgram = OpenGLUtils.loadProgram("attribute vec4 aVertexCo;//\u9876\u70b9\u5750\u6807\nattribute vec2 aTextureCo;//\u7eb9\u7406\u5750\u6807\n\nuniform mat4 uVertexMatrix;//\u9876\u70b9\u53d8\u5316\u77e9\u9635\n\nvarying vec2 vTextureCo;\n\nvoid main(){\n    gl_Position = uVertexMatrix * aVertexCo;\n    vTextureCo = aTextureCo;\n}",
				"#extension GL_OES_EGL_image_external : require\nprecision mediump float;\n\nuniform samplerExternalOES vTexture;\nvarying vec2 vTextureCo;\n\nvoid main(){\n    gl_FragColor=texture2D(vTexture, vTextureCo);\n}");
		
		glHPosition = GLES20.glGetAttribLocation(mGLProgram, "aVertexCo");
		glHCoordinate = GLES20.glGetAttribLocation(mGLProgram, "aTextureCo");
		glHMatrix = GLES20.glGetUniformLocation(mGLProgram, "uVertexMatrix");
		// GL returns -1 for any uniform name that the shader source above does not declare, which
		// applies here and to uAlpha and uTime.
		glHTextureMatrix = GLES20.glGetUniformLocation(mGLProgram, "uTextureMatrix");
		glHTexture = GLES20.glGetUniformLocation(mGLProgram, "vTexture");
		glHAlpha = GLES20.glGetUniformLocation(mGLProgram, "uAlpha");
		glHTime = GLES20.glGetUniformLocation(mGLProgram, "uTime");

		// Each float takes 4 bytes, so 16 floats need 64 bytes. Native byte order is used so that
		// GL reads the values correctly.
		vertexBuffer = ByteBuffer.allocateDirect(vertexPosition.length * 4)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		vertexBuffer.put(vertexPosition);
		// put() leaves the position at the end of the buffer, so it is rewound to let GL read from
		// the first float.
		vertexBuffer.position(0);
		
		coordinateBuffer = ByteBuffer
				.allocateDirect(textureCoordinate.length * 4)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		coordinateBuffer.put(textureCoordinate);
		coordinateBuffer.position(0);
	}
	
	public void onSurfaceChanged(int width, int height) {
		// Only the viewport is set here; the stored width and height are kept for subclasses.
		GLES20.glViewport(0, 0, width, height);
		mVPWidth = width;
		mVPHeight = height;
	}
	
	public void updateContentSize(int width, int height) {
		contentWidth = width;
		contentHeight = height;
	}
}
