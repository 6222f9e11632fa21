/*
 * Blends an input texture with a Gaussian-blurred copy of itself, using two offscreen passes. The
 * blur pass draws into framebuffer 0 through GPUImageGaussianBlurFilter, and mix then draws into
 * framebuffer 1 as sharp*intensity + blur*(1-intensity), which is sharp +
 * (intensity-1)*(sharp-blur), so intensities above 1 push detail away from the blur. updateParam
 * accepts values only when the surface size is positive and intensity exceeds 1.0, and it
 * recreates both framebuffers when the size changes. processData then replaces the frame's texture
 * id with the framebuffer 1 texture; init must run first to build the program and the blur filter,
 * and destroy frees them.
 */
package com.zaltatro.shortvideo.media.effect;

import android.opengl.GLES20;

import com.zaltatro.shortvideo.media.common.MediaData;
import com.zaltatro.shortvideo.media.common.OpenGLUtils;
import com.zaltatro.shortvideo.media.effect.base.MediaEffectAPI;
import com.zaltatro.shortvideo.media.effect.log.MediaEffectLog;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

public class SharpenFilter extends BaseFilter {
    private final String TAG = SharpenFilter.class.getSimpleName();
    private int mGLProgId;
    private int mGLUniformTexture;
    private int mGLUniformTextureBlur;
    private int mGLAttribPosition;
    private int mGLAttribTextureCoordinate;
    private int mhIntensity;

    public static final String VERTEX_SHADER = "" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "varying vec2 textureCoordinate;\n" +

            "void main()\n"+
            "{\n"+
            "    gl_Position = position;\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "}";

    public static final String FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +

            "varying vec2 textureCoordinate;\n"+
            "uniform sampler2D inputImageTexture;\n" +

            "uniform sampler2D inputImageTextureBlur;\n" +
            "uniform float intensity;\n" +

            "void main()\n"+
            "{\n"+
            "    vec4 sharpImageColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    vec4 blurredImageColor = texture2D(inputImageTextureBlur, textureCoordinate);\n" +
            "    gl_FragColor = vec4(sharpImageColor.rgb * intensity + blurredImageColor.rgb * (1.0 - intensity), 1.0);\n" +
            "}";

    /**
     * Created in the constructor, given its GL resources in init, and released in destroy.
     */
    private GPUImageGaussianBlurFilter mGpuImageGaussianBlurFilter = null;
    private int mSurfaceWidth = 0;
    private int mSurfaceHeight = 0;

    public SharpenFilter()
    {
        super();
        mFilterType = 123;
        mBaseParam = (BaseParam)new PictureParam();
        // 参数初始化
        mBaseParam = (BaseParam)new SharpenParam();
        mGpuImageGaussianBlurFilter = new GPUImageGaussianBlurFilter();
    }

    /**
     * Accepts only positive surface sizes and an intensity strictly above 1.0; for example, 1.5
     * passes while 1.0 or 0.8 is rejected.
     */
    private boolean checkParam(SharpenParam param){
        boolean ret = false;

        if(param != null && param.surfaceWidth > 0 && param.surfaceHeight > 0){
            if(param.intensity > 1.0){
                ret = true;
            }
        }

        return ret;
    }

    /**
     * Values are copied into mBaseParam before validation, so a rejected intensity still replaces
     * the stored one even though sizes and the ready flag are left unchanged.
     */
    @Override
    public void updateParam(BaseParam param) {
        ((SharpenParam)mBaseParam).copyValueFrom((SharpenParam)param);

        if(true == checkParam(((SharpenParam)mBaseParam))){
            // Framebuffers are rebuilt only when the accepted size differs from the current one.
            if(mSurfaceWidth != ((SharpenParam)mBaseParam).surfaceWidth || mSurfaceHeight != ((SharpenParam)mBaseParam).surfaceHeight){
                mSurfaceWidth = ((SharpenParam)mBaseParam).surfaceWidth;
                mSurfaceHeight = ((SharpenParam)mBaseParam).surfaceHeight;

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

            // Only destroy clears this flag here, so after one accepted update, processData keeps
            // running with whatever intensity was copied most recently.
            mParamIsSet = true;
        }
    }

    @Override
    public void init(int textureWidth, int textureHeight, MediaEffectAPI mediaEffectAPI) {
        if(textureWidth > 0 && textureHeight > 0 && mediaEffectAPI != null){
            mMediaEffectAPI = mediaEffectAPI;
            mGLProgId = OpenGLUtils.loadProgram(VERTEX_SHADER, FRAGMENT_SHADER);
            mGLAttribPosition = GLES20.glGetAttribLocation(mGLProgId, "position");

            mGLUniformTexture = GLES20.glGetUniformLocation(mGLProgId, "inputImageTexture");
            mGLUniformTextureBlur = GLES20.glGetUniformLocation(mGLProgId, "inputImageTextureBlur");
            mGLAttribTextureCoordinate = GLES20.glGetAttribLocation(mGLProgId, "inputTextureCoordinate");
            mhIntensity = GLES20.glGetUniformLocation(mGLProgId, "intensity");

            // Marks both input slots inherited from BaseFilter as empty.
            mTextureDataInput[0].textureID = -1;
            mTextureDataInput[0].data = null;
            mTextureDataInput[1].textureID = -1;
            mTextureDataInput[1].data = null;

            // 初始化模糊变换filter
            mGpuImageGaussianBlurFilter.init();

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
        if(mGpuImageGaussianBlurFilter != null){
            mGpuImageGaussianBlurFilter.destroy();
        }
        mSurfaceWidth = 0;
        mSurfaceHeight = 0;
        mParamIsSet = false;
        mIsInit = false;
    }

    /**
     * Draws into whichever framebuffer the caller has bound, with the original on texture unit 0
     * and the blur on unit 1. For intensity 1.5, sharp 0.6 and blur 0.4, the output is 0.6*1.5 +
     * 0.4*(-0.5) = 0.7, and alpha is forced to 1.0.
     */
    private void mix(int inputTextureId, int blurTextureId, float mix){
        int textureID = 0;
        GLES20.glViewport(0, 0, mSurfaceWidth, mSurfaceHeight);
        // clear
        GLES20.glClearColor(1.0f, 0f, 0f, 1.0f);
        // The red clear colour is fully covered by the full-viewport quad drawn below.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        GLES20.glUseProgram(mGLProgId);
        GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, OpenGlUtils.VERTEXCOORD_BUFFER);
        GLES20.glEnableVertexAttribArray(mGLAttribPosition);
        GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, OpenGlUtils.TEXTURECOORD_BUFFER);
        GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);

        // 输入原图
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textureID);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, inputTextureId);
        GLES20.glUniform1i(mGLUniformTexture, textureID);
        textureID++;

        // 输入高斯变换后的图片
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textureID);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, blurTextureId);
        GLES20.glUniform1i(mGLUniformTextureBlur, textureID);

        // 混合比例
        GLES20.glUniform1f(mhIntensity, mix);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glDisableVertexAttribArray(mGLAttribPosition);
        GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        // Unbinds the program so that later GL calls from other filters do not draw with these
        // shaders.
        GLES20.glUseProgram(0);
    }

    @Override
    public void processData(MediaData inData) {
        if(mIsInit && inData != null){
            if(mParamIsSet == false){
                return;
            }

            OpenGlUtils.checkGlError(TAG + " processData begin");

            // 先做模糊处理
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFramebuffers[0]);
            GLES20.glViewport(0, 0, mSurfaceWidth, mSurfaceHeight);
            GLES20.glClearColor(1.0f, 0f, 0f, 1.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            // Passes the size of one texel as the blur's sampling step; a 720-pixel-wide surface
            // gives 1/720, about 0.00139.
            mGpuImageGaussianBlurFilter.render(inData.mTextureId, 1/(float)mSurfaceWidth, 1/(float)mSurfaceHeight);

            // 混合原图
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFramebuffers[1]);

            // The blur is read from framebuffer 0's texture while drawing into framebuffer 1. Two
            // framebuffers are needed because sampling a texture that is attached to the
            // framebuffer being drawn into is undefined in GL.
            mix(inData.mTextureId, mFramebufferTextures[0], ((SharpenParam)(mBaseParam)).intensity);

            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

            // Later filters see this filter's output texture; it is overwritten on the next call
            // and freed in destroy.
            inData.mTextureId = mFramebufferTextures[1];
            OpenGlUtils.checkGlError(TAG + " processData end");
        }else{
            // Also reached when inData is null, not only before init.
            MediaEffectLog.e(TAG, "processData param is error mIsInit="+mIsInit+" mParamIsSet="+mParamIsSet);
        }
    }
}
