/*
 * Renders an input texture into an offscreen framebuffer and reads the result back as RGBA bytes
 * into a native-order buffer. updateParam must run before processData does any work: it copies the
 * surface size and, when that size changes, reallocates the byte buffer and recreates a pair of
 * framebuffers at the new size. init compiles the shader program and looks up its attribute and
 * uniform locations, and destroy frees the program and framebuffers and clears both ready flags.
 * processData draws a full-viewport quad using the UPDOWN coordinate buffers, and getFBOTex
 * exposes the texture attached to the framebuffer it drew into.
 */
package com.zaltatro.shortvideo.media.effect;

import android.opengl.GLES20;

import com.zaltatro.shortvideo.media.common.MediaData;
import com.zaltatro.shortvideo.media.common.OpenGLUtils;
import com.zaltatro.shortvideo.media.effect.base.MediaEffectAPI;
import com.zaltatro.shortvideo.media.effect.log.MediaEffectLog;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ReadPixelsFilter extends BaseFilter{
    private final String TAG = ReadPixelsFilter.class.getCanonicalName();
    private int mGLProgId;
    private int mGLUniformTexture;
    private int mGLAttribPosition;
    private int mGLAttribTextureCoordinate;
    public static final String VERTEX_SHADER = "" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main()\n"+
            "{\n"+
            "    gl_Position = position;\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "}";

    /**
     * isRBRevert picks between the sampled colour as-is (0.0) and the same colour with red and
     * blue swapped (1.0); processData always passes 0.0, so the channels keep their order.
     */
    public static final String FRAGMENT_SHADER = "" +
            "varying highp vec2 textureCoordinate;\n"+
            "uniform sampler2D inputImageTexture;\n" +
            "uniform lowp float isRBRevert;\n" +
            "void main()\n"+
            "{\n"+
            "     highp vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
            "     gl_FragColor = (1.0 - isRBRevert) * color.rgba + isRBRevert * color.bgra;\n" +
            "}";

    private int mhIsRBRevert;
    private ByteBuffer mByteBuffer = null;
    private int mSurfaceWidth = 0;
    private int mSurfaceHeight = 0;
    /**
     * No method here changes this index, so it stays 0 and only the first of the two framebuffers
     * is drawn into and returned by getFBOTex.
     */
    private int mOutputTextureIndex = 0;
    public ReadPixelsFilter()
    {
        super();
        mFilterType = 103;
        mBaseParam = (BaseParam)new ReadPixelsParam();
    }

    @Override
    public void updateParam(BaseParam param) {
        if(param != null){
            ((ReadPixelsParam)mBaseParam).copyValueFrom((ReadPixelsParam)param);
            // Buffer and framebuffers are rebuilt only when the size differs from the one last
            // applied; for 720x1280 the buffer is 720*1280*4 = 3,686,400 bytes, one byte per
            // channel as glReadPixels writes with GL_RGBA and GL_UNSIGNED_BYTE.
            if(mSurfaceWidth != ((ReadPixelsParam)mBaseParam).mSurfaceWidth || mSurfaceHeight != ((ReadPixelsParam)mBaseParam).mSurfaceHeight){
                mSurfaceWidth = ((ReadPixelsParam)mBaseParam).mSurfaceWidth;
                mSurfaceHeight = ((ReadPixelsParam)mBaseParam).mSurfaceHeight;
                mByteBuffer = ByteBuffer.allocate(mSurfaceWidth * mSurfaceHeight * 4).order(ByteOrder.nativeOrder());
                // Frees the framebuffers made at the old size before new ones are created in their
                // place.
                if(mFBOLen > 0 && mFramebuffers != null && mFramebufferTextures != null){
                    OpenGlUtils.releaseFrameBuffer(mFBOLen, mFramebuffers, mFramebufferTextures);
                    mFBOLen = 0;
                    mFramebuffers = null;
                    mFramebufferTextures = null;
                }
                if(mFramebuffers == null && mFramebufferTextures == null){
                    mFBOLen = 2;
                    mFramebuffers = new int[mFBOLen];
                    mFramebufferTextures = new int[mFBOLen];
                    OpenGlUtils.createFrameBuffer(mSurfaceWidth, mSurfaceHeight, mFramebuffers,
                            mFramebufferTextures, mFBOLen);
                }

            }

            // Set on every non-null update, even when the size is unchanged; only destroy clears
            // it again.
            mParamIsSet = true;
        }

    }

    @Override
    public void init(int textureWidth, int textureHeight, MediaEffectAPI mediaEffectAPI) {
        if(textureWidth > 0 && textureHeight > 0 && mediaEffectAPI != null){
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
        if(mFBOLen > 0 && mFramebuffers != null && mFramebufferTextures != null){
            OpenGlUtils.releaseFrameBuffer(mFBOLen, mFramebuffers, mFramebufferTextures);
            mFBOLen = 0;
            mFramebuffers = null;
            mFramebufferTextures = null;
        }
        mSurfaceWidth = 0;
        mSurfaceHeight = 0;
        mParamIsSet = false;
        mIsInit = false;
    }

    // 渲染到FBO后读回RGBA像素
    @Override
    public void processData(MediaData data) {
        // A texture id of -1 means the frame carries no texture, so it falls through to the error
        // log.
        if(mIsInit && data != null && -1 != data.mTextureId ){
            // Before the first updateParam there are no framebuffers or buffer yet, so the call
            // returns without drawing or logging.
            if(mParamIsSet == false){
                return;
            }

            OpenGlUtils.checkGlError(TAG + " processData begin");

            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFramebuffers[mOutputTextureIndex]);
            GLES20.glViewport(0, 0, mSurfaceWidth, mSurfaceHeight);

            GLES20.glUseProgram(mGLProgId);
            GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, OpenGlUtils.VERTEXCOORD_BUFFER_UPDOWN);
            GLES20.glEnableVertexAttribArray(mGLAttribPosition);
            GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, OpenGlUtils.TEXTURECOORD_BUFFER_UPDOWN);
            GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);

            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, data.mTextureId);
            GLES20.glUniform1i(mGLUniformTexture, 0);
            GLES20.glUniform1f(mhIsRBRevert, 0.0f);

            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

            GLES20.glDisableVertexAttribArray(mGLAttribPosition);
            GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            // Resetting the position makes glReadPixels fill the buffer from index 0; rows arrive
            // bottom row first, since GL reads from the lower-left origin.
            mByteBuffer.clear();
            mByteBuffer.position(0);
            // Must run while this filter's framebuffer is still bound; after the unbind below it
            // would read the default framebuffer instead.
            GLES20.glReadPixels(0, 0, mSurfaceWidth, mSurfaceHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, mByteBuffer);
            
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

            OpenGlUtils.checkGlError(TAG + " processData end");
        }else{
            MediaEffectLog.e(TAG, "processData param is error mIsInit="+mIsInit);
        }
    }

    /**
     * Returns -1 until updateParam has created the framebuffers, and again after destroy.
     */
    public int getFBOTex(){
        int tex = -1;
        if(mFramebufferTextures != null && mFramebufferTextures.length > 0){
            tex = mFramebufferTextures[mOutputTextureIndex];
        }
        return tex;
    }
}
