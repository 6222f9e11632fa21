/*
 * Blurs a texture with a fixed 3x3 kernel into whatever framebuffer and viewport are bound when
 * render is called. init compiles the shader pair once into mProgram. render binds the shared
 * full-quad vertex and texture coordinate buffers, samples the nine neighbours and draws a
 * four-vertex strip. destroy deletes the program. All three need a current GL context and run in
 * the order init, render any number of times, destroy.
 */
package com.zaltatro.shortvideo.media.effect;

import android.opengl.GLES20;

import com.zaltatro.shortvideo.media.common.OpenGLUtils;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

/**
 * 3x3 高斯模糊（权重 1-2-1），画到当前帧缓冲；texelWidth/texelHeight 为一个像素的纹理坐标长度
 */
public class GPUImageGaussianBlurFilter {
    private static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n" +
            "attribute vec2 aTexCoord;\n" +
            "varying vec2 vTexCoord;\n" +
            "void main() {\n" +
            "    gl_Position = aPosition;\n" +
            "    vTexCoord = aTexCoord;\n" +
            "}\n";
    /**
     * The weight is (2-|x|)(2-|y|)/16, so the centre gets 4/16, the four side neighbours 2/16 and
     * the four corners 1/16. These sum to 16/16, which keeps overall brightness unchanged.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "varying vec2 vTexCoord;\n" +
            "uniform sampler2D uTexture;\n" +
            "uniform vec2 uTexel;\n" +
            "void main() {\n" +
            "    vec4 sum = vec4(0.0);\n" +
            "    for (int x = -1; x <= 1; x++) {\n" +
            "        for (int y = -1; y <= 1; y++) {\n" +
            "            float w = (2.0 - abs(float(x))) * (2.0 - abs(float(y))) / 16.0;\n" +
            "            sum += texture2D(uTexture, vTexCoord + vec2(float(x), float(y)) * uTexel) * w;\n" +
            "        }\n" +
            "    }\n" +
            "    gl_FragColor = sum;\n" +
            "}\n";

    private int mProgram = 0;

    public void init() {
        mProgram = OpenGLUtils.loadProgram(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    /**
     * texelWidth and texelHeight are one pixel's step in texture coordinates, for example 1/720
     * and 1/1280 for a 720x1280 source; larger values spread the same nine samples further apart.
     * The target framebuffer and viewport are not set here, so the caller must bind them first.
     */
    public void render(int textureId, float texelWidth, float texelHeight) {
        // Zero means init has not run, destroy has already run, or loading produced no program; in
        // each case drawing is skipped.
        if (mProgram == 0) {
            return;
        }
        GLES20.glUseProgram(mProgram);
        int position = GLES20.glGetAttribLocation(mProgram, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(mProgram, "aTexCoord");
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, OpenGlUtils.VERTEXCOORD_BUFFER);
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, OpenGlUtils.TEXTURECOORD_BUFFER);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "uTexture"), 0);
        GLES20.glUniform2f(GLES20.glGetUniformLocation(mProgram, "uTexel"), texelWidth, texelHeight);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
    }

    public void destroy() {
        if (mProgram != 0) {
            GLES20.glDeleteProgram(mProgram);
            mProgram = 0;
        }
    }
}
