/*
 * Composites a lyric-template frame: it loads a backdrop image and one of ten looping background
 * frames, renders the lyric pieces visible at the current time, and blends them over the backdrop.
 * updateParam must succeed and init must run before processData does anything. processData copies
 * the backdrop into mTextureDataOutput1 and passes it through the lookup filter. It then draws the
 * lyric pieces into mTextureDataOutput, adds a background strip there, and blends that strip with
 * animation values onto the lookup result. One framebuffer is shared by every pass and is
 * re-attached before each draw.
 */
package com.zaltatro.shortvideo.media.effect.lyric;

import android.opengl.GLES20;

import com.zaltatro.shortvideo.media.api.effect.utils.FileUtil;
import com.zaltatro.shortvideo.media.common.MediaData;
import com.zaltatro.shortvideo.media.common.TextureInfo;
import com.zaltatro.shortvideo.media.effect.BaseFilter;
import com.zaltatro.shortvideo.media.effect.BaseParam;
import com.zaltatro.shortvideo.media.effect.LookupFilter;
import com.zaltatro.shortvideo.media.effect.LookupParam;
import com.zaltatro.shortvideo.media.effect.MediaEffectContext;
import com.zaltatro.shortvideo.media.effect.base.MediaEffectAPI;
import com.zaltatro.shortvideo.media.effect.base.TextureData;
import com.zaltatro.shortvideo.media.effect.log.MediaEffectLog;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * 歌词模板滤镜类
 */
public class LyricSlideFilter extends BaseFilter {
    private final String TAG = LyricSlideFilter.class.getSimpleName();

    /**
     * Context whose copyTexture scales the backdrop image into mTextureDataOutput1 each frame.
     */
    MediaEffectContext mMediaEffectContext = null;

    //歌词解析器
    private LyricLoad mLyricLoad = null;
    //歌词背景纹理列表
    private List<TextureInfo> mTextureInfoList = null;
    //歌词背景图片路径
    private List<String> mlyricBackImgPathList = null;

    //用来保存处理后的纹理(在processData中作为输入)
    private TextureData mTextureDataOutput1 = new TextureData();

    //用来叠加多段歌词背景纹理和多段render歌词纹理
    private LyricBlendFilter mLyricBlendFilter = null;
    /**
     * The single framebuffer object reused by every render pass; it is created in init and
     * released in destroy.
     */
    private int mFramebuffer[] = new int[1];
    //记录前一次歌词行信息
    private LyricRenderRowInfo mPreLyricRenderRowInfo = null;
    //记录随机数
    private int mTmpParam = 0;

    /**
     * Holds the backdrop quad; processData overwrites its contents every frame with the result of
     * setBackVertexCoord.
     */
    private FloatBuffer mBackVertexCoordBuffer = OpenGlUtils.createFloatBuffer(OpenGlUtils.VERTEX_COORD_UPDOWN);

    /**
     * Lookup pass applied to the scaled backdrop; mLookupMediaData carries the texture id in and
     * out of it.
     */
    private LookupFilter mLookupFilter = null;
    private MediaData mLookupMediaData = null;

    /**
     * Set once the background path list and texture slots have been built, so later updateParam
     * calls keep the first list even if the file paths change.
     */
    private boolean mParamIsInit = false;

    /**
     * Only Java objects are created here; the GL resources of the helper filters are created later
     * in init.
     */
    public LyricSlideFilter(MediaEffectContext context, LyricLoad lyricLoad) {
        mFilterType = 115;

        mBaseParam = new DynamicLyricParam();
        mMediaEffectContext = context;
        mLyricLoad = lyricLoad;

        mLyricBlendFilter = new LyricBlendFilter();
        mLookupFilter = new LookupFilter();
        mLookupMediaData = new MediaData();
    }

    /**
     * A parameter is usable only with at least one file path (the template root used for every
     * image path) and a non-zero show mode, which is later used as the index into LYRIC_CONFIG.
     */
    private boolean checkParam(DynamicLyricParam curParam) {
        //参数合法
        return !(curParam.mFilePathList == null || curParam.mFilePathList.size() <= 0 || curParam.mLyricShowMode == 0);
    }

    @Override
    public void updateParam(BaseParam param) {
        // Cleared first so that a null or invalid parameter leaves processing disabled until a
        // valid one arrives.
        mParamIsSet = false;
        if (param != null) {
            ((DynamicLyricParam) mBaseParam).copyValueFrom((DynamicLyricParam) param);

            // Values are already copied into mBaseParam before validation, so a rejected parameter
            // still replaces the stored one.
            if (false == checkParam((DynamicLyricParam) mBaseParam)) {
                return;
            }

            if (false == mParamIsInit) {
                DynamicLyricParam curParam = (DynamicLyricParam) mBaseParam;

                //背景
                String[] mBackImgDirectoryID = new String[4];
                {
                    mBackImgDirectoryID[0] = "A/";
                    mBackImgDirectoryID[1] = "B/";
                    mBackImgDirectoryID[2] = "C/";
                    mBackImgDirectoryID[3] = "D/";
                }

                // (int)(random*10) gives 0..9 and % 4 maps it to 0..3, picking one of the four
                // frame directories for the lifetime of this filter.
                int tempBackID = (int) (Math.random() * 10) % 4;
                mlyricBackImgPathList = new ArrayList<String>();
                // Ten animation frames named 1.png to 10.png fill indices 0..9; processData cycles
                // through exactly these.
                for (int i = 1; i <= 10; ++i) {
                    String path = curParam.mFilePathList.get(0) + "picture/images/" + mBackImgDirectoryID[tempBackID] + i + ".png";
                    mlyricBackImgPathList.add(path);
                }

                // The last slot (index 10) is the full backdrop: the second path if it exists on
                // disk, otherwise back.png in the template. processData relies on it being last.
                if (1 < curParam.mFilePathList.size() && null != curParam.mFilePathList.get(1)
                        && true == FileUtil.isExist(curParam.mFilePathList.get(1))) {
                    mlyricBackImgPathList.add(curParam.mFilePathList.get(1));
                } else {
                    mlyricBackImgPathList.add(curParam.mFilePathList.get(0) + "picture/images/back.png");
                }

                // One TextureInfo slot per path; textures are loaded lazily in processData when a
                // slot's id is -1.
                mTextureInfoList = new ArrayList<TextureInfo>();
                for (int i = 0; i < mlyricBackImgPathList.size(); ++i) {
                    TextureInfo textureInfo = new TextureInfo();
                    mTextureInfoList.add(textureInfo);
                }

                // The lookup image lives in the same template folder; range and slideValue of 1.0
                // are passed as fixed settings.
                LookupParam param1 = new LookupParam();
                param1.path = curParam.mFilePathList.get(0) + "picture/images/" + "lookup.jpg";
                param1.range = 1.0f;
                param1.slideValue = 1.0f;
                mLookupFilter.updateParam(param1);

                mParamIsInit = true;

                MediaEffectLog.i(TAG, "param init");
            }

            // Reached only after validation, so processData runs only for a parameter that passed
            // checkParam.
            mParamIsSet = true;
        }
    }

    @Override
    public BaseParam getParam() {
        return mBaseParam;
    }

    @Override
    public void init(int textureWidth, int textureHeight, MediaEffectAPI effectAPI) {
        // With a zero size or null API nothing is created and mIsInit stays false, so processData
        // returns early.
        if (0 < textureWidth && 0 < textureHeight && null != effectAPI) {
            mTextureWidth = textureWidth;
            mTextureHeight = textureHeight;

            mMediaEffectAPI = effectAPI;
            mFilterInitParam.nTextureWidth = mTextureWidth;
            mFilterInitParam.nTextureHeight = mTextureHeight;

            // Inputs are unused by this filter and are marked empty.
            mTextureDataInput[0].textureID = -1;
            mTextureDataInput[0].data = null;
            mTextureDataInput[1].textureID = -1;
            mTextureDataInput[1].data = null;
            // Receives the lyric pieces and the background strip before they are blended onto the
            // backdrop.
            mTextureDataOutput.textureID = OpenGlUtils.createTexture(GLES20.GL_TEXTURE_2D, mTextureWidth, mTextureHeight);
            mTextureDataOutput.data = null;
            // Receives the aspect-scaled backdrop, which becomes the lookup filter's input.
            mTextureDataOutput1.textureID = OpenGlUtils.createTexture(GLES20.GL_TEXTURE_2D, mTextureWidth, mTextureHeight);
            mTextureDataOutput1.data = null;

            mLyricBlendFilter.init();
            mLookupFilter.init(mTextureWidth, mTextureHeight, mMediaEffectAPI);

            OpenGlUtils.createFrameBuffer(mFramebuffer, 1);

            mIsInit = true;
            MediaEffectLog.i(TAG, "init textureWidth=" + textureWidth + " textureHeight=" + textureHeight);
        }
    }

    @Override
    public void destroy() {
        // Nothing was allocated if init did not complete.
        if (false == mIsInit) {
            return;
        }

        // The -1 resets let a later init and destroy cycle run without deleting stale ids.
        if (-1 != mTextureDataOutput.textureID) {
            OpenGlUtils.deleteTexture(mTextureDataOutput.textureID);
            mTextureDataOutput.textureID = -1;
        }

        if (-1 != mTextureDataOutput1.textureID) {
            OpenGlUtils.deleteTexture(mTextureDataOutput1.textureID);
            mTextureDataOutput1.textureID = -1;
        }

        if (null != mTextureInfoList && 0 < mTextureInfoList.size()) {
            for (int i = 0; i < mTextureInfoList.size(); ++i) {
                TextureInfo textureInfo = mTextureInfoList.get(i);
                if (null != textureInfo && -1 != textureInfo.mTextureID) {
                    OpenGlUtils.deleteTexture(textureInfo.mTextureID);
                    textureInfo.mTextureID = -1;
                }
            }
            // Only slots that were loaded hold a texture ID other than -1, so unloaded slots are
            // skipped; the slots are kept so images load again on first use after init.
        }

        if (null != mLyricBlendFilter) {
            mLyricBlendFilter.destroy();
        }

        if (null != mLookupFilter) {
            mLookupFilter.destroy();
        }

        // Released last, after all textures that were attached to it are gone.
        OpenGlUtils.releaseFrameBuffer(mFramebuffer, 1);

        mIsInit = false;
    }

    /**
     * 将当前时间可见的多段歌词绘制到指定纹理
     *
     * @param curPts 当前时间
     * @param tempRowInfoList 歌词行信息
     * @param lyricRenderTextureId 歌词渲染纹理
     * @param textureId 存放渲染结果的纹理ID
     */
    private void getMultiLyricTexture(long curPts, List<RowInfo> tempRowInfoList, int lyricRenderTextureId, int textureId) {
        // Attaches the target texture to the shared framebuffer so the blend draws land in it.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFramebuffer[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textureId, 0);
        GLES20.glViewport(0, 0, mTextureWidth, mTextureHeight);

        // Cleared to fully transparent so areas without lyrics add nothing when this texture is
        // blended later.
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        /****************************渲染垫底歌词开始======================================================================================**/
        int nIndex = 0;
        // Walks every row and every piece in it; only pieces whose time window contains curPts are
        // drawn.
        int nRowInfoSize = tempRowInfoList.size();
        while (nIndex < nRowInfoSize) {
            List<CoordInfo> tempCoordInfoList = tempRowInfoList.get(nIndex).mCoordInfoList;
            int nIndex2 = 0;
            while (nIndex2 < tempCoordInfoList.size()) {
                CoordInfo tempCoordInfo = tempCoordInfoList.get(nIndex2);

                // Both ends are inclusive, so a piece is still drawn on the exact millisecond its
                // window ends.
                if (curPts >= tempCoordInfo.mStartTime
                        && curPts <= tempCoordInfo.mEndTime) {
                    float[] vertexCoords = new float[8];
                    // Piece coordinates are in the -1..1 range and are scaled by half the texture
                    // size into pixels centred on the origin. For example, left = -0.5 on a
                    // 720-wide texture gives -180.
                    vertexCoords[0] = tempCoordInfo.mVertexCoordLeft * mTextureWidth / 2;
                    vertexCoords[1] = tempCoordInfo.mVertexCoordDown * mTextureHeight / 2;
                    vertexCoords[2] = tempCoordInfo.mVertexCoordRight * mTextureWidth / 2;
                    vertexCoords[3] = tempCoordInfo.mVertexCoordDown * mTextureHeight / 2;
                    vertexCoords[4] = tempCoordInfo.mVertexCoordLeft * mTextureWidth / 2;
                    vertexCoords[5] = tempCoordInfo.mVertexCoordTop * mTextureHeight / 2;
                    vertexCoords[6] = tempCoordInfo.mVertexCoordRight * mTextureWidth / 2;
                    vertexCoords[7] = tempCoordInfo.mVertexCoordTop * mTextureHeight / 2;

                    float[] textureCoords = new float[8];
                    // The lower vertices take mTextureCoordTop and the upper ones
                    // mTextureCoordDown, so the sampled region is flipped vertically when drawn.
                    textureCoords[0] = tempCoordInfo.mTextureCoordLeft;
                    textureCoords[1] = tempCoordInfo.mTextureCoordTop;
                    textureCoords[2] = tempCoordInfo.mTextureCoordRight;
                    textureCoords[3] = tempCoordInfo.mTextureCoordTop;
                    textureCoords[4] = tempCoordInfo.mTextureCoordLeft;
                    textureCoords[5] = tempCoordInfo.mTextureCoordDown;
                    textureCoords[6] = tempCoordInfo.mTextureCoordRight;
                    textureCoords[7] = tempCoordInfo.mTextureCoordDown;
                    mLyricBlendFilter.blendRender(vertexCoords, textureCoords, lyricRenderTextureId, mTextureWidth, mTextureHeight, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f);
                }
                ++nIndex2;
            }
            ++nIndex;
        }

        // Unbinds so later passes start from the default framebuffer.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /**
     * 给歌词添加背景
     *
     * @param background    背景纹理
     * @param outTextureId 存放渲染结果的纹理ID
     * @return 背景的顶点坐标
     */
    private float[] addLyricBack(int background, float textureWidth, float textureHeight, int outTextureId) {
        // Draws into the same texture as getMultiLyricTexture without clearing it, so the strip is
        // added over the lyrics already there.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFramebuffer[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, outTextureId, 0);
        GLES20.glViewport(0, 0, mTextureWidth, mTextureHeight);
        int width = mTextureWidth;
        // The strip spans the full texture width, and its height keeps the image aspect. For
        // example, a 720x200 image on a 720-wide texture keeps height 200.
        int height = (int) (((float) width / textureWidth) * textureHeight);
        float[] vertexCoord = new float[8];
        // Pixel coordinates centred on the origin; the strip is centred 0.7 of its height below
        // the centre. For height 200 it runs from y = -240 to y = -40.
        vertexCoord[0] = -1 * width / 2;
        vertexCoord[1] = -1 * height / 2 - height * 0.7f;
        vertexCoord[2] = 1 * width / 2;
        vertexCoord[3] = vertexCoord[1];
        vertexCoord[4] = -1 * width / 2;
        vertexCoord[5] = 1 * height / 2 - height * 0.7f;
        vertexCoord[6] = 1 * width / 2;
        vertexCoord[7] = vertexCoord[5];
        mLyricBlendFilter.blendRender(vertexCoord, OpenGlUtils.TEXTURE_COORD_UPDOWN, background, mTextureWidth, mTextureHeight, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return vertexCoord;
    }

    /**
     * 歌词动画处理
     *
     * @param vertexCoord 绑定到FBO纹理上的顶点坐标
     * @param listCurveType 歌词动画
     * @param nIndex           歌词的风格
     * @param curPts 当前行内已播放时间
     * @param nDuaration 歌词总时间
     * @param tempParam 动画参数输出
     */
    private void animationProcessing(float[] vertexCoord, List<CurveType> listCurveType, int nIndex, float curPts, float nDuaration, float[] tempParam) {
        // With no quad or no curves, tempParam keeps the neutral values set by the caller.
        if (null == vertexCoord || null == listCurveType || 0 >= listCurveType.size()) {
            return;
        }

        int nCurveType = -1;
        float alphaProgress = -1;
        // Two curves: the first runs during the enter time with progress curPts/enterTime, for
        // example 150/300 = 0.5. After that the second runs with progress left at -1.
        if (2 == listCurveType.size()) {
            if (curPts <= DynamicLyricTools.LYRIC_CONFIG[nIndex].enterTime) {
                nCurveType = listCurveType.get(0).curveType;
                alphaProgress = curPts / (float) DynamicLyricTools.LYRIC_CONFIG[nIndex].enterTime;
            } else {
                nCurveType = listCurveType.get(1).curveType;
            }
        } else if (3 == listCurveType.size()) {
            // Three curves: the enter curve as above, then nothing in the middle, then the third
            // curve during the final outTime with progress rising from 0 to 1. Other list sizes
            // apply no curve.
            if (curPts <= DynamicLyricTools.LYRIC_CONFIG[nIndex].enterTime) {
                nCurveType = listCurveType.get(0).curveType;
                alphaProgress = curPts / (float) DynamicLyricTools.LYRIC_CONFIG[nIndex].enterTime;
            }else if(curPts > nDuaration - DynamicLyricTools.LYRIC_CONFIG[nIndex].outTime){
                nCurveType = listCurveType.get(2).curveType;
                alphaProgress = (curPts - (nDuaration - DynamicLyricTools.LYRIC_CONFIG[nIndex].outTime)) / (float) DynamicLyricTools.LYRIC_CONFIG[nIndex].outTime;
            }
        }
        // mTmpParam carries the per-row random choice, so a row keeps one variant for its whole
        // duration.
        if(nCurveType != -1){
            DynamicLyricTools.curveDealForMutiLyric(tempParam, listCurveType, alphaProgress, nCurveType, nIndex, mTextureWidth, mTextureHeight, mTmpParam);
        }
    }

    /**
     * Builds a normalized quad that covers the view while keeping the image aspect: one axis spans
     * -1..1 and the other extends past it and is cropped. Example: a 1080x1080 view and a
     * 1080x1920 image give top = 1920/1080 ≈ 1.78.
     */
    private void setBackVertexCoord(float[] vertexCoord, float displayViewWidth, float displayViewHeight, float imageWidth, float imageHeight) {
        float left = -1;
        float down = -1;
        float right = 1;
        float top = 1;

        // View wider than or equal to the image: width fits exactly and height overflows;
        // otherwise height fits and width overflows.
        if (displayViewWidth / displayViewHeight >= imageWidth / imageHeight) {
            left = -1;
            right = 1;
            top = displayViewWidth / imageWidth * imageHeight / displayViewHeight;
            down = -top;
        } else {
            down = -1;
            top = 1;
            right = displayViewHeight / imageHeight * imageWidth / displayViewWidth;
            left = -right;
        }

        // The top edge comes first here, unlike the bottom-first order used for the pixel quads in
        // this class.
        vertexCoord[0] = left;
        vertexCoord[1] = top;
        vertexCoord[2] = right;
        vertexCoord[3] = top;
        vertexCoord[4] = left;
        vertexCoord[5] = down;
        vertexCoord[6] = right;
        vertexCoord[7] = down;
    }

    @Override
    public void processData(MediaData input) {
        // Also returns once a texture load has failed, because that failure clears mParamIsSet.
        if (false == mIsInit || null == input || -1 == input.mTextureId || false == mParamIsSet || null == mLyricLoad) {
            return;
        }

        DynamicLyricParam curParam = (DynamicLyricParam) mBaseParam;

        long curPts = input.mTimestampMs;
        // The background animation advances one frame per 500 ms of the raw timestamp, before the
        // lyric offset is applied. Negative values are clamped to 0.
        int backImgIndex = (int) (input.mTimestampMs / 500.0f);
        if(0 > backImgIndex){
            backImgIndex = 0;
        }
        // Modulo (size - 1) keeps the index in 0..9 and skips the backdrop slot. For example, 5300
        // ms gives 10, and 10 % 10 = 0.
        backImgIndex = backImgIndex % (mlyricBackImgPathList.size() - 1);
        TextureInfo backTextureInfo = mTextureInfoList.get(backImgIndex);

        // The last slot is the backdrop image.
        TextureInfo tempTextureInfo = mTextureInfoList.get(mTextureInfoList.size() - 1);

        // A load failure disables processing until updateParam is called again, and the input
        // texture is left unchanged.
        if (-1 == backTextureInfo.mTextureID) {
            if (false == OpenGlUtils.loadTexture(mlyricBackImgPathList.get(backImgIndex), backTextureInfo)) {
                mParamIsSet = false;
                return;
            }
        }
        if (-1 == tempTextureInfo.mTextureID) {
            if (false == OpenGlUtils.loadTexture(mlyricBackImgPathList.get(mTextureInfoList.size() - 1), tempTextureInfo)) {
                mParamIsSet = false;
                return;
            }
        }

        // The backdrop is aspect-filled into mTextureDataOutput1 at full texture size.
        float backVertexCoord[] = new float[8];
        setBackVertexCoord(backVertexCoord, mTextureWidth, mTextureHeight, tempTextureInfo.mTextureWidth, tempTextureInfo.mTextureHeight);
        OpenGlUtils.updateFloatBuffer(mBackVertexCoordBuffer, backVertexCoord);
        // The incoming frame's pixels are not sampled; the output is built from the backdrop
        // alone.
        mMediaEffectContext.copyTexture(tempTextureInfo.mTextureID, mTextureDataOutput1.textureID, 0, 0, mTextureWidth, mTextureHeight, mBackVertexCoordBuffer);
        // The lookup result is read back through mLookupMediaData.mTextureId, which also becomes
        // the final output below.
        mLookupMediaData.mTextureId = mTextureDataOutput1.textureID;
        mLookupFilter.processData(mLookupMediaData);

        // Lyric timing uses the offset timestamp, while the background frames above use the raw
        // one.
        curPts += curParam.mLyricOffsetPts;

        LyricRenderRowInfo lyricRenderRowInfo = mLyricLoad.GetLyricRenderRowInfo(curPts);
        // The end time is exclusive here, unlike the inclusive per-piece check in
        // getMultiLyricTexture.
        if (null != lyricRenderRowInfo && curPts >= lyricRenderRowInfo.startTime && curPts < lyricRenderRowInfo.endTime) {
            List<RowInfo> tempRowInfoList = lyricRenderRowInfo.rowInfoList;
            List<CurveType> listCurveType = lyricRenderRowInfo.curveTypeList;
            float duration = lyricRenderRowInfo.endTime - lyricRenderRowInfo.startTime;
            TextureInfo lyricRenderTextureInfo = lyricRenderRowInfo.textureInfo;
            // A new random variant in 0..2 is drawn only when the active row changes, as judged by
            // equals.
            if (null == mPreLyricRenderRowInfo || !lyricRenderRowInfo.equals(mPreLyricRenderRowInfo)) {
                mTmpParam = (int) (Math.random() * 10) % 3;
            }
            mPreLyricRenderRowInfo = lyricRenderRowInfo;
            if (null != tempRowInfoList && 0 < tempRowInfoList.size()) {
                // Lyric pieces are drawn first, which clears mTextureDataOutput; the background
                // strip is added over them next.
                getMultiLyricTexture(curPts, tempRowInfoList, lyricRenderTextureInfo.mTextureID, mTextureDataOutput.textureID);
                float[] vertexCoord = addLyricBack(backTextureInfo.mTextureID, backTextureInfo.mTextureWidth, backTextureInfo.mTextureHeight, mTextureDataOutput.textureID);
                // Re-targets the shared framebuffer at the lookup result so the strip is blended
                // onto the backdrop.
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFramebuffer[0]);
                GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, mLookupMediaData.mTextureId, 0);
                GLES20.glViewport(0, 0, mTextureWidth, mTextureHeight);
                // The strip quad is copied so animationProcessing can change it without altering
                // vertexCoord, which the texture coordinates below are built from.
                float[] vertexCoords = new float[8];
                vertexCoords[0] = vertexCoord[0];
                vertexCoords[1] = vertexCoord[1];
                vertexCoords[2] = vertexCoord[2];
                vertexCoords[3] = vertexCoord[3];
                vertexCoords[4] = vertexCoord[4];
                vertexCoords[5] = vertexCoord[5];
                vertexCoords[6] = vertexCoord[6];
                vertexCoords[7] = vertexCoord[7];
                float[] textureCoords = new float[8];
                // Converts the strip's pixel corners back to 0..1 within mTextureDataOutput, so
                // the blend samples the exact area where the strip and lyrics were drawn. For
                // example, x = -360 on a 720 width gives 0, and y = -240 on a 1280 height gives
                // 0.3125.
                textureCoords[0] = (vertexCoord[0] + mTextureWidth / 2.0f) / mTextureWidth;
                textureCoords[1] = (vertexCoord[1] + mTextureHeight / 2.0f) / mTextureHeight;
                textureCoords[2] = (vertexCoord[2] + mTextureWidth / 2.0f) / mTextureWidth;
                textureCoords[3] = (vertexCoord[3] + mTextureHeight / 2.0f) / mTextureHeight;
                textureCoords[4] = (vertexCoord[4] + mTextureWidth / 2.0f) / mTextureWidth;
                textureCoords[5] = (vertexCoord[5] + mTextureHeight / 2.0f) / mTextureHeight;
                textureCoords[6] = (vertexCoord[6] + mTextureWidth / 2.0f) / mTextureWidth;
                textureCoords[7] = (vertexCoord[7] + mTextureHeight / 2.0f) / mTextureHeight;
                // Neutral values that are passed unchanged to blendRender when no curve applies.
                float[] tempParam = new float[5];
                tempParam[0] = 0.0f;
                tempParam[1] =1.0f;
                tempParam[2] = 0.0f;
                tempParam[3] = 0.0f;
                tempParam[4] = 1.0f;
                // The time is passed as time within the row, measured from the row's start.
                animationProcessing(vertexCoords, listCurveType, curParam.mLyricShowMode, curPts - lyricRenderRowInfo.startTime, duration, tempParam);
                mLyricBlendFilter.blendRender(vertexCoords, textureCoords, mTextureDataOutput.textureID, mTextureWidth, mTextureHeight, tempParam[0], tempParam[1], tempParam[2], tempParam[3], tempParam[4]);
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            }
        }

        // Replaced on every frame that passes the checks, even when no lyric row is active, so the
        // backdrop is always output.
        input.mTextureId = mLookupMediaData.mTextureId;
    }
}
