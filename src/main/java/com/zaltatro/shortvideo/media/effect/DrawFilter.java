/*
 * Draws a 2D texture into the currently bound framebuffer with a minimal shader, as pipeline
 * filter type 118. init compiles the program and looks up its attribute and uniform locations.
 * updateParam copies a DrawParam and, when the surface size changes, rebuilds a pair of
 * framebuffers at that size. processData then renders data.mTextureId as a full quad over a
 * viewport of the surface size. destroy frees the program and framebuffers and clears both ready
 * flags, so init and updateParam must both run again before the next draw.
 */
package com.zaltatro.shortvideo.media.effect;

import android.opengl.GLES20;

import com.zaltatro.shortvideo.media.common.MediaData;
import com.zaltatro.shortvideo.media.common.OpenGLUtils;
import com.zaltatro.shortvideo.media.effect.base.MediaEffectAPI;
import com.zaltatro.shortvideo.media.effect.log.MediaEffectLog;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

public class DrawFilter extends BaseFilter {
    private final String TAG = DrawFilter.class.getCanonicalName();

    public static final String VERTEX_SHADER = "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = position;\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "}";

    /**
     * isRBRevert mixes the sample with its bgra swizzle: 0.0 gives the colour as sampled, 1.0
     * swaps red and blue, and values in between blend the two.
     */
    public static final String FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform lowp float isRBRevert;\n" +
            "void main()\n" +
            "{\n" +
            "     highp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
            "     gl_FragColor = (1.0 - isRBRevert) * color.rgba + isRBRevert * color.bgra;\n" +
            "}";

    private int mGLProgId;
    private int mGLAttribPosition;
    private int mGLUniformTexture;
    private int mGLAttribTextureCoordinate;

    private int mhIsRBRevert;

    /**
     * Size from the last applied DrawParam; updateParam compares against it to decide whether the
     * framebuffers must be rebuilt.
     */
    private int mSurfaceWidth = 0;
    private int mSurfaceHeight = 0;

    public DrawFilter() {
        mFilterType = 118;
        mBaseParam = new DrawParam();
    }

    @Override
    public void updateParam(BaseParam param) {
        // A null param is ignored and leaves mParamIsSet unchanged.
        if (null != param) {
            ((DrawParam) mBaseParam).copyValueFrom((DrawParam) param);
            // Only a size change rebuilds. Going from 720x1280 to 1080x1920 frees the old pair and
            // allocates two new 1080x1920 framebuffers, while a repeated 720x1280 keeps them.
            if (mSurfaceWidth != ((DrawParam) mBaseParam).mSurfaceWidth ||
                    mSurfaceHeight != ((DrawParam) mBaseParam).mSurfaceHeight) {

                mSurfaceWidth = ((DrawParam) mBaseParam).mSurfaceWidth;
                mSurfaceHeight = ((DrawParam) mBaseParam).mSurfaceHeight;

                if (mFBOLen > 0 && mFramebuffers != null && mFramebufferTextures != null) {
                    OpenGlUtils.releaseFrameBuffer(mFBOLen, mFramebuffers, mFramebufferTextures);
                    mFBOLen = 0;
                    mFramebuffers = null;
                    mFramebufferTextures = null;
                }

                // After a release, or on the first call, both arrays are null, so a fresh pair of
                // length 2 is created here.
                if (mFramebuffers == null && mFramebufferTextures == null) {
                    mFBOLen = 2;
                    mFramebuffers = new int[mFBOLen];
                    mFramebufferTextures = new int[mFBOLen];
                    OpenGlUtils.createFrameBuffer(mSurfaceWidth, mSurfaceHeight, mFramebuffers, mFramebufferTextures, mFBOLen);
                }
            }
            mParamIsSet = true;
        }
    }

    @Override
    public void init(int textureWidth, int textureHeight, MediaEffectAPI mediaEffectAPI) {
        // Bad arguments make init a silent no-op: mIsInit stays false, and processData logs an
        // error instead of drawing.
        if (textureWidth > 0 && textureHeight > 0 && null != mediaEffectAPI) {
            mTextureWidth = textureWidth;
            mTextureHeight = textureHeight;
            mMediaEffectAPI = mediaEffectAPI;

            mGLProgId = OpenGLUtils.loadProgram(VERTEX_SHADER, FRAGMENT_SHADER);
            mGLAttribPosition = GLES20.glGetAttribLocation(mGLProgId, "position");
            mGLUniformTexture = GLES20.glGetUniformLocation(mGLProgId, "inputImageTexture");
            mGLAttribTextureCoordinate = GLES20.glGetAttribLocation(mGLProgId, "inputTextureCoordinate");
            mhIsRBRevert = GLES20.glGetUniformLocation(mGLProgId, "isRBRevert");
            mIsInit = true;
        }
    }

    @Override
    public void destroy() {
        GLES20.glDeleteProgram(mGLProgId);
        if (mFBOLen > 0 && mFramebuffers != null && mFramebufferTextures != null) {
            OpenGlUtils.releaseFrameBuffer(mFBOLen, mFramebuffers, mFramebufferTextures);
            mFBOLen = 0;
            mFramebuffers = null;
            mFramebufferTextures = null;
        }
        // Zeroing the cached size means the next updateParam with any non-zero size rebuilds the
        // framebuffers.
        mSurfaceWidth = 0;
        mSurfaceHeight = 0;
        mParamIsSet = false;
        mIsInit = false;
    }


    @Override
    public void processData(MediaData data) {
        // A texture id of -1 is MediaData's unset default, so there is nothing to sample.
        if (!mIsInit || null == data || -1 == data.mTextureId) {
            MediaEffectLog.e(TAG, "processData param is error mIsInit=" + mIsInit);
            return;
        }
        // Until a param arrives, the surface size is still 0, so the call returns quietly without
        // logging.
        if (!mParamIsSet) {
            return;
        }

        OpenGlUtils.checkGlError(TAG + " processData begin");
        // The viewport uses the surface size from DrawParam, not the texture size given to init.
        // Output goes to whatever framebuffer is bound when this runs.
        GLES20.glViewport(0, 0, mSurfaceWidth, mSurfaceHeight);
        GLES20.glUseProgram(mGLProgId);
        GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, OpenGlUtils.VERTEXCOORD_BUFFER_UPDOWN);
        GLES20.glEnableVertexAttribArray(mGLAttribPosition);
        GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, OpenGlUtils.TEXTURECOORD_BUFFER_UPDOWN);
        GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, data.mTextureId);
        GLES20.glUniform1i(mGLUniformTexture, 0);

        // Always 0.0 here, so the shader's red/blue swap is never applied by this filter.
        GLES20.glUniform1f(mhIsRBRevert, 0.0f);

        // Four vertices of two floats each make the quad as a triangle strip.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(mGLAttribPosition);
        GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);
        // Leaves no texture bound and both attribute arrays disabled before the next filter runs.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        OpenGlUtils.checkGlError(TAG + " processData end");
    }
}
