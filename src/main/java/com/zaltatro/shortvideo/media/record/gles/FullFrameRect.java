/*
 * Pairs a Texture2dProgram with a fixed quad. drawFrame passes OpenGlUtils' vertex buffer and the
 * texture coordinates chosen at construction to the program, which draws a four-vertex strip.
 */
package com.zaltatro.shortvideo.media.record.gles;

import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

import java.nio.FloatBuffer;

/**
 * 用给定程序把纹理铺满整个视口；flipVertical 为 true 时上下翻转
 */
public class FullFrameRect {
    private Texture2dProgram mProgram;
    private final FloatBuffer mTexBuffer;

    public FullFrameRect(Texture2dProgram program, boolean flipVertical) {
        mProgram = program;
        mTexBuffer = flipVertical ? OpenGlUtils.TEXTURECOORD_BUFFER_UPDOWN : OpenGlUtils.TEXTURECOORD_BUFFER;
    }

    public void drawFrame(int textureId, float[] texMatrix) {
        mProgram.draw(OpenGlUtils.VERTEXCOORD_BUFFER, mTexBuffer, textureId, texMatrix);
    }

    /**
     * With false, the GL program is left undeleted and only the reference is dropped; drawFrame
     * must not be called afterwards.
     */
    public void release(boolean doEglCleanup) {
        if (mProgram != null) {
            if (doEglCleanup) {
                mProgram.release();
            }
            mProgram = null;
        }
    }
}
