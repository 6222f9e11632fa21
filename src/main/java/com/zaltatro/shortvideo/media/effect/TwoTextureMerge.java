/*
 * Combines two textures of the same size side by side into an offscreen texture owned by this
 * object. init stores the size, compiles the shaders and creates one framebuffer with its colour
 * texture. twoTextureMerge draws a full-screen quad into that framebuffer, choosing each pixel
 * from one input or the other by its horizontal position, and returns the framebuffer texture.
 * destroy frees both the program and the framebuffer. Every call needs the same current GL
 * context.
 */
package com.zaltatro.shortvideo.media.effect;

import android.opengl.GLES20;

import com.zaltatro.shortvideo.media.common.OpenGLUtils;
import com.zaltatro.shortvideo.media.effect.base.MediaEffectAPI;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

/**
 * 两张纹理左右拼接：横坐标小于 slider（0-1）处取第一张，其余取第二张
 */
public class TwoTextureMerge {
    private static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n" +
            "attribute vec2 aTexCoord;\n" +
            "varying vec2 vTexCoord;\n" +
            "void main() {\n" +
            "    gl_Position = aPosition;\n" +
            "    vTexCoord = aTexCoord;\n" +
            "}\n";
    /**
     * For example, with uSlider 0.4 a pixel at x 0.25 samples uTexture0 and one at x 0.6 samples
     * uTexture1. With uSlider 0, only the second texture is shown.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "varying vec2 vTexCoord;\n" +
            "uniform sampler2D uTexture0;\n" +
            "uniform sampler2D uTexture1;\n" +
            "uniform float uSlider;\n" +
            "void main() {\n" +
            "    gl_FragColor = vTexCoord.x < uSlider ? texture2D(uTexture0, vTexCoord) : texture2D(uTexture1, vTexCoord);\n" +
            "}\n";

    private int mProgram = 0;
    private int mWidth;
    private int mHeight;
    private final int[] mFramebuffers = new int[1];
    private final int[] mFramebufferTextures = new int[1];

    public void init(int textureWidth, int textureHeight, MediaEffectAPI mediaEffectAPI) {
        mWidth = textureWidth;
        mHeight = textureHeight;
        mProgram = OpenGLUtils.loadProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        OpenGlUtils.createFrameBuffer(textureWidth, textureHeight, mFramebuffers, mFramebufferTextures, 1);
    }

    /**
     * The returned id is this object's framebuffer texture, so callers must not delete it. It is
     * overwritten by the next call and freed by destroy. Without a program, the first input is
     * returned unchanged and nothing is drawn.
     */
    public int twoTextureMerge(int textureId, int textureId1, float slider) {
        if (mProgram == 0) {
            return textureId;
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFramebuffers[0]);
        // The viewport is set to the stored size because the target framebuffer was created at
        // that size.
        GLES20.glViewport(0, 0, mWidth, mHeight);
        GLES20.glUseProgram(mProgram);
        int position = GLES20.glGetAttribLocation(mProgram, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(mProgram, "aTexCoord");
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, OpenGlUtils.VERTEXCOORD_BUFFER);
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, OpenGlUtils.TEXTURECOORD_BUFFER);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "uTexture0"), 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId1);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgram, "uTexture1"), 1);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(mProgram, "uSlider"), slider);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
        // The active unit goes back to 0 and framebuffer 0 is rebound, so later draws start from
        // the default state.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return mFramebufferTextures[0];
    }

    public void destroy() {
        if (mProgram != 0) {
            GLES20.glDeleteProgram(mProgram);
            mProgram = 0;
        }
        OpenGlUtils.releaseFrameBuffer(1, mFramebuffers, mFramebufferTextures);
    }
}
