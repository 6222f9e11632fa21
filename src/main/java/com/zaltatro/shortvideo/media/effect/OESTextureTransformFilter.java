/*
 * Draws an incoming frame texture, either an external OES texture or a regular 2D texture, into an
 * offscreen 2D framebuffer texture and replaces the frame's texture id with it. init only
 * allocates two framebuffers at the frame size. The shader program is built lazily in processData
 * and rebuilt whenever the frame's OES flag differs from the one it was built for. Each draw
 * applies the frame's texture transform matrix, an optional vertical flip and a 90 or 270 degree
 * rotation. processData returns early until init has created the framebuffers.
 */
package com.zaltatro.shortvideo.media.effect;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.zaltatro.shortvideo.media.common.MediaData;
import com.zaltatro.shortvideo.media.common.OpenGLUtils;
import com.zaltatro.shortvideo.media.effect.base.MediaEffectAPI;
import com.zaltatro.shortvideo.media.effect.log.MediaEffectLog;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

import java.nio.FloatBuffer;

/**
 * OESTexture到普通的2D纹理的转化
 */
public class OESTextureTransformFilter extends BaseFilter
{
    private final String VERTEX_SHADER =
        "attribute vec4 position;\n" +
             "attribute vec4 inputTextureCoordinate;\n" +
             "uniform mat4 textureTransform;\n" +
             "varying vec2 textureCoordinate;\n" +
             "void main()\n" +
             "{\n" +
             "\ttextureCoordinate = (textureTransform * inputTextureCoordinate).xy;\n" +
             "\tgl_Position = position;\n" +
             "}";

    private final String FRAGMENT_SHADER =
        "precision mediump float; \n" +
             "varying mediump vec2 textureCoordinate; \n" +
             "uniform sampler2D inputImageTexture; \n" +
             "void main() \n" +
             "{ \n" +
             "\tgl_FragColor = texture2D(inputImageTexture, textureCoordinate); \n" +
             "}";

    private final String TAG = "OESTextureTransformFilter";
    private int mGLProgId;
    private int mGLAttribPosition;
    private int mGLUniformTexture;
    private int mGLAttribTextureCoordinate;
    /**
     * Location of the 4x4 matrix the vertex shader multiplies texture coordinates by; processData
     * feeds it mediaData.mTransform.
     */
    private int mTextureTransformMatrixLocation;
    /**
     * Bind target matching the compiled sampler: GL_TEXTURE_2D, or GL_TEXTURE_EXTERNAL_OES for OES
     * input.
     */
    private int mTextureTarget;
    private boolean mIsOESTexture;

    public OESTextureTransformFilter()
    {
        // -1 marks that no program exists yet, so processData skips deleting one before the first
        // build.
        mGLProgId = -1;
        mIsOESTexture = false;
        mFilterType = 101;
    }

    /**
     * For OES input the GLSL ES #extension directive must precede the shader code, so it is
     * prepended. The sampler declaration is then swapped by exact string match, so that line of
     * FRAGMENT_SHADER must keep its exact text or the replacement silently does nothing.
     */
    private void initInternal(boolean isOESTexture)
    {
        mTextureTarget = GLES20.GL_TEXTURE_2D;
        String fragment_shader = FRAGMENT_SHADER;
        if (isOESTexture)
        {
            fragment_shader = "#extension GL_OES_EGL_image_external : require\n" + FRAGMENT_SHADER;
            fragment_shader = fragment_shader.replace("uniform sampler2D inputImageTexture;", "uniform samplerExternalOES inputImageTexture;");
            mTextureTarget = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
        }
        mGLProgId = OpenGLUtils.loadProgram(VERTEX_SHADER, fragment_shader);
        mGLAttribPosition = GLES20.glGetAttribLocation(mGLProgId, "position");
        mGLUniformTexture = GLES20.glGetUniformLocation(mGLProgId, "inputImageTexture");
        mGLAttribTextureCoordinate = GLES20.glGetAttribLocation(mGLProgId, "inputTextureCoordinate");
        mTextureTransformMatrixLocation = GLES20.glGetUniformLocation(mGLProgId, "textureTransform");

        mIsInit = true;
    }

    @Override
    public void init(int width, int height, MediaEffectAPI object)
    {
        if (width <= 0 || height <= 0 || object == null)
        {
            return;
        }

        mTextureWidth = width;
        mTextureHeight = height;
        mMediaEffectAPI = object;

        // Existing framebuffers are kept on repeated init calls; destroy nulls them so the next
        // init allocates again.
        if (mFramebuffers == null && mFramebufferTextures == null)
        {
            mFBOLen = 2;
            mFramebuffers = new int[mFBOLen];
            mFramebufferTextures = new int[mFBOLen];
            OpenGlUtils.createFrameBuffer(mTextureWidth, mTextureHeight, mFramebuffers,
                    mFramebufferTextures, mFBOLen);
        }

        MediaEffectLog.i(TAG, "init textureWidth=" + width + " textureHeight=" + height);
    }

    @Override
    public void destroy()
    {
        // release program
        GLES20.glDeleteProgram(mGLProgId);
        // Reset so processData knows there is no program to delete before rebuilding.
        mGLProgId = -1;

        if (mFBOLen > 0 && mFramebuffers != null && mFramebufferTextures != null)
        {
            OpenGlUtils.releaseFrameBuffer(mFBOLen, mFramebuffers, mFramebufferTextures);
            mFBOLen = 0;
            mFramebuffers = null;
            mFramebufferTextures = null;
        }

        mIsInit = false;
    }

    private int internalRender(int index, int textureID, float[] transformMatrix, boolean isReversal, int rotateAngle)
    {
        // An invalid index, a missing texture or a null matrix returns the input texture
        // unchanged, so the caller keeps the original frame.
        if (index < 0 || -1 == textureID || transformMatrix == null)
        {
            return textureID;
        }

        // bind frame buffer and viewport
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFramebuffers[index]);
        GLES20.glViewport(0, 0, mTextureWidth, mTextureHeight);

        // clear color
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        // use program
        GLES20.glUseProgram(mGLProgId);

        // vertext cord
        GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0,
                isReversal ? OpenGlUtils.VERTEXCOORD_BUFFER_UPDOWN : OpenGlUtils.VERTEXCOORD_BUFFER);
        GLES20.glEnableVertexAttribArray(mGLAttribPosition);

        // texture cord
        FloatBuffer textureCoordBuffer = OpenGlUtils.TEXTURECOORD_BUFFER;
        // Only 90 and 270 select rotated texture coordinates; any other angle, such as 0 or 180,
        // samples without rotation.
        if (90 == rotateAngle)
        {
            textureCoordBuffer = OpenGlUtils.TEXTURECOORD_BUFFER_ROTATE90;
        }
        else if (270 == rotateAngle)
        {
            textureCoordBuffer = OpenGlUtils.TEXTURECOORD_BUFFER_ROTATE270;
        }

        GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0,
                textureCoordBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);

        GLES20.glUniformMatrix4fv(mTextureTransformMatrixLocation, 1, false, transformMatrix, 0);
        // texture
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(mTextureTarget, textureID);
        GLES20.glUniform1i(mGLUniformTexture, 0);

        // draw
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        // unuse program
        GLES20.glUseProgram(0);

        // disable attr array
        GLES20.glDisableVertexAttribArray(mGLAttribPosition);
        GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);

        // unbind textures
        GLES20.glBindTexture(mTextureTarget, 0);

        // reset frame buffer binding
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        // The result is the framebuffer's texture, not the input, which is why processData
        // overwrites mTextureId with it.
        return mFramebufferTextures[index];
    }

    @Override
    public void processData(MediaData mediaData)
    {
        if (null == mediaData || null == mFramebuffers || null == mFramebufferTextures)
        {
            return;
        }

        // Deleting the old program before rebuilding keeps only one program alive when input
        // switches between OES and 2D frames.
        if (!mIsInit || mIsOESTexture != mediaData.mIsOESTexture)
        {
            //如果初始化的纹理类型跟实际不符合或者之前没有初始化,那么需要再初始化
            if (mGLProgId != -1)
            {
                GLES20.glDeleteProgram(mGLProgId);
            }
            initInternal(mediaData.mIsOESTexture);
            mIsOESTexture = mediaData.mIsOESTexture;
        }

        OpenGlUtils.checkGlError("OESTextureTransformFilter processData begin");
        //坐标变换类型为0时,顶点坐标上下翻转
        mediaData.mTextureId = internalRender(0, mediaData.mTextureId, mediaData.mTransform,
            (0 == mediaData.mDataCoordTransformType), mediaData.mRotateAngle);
        OpenGlUtils.checkGlError("OESTextureTransformFilter processData end");
    }
}
