/*
 * Renders timed lyrics over a still background image and moves the framing across it: each new
 * lyric line moves the view to the next of seven fixed rects on the background and draws the lyric
 * into a box inside that rect. Before processData draws anything, updateParam must succeed with a
 * non-empty path list and init must succeed; both create GL textures, so both need a current GL
 * context. Per frame, processData draws the visible words into a lyric layer and blends that layer
 * into a fresh copy of the background at the current lyric box. It then draws the background,
 * framed on the current rect, into the final texture. Curve type 12 from the lyric row reveals the
 * lyric from left to right, and type 13 slides the framing toward the next rect.
 */
package com.zaltatro.shortvideo.media.effect.lyric;

import android.opengl.GLES20;

import com.zaltatro.shortvideo.media.common.MediaData;
import com.zaltatro.shortvideo.media.common.TextureInfo;
import com.zaltatro.shortvideo.media.effect.BaseFilter;
import com.zaltatro.shortvideo.media.effect.BaseParam;
import com.zaltatro.shortvideo.media.effect.MediaEffectContext;
import com.zaltatro.shortvideo.media.effect.base.MediaEffectAPI;
import com.zaltatro.shortvideo.media.effect.base.TextureData;
import com.zaltatro.shortvideo.media.effect.log.MediaEffectLog;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds three render targets: mTextureDataOutput is the view-sized word layer, mTextureDataOutput1
 * is the background-sized composite and mTextureDataOutput2 is the view-sized result handed back
 * in MediaData.
 */
public class LyricShelterFilter extends BaseFilter {
    private final String TAG = LyricShelterFilter.class.getSimpleName();

    /**
     * Used for copyTexture, both when stamping rect images onto the background and when copying
     * the background each frame.
     */
    MediaEffectContext mMediaEffectContext = null;

    /**
     * Supplies the row info for a given time; when it is null, processData returns without
     * touching the frame.
     */
    private LyricLoad mLyricLoad = null;
    /**
     * After initBackTexture this holds the background with any rect images drawn into it, and its
     * pixel size defines the coordinate space of every RectCoord.
     */
    private TextureInfo mBackTextureInfo = new TextureInfo();
    /**
     * Allocated only when at least four rect image paths are given; only the first four are
     * loaded.
     */
    private TextureInfo[] mRectTextureInfoArray = null;
    /**
     * Sized to the background, so it is created in updateParam once the background size is known,
     * not in init.
     */
    private TextureData mTextureDataOutput1 = new TextureData();
    private TextureData mTextureDataOutput2 = new TextureData();
    private LyricBlendFilter mLyricBlendFilter = null;

    /**
     * A single framebuffer object, reused by every pass with a different colour attachment each
     * time.
     */
    private int[] mFramebuffer = new int[1];

    /**
     * Start time of the last lyric line seen; -1 means no line has been seen since the last
     * updateParam.
     */
    private float mPreLyricStartTime = -1;
    /**
     * Index into rectCoordArray for the current line; -1 until the first line arrives.
     */
    private int mCurrentParamIndex = -1;

    private CoordParam mCoordParam = null;
    /**
     * Set once the textures and the rect table are built, so later updateParam calls only copy
     * values and reset the line tracking.
     */
    private boolean mParamIsInit = false;

    public LyricShelterFilter(MediaEffectContext mediaEffectContext, LyricLoad lyricLoad) {
        mFilterType = 116;

        mBaseParam = new DynamicLyricParam();
        mMediaEffectContext = mediaEffectContext;
        mLyricLoad = lyricLoad;
        mLyricBlendFilter = new LyricBlendFilter();
    }


    /**
     * A list with at least one entry passes, because entry 0 is used as the base directory for the
     * background path.
     */
    private boolean checkParam(DynamicLyricParam param) {
        if (null == param.mFilePathList || param.mFilePathList.size() <= 0) {
            return false;
        }
        return true;
    }

    /**
     * Fills texCoord with a centred crop of the rect image that matches the rect's aspect ratio,
     * and fills vertexCoord with the rect's position in normalized device coordinates; y grows
     * upward, so rectTop must exceed rectBottom.
     */
    private void setRectImgCoord(float[] texCoord, float[] vertexCoord,
                                 float backgroundWidth, float backGroundHeight, float rectImgWidth, float rectImgHeight,
                                 float rectLeft, float rectRight, float rectTop, float rectBottom) {
        float rectImgLeft = 0, rectImgRight = 0, rectImgTop = 0, rectImgBottom = 0;
        float rectWidth = rectRight - rectLeft;
        float rectHeight = rectTop - rectBottom;
        float rectRatio = rectWidth / rectHeight;
        float rectImgRatio = rectImgWidth / rectImgHeight;

        // Example: a 400x200 rect (ratio 2) and a 300x300 image (ratio 1) take this branch, so
        // scale = (300/400)*(200/300) = 0.5, giving v from 0.25 to 0.75 at full width. The middle
        // half of the image fills the rect without stretching.
        if (rectRatio >= rectImgRatio) {
            float scale = (rectImgWidth / rectWidth) * (rectHeight / rectImgHeight);
            rectImgBottom = (1.0f - scale) / 2;
            rectImgTop = scale + rectImgBottom;
            rectImgLeft = 0;
            rectImgRight = 1.0f;
        } else {
            float scale = (rectImgHeight / rectHeight) * (rectWidth / rectImgWidth);
            rectImgLeft = (1.0f - scale) / 2;
            rectImgRight = scale + rectImgLeft;
            rectImgTop = 1.0f;
            rectImgBottom = 0;
        }

        texCoord[0] = rectImgLeft;
        texCoord[1] = rectImgBottom;
        texCoord[2] = rectImgRight;
        texCoord[3] = rectImgBottom;
        texCoord[4] = rectImgLeft;
        texCoord[5] = rectImgTop;
        texCoord[6] = rectImgRight;
        texCoord[7] = rectImgTop;

        // Pixel to NDC mapping: with a background width of 1000, rectLeft 250 gives 250/1000*2-1 =
        // -0.5.
        float left = (rectLeft / backgroundWidth) * 2.0f - 1.0f;
        float right = (rectRight / backgroundWidth) * 2.0f - 1.0f;
        float top = (rectTop / backGroundHeight) * 2.0f - 1.0f;
        float bottom = (rectBottom / backGroundHeight) * 2.0f - 1.0f;

        vertexCoord[0] = left;
        vertexCoord[1] = bottom;
        vertexCoord[2] = right;
        vertexCoord[3] = bottom;
        vertexCoord[4] = left;
        vertexCoord[5] = top;
        vertexCoord[6] = right;
        vertexCoord[7] = top;
    }

    /**
     * Loads the background, and when four or more rect paths are given, draws the first four rect
     * images permanently into the background texture at fixed places; returns false only when the
     * background itself fails to load.
     */
    private boolean initBackTexture(String backgroundImagePath, List<String> rectImagePathList) {
        if (!OpenGlUtils.loadTexture(backgroundImagePath, mBackTextureInfo)) {
            return false;
        }

        // Read in groups of four per rect, in the order left, right, top, bottom, as background
        // pixels.
        float[] rectLyricCoords = {2297, 2799, 1352, 932, 992, 1452, 1576, 906,
                146, 606, 1438, 906, 650, 1452, 844, 174};

        // With fewer than four paths, nothing is stamped and the background is used as loaded.
        if (rectImagePathList.size() >= 4) {
            mRectTextureInfoArray = new TextureInfo[4];
            for (int i = 0; i < 4; i++) {
                TextureInfo textureInfo = new TextureInfo();
                if (!OpenGlUtils.loadTexture(rectImagePathList.get(i), textureInfo)) {
                    return true;
                }
                mRectTextureInfoArray[i] = textureInfo;
            }

            // Both buffers are created once and overwritten by updateFloatBuffer for each rect.
            FloatBuffer texCoords = OpenGlUtils.createFloatBuffer(OpenGlUtils.TEXTURE_COORD);
            FloatBuffer vertexCoords = OpenGlUtils.createFloatBuffer(OpenGlUtils.VERTEX_COORD_UPDOWN);

            float backgroundWidth = mBackTextureInfo.mTextureWidth;
            float backgroundHeight = mBackTextureInfo.mTextureHeight;
            for (int i = 0; i < 4; i++) {
                float rectLeft = rectLyricCoords[i * 4];
                float rectRight = rectLyricCoords[(i * 4) + 1];
                float rectTop = rectLyricCoords[(i * 4) + 2];
                float rectBottom = rectLyricCoords[(i * 4) + 3];

                float rectImgWidth = mRectTextureInfoArray[i].mTextureWidth;
                float rectImgHeight = mRectTextureInfoArray[i].mTextureHeight;

                float[] texCoord = new float[8];
                float[] vertexCoord = new float[8];

                setRectImgCoord(texCoord, vertexCoord,
                        backgroundWidth, backgroundHeight, rectImgWidth, rectImgHeight,
                        rectLeft, rectRight, rectTop, rectBottom);

                OpenGlUtils.updateFloatBuffer(texCoords, texCoord);
                OpenGlUtils.updateFloatBuffer(vertexCoords, vertexCoord);

                // The destination is the background texture itself, so the stamped images become
                // part of the background for every later frame.
                mMediaEffectContext.copyTexture(mRectTextureInfoArray[i].mTextureID,
                        mBackTextureInfo.mTextureID, 0, 0,
                        mBackTextureInfo.mTextureWidth, mBackTextureInfo.mTextureHeight,
                        texCoords, vertexCoords);
            }
        }

        return true;
    }

    @Override
    public void updateParam(BaseParam param) {
        // Cleared first so that any early return leaves processData disabled.
        mParamIsSet = false;
        if (null != param) {
            ((DynamicLyricParam) mBaseParam).copyValueFrom((DynamicLyricParam) param);
            if (!checkParam((DynamicLyricParam) mBaseParam)) {
                mParamIsSet = false;
                return;
            }
            if (!mParamIsInit) {
                // The suffix is concatenated directly to entry 0, with no separator added.
                String backgroundImagePath = ((DynamicLyricParam) mBaseParam).mFilePathList.get(0) + "picture/images/img_" + 0 + ".jpg";
                List<String> rectImagePathList = new ArrayList<>();
                // Entries from index 1 onward are treated as rect image paths.
                for (int i = 1; i < ((DynamicLyricParam) mBaseParam).mFilePathList.size(); i++) {
                    rectImagePathList.add(((DynamicLyricParam) mBaseParam).mFilePathList.get(i));
                }
                if (!initBackTexture(backgroundImagePath, rectImagePathList)) {
                    mParamIsSet = false;
                    return;
                }
                // Background-sized composite target, created only on the first successful
                // updateParam.
                mTextureDataOutput1.textureID = OpenGlUtils.createTexture(GLES20.GL_TEXTURE_2D,
                        mBackTextureInfo.mTextureWidth, mBackTextureInfo.mTextureHeight);
                mTextureDataOutput1.data = null;

                mCoordParam = new CoordParam();
                mCoordParam.backWidth = mBackTextureInfo.mTextureWidth;
                mCoordParam.backHeight = mBackTextureInfo.mTextureHeight;
                mCoordParam.rectCoordArray = new RectCoord[7];
                // Width-to-height ratio of the lyric box; it derives the box height in processData
                // and the texture band height sampled from the word layer.
                mCoordParam.lyricRatio = 1.78f;

                RectCoord rectCoord1 = new RectCoord();
                // Top values are written as backHeight minus an offset, which turns offsets
                // measured from the top of the image into y-up coordinates.
                rectCoord1.backLeft = 1542;
                rectCoord1.backTop = mCoordParam.backHeight - 636;
                rectCoord1.backRight = 2276;
                rectCoord1.lyricLeft = 1620;
                rectCoord1.lyricTop = mCoordParam.backHeight - 780;
                rectCoord1.lyricRight = 2260;
                // Only rect 1 has an explicit lyricRight; its width ratio is
                // (2260-1620)/(2276-1542) = 640/734 ≈ 0.872, and the other rects scale their lyric
                // width from their own back width by this ratio.
                float lyricRatio = (rectCoord1.lyricRight - rectCoord1.lyricLeft) / (rectCoord1.backRight - rectCoord1.backLeft);

                RectCoord rectCoord2 = new RectCoord();
                rectCoord2.backLeft = 1853;
                rectCoord2.backTop = mCoordParam.backHeight - 103;
                rectCoord2.backRight = 2698;
                rectCoord2.lyricLeft = 1940;
                rectCoord2.lyricTop = mCoordParam.backHeight - 450;
                // Example: rect 2 has a back width of 2698-1853 = 845, so lyricRight ≈ 1940 +
                // 845*0.872 ≈ 2676.8.
                rectCoord2.lyricRight = rectCoord2.lyricLeft + (rectCoord2.backRight - rectCoord2.backLeft) * lyricRatio;

                RectCoord rectCoord3 = new RectCoord();
                rectCoord3.backLeft = 2207;
                rectCoord3.backTop = mCoordParam.backHeight - 889;
                rectCoord3.backRight = 2813;
                rectCoord3.lyricLeft = 2275;
                rectCoord3.lyricTop = mCoordParam.backHeight - 1250;
                rectCoord3.lyricRight = rectCoord3.lyricLeft + (rectCoord3.backRight - rectCoord3.backLeft) * lyricRatio;

                RectCoord rectCoord4 = new RectCoord();
                rectCoord4.backLeft = 647;
                rectCoord4.backTop = mCoordParam.backHeight - 915;
                rectCoord4.backRight = 1327;
                rectCoord4.lyricLeft = 747;
                rectCoord4.lyricTop = mCoordParam.backHeight - 1550;
                rectCoord4.lyricRight = rectCoord4.lyricLeft + (rectCoord4.backRight - rectCoord4.backLeft) * lyricRatio;

                RectCoord rectCoord5 = new RectCoord();
                rectCoord5.backLeft = 21;
                rectCoord5.backTop = mCoordParam.backHeight - 779;
                rectCoord5.backRight = 627;
                rectCoord5.lyricLeft = 100;
                rectCoord5.lyricTop = mCoordParam.backHeight - 1340;
                rectCoord5.lyricRight = rectCoord5.lyricLeft + (rectCoord5.backRight - rectCoord5.backLeft) * lyricRatio;

                RectCoord rectCoord6 = new RectCoord();
                rectCoord6.backLeft = 43;
                rectCoord6.backTop = mCoordParam.backHeight - 187;
                rectCoord6.backRight = 641;
                rectCoord6.lyricLeft = 120;
                rectCoord6.lyricTop = mCoordParam.backHeight - 250;
                rectCoord6.lyricRight = rectCoord6.lyricLeft + (rectCoord6.backRight - rectCoord6.backLeft) * lyricRatio;

                RectCoord rectCoord7 = new RectCoord();
                rectCoord7.backLeft = 627;
                rectCoord7.backTop = mCoordParam.backHeight - 865;
                rectCoord7.backRight = 1057;
                rectCoord7.lyricLeft = 627;
                rectCoord7.lyricTop = mCoordParam.backHeight - 900;
                rectCoord7.lyricRight = rectCoord7.lyricLeft + (rectCoord7.backRight - rectCoord7.backLeft) * lyricRatio;

                // The array order is the order in which successive lyric lines visit the rects,
                // wrapping from the seventh back to the first.
                mCoordParam.rectCoordArray[0] = rectCoord1;
                mCoordParam.rectCoordArray[1] = rectCoord2;
                mCoordParam.rectCoordArray[2] = rectCoord3;
                mCoordParam.rectCoordArray[3] = rectCoord4;
                mCoordParam.rectCoordArray[4] = rectCoord5;
                mCoordParam.rectCoordArray[5] = rectCoord6;
                mCoordParam.rectCoordArray[6] = rectCoord7;

                mParamIsInit = true;
                MediaEffectLog.i(TAG,"param init");
            }

            // Resetting both fields makes the next lyric line start again at rect 0.
            mPreLyricStartTime = -1;
            mCurrentParamIndex = -1;

            mParamIsSet = true;
        }
    }

    @Override
    public BaseParam getParam() {
        return mBaseParam;
    }

    @Override
    public void init(int width, int height, MediaEffectAPI mediaEffectAPI) {
        // On invalid arguments mIsInit stays false, so processData and destroy do nothing.
        if (width <= 0 || height <= 0 || null == mediaEffectAPI) {
            return;
        }

        mTextureWidth = width;
        mTextureHeight = height;
        mMediaEffectAPI = mediaEffectAPI;

        mFilterInitParam.nTextureWidth = mTextureWidth;
        mFilterInitParam.nTextureHeight = mTextureHeight;

        // -1 marks the input slots as holding no texture.
        mTextureDataInput[0].textureID = -1;
        mTextureDataInput[0].data = null;

        mTextureDataInput[1].textureID = -1;
        mTextureDataInput[1].data = null;

        // View-sized target for the word layer built by getMultiLyricTexture.
        mTextureDataOutput.textureID = OpenGlUtils.createTexture(GLES20.GL_TEXTURE_2D, mTextureWidth, mTextureHeight);
        mTextureDataOutput.data = null;

        mTextureDataOutput2.textureID = OpenGlUtils.createTexture(GLES20.GL_TEXTURE_2D, mTextureWidth, mTextureHeight);
        mTextureDataOutput2.data = null;

        mLyricBlendFilter.init();

        // One framebuffer object is enough because each pass rebinds it with a new attachment.
        OpenGlUtils.createFrameBuffer(mFramebuffer, 1);

        mIsInit = true;
        MediaEffectLog.i(TAG,"init textureWidth=" + width + " textureHeight=" + height);
    }

    @Override
    public void destroy() {
        // Returns at once if init never succeeded.
        if (!mIsInit) {
            return;
        }
        if (mTextureDataOutput.textureID != -1) {
            OpenGlUtils.deleteTexture(mTextureDataOutput.textureID);
            mTextureDataOutput.textureID = -1;
        }
        if (mTextureDataOutput1.textureID != -1) {
            OpenGlUtils.deleteTexture(mTextureDataOutput1.textureID);
            mTextureDataOutput1.textureID = -1;
        }
        if (mTextureDataOutput2.textureID != -1) {
            OpenGlUtils.deleteTexture(mTextureDataOutput2.textureID);
            mTextureDataOutput2.textureID = -1;
        }
        if (null != mBackTextureInfo && mBackTextureInfo.mTextureID != -1) {
            OpenGlUtils.deleteTexture(mBackTextureInfo.mTextureID);
        }
        if (null != mRectTextureInfoArray) {
            for (int i = 0; i < mRectTextureInfoArray.length; i++) {
                if (mRectTextureInfoArray[i] != null && mRectTextureInfoArray[i].mTextureID != -1) {
                    OpenGlUtils.deleteTexture(mRectTextureInfoArray[i].mTextureID);
                }
            }
            mRectTextureInfoArray = null;
        }
        if (null != mLyricBlendFilter) {
            mLyricBlendFilter.destroy();
            mLyricBlendFilter = null;
        }
        // The framebuffer is released last, after every texture that may have been attached to it.
        OpenGlUtils.releaseFrameBuffer(mFramebuffer, 1);
        mIsInit = false;
    }

    /**
     * Renders every word whose time window contains renderTime (both ends inclusive) from the row
     * texture srcTextureID into dstTextureID, using the view size as the viewport.
     */
    private void getMultiLyricTexture(long renderTime, List<RowInfo> rowInfoList, int srcTextureID, int dstTextureID) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFramebuffer[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, dstTextureID, 0);
        GLES20.glViewport(0, 0, mTextureWidth, mTextureHeight);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        // Cleared to transparent so that areas without a visible word stay empty when the layer is
        // blended onto the background.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        float[] vertexCoord = new float[8];
        float[] texCoord = new float[8];

        int rowSize = rowInfoList.size();
        for (int i = 0; i < rowSize; i++) {
            List<CoordInfo> coordInfoList = rowInfoList.get(i).mCoordInfoList;
            for (int j = 0; j < coordInfoList.size(); j++) {
                CoordInfo coordInfo = coordInfoList.get(j);
                // only the words visible at the current time are drawn
                if (renderTime < coordInfo.mStartTime || renderTime > coordInfo.mEndTime) {
                    continue;
                }

                // The word's normalized coordinates become pixel offsets from the texture centre,
                // the centred space that blendRender is given throughout this filter; for example,
                // -0.5 at a width of 720 gives -180.
                vertexCoord[0] = coordInfo.mVertexCoordLeft * mTextureWidth / 2.0f;
                vertexCoord[1] = coordInfo.mVertexCoordDown * mTextureHeight / 2.0f;
                vertexCoord[2] = coordInfo.mVertexCoordRight * mTextureWidth / 2.0f;
                vertexCoord[3] = coordInfo.mVertexCoordDown * mTextureHeight / 2.0f;
                vertexCoord[4] = coordInfo.mVertexCoordLeft * mTextureWidth / 2.0f;
                vertexCoord[5] = coordInfo.mVertexCoordTop * mTextureHeight / 2.0f;
                vertexCoord[6] = coordInfo.mVertexCoordRight * mTextureWidth / 2.0f;
                vertexCoord[7] = coordInfo.mVertexCoordTop * mTextureHeight / 2.0f;

                // The bottom vertices take mTextureCoordTop and the top vertices take
                // mTextureCoordDown, which flips the word vertically against its layout in the row
                // texture.
                texCoord[0] = coordInfo.mTextureCoordLeft;
                texCoord[1] = coordInfo.mTextureCoordTop;
                texCoord[2] = coordInfo.mTextureCoordRight;
                texCoord[3] = coordInfo.mTextureCoordTop;
                texCoord[4] = coordInfo.mTextureCoordLeft;
                texCoord[5] = coordInfo.mTextureCoordDown;
                texCoord[6] = coordInfo.mTextureCoordRight;
                texCoord[7] = coordInfo.mTextureCoordDown;
                mLyricBlendFilter.blendRender(vertexCoord, texCoord, srcTextureID, mTextureWidth, mTextureHeight,
                        0, 1.0f, 0, 0, 1.0f);
            }
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    // Vertex coordinates that scale the background so the given rect fills the view.
    private float[] getVertexCoordInternal(int currentParamIndex) {
        float viewAspectRatio = (float) mTextureWidth / (float) mTextureHeight;
        float rectViewLeft = mCoordParam.rectCoordArray[currentParamIndex].backLeft;
        float rectViewTop = mCoordParam.rectCoordArray[currentParamIndex].backTop;
        float rectViewRight = mCoordParam.rectCoordArray[currentParamIndex].backRight;
        float rectViewWidth = rectViewRight - rectViewLeft;
        // The rect height is derived from its width and the view aspect, extending down from
        // backTop. For a 720x1280 view, rect 1 is 734 wide, so its height is 734/0.5625 ≈ 1304.9.
        float rectViewHeight = rectViewWidth / viewAspectRatio;
        float rectViewBottom = rectViewTop - rectViewHeight;

        float rectCenterX = (rectViewRight + rectViewLeft) / 2.0f;
        float rectCenterY = (rectViewTop + rectViewBottom) / 2.0f;
        float rectViewHalfWidth = rectViewWidth / 2.0f;
        float rectViewHalfHeight = (rectViewTop - rectViewBottom) / 2.0f;
        // Each background edge is expressed in units of the rect's half-size from the rect centre,
        // so the rect itself spans -1..1. For rect 1 the centre x is 1909 and the half width is
        // 367, so the left edge is ≈ -5.2.
        float textureCoordLeft = 0.0f - rectCenterX / rectViewHalfWidth;
        float textureCoordRight = (mCoordParam.backWidth - rectCenterX) / rectViewHalfWidth;
        float textureCoordTop = (mCoordParam.backHeight - rectCenterY) / rectViewHalfHeight;
        float textureCoordBottom = 0.0f - rectCenterY / rectViewHalfHeight;

        // Scaled by the half view size into centred pixels; at a view width of 720, a left edge of
        // -5.2 becomes ≈ -1872.
        float[] vertexData = {textureCoordLeft * mTextureWidth / 2, textureCoordBottom * mTextureHeight / 2,
                textureCoordRight * mTextureWidth / 2, textureCoordBottom * mTextureHeight / 2,
                textureCoordLeft * mTextureWidth / 2, textureCoordTop * mTextureHeight / 2,
                textureCoordRight * mTextureWidth / 2, textureCoordTop * mTextureHeight / 2};

        return vertexData;
    }

    /**
     * Interpolates each of the eight components linearly into a new array: ratio 0 returns
     * startPos values, 1 returns endPos values and 0.5 the midpoints.
     */
    private float[] smoothVertexCoord(float[] startPos, float[] endPos, float ratio) {
        float x0 = startPos[0];
        float y0 = startPos[1];
        float x1 = startPos[2];
        float y1 = startPos[3];
        float x2 = startPos[4];
        float y2 = startPos[5];
        float x3 = startPos[6];
        float y3 = startPos[7];

        float x0p = endPos[0];
        float y0p = endPos[1];
        float x1p = endPos[2];
        float y1p = endPos[3];
        float x2p = endPos[4];
        float y2p = endPos[5];
        float x3p = endPos[6];
        float y3p = endPos[7];

        float[] vertexCoordSmooth = new float[8];
        vertexCoordSmooth[0] = x0 + (x0p - x0) * ratio;
        vertexCoordSmooth[1] = y0 + (y0p - y0) * ratio;
        vertexCoordSmooth[2] = x1 + (x1p - x1) * ratio;
        vertexCoordSmooth[3] = y1 + (y1p - y1) * ratio;
        vertexCoordSmooth[4] = x2 + (x2p - x2) * ratio;
        vertexCoordSmooth[5] = y2 + (y2p - y2) * ratio;
        vertexCoordSmooth[6] = x3 + (x3p - x3) * ratio;
        vertexCoordSmooth[7] = y3 + (y3p - y3) * ratio;

        return vertexCoordSmooth;
    }

    /**
     * Returns the quad that frames the background on rect currentParamIndex, which must be a valid
     * index; a curveRatio of -1 means no curve phase is active.
     */
    private float[] getVertexCoord(int curveType, float curveRatio, int currentParamIndex) {
        float[] vertexCoordInternal = getVertexCoordInternal(currentParamIndex);
        // curve type 13 moves the view towards the next rect
        if (13 == curveType && curveRatio != -1) {
            // The next rect wraps, so index 6 moves toward index 0; the ratio is passed through
            // OpenGlUtils.GetCurve before interpolation.
            currentParamIndex++;
            currentParamIndex = currentParamIndex % mCoordParam.rectCoordArray.length;
            float[] vertexCoordInternal1 = getVertexCoordInternal(currentParamIndex);
            float smootheRatio = OpenGlUtils.GetCurve(curveType, curveRatio);
            return smoothVertexCoord(vertexCoordInternal, vertexCoordInternal1, smootheRatio);
        }

        return vertexCoordInternal;
    }

    /**
     * Returns {x, y, width, height} for glScissor; only curve type 12 changes the result.
     */
    private int[] getScissorCoord(int curveType, float curveRatio, int x, int y, int width, int height) {
        int newWidth = width;
        int newHeight = height;
        int[] coord = new int[4];
        coord[0] = x;
        coord[1] = y;
        coord[2] = newWidth;
        coord[3] = newHeight;
        // curve type 12 reveals the lyric from left to right
        if (12 == curveType) {
            // Example: a 640-pixel-wide box at curveRatio 0.25 keeps 160 pixels from its left
            // edge.
            coord[2] = (int) (coord[2] * curveRatio);
        }

        return coord;
    }

    /**
     * Each early return leaves mediaData untouched, so the frame passes through unchanged.
     */
    @Override
    public void processData(MediaData mediaData) {
        if (!mIsInit || null == mediaData) {
            return;
        }

        if (-1 == mediaData.mTextureId) {
            return;
        }

        if (!mParamIsSet) {
            return;
        }

        if (null == mLyricLoad) {
            return;
        }
        DynamicLyricParam param = (DynamicLyricParam) mBaseParam;
        // The offset shifts lyric timing relative to the video timestamp.
        long renderTime = mediaData.mTimestampMs + param.mLyricOffsetPts;

        LyricRenderRowInfo lyricRenderRowInfo = mLyricLoad.GetLyricRenderRowInfo(renderTime);

        // Outside any lyric line, only the framed background is drawn into the result texture.
        if (null == lyricRenderRowInfo || renderTime < lyricRenderRowInfo.startTime || renderTime > lyricRenderRowInfo.endTime) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFramebuffer[0]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, mTextureDataOutput2.textureID, 0);
            GLES20.glViewport(0, 0, mTextureWidth, mTextureHeight);
            // Curve type 12 leaves vertex coordinates unchanged, so the framing stays on the
            // current rect, or on rect 0 before any line has played.
            mLyricBlendFilter.blendRender(getVertexCoord(12, 0.0f, mCurrentParamIndex > -1 ? mCurrentParamIndex : 0), OpenGlUtils.TEXTURE_COORD_UPDOWN, mBackTextureInfo.mTextureID, mTextureWidth, mTextureHeight, 0, 1.0f, 0, 0, 1.0f);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            mediaData.mTextureId = mTextureDataOutput2.textureID;
            return;
        }
        long curveStartTime = 0;
        long curveEndTime = 0;
        float curveRatio = -1;
        float lyricDuration = lyricRenderRowInfo.endTime - lyricRenderRowInfo.startTime;
        float lyricTime = renderTime - lyricRenderRowInfo.startTime;
        TextureInfo textureInfo = lyricRenderRowInfo.textureInfo;
        List<RowInfo> rowInfoList = lyricRenderRowInfo.rowInfoList;
        List<CurveType> curveTypeList = lyricRenderRowInfo.curveTypeList;

        // a new lyric line moves on to the next rect
        if (-1 == mPreLyricStartTime || mPreLyricStartTime != lyricRenderRowInfo.startTime) {
            // Example: -1 becomes 0 for the first line, and 6 wraps to 0.
            mCurrentParamIndex++;
            mCurrentParamIndex = mCurrentParamIndex % mCoordParam.rectCoordArray.length;
            mPreLyricStartTime = lyricRenderRowInfo.startTime;
        }

        if (null != rowInfoList && rowInfoList.size() > 0) {
            int curveType = -1;
            // Both curves are applied only when there are exactly two: entry 0 for the enter phase
            // and entry 1 for the exit phase.
            if (null != curveTypeList && curveTypeList.size() > 0 && 2 == curveTypeList.size()) {
                // The exit check comes first, so it wins whenever the phases overlap. With
                // hypothetical values duration 4000, enterTime 500 and outTime 500: lyricTime 300
                // gives an enter ratio of 0.6, and lyricTime 3750 gives an exit ratio of
                // (3750-3500)/500 = 0.5.
                if (lyricTime <= lyricDuration - DynamicLyricTools.LYRIC_CONFIG[param.mLyricShowMode].outTime) {
                    if (lyricTime <= DynamicLyricTools.LYRIC_CONFIG[param.mLyricShowMode].enterTime) {
                        curveType = curveTypeList.get(0).curveType;
                        curveStartTime = 0;
                        curveEndTime = DynamicLyricTools.LYRIC_CONFIG[param.mLyricShowMode].enterTime;
                        curveRatio = (lyricTime - curveStartTime) / (curveEndTime - curveStartTime);
                    } else {
                        curveType = -1;
                        curveRatio = -1;
                    }
                } else {
                    curveType = curveTypeList.get(1).curveType;
                    curveStartTime = 0;
                    curveEndTime = DynamicLyricTools.LYRIC_CONFIG[param.mLyricShowMode].outTime;
                    lyricTime -= lyricDuration - DynamicLyricTools.LYRIC_CONFIG[param.mLyricShowMode].outTime;
                    curveRatio = (lyricTime - curveStartTime) / (curveEndTime - curveStartTime);
                }
            }

            // A fresh copy each frame keeps earlier lyrics from building up on the composite.
            mMediaEffectContext.copyTexture(mBackTextureInfo.mTextureID, mTextureDataOutput1.textureID,
                    0, 0,
                    mBackTextureInfo.mTextureWidth, mBackTextureInfo.mTextureHeight,
                    OpenGlUtils.VERTEXCOORD_BUFFER_UPDOWN);

            // The word layer is rendered before its framebuffer attachment is replaced below.
            getMultiLyricTexture(renderTime, rowInfoList, textureInfo.mTextureID,
                    mTextureDataOutput.textureID);

            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFramebuffer[0]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, mTextureDataOutput1.textureID, 0);
            // With a background-sized viewport, the following coordinates and scissor values are
            // background pixels.
            GLES20.glViewport(0, 0, mBackTextureInfo.mTextureWidth, mBackTextureInfo.mTextureHeight);

            float x = mCoordParam.rectCoordArray[mCurrentParamIndex].lyricLeft;
            float right = mCoordParam.rectCoordArray[mCurrentParamIndex].lyricRight;
            float top = mCoordParam.rectCoordArray[mCurrentParamIndex].lyricTop;
            float width = right - x;
            // Example: for rect 1, 640/1.78 ≈ 359.6.
            float height = width / mCoordParam.lyricRatio;

            // fewer than three rows are shifted down
            if (lyricRenderRowInfo.rowInfoList.size() < 3) {
                // One row lowers the top by 2/8 of the height, two rows by 1/8, and three or more
                // rows leave it unchanged.
                top -= (3 - lyricRenderRowInfo.rowInfoList.size()) * height / 8;
            }
            float y = top - height;

            // Converted to centred background pixels to match the viewport set above.
            float[] vertexCoord = {x - mCoordParam.backWidth / 2.0f, y - mCoordParam.backHeight / 2.0f,
                    right - mCoordParam.backWidth / 2.0f, y - mCoordParam.backHeight / 2.0f,
                    x - mCoordParam.backWidth / 2.0f, top - mCoordParam.backHeight / 2.0f,
                    right - mCoordParam.backWidth / 2.0f, top - mCoordParam.backHeight / 2.0f};

            // Height, as a texture fraction, of a lyricRatio-shaped band across the full view
            // width; at 720x1280 this is 720/1.78/1280 ≈ 0.316.
            float textureRatio = mTextureWidth / mCoordParam.lyricRatio / mTextureHeight;

            float[] texCoord = new float[8];
            texCoord[0] = 0;
            // The sampled band starts at 0.15 of the word layer's height; in the example above it
            // runs to ≈ 0.466.
            texCoord[1] = 0.15f;
            texCoord[2] = 1;
            texCoord[3] = 0.15f;
            texCoord[4] = 0;
            texCoord[5] = 0.15f + textureRatio;
            texCoord[6] = 1;
            texCoord[7] = 0.15f + textureRatio;

            // The scissor box matches the lyric box, so with curve 12 only the revealed part of
            // the box is written.
            GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
            int[] scissor = getScissorCoord(curveType, curveRatio, (int) x, (int) y, (int) width, (int) height);
            GLES20.glScissor(scissor[0], scissor[1], scissor[2], scissor[3]);
            mLyricBlendFilter.blendRender(vertexCoord, texCoord, mTextureDataOutput.textureID,
                    mBackTextureInfo.mTextureWidth, mBackTextureInfo.mTextureHeight, 0, 1.0f, 0, 0, 1.0f);
            GLES20.glDisable(GLES20.GL_SCISSOR_TEST);

            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFramebuffer[0]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, mTextureDataOutput2.textureID, 0);
            GLES20.glViewport(0, 0, mTextureWidth, mTextureHeight);
            // The last pass draws the composite into the result texture, sliding toward the next
            // rect during a type 13 curve.
            mLyricBlendFilter.blendRender(getVertexCoord(curveType, curveRatio, mCurrentParamIndex), OpenGlUtils.TEXTURE_COORD,
                    mTextureDataOutput1.textureID, mTextureWidth, mTextureHeight, 0, 1.0f, 0, 0, 1.0f);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }

        // When rowInfoList is empty, mTextureDataOutput2 is not redrawn and keeps the content of
        // the last frame drawn into it.
        mediaData.mTextureId = mTextureDataOutput2.textureID;
    }

    /**
     * Background-pixel coordinates with y growing upward: the back values frame the view, with the
     * bottom derived from the view aspect, and the lyric values place the lyric box, with the
     * bottom derived from lyricRatio.
     */
    public static class RectCoord {
        public float backLeft;
        public float backTop;
        public float backRight;

        public float lyricLeft;
        public float lyricTop;
        public float lyricRight;
    }

    /**
     * Background size plus the rect table; updateParam fills rectCoordArray with seven entries,
     * and processData and getVertexCoord wrap their indices by its length.
     */
    public static class CoordParam {
        public float backWidth;
        public float backHeight;

        public RectCoord[] rectCoordArray = null;
        public float lyricRatio;
    }
}
