/*
 * Compiles one shader pair at construction, with either a sampler2D or a samplerExternalOES
 * fragment shader, and keeps the matching bind target. draw binds the program and the texture on
 * unit 0, feeds a four-vertex xy triangle strip and a texMatrix that transforms the texture
 * coordinates, and then resets both bindings to 0. Construction, draw and release all need a
 * current GL context on the calling thread.
 */
package com.zaltatro.shortvideo.media.record.gles;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.zaltatro.shortvideo.media.common.OpenGLUtils;

import java.nio.FloatBuffer;

/**
 * 画一张纹理（2D 或 OES 外部纹理）的着色程序，纹理坐标经 texMatrix 变换
 */
public class Texture2dProgram {
    public enum ProgramType {
        TEXTURE_2D, TEXTURE_EXT
    }

    /**
     * aTextureCoord is a vec4 fed with two floats, so z is 0 and w is 1 before uTexMatrix
     * multiplies it; only xy is kept.
     */
    private static final String VERTEX_SHADER =
            "uniform mat4 uTexMatrix;\n" +
            "attribute vec4 aPosition;\n" +
            "attribute vec4 aTextureCoord;\n" +
            "varying vec2 vTextureCoord;\n" +
            "void main() {\n" +
            "    gl_Position = aPosition;\n" +
            "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n" +
            "}\n";
    private static final String FRAGMENT_SHADER_2D =
            "precision mediump float;\n" +
            "varying vec2 vTextureCoord;\n" +
            "uniform sampler2D sTexture;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n" +
            "}\n";
    /**
     * The extension line must come first so samplerExternalOES is accepted; this shader samples
     * OES textures such as a SurfaceTexture's.
     */
    private static final String FRAGMENT_SHADER_EXT =
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "varying vec2 vTextureCoord;\n" +
            "uniform samplerExternalOES sTexture;\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n" +
            "}\n";

    /**
     * Set once from the program type; textures passed to draw must be of this kind.
     */
    private final int mTextureTarget;
    private int mProgramHandle;

    public Texture2dProgram(ProgramType programType) {
        if (programType == ProgramType.TEXTURE_EXT) {
            mTextureTarget = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
            mProgramHandle = OpenGLUtils.loadProgram(VERTEX_SHADER, FRAGMENT_SHADER_EXT);
        } else {
            mTextureTarget = GLES20.GL_TEXTURE_2D;
            mProgramHandle = OpenGLUtils.loadProgram(VERTEX_SHADER, FRAGMENT_SHADER_2D);
        }
    }

    public void draw(FloatBuffer vertexBuffer, FloatBuffer texBuffer, int textureId, float[] texMatrix) {
        GLES20.glUseProgram(mProgramHandle);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(mTextureTarget, textureId);
        // texMatrix must hold at least 16 floats in column-major order, since transpose is false.
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(mProgramHandle, "uTexMatrix"), 1, false, texMatrix, 0);
        int position = GLES20.glGetAttribLocation(mProgramHandle, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(mProgramHandle, "aTextureCoord");
        GLES20.glEnableVertexAttribArray(position);
        // Two floats per vertex and four vertices drawn, so each buffer must hold at least eight
        // floats.
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, texBuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
        // Unbinding leaves no texture or program bound for the GL code that runs next.
        GLES20.glBindTexture(mTextureTarget, 0);
        GLES20.glUseProgram(0);
    }

    public void release() {
        GLES20.glDeleteProgram(mProgramHandle);
        // -1 marks the program as deleted; draw must not be called after release.
        mProgramHandle = -1;
    }
}
