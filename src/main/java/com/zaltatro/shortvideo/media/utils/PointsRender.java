/*
 * Draws a set of 2D points as 8-pixel squares in opaque red into a texture, using a small GLSL
 * program and a framebuffer object the class owns. On the GL thread, init compiles the program,
 * initCameraFrameBuffer creates the framebuffer for a frame size, and setPoint uploads the
 * coordinates. onDrawToTexture then attaches the given texture to the framebuffer, draws every
 * point and unbinds again. destroy deletes the program and destroyFramebuffers deletes the
 * framebuffer, both in the same GL context.
 */
package com.zaltatro.shortvideo.media.utils;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class PointsRender {
	protected boolean mIsInitialized;
    protected int[] mFrameBuffers = null;

    private int mFrameWidth = -1;
    private int mFrameHeight = -1;
    private static final String TAG = "PointsRender";

    /**
     * a_Position receives two floats per vertex, so GL fills z with 0 and w with 1. The
     * coordinates therefore act directly as clip space, -1 to 1 on each axis.
     */
    private static final String mVertexShader =
            "attribute vec4 a_Position;" +
            "attribute vec4 a_Color;" +
            "varying vec4 v_Color;" +
            "void main() {" +
            "    v_Color = a_Color;" +
            "    gl_Position = a_Position;" +
            "    gl_PointSize = 8.0;" +
            "}";
    private static final String mFragmentShader =
            "precision mediump float;" +
            "varying vec4 v_Color;" +
            "void main() {" +
            "    gl_FragColor = v_Color;" +
            "}";
    protected int mGLProgId;
    private int mAPosition;
    private int mAColor;
    private int mLength;
    /**
     * The RGBA drawing color, opaque red. Nothing in the class changes it.
     */
    private float[] mColor = new float[] {1.0f, 0.0f, 0.0f, 1.0f};
    private FloatBuffer vertexBuffer;
    static final int COORDS_PER_VERTEX = 2;
    /**
     * Bytes between consecutive vertices: 2 floats × 4 bytes = 8.
     */
    private final int vertexStride = COORDS_PER_VERTEX * 4;

    public void init() {
        onInit();
        mIsInitialized = true;
    }

    protected void onInit() {
        mGLProgId = OpenGLUtils.loadProgram(mVertexShader, mFragmentShader);
        mAPosition = GLES20.glGetAttribLocation(mGLProgId, "a_Position");
        mAColor = GLES20.glGetAttribLocation(mGLProgId, "a_Color");
    }

    public boolean isInitialized() {
        return mIsInitialized;
    }

    public final void destroy() {
        mIsInitialized = false;
        GLES20.glDeleteProgram(mGLProgId);
    }

    public int onDrawToTexture(final int textureId) {
        // Returns -1 without drawing until initCameraFrameBuffer has created the framebuffer.
        if (mFrameBuffers == null)
            return -1;
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffers[0]);
        // With textureId -1, drawing goes to whatever is already attached to the framebuffer.
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER,
                    GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D,
                    textureId, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        }

        // The viewport uses the size given to initCameraFrameBuffer, mapping clip space -1..1 onto
        // the whole frame.
        GLES20.glViewport(0, 0, mFrameWidth, mFrameHeight);
        GLES20.glUseProgram(mGLProgId);
        if (!mIsInitialized) {
            return -1;
        }

        // setPoint must have been called before drawing, since vertexBuffer is created only there.
        // Rewinding makes the attribute pointer read from the first point it wrote.
        vertexBuffer.position(0);
        GLES20.glEnableVertexAttribArray(mAPosition);
        GLES20.glVertexAttribPointer(mAPosition, COORDS_PER_VERTEX,
                GLES20.GL_FLOAT, false,
                vertexStride, vertexBuffer);
        GLES20.glDisableVertexAttribArray(mAColor);
        // Color is a constant attribute value; the array stays disabled so the constant applies.
        GLES20.glVertexAttrib4f(mAColor, mColor[0], mColor[1], mColor[2], mColor[3]);
        // mLength counts points, not floats.
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, mLength);
        GLES20.glDisableVertexAttribArray(mAPosition);
        GLES20.glDisableVertexAttribArray(mAColor);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        // Binding framebuffer 0 restores the default framebuffer, so later drawing no longer goes
        // into the attached texture.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return textureId;
    }
    public void setPoint(float[] point) {
        ByteBuffer bb = null;
        // For example, {0f, 0f, 0.5f, -0.5f} gives two points, one at the center and one halfway
        // toward the lower-right corner. An odd trailing value is dropped by the integer division.
        mLength = point.length/2;
        // The buffer is reallocated whenever a call has more points than it can hold.
        if (vertexBuffer == null || vertexBuffer.capacity() < point.length) {
            bb = ByteBuffer.allocateDirect(
                            // (# of coordinate values * 4 bytes per float)
                    point.length * 4);
            bb.order(ByteOrder.nativeOrder());
            vertexBuffer = bb.asFloatBuffer();
        }
        // A larger earlier buffer is reused as is. Floats left past the new points are not drawn,
        // because mLength limits the draw.
        vertexBuffer.position(0);
        vertexBuffer.put(point);
    }
    public void initCameraFrameBuffer(int width, int height) {
        // A size change deletes the old framebuffer so a new one is generated and the new size
        // recorded. The same size keeps the existing framebuffer.
        if(mFrameBuffers != null && (mFrameWidth != width || mFrameHeight != height))
        {
            destroyFramebuffers();
        }

        if (mFrameBuffers == null) {
            mFrameWidth  = width;
            mFrameHeight = height;
            mFrameBuffers = new int[1];
            GLES20.glGenFramebuffers(1, mFrameBuffers, 0);
        }
    }
    public void destroyFramebuffers() {
        if (mFrameBuffers != null)
        {
            GLES20.glDeleteFramebuffers(1, mFrameBuffers, 0);
            // With the array null, onDrawToTexture returns -1 until initCameraFrameBuffer runs
            // again.
            mFrameBuffers = null;
        }
        mFrameWidth = -1;
        mFrameHeight = -1;
    }
}
