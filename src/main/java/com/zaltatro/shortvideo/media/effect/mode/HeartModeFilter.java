/*
 * Renders a looping horizontal slide between consecutive still images taken from a list of file
 * paths, as a video effect filter. updateParam copies the settings, makes one lazily loaded
 * TextureInfo slot per path and, when the surface size changes, rebuilds three framebuffers; init
 * compiles a pass-through shader and must succeed before processData draws anything. For each
 * frame, processData converts the timestamp to seconds, and renderContrl picks the left and right
 * images, crops each into framebuffer 0 or 1, then composites both shifted rectangles into
 * framebuffer 2, whose texture replaces the frame's texture. mParamIsSet gates rendering and is
 * cleared when an image cannot be loaded.
 */
package com.zaltatro.shortvideo.media.effect.mode;

import android.opengl.GLES20;

import com.zaltatro.shortvideo.media.api.effect.utils.FileUtil;
import com.zaltatro.shortvideo.media.common.MediaData;
import com.zaltatro.shortvideo.media.common.OpenGLUtils;
import com.zaltatro.shortvideo.media.common.TextureInfo;
import com.zaltatro.shortvideo.media.effect.BaseFilter;
import com.zaltatro.shortvideo.media.effect.BaseParam;
import com.zaltatro.shortvideo.media.effect.base.MediaEffectAPI;
import com.zaltatro.shortvideo.media.effect.log.MediaEffectLog;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

import java.nio.FloatBuffer;

public class HeartModeFilter extends BaseFilter {
    private final String TAG = HeartModeFilter.class.getSimpleName();

    /**
     * Program handle and shader locations filled by init and shared by cutLocalPicTexture and
     * renderRect.
     */
    private int mGLProgId;
    private int mGLAttribPosition;
    private int mGLUniformTexture;
    private int mGLAttribTextureCoordinate;

    public static final String VERTEX_SHADER =
            "attribute vec4 position;\n" +
                    "attribute vec4 inputTextureCoordinate;\n" +
                    "varying vec2 textureCoordinate;\n" +
                    "void main()\n" +
                    "{\n" +
                    "    gl_Position = position;\n" +
                    "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                    "}";

    public static final String FRAGMENT_SHADER = "precision mediump float; \n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "void main()\n" +
            "{\n" +
            "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate); \n" +
            "}";

    /**
     * Scratch vertex buffer that every renderRect call overwrites with the clip-space corners of
     * its rectangle.
     */
    private FloatBuffer mVertexCoordBuffer = OpenGlUtils.createFloatBuffer(OpenGlUtils.VERTEX_COORD);
    /**
     * One slot per image path, rebuilt by checkParam; a slot whose texture ID is still -1 is
     * loaded from its path on first use.
     */
    private TextureInfo[] mImgTextureInfoArray = null;

    /**
     * Output size and size of all three framebuffers; it stays 0 until updateParam, so the first
     * param carrying a real size triggers framebuffer creation.
     */
    private int mSurfaceWidth = 0;
    private int mSurfaceHeight = 0;
    /**
     * Indexes of the outgoing (left) and incoming (right) images; they start at the first two
     * entries of the list.
     */
    private int mLeftInputImgIndex = 0;
    private int mRightInputImgIndex = 1;
    /**
     * Progress of the previous frame, kept to detect the drop back to zero that advances the image
     * pair.
     */
    private float mPreProgress = 0.0f;

    public HeartModeFilter() {
        mFilterType = 122;
        mBaseParam = new HeartModeParam();
    }

    /**
     * Rejects a null list or one with fewer than two paths, since a slide needs a left and a right
     * image. On success it deletes the old textures and makes fresh slots, so every image is
     * reloaded after any param update.
     */
    private boolean checkParam(HeartModeParam param) {
        if (null == param.imgPathList || param.imgPathList.size() <= 1) {
            return false;
        }

        releaseImgTextureInfoArray();
        mImgTextureInfoArray = new TextureInfo[param.imgPathList.size()];
        for (int i = 0; i < param.imgPathList.size(); ++i) {
            TextureInfo textureInfo = new TextureInfo();
            mImgTextureInfoArray[i] = textureInfo;
        }
        return true;
    }

    @Override
    public void updateParam(BaseParam param) {
        if (null != param) {
            ((HeartModeParam) mBaseParam).copyValueFrom((HeartModeParam) param);
            // A failed check leaves mParamIsSet false, and processData then skips every frame
            // until a valid list arrives.
            mParamIsSet = checkParam((HeartModeParam) mBaseParam);

            // Framebuffers are rebuilt only when the size differs; an update with the same size
            // keeps the existing ones.
            if (mSurfaceWidth != ((HeartModeParam) mBaseParam).surfaceWidth
                    || mSurfaceHeight != ((HeartModeParam) mBaseParam).surfaceHeight) {
                mSurfaceWidth = ((HeartModeParam) mBaseParam).surfaceWidth;
                mSurfaceHeight = ((HeartModeParam) mBaseParam).surfaceHeight;
                if (mFBOLen > 0 && null != mFramebuffers && null != mFramebufferTextures) {
                    OpenGlUtils.releaseFrameBuffer(mFBOLen, mFramebuffers, mFramebufferTextures);
                    mFBOLen = 0;
                    mFramebuffers = null;
                    mFramebufferTextures = null;
                }

                if (null == mFramebuffers && null == mFramebufferTextures) {
                    // Targets 0 and 1 hold the cropped left and right images, target 2 holds the
                    // composited frame returned to the caller.
                    mFBOLen = 3;
                    mFramebuffers = new int[mFBOLen];
                    mFramebufferTextures = new int[mFBOLen];
                    OpenGlUtils.createFrameBuffer(mSurfaceWidth, mSurfaceHeight, mFramebuffers, mFramebufferTextures, mFBOLen);
                }
            }
        }
    }

    @Override
    public BaseParam getParam() {
        return mBaseParam;
    }

    @Override
    public void init(int textureWidth, int textureHeight, MediaEffectAPI mediaEffectAPI) {
        // Invalid arguments leave mIsInit false, which makes processData and destroy return early.
        if (0 >= textureWidth || 0 >= textureHeight || null == mediaEffectAPI) {
            return;
        }

        mTextureWidth = textureWidth;
        mTextureHeight = textureHeight;
        mMediaEffectAPI = mediaEffectAPI;

        mGLProgId = OpenGLUtils.loadProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        mGLAttribPosition = GLES20.glGetAttribLocation(mGLProgId, "position");
        mGLUniformTexture = GLES20.glGetUniformLocation(mGLProgId, "inputImageTexture");
        mGLAttribTextureCoordinate = GLES20.glGetAttribLocation(mGLProgId, "inputTextureCoordinate");
        mIsInit = true;

        MediaEffectLog.i(TAG, "init textureWidth=" + mTextureWidth + " textureHeight=" + mTextureHeight);
    }

    private void releaseImgTextureInfoArray() {
        if (null != mImgTextureInfoArray && mImgTextureInfoArray.length > 0) {
            for (int i = 0; i < mImgTextureInfoArray.length; ++i) {
                TextureInfo textureInfo = mImgTextureInfoArray[i];
                // Only slots whose texture was actually loaded, with an ID other than -1, have a
                // texture to delete.
                if (null != textureInfo && textureInfo.mTextureID != -1) {
                    OpenGlUtils.deleteTexture(textureInfo.mTextureID);
                }
            }
            mImgTextureInfoArray = null;
        }
    }

    @Override
    public void destroy() {
        if (!mIsInit) {
            return;
        }

        GLES20.glDeleteProgram(mGLProgId);
        if (mFBOLen > 0 && null != mFramebuffers && null != mFramebufferTextures) {
            OpenGlUtils.releaseFrameBuffer(mFBOLen, mFramebuffers, mFramebufferTextures);
            mFBOLen = 0;
            mFramebuffers = null;
            mFramebufferTextures = null;
        }

        releaseImgTextureInfoArray();
        mParamIsSet = false;
        // Zeroing the size makes the next updateParam see a change and create framebuffers again.
        mSurfaceWidth = 0;
        mSurfaceHeight = 0;
        mIsInit = false;
    }

    /**
     * Draws the image into framebuffer indexBuffer scaled to the surface width, with its height
     * following the image's aspect ratio, and returns that framebuffer's texture.
     */
    private int cutLocalPicTexture(int inputTextureID, int textureWidth, int textureHeight, int indexBuffer) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFramebuffers[indexBuffer]);

        // 剪切: 按 viewport 宽度缩放图片，垂直居中，超出部分剪切
        float imgRatio = textureWidth / (float) textureHeight;
        // Example on a 720x1280 surface: a 1000x500 image gives ratio 2, height 360 and a viewport
        // at y = 460, centred with black above and below; a 500x1000 image gives height 1440 and y
        // = -80, so 80 pixels are cut at top and bottom.
        int imgHeight = (int) Math.ceil(mSurfaceWidth / imgRatio);
        GLES20.glViewport(0, (int) Math.ceil(0 - (imgHeight - mSurfaceHeight) / 2), mSurfaceWidth, imgHeight);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glUseProgram(mGLProgId);
        GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, OpenGlUtils.VERTEXCOORD_BUFFER);
        GLES20.glEnableVertexAttribArray(mGLAttribPosition);
        GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, OpenGlUtils.TEXTURECOORD_BUFFER_UPDOWN);
        GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, inputTextureID);
        GLES20.glUniform1i(mGLUniformTexture, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(mGLAttribPosition);
        GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return mFramebufferTextures[indexBuffer];
    }

    private TextureInfo initImgTextureInfoArrayNode(int index) {
        TextureInfo textureInfo = mImgTextureInfoArray[index];
        String imgPath = ((HeartModeParam) mBaseParam).imgPathList.get(index);
        if (-1 == textureInfo.mTextureID
                && (null == imgPath || true != FileUtil.isExist(imgPath) || !OpenGlUtils.loadTexture(imgPath, textureInfo))) {
            mParamIsSet = false;
            return null;
        }
        return textureInfo;
    }

    /**
     * Each cycle lasts firstDuration seconds of holding the left image, then secondDuration
     * seconds in which it slides out to the left while the right image follows it in.
     */
    private int renderContrl(float timeS, float firstDuration, float secondDuration) {
        float[] leftRect = new float[4];
        float[] rightRect = new float[4];

        leftRect[0] = 0.0f;
        leftRect[1] = 0.0f;
        leftRect[2] = mSurfaceWidth;
        leftRect[3] = mSurfaceHeight;
        // Example with durations 2 and 1: timeS 7.5 gives 1.5 - 2 < 0, so progress 0 and the left
        // image fills the surface; timeS 8.5 gives 0.5 / 1 = 0.5, eased to 0.5, so on a 720-wide
        // surface the left rect spans -360..360 and the right rect 360..1080.
        float time = timeS % (firstDuration + secondDuration);
        time -= firstDuration;
        if (time <= 0) {
            time = 0.0f;
        }
        float progress = time / secondDuration;
        float outProgress = (float) accCurve(progress);
        vertexCalc(outProgress, leftRect);

        // The right rect sits directly after the left one with the same width and height, so the
        // two move as one strip.
        rightRect[0] = leftRect[2];
        rightRect[1] = leftRect[1];
        rightRect[2] = (rightRect[0] + (leftRect[2] - leftRect[0]));
        rightRect[3] = leftRect[3];

        // Must run after outProgress is known and before the textures are fetched, because it may
        // advance the image pair.
        inputImgIndexCalc(outProgress);

        TextureInfo textureInfo = null;

        textureInfo = initImgTextureInfoArrayNode(mLeftInputImgIndex);
        // A missing or unloadable image returns -1 so processData keeps the incoming frame
        // unchanged.
        if (null == textureInfo) {
            return -1;
        }
        int leftInputTextureID = cutLocalPicTexture(textureInfo.mTextureID, textureInfo.mTextureWidth, textureInfo.mTextureHeight, 0);

        textureInfo = initImgTextureInfoArrayNode(mRightInputImgIndex);
        if (null == textureInfo) {
            return -1;
        }
        int rightInputTextureID = cutLocalPicTexture(textureInfo.mTextureID, textureInfo.mTextureWidth, textureInfo.mTextureHeight, 1);

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFramebuffers[2]);
        GLES20.glViewport(0, 0, mSurfaceWidth, mSurfaceHeight);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        // The left image is drawn only while its right edge is still on screen, the right image
        // only once its left edge has entered; during the hold phase only the left one is drawn.
        if (leftRect[2] > 0) {
            renderRect(leftInputTextureID, leftRect[0], leftRect[1], leftRect[2], leftRect[3]);
        }

        if (rightRect[0] < mSurfaceWidth) {
            renderRect(rightInputTextureID, rightRect[0], rightRect[1], rightRect[2], rightRect[3]);
        }

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return mFramebufferTextures[2];
    }

    // 加速度
    private double accCurve(double x) {
        // Cubic ease-in-out on 0..1: x = 0.25 gives 0.0625, x = 0.5 gives 0.5 from both branches,
        // x = 0.75 gives 0.9375.
        return x < 0.5 ? 4 * x * x * x : 1 - Math.pow(-2 * x + 2, 3) / 2;
    }

    private void inputImgIndexCalc(float progress) {
        // Advances only when progress falls to exactly 0 from a larger value, which happens when a
        // new cycle enters its hold phase. With three images the pair goes (0,1), (1,2), then
        // (2,3) wraps to (2,0), then (0,1).
        if (mPreProgress > progress && 0 == progress) {
            mLeftInputImgIndex = mRightInputImgIndex;
            ++mRightInputImgIndex;
        }
        mPreProgress = progress;
        int length = mImgTextureInfoArray.length;
        // Both indexes are wrapped, because a new image list may be shorter than the current
        // indexes.
        if (mRightInputImgIndex >= length) {
            mRightInputImgIndex = 0;
        }
        if (mLeftInputImgIndex >= length) {
            mLeftInputImgIndex = 0;
        }
    }

    private void vertexCalc(float progress, float[] rect) {
        // Zero progress leaves the full-surface rectangle untouched; values above 1 are clamped so
        // the rect moves at most one width.
        if (progress <= 0) {
            return;
        } else if (progress > 1) {
            progress = 1;
        }
        float width = rect[2] - rect[0];
        float offet = progress * width;
        // Shifts the rect left by progress times its width while keeping the width, so progress 1
        // puts its right edge at 0.
        rect[0] -= offet;
        rect[2] = (rect[0] + width);
    }

    private void renderRect(int inputTextureID, float left, float top, float right, float bottom) {
        GLES20.glUseProgram(mGLProgId);

        float[] verticesCoord = new float[8];

        // Pixel coordinates map to clip space as x / size * 2 - 1, so 0 maps to -1 and the surface
        // size to 1; the four corners are listed in triangle-strip order.
        verticesCoord[0] = (left / mSurfaceWidth * 2 - 1);
        verticesCoord[1] = (bottom / mSurfaceHeight * 2 - 1);

        verticesCoord[2] = (right / mSurfaceWidth * 2 - 1);
        verticesCoord[3] = (bottom / mSurfaceHeight * 2 - 1);

        verticesCoord[4] = (left / mSurfaceWidth * 2 - 1);
        verticesCoord[5] = (top / mSurfaceHeight * 2 - 1);

        verticesCoord[6] = (right / mSurfaceWidth * 2 - 1);
        verticesCoord[7] = (top / mSurfaceHeight * 2 - 1);

        OpenGlUtils.updateFloatBuffer(mVertexCoordBuffer, verticesCoord);
        GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, mVertexCoordBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribPosition);

        GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, OpenGlUtils.TEXTURECOORD_BUFFER_UPDOWN);
        GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, inputTextureID);
        GLES20.glUniform1i(mGLUniformTexture, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(mGLAttribPosition);
        GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
    }

    @Override
    public void processData(MediaData mediaData) {
        // Missing initialisation or a null frame is logged, while an unset param returns silently
        // because it is an expected state.
        if (!mIsInit || null == mediaData) {
            MediaEffectLog.e(TAG, "processData param is error mIsInit=" + mIsInit + " mParamIsSet=" + mParamIsSet);
            return;
        } else if (!mParamIsSet) {
            return;
        }

        OpenGlUtils.checkGlError(TAG + " processData begin");

        HeartModeParam param = (HeartModeParam) mBaseParam;
        // The timestamp is in milliseconds, while the durations are compared in seconds.
        float timeS = mediaData.mTimestampMs / 1000.0f;
        int resID = renderContrl(timeS, param.firstDuration, param.secondDuration);
        // A failed render leaves the frame's texture and size untouched.
        if (resID != -1) {
            mediaData.mTextureId = resID;
            mediaData.mWidth = mSurfaceWidth;
            mediaData.mHeight = mSurfaceHeight;
        }

        OpenGlUtils.checkGlError(TAG + " processData end");
    }
}
