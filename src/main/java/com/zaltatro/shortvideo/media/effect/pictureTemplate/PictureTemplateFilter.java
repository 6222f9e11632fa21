/*
 * Renders a picture-template frame. Each incoming timestamp selects a per-frame parameter node.
 * The node's still image is loaded as a texture on first use and composited into an offscreen
 * framebuffer, whose texture replaces the frame's output. init must run first to build the
 * pass-through program and the BlendFilter, and a valid updateParam must follow before processData
 * draws anything. Each frame the image is resized, Gaussian-blurred and drawn full-surface as a
 * background, then BlendFilter.blendRender is called with the unblurred image and the node's
 * rotate, scale, translate and blur values.
 */
package com.zaltatro.shortvideo.media.effect.pictureTemplate;

import android.opengl.GLES20;

import com.zaltatro.shortvideo.media.api.effect.PictureTemplateFrameParamNode;
import com.zaltatro.shortvideo.media.common.MediaData;
import com.zaltatro.shortvideo.media.common.OpenGLUtils;
import com.zaltatro.shortvideo.media.common.TextureInfo;
import com.zaltatro.shortvideo.media.effect.BaseFilter;
import com.zaltatro.shortvideo.media.effect.BaseParam;
import com.zaltatro.shortvideo.media.effect.GaussFilter;
import com.zaltatro.shortvideo.media.effect.GaussParam;
import com.zaltatro.shortvideo.media.effect.base.MediaEffectAPI;
import com.zaltatro.shortvideo.media.effect.log.MediaEffectLog;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

public class PictureTemplateFilter extends BaseFilter {
    private final String TAG = PictureTemplateFilter.class.getSimpleName();
    /**
     * Pass-through vertex shader: positions go straight to gl_Position and only the xy of the
     * texture coordinate is forwarded.
     */
    public static final String VERTEX_SHADER = "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = position;\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "}";
    /**
     * Samples the bound texture with no colour change; backRender uses it to copy the blurred
     * background into the framebuffer.
     */
    public static final String FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "void main()\n" +
            "{\n" +
            "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "}";

    /**
     * One entry per image path, built in updateParam with mTextureID -1 meaning not yet loaded;
     * processData fills each entry the first time its layer is shown.
     */
    private TextureInfo[] mTextureInfoArray = null;
    /**
     * Surface size of the last accepted param; updateParam compares against it to decide on
     * rebuilding, and backRender uses it as the viewport.
     */
    private int mSurfaceWidth = 0;
    private int mSurfaceHeight = 0;
    private ResizeFilter mResizeFilter = null;
    private BlendFilter mBlendFilter = null;
    private GaussFilter mGaussFilter = null;
    private GaussParam mGaussParam = null;
    /**
     * Program and locations built in init and used only by backRender.
     */
    private int mGLProgId;
    private int mGLAttribPosition;
    private int mGLUniformTexture;
    private int mGLAttribTextureCoordinate;

    public PictureTemplateFilter(){
        mFilterType = 113;
        mBaseParam = new PictureTemplateParam();
        // This one GaussParam is reused for every rebuilt GaussFilter; updateParam sets its radius
        // before passing it on.
        mGaussParam = new GaussParam();
    }

    /**
     * Accepts a param only when both lists are non-empty and the surface size and frame rate are
     * positive, which processData needs to divide by the frame rate and index the lists.
     */
    private boolean checkParam(PictureTemplateParam pictureTemplateParam){
        boolean flag = ( pictureTemplateParam.pictureTemplateFrameParamNodeList != null && pictureTemplateParam.pictureTemplateFrameParamNodeList.size() > 0
                    && pictureTemplateParam.pictureTemplateImgFilePathList != null && pictureTemplateParam.pictureTemplateImgFilePathList.size() > 0
                    && pictureTemplateParam.mSurfaceWidth > 0 && pictureTemplateParam.mSurfaceHeight > 0 && pictureTemplateParam.mFrameRate > 0 );
        return flag;
    }

    /**
     * Copies the incoming values into the owned mBaseParam rather than keeping the caller's
     * object. A null param is ignored. An invalid one clears mParamIsSet, so processData skips
     * frames until a valid update arrives, and the textures loaded earlier stay as they were.
     */
    @Override
    public void updateParam(BaseParam param) {
        if(param != null){
            ((PictureTemplateParam)mBaseParam).copyValueFrom((PictureTemplateParam)param);
            if(!checkParam((PictureTemplateParam)mBaseParam)) {
                mParamIsSet = false;
                return;
            }

            // The image list may have changed, so the old loaded textures are deleted and the new
            // texture array holds only unloaded entries; every image is reloaded on its next use.
            if(mTextureInfoArray != null){
                for (int i = 0; i < mTextureInfoArray.length; i++){
                    if(null != mTextureInfoArray[i] && -1 != mTextureInfoArray[i].mTextureID){
                        OpenGlUtils.deleteTexture(mTextureInfoArray[i].mTextureID);
                    }
                }
            }
            // Sized from the same path list that processData indexes, so a layer index taken
            // modulo this length always has a matching path.
            mTextureInfoArray = new TextureInfo[((PictureTemplateParam)mBaseParam).pictureTemplateImgFilePathList.size()];
            for (int i = 0; i < mTextureInfoArray.length; i++){
                mTextureInfoArray[i] = new TextureInfo();
            }

            // Helper filters and the framebuffer are sized to the surface, so they are only
            // rebuilt when the width or height changes.
            if(mSurfaceWidth != ((PictureTemplateParam) mBaseParam).mSurfaceWidth || mSurfaceHeight != ((PictureTemplateParam) mBaseParam).mSurfaceHeight){
                mSurfaceWidth = ((PictureTemplateParam) mBaseParam).mSurfaceWidth;
                mSurfaceHeight = ((PictureTemplateParam) mBaseParam).mSurfaceHeight;
                if(mResizeFilter != null){
                    mResizeFilter.destroy();
                }
                mResizeFilter = new ResizeFilter();
                mResizeFilter.init(mSurfaceWidth, mSurfaceHeight);
                if(mGaussFilter != null){
                    mGaussFilter.destroy();
                }
                mGaussFilter = new GaussFilter();
                // The Gauss filter depends on mMediaEffectAPI, which only init sets.
                mGaussFilter.init(mSurfaceWidth, mSurfaceHeight, mMediaEffectAPI);
                // The background blur uses a fixed radius of 1; the node's per-frame blur value is
                // passed to BlendFilter instead.
                mGaussParam.mBlurRadius = 1;
                mGaussFilter.updateParam(mGaussParam);

                // The old framebuffer is released before one matching the new surface size is
                // allocated.
                if(mFBOLen > 0 && mFramebuffers != null && mFramebufferTextures != null){
                    OpenGlUtils.releaseFrameBuffer(mFBOLen, mFramebuffers, mFramebufferTextures);
                    mFBOLen = 0;
                    mFramebuffers = null;
                    mFramebufferTextures = null;
                }

                // Exactly one framebuffer is kept; processData renders into index 0 and hands its
                // texture out as the frame result.
                if(null == mFramebuffers && null == mFramebufferTextures){
                    mFBOLen = 1;
                    mFramebuffers = new int[mFBOLen];
                    mFramebufferTextures = new int[mFBOLen];
                    OpenGlUtils.createFrameBuffer(mSurfaceWidth, mSurfaceHeight, mFramebuffers, mFramebufferTextures, mFBOLen);
                }
            }
            mParamIsSet = true;
        }
    }

    /**
     * Returns a copy, so a caller changing it does not change this filter; changes must go through
     * updateParam.
     */
    @Override
    public BaseParam getParam() {
        BaseParam param = new PictureTemplateParam();
        ((PictureTemplateParam)param).copyValueFrom((PictureTemplateParam)mBaseParam);
        return param;
    }

    /**
     * Does nothing unless the size and API are valid, leaving mIsInit false so processData logs
     * and returns. The resize and Gauss filters and the framebuffer are not made here; updateParam
     * makes them once the surface size is known.
     */
    @Override
    public void init(int width, int height, MediaEffectAPI mediaEffectAPI) {
        if(width > 0 && height > 0 && mediaEffectAPI != null){
            mTextureWidth = width;
            mTextureHeight = height;
            mMediaEffectAPI = mediaEffectAPI;

            mGLProgId = OpenGLUtils.loadProgram(VERTEX_SHADER, FRAGMENT_SHADER);
            mGLAttribPosition = GLES20.glGetAttribLocation(mGLProgId, "position");
            mGLUniformTexture = GLES20.glGetUniformLocation(mGLProgId, "inputImageTexture");
            mGLAttribTextureCoordinate = GLES20.glGetAttribLocation(mGLProgId, "inputTextureCoordinate");

            mTextureDataInput[0].textureID = -1;
            mTextureDataInput[0].data = null;
            mTextureDataInput[1].textureID = -1;
            mTextureDataInput[1].data = null;

            mBlendFilter = new BlendFilter();
            mBlendFilter.init();

            mIsInit = true;
        }
    }

    /**
     * Only records the size; the framebuffer and helper filters stay sized to the param surface.
     */
    @Override
    public void setTextureSize(int width, int height) {
        mTextureWidth = width;
        mTextureHeight = height;
    }

    /**
     * Frees the program, helper filters, framebuffer and loaded image textures, and clears both
     * flags, so init and updateParam are needed again before rendering.
     */
    @Override
    public void destroy() {
        GLES20.glDeleteProgram(mGLProgId);

        if(mResizeFilter != null){
            mResizeFilter.destroy();
            mResizeFilter = null;
        }
        
        if(mFBOLen > 0 && mFramebuffers != null && mFramebufferTextures != null){
            OpenGlUtils.releaseFrameBuffer(mFBOLen, mFramebuffers, mFramebufferTextures);
            mFBOLen = 0;
            mFramebuffers = null;
            mFramebufferTextures = null;
        }
        
        if(mTextureInfoArray != null){
            for (int i = 0, arrayLenX = mTextureInfoArray.length; i < arrayLenX; i++){
                TextureInfo tempTextureInfo = mTextureInfoArray[i];
                if(null != tempTextureInfo){
                    int mTextureID = tempTextureInfo.mTextureID;
                    if(-1 != mTextureID){
                        OpenGlUtils.deleteTexture(mTextureID);
                    }
                }
            }
            mTextureInfoArray = null;
        }

        if(mGaussFilter != null){
            mGaussFilter.destroy();
            mGaussFilter = null;
        }
        if(mBlendFilter != null){
            mBlendFilter.destroy();
            mBlendFilter = null;
        }

        // With the surface size back at 0, the next valid updateParam always differs from it and
        // rebuilds the helpers and framebuffer.
        mSurfaceWidth = 0;
        mSurfaceHeight = 0;
        mParamIsSet = false;
        mIsInit = false;
    }

    /**
     * Draws textureId as a full-surface quad with the pass-through program into whatever
     * framebuffer is currently bound.
     */
    private void backRender(int textureId){
        GLES20.glViewport(0, 0, mSurfaceWidth, mSurfaceHeight);
        GLES20.glUseProgram(mGLProgId);
        
        GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, OpenGlUtils.VERTEXCOORD_BUFFER);
        GLES20.glEnableVertexAttribArray(mGLAttribPosition);
        GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, OpenGlUtils.TEXTURECOORD_BUFFER_UPDOWN);
        GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);
        
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(mGLUniformTexture, 0);

        // Four vertices as a triangle strip cover the whole quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        
        // Attributes and the texture binding are reset so later passes do not inherit them.
        GLES20.glDisableVertexAttribArray(mGLAttribPosition);
        GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    @Override
    public void processData(MediaData mediaData) {
        // A missing init or frame is logged; an unset param below leaves the frame untouched
        // without logging.
        if(!mIsInit || mediaData == null){
            MediaEffectLog.e(TAG, "processData param is error mIsInit=" + mIsInit + " mParamIsSet=" + mParamIsSet);
            return;
        }
        
        if(!mParamIsSet){
            return;
        }

        OpenGlUtils.checkGlError(TAG + " processData begin");

        PictureTemplateParam pictureTemplateParam = (PictureTemplateParam)mBaseParam;

        // The frame index is the timestamp divided by the frame interval, clamped to the node
        // list. Example: 25 fps gives 40 ms, so 1000 ms maps to index 25; with 10 nodes it clamps
        // to 9, holding the last node after the template ends.
        float frameIntervalTime = 1000.0f / pictureTemplateParam.mFrameRate;
        int frameIndex = (int)(mediaData.mTimestampMs / frameIntervalTime);
        int frameParamNodeNum = pictureTemplateParam.pictureTemplateFrameParamNodeList.size();
        if(frameIndex < 0){
            frameIndex = 0;
        }else if(frameIndex >= frameParamNodeNum){
            frameIndex = frameParamNodeNum - 1;
        }
        PictureTemplateFrameParamNode pictureTemplateFrameParamNode = pictureTemplateParam.pictureTemplateFrameParamNodeList.get(frameIndex);
        int layerIndex = pictureTemplateFrameParamNode.layerIndex;
        // The layer wraps modulo the image count, so layer 5 with 3 images uses image 2; the same
        // wrapped index picks the path and is reported to the callback.
        layerIndex = layerIndex % mTextureInfoArray.length;
        TextureInfo textureInfoInput = mTextureInfoArray[layerIndex];

        // Images are loaded lazily, the first time a layer is shown. The texture is kept until
        // destroy or the next valid param update.
        if(-1 == textureInfoInput.mTextureID){
            OpenGlUtils.loadTexture(pictureTemplateParam.pictureTemplateImgFilePathList.get(layerIndex), textureInfoInput);
        }

        // backRender reads mediaDataInput.mTextureId after GaussFilter.processData, so it draws
        // whatever texture the blur pass leaves there, starting from the resized image.
        MediaData mediaDataInput = new MediaData();
        int textureIDResiez = mResizeFilter.resizeRender(textureInfoInput.mTextureID, textureInfoInput.mTextureWidth, textureInfoInput.mTextureHeight);
        mediaDataInput.mTextureId = textureIDResiez;
        mGaussFilter.processData(mediaDataInput);

        // Background and blend both render into framebuffer 0, with the blend pass drawn after the
        // blurred background.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFramebuffers[0]);
        backRender(mediaDataInput.mTextureId);
        mBlendFilter.blendRender(textureInfoInput.mTextureID, textureInfoInput.mTextureWidth, textureInfoInput.mTextureHeight, mSurfaceWidth, mSurfaceHeight,
                pictureTemplateFrameParamNode.gaussAngleParam, pictureTemplateFrameParamNode.blurRadiusParam, pictureTemplateFrameParamNode.rotateParam,
                pictureTemplateFrameParamNode.scaleParam, pictureTemplateFrameParamNode.translateXParam, pictureTemplateFrameParamNode.translateYParam);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        // The frame's texture and size are replaced by the framebuffer result at surface size,
        // whatever the input size was.
        mediaData.mTextureId = mFramebufferTextures[0];
        mediaData.mWidth = mSurfaceWidth;
        mediaData.mHeight = mSurfaceHeight;

        // Reports which image was shown for this frame.
        if(pictureTemplateParam.mPictureTemplateCallback != null){
            pictureTemplateParam.mPictureTemplateCallback.setPictureIndex(layerIndex);
        }
        OpenGlUtils.checkGlError(TAG + " processData end");
    }
}
