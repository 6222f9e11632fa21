/*
 * Stamps one or more image watermarks onto each video frame at fixed pixel positions. updateParam
 * copies the settings and rebuilds one lazily loaded texture slot per watermark entry. When the
 * surface size changes, it also recreates two offscreen framebuffers of that size. processData
 * copies the incoming frame into framebuffer texture 0, blends every entry whose source index and
 * timestamp match on top of it, and returns that texture through MediaData. init must build the
 * program and updateParam must supply a non-empty list before processData does any work.
 */
package com.zaltatro.shortvideo.media.effect;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.zaltatro.shortvideo.media.api.effect.utils.FileUtil;
import com.zaltatro.shortvideo.media.common.MediaData;
import com.zaltatro.shortvideo.media.common.OpenGLUtils;
import com.zaltatro.shortvideo.media.common.TextureInfo;
import com.zaltatro.shortvideo.media.effect.base.MediaEffectAPI;
import com.zaltatro.shortvideo.media.effect.log.MediaEffectLog;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

import java.nio.FloatBuffer;

public class NozoomWatermarkFilter extends BaseFilter
{
    private final String TAG = NozoomWatermarkFilter.class.getSimpleName();

    public static final String VERTEX_SHADER =
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = position;\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "}";

    public static final String FRAGMENT_SHADER =
            "precision mediump float; \n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "void main()\n" +
            "{\n" +
            "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate); \n" +
            "}";

    //Opengl相关变量
    private int mGLProgId;
    private int mGLAttribPosition;
    private int mGLUniformTexture;
    private int mGLAttribTextureCoordinate;

    private int mSurfaceWidth;
    private int mSurfaceHeight;
    /**
     * Shared by every watermark draw; watermarkProcess overwrites it with the current quad's
     * corners right before each draw call.
     */
    private FloatBuffer mVertexCoordBuffer;
    private MediaEffectContext mMediaEffectContext;
    /**
     * One slot per parameter entry, index-aligned with the list; a slot whose mTextureID is -1 is
     * loaded from the entry's file or bitmap the first time that entry is drawn.
     */
    private TextureInfo[] mWatermarkTextureInfoArray;

    public NozoomWatermarkFilter(MediaEffectContext context)
    {
        mVertexCoordBuffer = OpenGlUtils.createFloatBuffer(OpenGlUtils.VERTEX_COORD);
        mMediaEffectContext = null;
        mWatermarkTextureInfoArray = null;

        mSurfaceWidth = 0;
        mSurfaceHeight = 0;
        mFilterType = 117;
        mBaseParam = new NozoomWatermarkParam();
        mMediaEffectContext = context;
    }

    /**
     * Any non-empty list deletes previously loaded watermark textures and creates fresh slots, so
     * every updateParam forces each watermark to reload on its next draw. A null or empty list
     * returns false, which leaves processData inactive.
     */
    private boolean checkParam(NozoomWatermarkParam param)
    {
        if (param.mNozoomWatermarkParamInternalList != null &&
                param.mNozoomWatermarkParamInternalList.size() > 0)
        {
            releaseWatermarkTextureInfoArray();

            mWatermarkTextureInfoArray = new TextureInfo[param.mNozoomWatermarkParamInternalList.size()];
            for (int i = 0; i < param.mNozoomWatermarkParamInternalList.size(); i++)
            {
                TextureInfo textureInfo = new TextureInfo();
                mWatermarkTextureInfoArray[i] = textureInfo;
            }

            return true;
        }

        return false;
    }

    @Override
    public void updateParam(BaseParam param)
    {
        if (param != null)
        {
            ((NozoomWatermarkParam) mBaseParam).copyValueFrom((NozoomWatermarkParam) param);
            mParamIsSet = checkParam((NozoomWatermarkParam) mBaseParam);

            // Framebuffers are rebuilt only when the size differs: moving from 720x1280 to
            // 1080x1920 releases the old pair and allocates a 1080x1920 pair, while a repeat of
            // the same size keeps them. Because the stored size starts at 0, the first non-zero
            // size always allocates.
            if (mSurfaceWidth != ((NozoomWatermarkParam) mBaseParam).mSurfaceWidth ||
                    mSurfaceHeight != ((NozoomWatermarkParam) mBaseParam).mSurfaceHeight)
            {
                mSurfaceWidth = ((NozoomWatermarkParam) mBaseParam).mSurfaceWidth;
                mSurfaceHeight = ((NozoomWatermarkParam) mBaseParam).mSurfaceHeight;

                if (mFBOLen > 0 && mFramebuffers != null && mFramebufferTextures != null)
                {
                    OpenGlUtils.releaseFrameBuffer(mFBOLen, mFramebuffers, mFramebufferTextures);
                    mFBOLen = 0;
                    mFramebuffers = null;
                    mFramebufferTextures = null;
                }

                if (mFramebuffers == null && mFramebufferTextures == null)
                {
                    mFBOLen = 2;
                    mFramebuffers = new int[mFBOLen];
                    mFramebufferTextures = new int[mFBOLen];
                    OpenGlUtils.createFrameBuffer(mSurfaceWidth, mSurfaceHeight, mFramebuffers,
                            mFramebufferTextures, mFBOLen);
                }
            }
        }
    }

    @Override
    public BaseParam getParam()
    {
        return mBaseParam;
    }

    @Override
    public void init(int width, int height, MediaEffectAPI object)
    {
        // Bad sizes or a null API object leave mIsInit false, so processData and destroy do
        // nothing.
        if (width <=0 || height <= 0 || object == null)
        {
            return;
        }

        mTextureWidth = width;
        mTextureHeight = height;
        mMediaEffectAPI = object;

        mGLProgId = OpenGLUtils.loadProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        mGLAttribPosition = GLES20.glGetAttribLocation(mGLProgId, "position");
        mGLUniformTexture = GLES20.glGetUniformLocation(mGLProgId, "inputImageTexture");
        mGLAttribTextureCoordinate = GLES20.glGetAttribLocation(mGLProgId, "inputTextureCoordinate");

        mIsInit = true;
        MediaEffectLog.i(TAG, "init textureWidth=" + width + " textureHeight=" + height);
    }

    private void releaseWatermarkTextureInfoArray()
    {
        if (mWatermarkTextureInfoArray != null && mWatermarkTextureInfoArray.length > 0)
        {
            for (int i = 0; i < mWatermarkTextureInfoArray.length; i++)
            {
                TextureInfo textureInfo = mWatermarkTextureInfoArray[i];
                if (textureInfo != null && textureInfo.mTextureID != -1)
                {
                    OpenGlUtils.deleteTexture(textureInfo.mTextureID);
                }
            }

            mWatermarkTextureInfoArray = null;
        }
    }

    @Override
    public void destroy()
    {
        if (!mIsInit)
        {
            return;
        }

        GLES20.glDeleteProgram(mGLProgId);

        if (mFBOLen > 0 && mFramebuffers != null && mFramebufferTextures != null)
        {
            OpenGlUtils.releaseFrameBuffer(mFBOLen, mFramebuffers, mFramebufferTextures);
            mFBOLen = 0;
            mFramebuffers = null;
            mFramebufferTextures = null;
        }

        releaseWatermarkTextureInfoArray();
        // Zeroing the stored size makes the next updateParam see a size change and allocate new
        // framebuffers, even for the same size as before.
        mSurfaceWidth = 0;
        mSurfaceHeight = 0;
        mParamIsSet = false;

        mIsInit = false;
    }

    /**
     * Draws one watermark at its texture's own pixel size into framebuffer 0, with no clear, so it
     * blends onto the copied frame. top counts up from the bottom edge. Example: a 180x90
     * watermark at left 540, top 1280 on a 720x1280 surface spans x 540/720*2-1 = 0.5 to 1.0 and y
     * (1190/1280)*2-1 = 0.859375 to 1.0, the top-right corner.
     */
    private void watermarkProcess(int watermarkTextureID, float watermarkTextureWidth,
                                  float watermarkTextureHeight, float left, float top,
                                  int sfactor, int dfactor)
    {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFramebuffers[0]);
        GLES20.glViewport(0, 0, mSurfaceWidth, mSurfaceHeight);
        GLES20.glUseProgram(mGLProgId);

        float normalized_left = left / mSurfaceWidth * 2 - 1;
        float normalized_right = (left + watermarkTextureWidth) / mSurfaceWidth * 2 - 1;
        float normalized_top = top / mSurfaceHeight * 2 - 1;
        float normalized_bottom = (top - watermarkTextureHeight) / mSurfaceHeight * 2 - 1;

        // Order bottom-left, bottom-right, top-left, top-right lets a four-vertex
        // GL_TRIANGLE_STRIP cover the rectangle.
        float[] vertexCoord = new float[8];
        vertexCoord[0] = normalized_left; //left_bottom
        vertexCoord[1] = normalized_bottom;
        vertexCoord[2] = normalized_right; //right_bottom
        vertexCoord[3] = normalized_bottom;
        vertexCoord[4] = normalized_left; //left_top
        vertexCoord[5] = normalized_top;
        vertexCoord[6] = normalized_right; //right_top
        vertexCoord[7] = normalized_top;

        OpenGlUtils.updateFloatBuffer(mVertexCoordBuffer, vertexCoord);

        GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, mVertexCoordBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribPosition);

        GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0,
                OpenGlUtils.TEXTURECOORD_BUFFER_UPDOWN);
        GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, watermarkTextureID);
        GLES20.glUniform1i(mGLUniformTexture, 0);

        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(sfactor, dfactor);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glDisableVertexAttribArray(mGLAttribPosition);
        GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        // Blend state and framebuffer binding are reset so later filters do not draw with this
        // watermark's blending.
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }
	
    /**
     * Linear search; an empty array matches no source index.
     */
    private boolean checkInSourceIndexs(int[] sourceIndexs, int sourceIndex)
    {
        if (sourceIndexs != null && sourceIndexs.length > 0)
        {
            for (int i = 0; i < sourceIndexs.length; i++)
            {
                if (sourceIndex == sourceIndexs[i])
                {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void processData(MediaData mediaData)
    {
        // A frame without a texture, or an uninitialised filter, passes through unchanged.
        if(!mIsInit || mediaData == null|| -1 == mediaData.mTextureId)
        {
            return;
        }

        if (!mParamIsSet)
        {
            return;
        }

        //Opengl绘制
        mMediaEffectContext.copyTexture(mediaData.mTextureId, mFramebufferTextures[0], 0, 0, mSurfaceWidth,
                mSurfaceHeight, OpenGlUtils.VERTEXCOORD_BUFFER);

        // The copy above puts the frame into framebuffer texture 0, which each watermark is
        // blended onto and which becomes the output.
        NozoomWatermarkParam param = (NozoomWatermarkParam)mBaseParam;
        for (int i = 0; i < param.mNozoomWatermarkParamInternalList.size(); i++)
        {
            int left = param.mNozoomWatermarkParamInternalList.get(i).left;
            int top = param.mNozoomWatermarkParamInternalList.get(i).top;
            String watermarkFilePaht = param.mNozoomWatermarkParamInternalList.get(i).watermarkFilePath;
            Bitmap bitmap = param.mNozoomWatermarkParamInternalList.get(i).bitmap;
            int[] sourceIndexs = param.mNozoomWatermarkParamInternalList.get(i).sourceIndexs;
            long startPts = param.mNozoomWatermarkParamInternalList.get(i).mStartPts;
            long endPts = param.mNozoomWatermarkParamInternalList.get(i).mEndPts;
            int sfactor = param.mNozoomWatermarkParamInternalList.get(i).sfactor;
            int dfactor = param.mNozoomWatermarkParamInternalList.get(i).dfactor;

            // A null sourceIndexs applies the entry to every input source; otherwise the frame's
            // mSourceIndex must be listed.
            if (null == sourceIndexs || true == checkInSourceIndexs(sourceIndexs, mediaData.mSourceIndex))
            {
                //判断当前的时间戳是否在起始时间开始结束时间区间内，如果是，则继续，否则，不处理
                boolean isInTimeRange = false;
                // Both bounds -1 shows the entry on every frame; otherwise the range is inclusive,
                // e.g. 1000 to 3000 covers frames at 1000 ms through 3000 ms. A single -1 bound is
                // compared as a number, so -1 to 3000 covers every timestamp up to 3000 ms.
                if (startPts == -1 && endPts == -1)
                {
                    isInTimeRange = true;
                }
                else if (mediaData.mTimestampMs >= startPts && mediaData.mTimestampMs <= endPts)
                {
                    isInTimeRange = true;
                }

                if (true == isInTimeRange)
                {
                    TextureInfo textureInfo = mWatermarkTextureInfoArray[i];
                    // The file path wins when the file exists; the bitmap is tried only when the
                    // path is null or missing, so a failed file load does not fall back to it.
                    if (-1 == textureInfo.mTextureID)
                    {
                        boolean isFailed = true;
                        if (watermarkFilePaht != null && true == FileUtil.isExist(watermarkFilePaht))
                        {
                            if (true == OpenGlUtils.loadTexture(watermarkFilePaht, textureInfo))
                            {
                                isFailed = false;
                            }
                        }
                        else if (bitmap != null && !bitmap.isRecycled())
                        {
                            if (true == OpenGlUtils.loadTexture(bitmap, textureInfo, false))
                            {
                                isFailed = false;
                            }
                        }

                        // A load failure disables the filter until the next updateParam and
                        // returns before mTextureId is replaced, so this frame keeps its original
                        // texture and watermarks already drawn are not output.
                        if (true == isFailed)
                        {
                            mParamIsSet = false;
                            return;
                        }
                    }

                    watermarkProcess(textureInfo.mTextureID, textureInfo.mTextureWidth, textureInfo.mTextureHeight, left, top, sfactor, dfactor);
                }
            }
        }

        mediaData.mTextureId = mFramebufferTextures[0];
    }
}
