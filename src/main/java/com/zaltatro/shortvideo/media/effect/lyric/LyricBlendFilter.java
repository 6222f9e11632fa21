/*
 * Draws one textured quad with a transform and an opacity, blended over the framebuffer that is
 * currently bound. init compiles the program and caches the attribute and uniform locations.
 * blendRender uploads four vertex pairs and four texture coordinate pairs, builds the model
 * matrix, draws a triangle strip and then switches blending off. destroy deletes the program.
 * ScreenFilter uses it to draw full frames, and every call needs a current GL context.
 */
package com.zaltatro.shortvideo.media.effect.lyric;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.zaltatro.shortvideo.media.common.OpenGLUtils;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

import java.nio.FloatBuffer;

/**
 * 把一块纹理（歌词、背景）按顶点与纹理坐标混合画到当前帧缓冲：
 * 可旋转（度）、缩放、平移，并乘以透明度
 */
public class LyricBlendFilter {
    private static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n" +
            "attribute vec2 aTexCoord;\n" +
            "uniform mat4 uMatrix;\n" +
            "varying vec2 vTexCoord;\n" +
            "void main() {\n" +
            "    gl_Position = uMatrix * aPosition;\n" +
            "    vTexCoord = aTexCoord;\n" +
            "}\n";
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "varying vec2 vTexCoord;\n" +
            "uniform sampler2D uTexture;\n" +
            "uniform float uAlpha;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(uTexture, vTexCoord) * uAlpha;\n" +
            "}\n";

    private int mProgram = 0;
    private int mPositionHandle;
    private int mTexCoordHandle;
    private int mMatrixHandle;
    private int mAlphaHandle;
    /**
     * The model matrix is rebuilt on every draw and reused to avoid allocation.
     */
    private final float[] mMatrix = new float[16];
    /**
     * Each buffer holds eight floats, four x,y pairs for the four strip vertices, so callers must
     * pass arrays with that layout.
     */
    private final FloatBuffer mVertexBuffer = OpenGlUtils.createFloatBuffer(new float[8]);
    private final FloatBuffer mTexCoordBuffer = OpenGlUtils.createFloatBuffer(new float[8]);

    public void init() {
        mProgram = OpenGLUtils.loadProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        mPositionHandle = GLES20.glGetAttribLocation(mProgram, "aPosition");
        mTexCoordHandle = GLES20.glGetAttribLocation(mProgram, "aTexCoord");
        mMatrixHandle = GLES20.glGetUniformLocation(mProgram, "uMatrix");
        mAlphaHandle = GLES20.glGetUniformLocation(mProgram, "uAlpha");
    }

    /**
     * width and height become the viewport, so pass the size of the framebuffer being drawn into.
     * rotate is in degrees about the z axis. A textureId of -1 or a missing program skips the
     * draw.
     */
    public void blendRender(float[] vertexCoord, float[] textureCoord, int textureId, int width, int height,
                            float rotate, float scale, float translateX, float translateY, float alpha) {
        if (mProgram == 0 || textureId == -1) {
            return;
        }
        GLES20.glViewport(0, 0, width, height);
        GLES20.glUseProgram(mProgram);
        GLES20.glEnable(GLES20.GL_BLEND);
        // A source factor of ONE with ONE_MINUS_SRC_ALPHA treats colours as premultiplied. Because
        // the shader scales all four channels by uAlpha, an alpha of 0.5 halves both colour and
        // coverage, and the result stays consistent.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        OpenGlUtils.updateFloatBuffer(mVertexBuffer, vertexCoord);
        OpenGlUtils.updateFloatBuffer(mTexCoordBuffer, textureCoord);
        GLES20.glVertexAttribPointer(mPositionHandle, 2, GLES20.GL_FLOAT, false, 0, mVertexBuffer);
        GLES20.glEnableVertexAttribArray(mPositionHandle);
        GLES20.glVertexAttribPointer(mTexCoordHandle, 2, GLES20.GL_FLOAT, false, 0, mTexCoordBuffer);
        GLES20.glEnableVertexAttribArray(mTexCoordHandle);
        // The matrix is T*R*S, so each vertex is scaled first, then rotated about the origin, then
        // translated. For example, scale 0.5 with translateX 0.5 shrinks the full quad to
        // [-0.5,0.5] and then shifts it to [0,1], the right half of clip space.
        Matrix.setIdentityM(mMatrix, 0);
        Matrix.translateM(mMatrix, 0, translateX, translateY, 0);
        Matrix.rotateM(mMatrix, 0, rotate, 0, 0, 1);
        Matrix.scaleM(mMatrix, 0, scale, scale, 1);
        GLES20.glUniformMatrix4fv(mMatrixHandle, 1, false, mMatrix, 0);
        GLES20.glUniform1f(mAlphaHandle, alpha);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(mPositionHandle);
        GLES20.glDisableVertexAttribArray(mTexCoordHandle);
        // Blending is switched off again so that later draws are not blended by accident.
        GLES20.glDisable(GLES20.GL_BLEND);
    }

    public void destroy() {
        if (mProgram != 0) {
            GLES20.glDeleteProgram(mProgram);
            mProgram = 0;
        }
    }
}
