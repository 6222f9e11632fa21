/*
 * Renders a lyric video frame by frame: a looping background image sequence with timed lyric rows
 * composited over it on the GPU. updateParam validates a DynamicLyricParam and, on its first valid
 * call, builds the image path list and a matching list of TextureInfo slots. init creates two
 * output textures, a framebuffer and the LyricBlendFilter. processData needs both to have
 * succeeded; it copies the current background image into mTextureDataOutput1, asks LyricLoad for
 * the row group active at the lyric time, draws its visible pieces into mTextureDataOutput, and
 * blends that layer onto mTextureDataOutput1 with entry and exit animation. destroy frees the GL
 * objects and forces the param step to run again.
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

public class LyricTemplateFilter extends BaseFilter {
    private final String TAG = LyricTemplateFilter.class.getSimpleName();
    MediaEffectContext mMediaEffectContext = null;
    private LyricLoad mLyricLoad = null;
    private List<TextureInfo> mTextureInfoList = null;
    /**
     * Second output texture: it receives the background each frame and then the blended lyric
     * layer, and is what processData hands back, while mTextureDataOutput is the scratch target
     * for the lyric rows.
     */
    private TextureData mTextureDataOutput1 = new TextureData();
    // 单行歌词处理
    private LyricBlendFilter mLyricBlendFilter = null;
    // TextureID与FrameBufferID的对应
    private int[] mFramebuffer = new int[1];
    // 图片文件路径
    private List<String> mImgPathList = null;
    // 参数是否有效，且初始化
    private boolean mParamIsInit = false;

    // 背景翻转纹理坐标
    private FloatBuffer mBackVertexCoordBuffer = null;


    public LyricTemplateFilter(MediaEffectContext mecontext, LyricLoad lyricLoad) {
        mFilterType = 114;
        mBaseParam = new DynamicLyricParam();
        mMediaEffectContext = mecontext;
        mLyricLoad = lyricLoad;
        // Created here, and again in init only if destroy has nulled it.
        mLyricBlendFilter = new LyricBlendFilter();
        // Starts from OpenGlUtils.VERTEX_COORD_UPDOWN; processData overwrites its contents every
        // frame from setBackVertexCoord, so only the buffer object itself is kept.
        mBackVertexCoordBuffer = OpenGlUtils.createFloatBuffer(OpenGlUtils.VERTEX_COORD_UPDOWN);
    }

    /**
     * Valid only with at least one file path and a non-zero show mode; the show mode later indexes
     * DynamicLyricTools.LYRIC_CONFIG, and only the first path is used, as the base directory for
     * the images.
     */
    private boolean checkParam(DynamicLyricParam param) {
        if (param.mFilePathList == null || param.mFilePathList.size() <= 0
                || param.mLyricShowMode == 0) {
            return false;
        }

        return true;
    }

    /**
     * A null param or one failing checkParam leaves mParamIsSet false, so processData skips every
     * frame until a valid update; the copy into mBaseParam happens before the check, so an invalid
     * param still replaces the stored values.
     */
    @Override
    public void updateParam(BaseParam param) {
        // 参数是否有效设置为false
        mParamIsSet = false;

        if (param != null) {
            // 拷贝输入参数
            ((DynamicLyricParam) mBaseParam).copyValueFrom((DynamicLyricParam) param);

            // 检查参数
            if(!checkParam((DynamicLyricParam)mBaseParam))
                return;

            // 初始化变量
            if(!mParamIsInit) {
                // 获取图片文件路径
                mImgPathList = new ArrayList<String>();
                // Paths and texture slots are built once; later updates reuse them even if
                // mFilePathList changes, until destroy clears mParamIsInit.
                DynamicLyricParam param1 = (DynamicLyricParam) mBaseParam;
                // Builds 48 paths, 1.jpg through 48.jpg, by plain concatenation, so the first path
                // must end with its separator; base "/a/" gives "/a/picture/images/1.jpg".
                for(int i=1; i<49; i++) {
                    String imgPath = param1.mFilePathList.get(0) + "picture/images/" + i + ".jpg";
                    mImgPathList.add(imgPath);
                }
                // 图片需要一个Texture对应
                mTextureInfoList = new ArrayList<TextureInfo>();
                // One TextureInfo per path, index for index; processData loads a slot's image when
                // its mTextureID is -1.
                for(int i=0; i<mImgPathList.size(); i++) {
                    mTextureInfoList.add(new TextureInfo());
                }

                mParamIsInit = true;
                MediaEffectLog.i(TAG, "param init");
            }

            // 参数设置为有效
            mParamIsSet = true;
        }
    }

    @Override
    public BaseParam getParam() {
        return mBaseParam;
    }

    @Override
    public void init(int textureWidth, int textureHeight, MediaEffectAPI mediaEffctApi) {
        // Invalid sizes or a null API are ignored silently; mIsInit then stays false and
        // processData does nothing.
        if (textureWidth > 0 && textureHeight > 0 && null != mediaEffctApi) {
            mTextureWidth = textureWidth;
            mTextureHeight = textureHeight;
            mMediaEffectAPI = mediaEffctApi;
            mFilterInitParam.nTextureWidth = mTextureWidth;
            mFilterInitParam.nTextureHeight = mTextureHeight;

            mTextureDataInput[0].textureID = -1;
            mTextureDataInput[0].data = null;
            mTextureDataInput[1].textureID = -1;
            mTextureDataInput[1].data = null;

            // 创建纹理
            mTextureDataOutput.textureID = OpenGlUtils.createTexture(GLES20.GL_TEXTURE_2D, mTextureWidth, mTextureHeight);
            mTextureDataOutput.data = null;
            // Both outputs are full frame size, so either can be attached to the framebuffer with
            // the same viewport.
            mTextureDataOutput1.textureID = OpenGlUtils.createTexture(GLES20.GL_TEXTURE_2D, mTextureWidth, mTextureHeight);
            mTextureDataOutput1.data = null;

            // 贴图
            if (null == mLyricBlendFilter) {
                mLyricBlendFilter = new LyricBlendFilter();
            }
            mLyricBlendFilter.init();

            // 初始化framebuffer
            OpenGlUtils.createFrameBuffer(mFramebuffer, 1);

            // 允许处理
            mIsInit = true;

            MediaEffectLog.i(TAG, "init textureWidth="+textureWidth+" textureHeight="+textureHeight);

        }
    }

    @Override
    public void destroy() {
        // A second call returns here because mIsInit is cleared at the end.
        if (!mIsInit)
            return;

        if(-1 != mTextureDataOutput.textureID) {
            OpenGlUtils.deleteTexture(mTextureDataOutput.textureID);
            mTextureDataOutput.textureID = -1;
        }
        if(-1 != mTextureDataOutput1.textureID) {
            OpenGlUtils.deleteTexture(mTextureDataOutput1.textureID);
            mTextureDataOutput1.textureID = -1;
        }

        // Deletes each background image texture that was loaded; slots still at -1 were never
        // loaded.
        if(null != mTextureInfoList && mTextureInfoList.size() > 0) {
            for(int i=0; i<mTextureInfoList.size(); i++) {
                TextureInfo textureInfo = mTextureInfoList.get(i);
                if(null != textureInfo && -1 != textureInfo.mTextureID) {
                    OpenGlUtils.deleteTexture(textureInfo.mTextureID);
                }
            }
            // The list is dropped and both param flags are cleared, so frames wait for a later
            // updateParam, which rebuilds it.
            mTextureInfoList = null;
            mParamIsInit = false;
            mParamIsSet = false;
        }

        // Nulled so that a later init builds a fresh LyricBlendFilter.
        if(null != mLyricBlendFilter) {
            mLyricBlendFilter.destroy();
            mLyricBlendFilter = null;
        }

        // 删除framebuffer
        OpenGlUtils.releaseFrameBuffer(mFramebuffer,1);

        mIsInit = false;
    }

    /**
     * Draws every row piece whose time window holds timestamp, taking pixels from the atlas inTex,
     * into outTex, which is first cleared to transparent black so pieces outside their window
     * leave no trace.
     */
    private void getMultiLyricTexture(long timestamp, List<RowInfo> rowInfoList, int inTex, int outTex) {
        // 绘制到纹理;getMultiLyricTexture
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFramebuffer[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, outTex, 0);
        GLES20.glViewport(0, 0, mTextureWidth, mTextureHeight);
        // 清屏
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        int number = rowInfoList.size();
        for (int ii = 0; ii < number; ii++) {
            List <CoordInfo> coordInfo = rowInfoList.get(ii).mCoordInfoList;

            for (int j = 0; j < coordInfo.size(); j ++) {
                CoordInfo info = coordInfo.get(j);

                // Both ends are inclusive: a piece with start 1000 and end 2000 is drawn at 1000
                // and at 2000.
                if(timestamp < info.mStartTime || timestamp > info.mEndTime) {
                    continue;
                }

                float[] vertexCoord = new float[8];
                // Converts normalised edges to pixels about the centre, the same units as the
                // full-frame quad in processData; left -0.5 with width 720 gives x0 = -180.
                float x0 = info.mVertexCoordLeft * mTextureWidth / 2.0f;
                float x1 = info.mVertexCoordRight * mTextureWidth / 2.0f;
                float y0 = info.mVertexCoordTop * mTextureHeight / 2.0f;
                float y1 = info.mVertexCoordDown * mTextureHeight / 2.0f;
                // Corners go in triangle-strip order, down-left, down-right, top-left, top-right,
                // and the texture coordinates follow the same order, pairing the down edge with
                // mTextureCoordTop.
                vertexCoord[0] = x0;
                vertexCoord[1] = y1;
                vertexCoord[2] = x1;
                vertexCoord[3] = y1;
                vertexCoord[4] = x0;
                vertexCoord[5] = y0;
                vertexCoord[6] = x1;
                vertexCoord[7] = y0;
                float[] textureCoord = new float[8];
                textureCoord[0] = info.mTextureCoordLeft;
                textureCoord[1] = info.mTextureCoordTop;
                textureCoord[2] = info.mTextureCoordRight;
                textureCoord[3] = info.mTextureCoordTop;
                textureCoord[4] = info.mTextureCoordLeft;
                textureCoord[5] = info.mTextureCoordDown;
                textureCoord[6] = info.mTextureCoordRight;
                textureCoord[7] = info.mTextureCoordDown;

                // Every piece uses the same fixed blend values; animation is applied afterwards to
                // the whole layer in processData.
                mLyricBlendFilter.blendRender(vertexCoord, textureCoord, inTex,
                        mTextureWidth, mTextureHeight,
                        0.0f, 1.0f, 0.0f, 0.0f, 1.0f);
            }
        }

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /**
     * Chooses a curve by phase and writes phase progress into blendPic[4]. With two curves, curve
     * 0 applies while time is within enterTime, with progress time/enterTime, otherwise curve 1
     * with t left at -1. With three curves, curve 0 on entry, curve 2 in the last outTime before
     * duration, and none in between, leaving blendPic untouched. Any other list size does nothing.
     */
    private void animationProcessing(float[] textureCust, List<CurveType> curveTypeList,
                                     int module, float time, float duration, float[] blendPic) {
        if (textureCust == null || curveTypeList == null || curveTypeList.size() <= 0) {
            return;
        }

        float t = -1;
        int curve = -1;
        if (2 == curveTypeList.size()) {
            if (time <= DynamicLyricTools.LYRIC_CONFIG[module].enterTime) {
                curve = curveTypeList.get(0).curveType;
                t = time / DynamicLyricTools.LYRIC_CONFIG[module].enterTime;
                blendPic[4] = t;
            } else {
                curve = curveTypeList.get(1).curveType;
            }
        } else if(3 == curveTypeList.size()) {
            if (time <= DynamicLyricTools.LYRIC_CONFIG[module].enterTime) {
                curve = curveTypeList.get(0).curveType;
                t = time / DynamicLyricTools.LYRIC_CONFIG[module].enterTime;
                blendPic[4] = t;
            } else if(time > duration - DynamicLyricTools.LYRIC_CONFIG[module].outTime) {
                curve = curveTypeList.get(2).curveType;
                // Exit progress counts from the start of the exit window: duration 4000, outTime
                // 500, time 3750 give t = 250/500 = 0.5 and blendPic[4] = 0.5, reaching 0 at the
                // end.
                t = (time - (duration - DynamicLyricTools.LYRIC_CONFIG[module].outTime)) / DynamicLyricTools.LYRIC_CONFIG[module].outTime;
                blendPic[4] = 1 - t;
            }
        }
        // In the two-curve case after entry, the call receives t = -1.
        if (curve != -1){
            DynamicLyricTools.curveDealForMutiLyric(blendPic, curveTypeList, t, curve, module,
                    mTextureWidth, mTextureHeight, -1);
        }
    }

    /**
     * Scales the image to the view width and sets the quad's top edge from the resulting height.
     * View 720x1280 and image 720x640 give ratio 0.5 and upDown 0, so the quad spans y -1 to 0; an
     * image with the view's aspect gives upDown 1, the full frame.
     */
    private void setBackVertexCoord(float[] backVertexCoord, float viewWidth, float viewHeight,
                                    float imageWidth, float imageHeight) {
        float imageViewRatio = viewWidth / imageWidth * imageHeight / viewHeight;
        float upDown = imageViewRatio * 2.0f - 1.0f;

        backVertexCoord[0] = -1.0f;
        backVertexCoord[1] = upDown;
        backVertexCoord[2] = 1.0f;
        backVertexCoord[3] = upDown;
        backVertexCoord[4] = -1.0f;
        backVertexCoord[5] = -1.0f;
        backVertexCoord[6] = 1.0f;
        backVertexCoord[7] = -1.0f;
    }

    @Override
    public void processData(MediaData mediaData) {
        // 初始化，参数，数据合法性检查
        if (!mIsInit || null == mediaData || -1 == mediaData.mTextureId ||
                !mParamIsSet || mLyricLoad == null) {
            // Returns with mediaData unchanged, so the input texture passes through.
            return;
        }

        DynamicLyricParam param = (DynamicLyricParam) mBaseParam;

        /********** 纹理合成 ***********/
        // 背景纹理
        int index = (int)(mediaData.mTimestampMs / (1000.0f/mImgPathList.size()));
        // The index is time multiplied by images per second, so the 48 images play once a second;
        // 1530 ms gives 73.44, truncated to 73. Negative times clamp to 0 because % keeps the
        // sign.
        index = index < 0 ? 0 : index;

        // 73 % 48 = 25, so this frame uses the 26.jpg path.
        index %= mImgPathList.size();

        TextureInfo textureInfo = mTextureInfoList.get(index);
        // Images load on first use and stay cached in their TextureInfo until destroy; after a
        // failed load every later frame passes through untouched until updateParam succeeds again.
        if(-1 == textureInfo.mTextureID) {
            if(!OpenGlUtils.loadTexture(mImgPathList.get(index), textureInfo)) {
                // 图片加载失败，参数设置为无效
                mParamIsSet = false;
                return;
            }
        }

        // 根据图片大小调整背景纹理坐标
        float[] backVertexCoord = new float[8];
        // Rebuilt each frame from this image's size, since images may differ, before the image is
        // drawn into mTextureDataOutput1 as the base for the lyrics.
        setBackVertexCoord(backVertexCoord, mTextureWidth, mTextureHeight,
                textureInfo.mTextureWidth, textureInfo.mTextureHeight);
        OpenGlUtils.updateFloatBuffer(mBackVertexCoordBuffer, backVertexCoord);
        mMediaEffectContext.copyTexture2Clear(textureInfo.mTextureID,
                mTextureDataOutput1.textureID,
                0, 0, mTextureWidth, mTextureHeight, mBackVertexCoordBuffer);

        /********** 歌词 ************/
        long timestamp = param.mLyricOffsetPts + mediaData.mTimestampMs;
        List<RowInfo> rowInfoList = null;
        List<CurveType> curveTypeList = null;
        TextureInfo backGroundInfo = null;
        // Every path reaching animationProcessing replaces this with the row group's own span.
        float duration = 10.0f * 1000;
        // Lyric time is frame time shifted by mLyricOffsetPts; a group counts only within
        // [startTime, endTime).
        LyricRenderRowInfo info = mLyricLoad.GetLyricRenderRowInfo(timestamp);
        if (null != info && timestamp >= info.startTime && timestamp < info.endTime) {
            rowInfoList = info.rowInfoList;
            curveTypeList = info.curveTypeList;
            duration = info.endTime - info.startTime;
            backGroundInfo = info.textureInfo;
        } else {
            // 无歌词时只输出背景
            mediaData.mTextureId = mTextureDataOutput1.textureID;
            return;
        }

        // An empty group also yields the background alone.
        if (rowInfoList == null || rowInfoList.size() <= 0) {
            mediaData.mTextureId = mTextureDataOutput1.textureID;
            return;
        }

        // The group's texture is the source atlas for its row pieces, which are drawn first into
        // mTextureDataOutput.
        int inputTex = backGroundInfo.mTextureID;
        getMultiLyricTexture(timestamp, rowInfoList, inputTex, mTextureDataOutput.textureID);

        // Reattaches mTextureDataOutput1 without clearing, so the lyric layer blends over the
        // background already there.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFramebuffer[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, mTextureDataOutput1.textureID, 0);
        GLES20.glViewport(0, 0, mTextureWidth, mTextureHeight);

        // 单行歌词贴图参数
        float[] vertexCoord = new float[]{-1.0f * mTextureWidth / 2, -1.0f * mTextureHeight / 2,
                1.0f * mTextureWidth / 2, -1.0f * mTextureHeight / 2,
                -1.0f * mTextureWidth / 2, 1.0f * mTextureHeight / 2,
                1.0f * mTextureWidth / 2, 1.0f * mTextureHeight / 2};

        // animationProcessing writes blendPic[4] during entry and exit; in the three-curve middle
        // phase it stays 1.
        float[] blendPic = new float[5];
        blendPic[0] = 1.0f;
        blendPic[1] = 1.0f;
        blendPic[2] = 0.0f;
        blendPic[3] = 0.0f;
        blendPic[4] = 1.0f;

        // Time is passed relative to the group start: lyric time 5200 in a group starting at 5000
        // gives 200.
        animationProcessing(vertexCoord, curveTypeList, param.mLyricShowMode, timestamp - info.startTime,
                duration, blendPic);

        // Draws the whole lyric layer as one full-frame quad in the same centred pixel units as
        // the row pieces.
        mLyricBlendFilter.blendRender(vertexCoord, OpenGlUtils.TEXTURE_COORD, mTextureDataOutput.textureID,
                mTextureWidth, mTextureHeight,
                blendPic[0], blendPic[1], blendPic[2], blendPic[3], blendPic[4]);

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        mediaData.mTextureId = mTextureDataOutput1.textureID;
    }
}
