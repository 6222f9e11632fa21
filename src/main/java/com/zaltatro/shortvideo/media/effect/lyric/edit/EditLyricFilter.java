/*
 * Composites time-synced lyrics over video frames and hands out snapshots and screen positions of
 * the lyric area. processData derives a lyric time from each frame and fetches row data, either
 * from the EditLyricLoad or per frame through SynLyricLoad. render then has getMultiLyricTexture
 * draw the visible row blocks into a transparent offscreen layer. The layer region inside the show
 * mode's default rectangle (mMultiLyricTextureCoord) is blended onto a copy of the frame at a
 * movable placement rectangle (mMultiLyricVertexCoord), and the copy replaces the frame's texture.
 * One framebuffer and two surface-sized textures are shared by rendering and both bitmap
 * snapshots, so init must run before either and destroy frees them.
 */
package com.zaltatro.shortvideo.media.effect.lyric.edit;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.opengl.GLES20;

import com.zaltatro.shortvideo.media.common.MediaData;
import com.zaltatro.shortvideo.media.common.TextureInfo;
import com.zaltatro.shortvideo.media.effect.BaseFilter;
import com.zaltatro.shortvideo.media.effect.BaseParam;
import com.zaltatro.shortvideo.media.effect.MediaEffectContext;
import com.zaltatro.shortvideo.media.effect.base.MediaEffectAPI;
import com.zaltatro.shortvideo.media.effect.base.TextureData;
import com.zaltatro.shortvideo.media.effect.log.MediaEffectLog;
import com.zaltatro.shortvideo.media.effect.lyric.CoordInfo;
import com.zaltatro.shortvideo.media.effect.lyric.CurveType;
import com.zaltatro.shortvideo.media.effect.lyric.DynamicLyricParamNode;
import com.zaltatro.shortvideo.media.effect.lyric.DynamicLyricTools;
import com.zaltatro.shortvideo.media.effect.lyric.LyricBlendFilter;
import com.zaltatro.shortvideo.media.effect.lyric.LyricInitParam;
import com.zaltatro.shortvideo.media.effect.lyric.LyricPositionRowInfo;
import com.zaltatro.shortvideo.media.effect.lyric.LyricRenderRowInfo;
import com.zaltatro.shortvideo.media.effect.lyric.RowInfo;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

import java.util.List;

public class EditLyricFilter extends BaseFilter
{
    private final String TAG = EditLyricFilter.class.getSimpleName();
    private MediaEffectContext mMediaEffectContext = null;
    private LyricBlendFilter mLyricBlendFilter = null;
    /**
     * A single framebuffer is reused for every offscreen pass: drawing the lyric layer, blending
     * into the frame copy, and reading pixels back for bitmaps.
     */
    private int[] mFramebuffer = new int[1];
    /**
     * The offscreen lyric layer, sized to the surface. getMultiLyricTexture clears and redraws it,
     * and both getLyricRectBitmap overloads read from it. The inherited mTextureDataOutput holds
     * the composited frame instead.
     */
    private TextureData mTextureDataOutput1 = null;
    
    /**
     * Surface fractions (x from the left, y from the top) of the show mode's default lyric
     * rectangle inside the layer. Only calcMultiLyricTextureVertexCoord writes them; the position
     * setters never do.
     */
    private float[] mMultiLyricTextureCoord = new float[8];
    /**
     * Where the lyric rectangle lands on the frame, in pixels relative to the surface center with
     * y growing upward. Pairs 0 to 3 are the lower edge and pairs 4 to 7 the upper edge.
     */
    private float[] mMultiLyricVertexCoord = new float[8];
    private int mSurfaceWidth = 0;
    private int mSurfaceHeight = 0;
    /**
     * The lyric time last computed in processData, including mLyricOffsetPts. It stays frozen
     * while mIsUpdateLyricContent is false, and the snapshot overload with parameters also renders
     * at this time.
     */
    private long mCurrentPts = 0;
    private EditLyricLoad mEditLyricLoad = null;
    /**
     * Set by setLyricShowMode and consumed on the next drawn frame in processData, which
     * recomputes the rectangles.
     */
    private boolean mIsLyricShowModeUpdate = false;
    /**
     * Marks a caller-set placement, so the next show mode recalculation keeps the vertices and
     * changes only the texture rectangle.
     */
    private boolean mIsLyricRectPositionUpdate = false;
    /**
     * When true, processData fetches row data and a texture per frame through SynLyricLoad and
     * deletes that texture after drawing. When false, it asks the EditLyricLoad.
     */
    private boolean mIsLyricSynRender = false;
    private OnEditLyricGetBitmapiListener mOnEditLyricGetBitmapiListener = null;
    private OnEditLyricLoadResourceiListener mOnEditLyricLoadResourceiListener = null;
    
    private Boolean mLyricIsShow = false;
    private List<DynamicLyricParamNode> mDynamicLyricParamNodeList = null;
    
    private int mLyricShowMode = 0;
    private String mLyricTypefaceFilePath = ""; 
    private int mLyricMultiLineMode = 0;
    private long mLyricOffsetPts = 0;
    
    /**
     * The lyric show window, in frame timestamps. It applies only when both ends differ from -1;
     * lyric time then counts from mLyricStartTime.
     */
    private long mLyricStartTime = -1;
    private long mLyricEndTime = -1;
    private boolean mIsUpdateLyricContent = true;
    /**
     * Source indexes the lyric is drawn on. Null or an empty array means every source.
     */
    private int[] mLyricSourceIndexs = null;
    
    public EditLyricFilter(MediaEffectContext mediaEffectContext, EditLyricLoad editLyricLoad)
    {
        mFilterType = 37;
        mBaseParam = new LyricInitParam();
        // Only Java objects are built here. The blend filter's GL setup, the framebuffer and the
        // textures wait for init.
        mLyricBlendFilter = new LyricBlendFilter();
        mTextureDataOutput1 = new TextureData();
        
        mMediaEffectContext = mediaEffectContext;
        mEditLyricLoad = editLyricLoad;
    }
    
    /**
     * Accepts a param only when both surface sizes are positive. Nothing else in it is checked.
     */
    private boolean checkParam(LyricInitParam param)
    {
        boolean ret = true;
        
        if (param.mSurfaceWidth <= 0 || param.mSurfaceHeight <= 0)
        {
            ret = false;
        }
        
        return ret;
    }
    
    @Override
    public void updateParam(BaseParam param)
    {
        // A null param leaves everything unchanged, including mParamIsSet.
        if (param != null)
        {
            ((LyricInitParam) mBaseParam).copyValueFrom((LyricInitParam) param);

            // Validation runs on the already copied values, so mBaseParam holds the new param even
            // when it is rejected. Rejection clears mParamIsSet, which makes processData skip
            // drawing.
            if (false == checkParam((LyricInitParam) mBaseParam))
            {
                mParamIsSet = false;
                return;
            }
            
            // Textures are rebuilt only when the size actually changes, for example from 720x1280
            // to 1080x1920. An update with the same size keeps the existing textures and their
            // contents.
            if (mSurfaceWidth != ((LyricInitParam) mBaseParam).mSurfaceWidth || mSurfaceHeight != ((LyricInitParam) mBaseParam).mSurfaceHeight)
            {
                mSurfaceWidth = ((LyricInitParam) mBaseParam).mSurfaceWidth;
                mSurfaceHeight = ((LyricInitParam) mBaseParam).mSurfaceHeight;

                if (mTextureDataOutput.textureID != -1)
                {
                    OpenGlUtils.deleteTexture(mTextureDataOutput.textureID);
                    mTextureDataOutput.textureID = -1;
                }

                if (mTextureDataOutput1.textureID != -1)
                {
                    OpenGlUtils.deleteTexture(mTextureDataOutput1.textureID);
                    mTextureDataOutput1.textureID = -1;
                }

                mTextureDataOutput.textureID = OpenGlUtils.createTexture(GLES20.GL_TEXTURE_2D, mSurfaceWidth, mSurfaceHeight);
                mTextureDataOutput.data = null;

                mTextureDataOutput1.textureID = OpenGlUtils.createTexture(GLES20.GL_TEXTURE_2D, mSurfaceWidth, mSurfaceHeight);
                mTextureDataOutput1.data = null;
                // Passing true resets the placement rectangle to the mode default, dropping any
                // position set through setLyricRectPosition, since those pixel values were
                // computed for the old surface size.
                calcMultiLyricTextureVertexCoord(mLyricShowMode, mMultiLyricVertexCoord, mMultiLyricTextureCoord,true);
                
                MediaEffectLog.i(TAG, "updateParam mSurfaceWidth=" + mSurfaceWidth + " mSurfaceHeight=" + mSurfaceHeight);
            }
            
            mParamIsSet = true;
        }
    }
    
    @Override
    public BaseParam getParam()
    {
        return mBaseParam;
    }
    
    @Override
    public void init(int width, int height, MediaEffectAPI mediaEffectAPI)
    {
        // Invalid arguments make init a no-op and leave mIsInit false, so processData and destroy
        // then do nothing.
        if (width > 0 && height > 0 && mediaEffectAPI != null)
        {
            mSurfaceWidth = width;
            mSurfaceHeight = height;
            mMediaEffectAPI = mediaEffectAPI;
            mLyricBlendFilter.init();
            OpenGlUtils.createFrameBuffer(mFramebuffer, mFramebuffer.length);
            
            // Textures left by an earlier updateParam are deleted first, so calling init after
            // updateParam does not leave them allocated.
            if (mTextureDataOutput.textureID != -1)
            {
                OpenGlUtils.deleteTexture(mTextureDataOutput.textureID);
                mTextureDataOutput.textureID = -1;
            }
            
            if (mTextureDataOutput1.textureID != -1)
            {
                OpenGlUtils.deleteTexture(mTextureDataOutput1.textureID);
                mTextureDataOutput1.textureID = -1;
            }
            
            mTextureDataOutput.textureID = OpenGlUtils.createTexture(GLES20.GL_TEXTURE_2D, mSurfaceWidth, mSurfaceHeight);
            mTextureDataOutput.data = null;
            
            mTextureDataOutput1.textureID = OpenGlUtils.createTexture(GLES20.GL_TEXTURE_2D, mSurfaceWidth, mSurfaceHeight);
            mTextureDataOutput1.data = null;
            
            // The placement rectangle is reset to the current show mode's default here as well.
            calcMultiLyricTextureVertexCoord(mLyricShowMode, mMultiLyricVertexCoord, mMultiLyricTextureCoord, true);
            mIsInit = true;
            
            MediaEffectLog.i(TAG, "init mSurfaceWidth=" + mSurfaceWidth + " mSurfaceHeight=" + mSurfaceHeight);
        }
    }
    
    @Override
    public void destroy()
    {
        if (false == mIsInit)
        {
            return;
        }
        
        if (mTextureDataOutput.textureID != -1)
        {
            OpenGlUtils.deleteTexture(mTextureDataOutput.textureID);
            mTextureDataOutput.textureID = -1;
        }
        
        if (mTextureDataOutput1.textureID != -1)
        {
            OpenGlUtils.deleteTexture(mTextureDataOutput1.textureID);
            mTextureDataOutput1.textureID = -1;
        }

        if (null != mLyricBlendFilter)
        {
            mLyricBlendFilter.destroy();
        }

        // mIsInit is cleared last. A second destroy returns early, and init must run again before
        // processData draws.
        OpenGlUtils.releaseFrameBuffer(mFramebuffer, 1);        
        mIsInit = false;
    }
    
    /**
     * Draws every row block visible at pts from the lyric texture textureId into textureIdOutput,
     * which must be surface-sized because the viewport covers the full surface. The output is
     * first cleared to transparent black, so only lyrics remain in it. The default framebuffer is
     * bound again on return, so callers must rebind mFramebuffer before drawing more.
     */
    private void getMultiLyricTexture(long pts, List<RowInfo> rowInfoList, List<CurveType> curveTypeList, 
        final float durationTime, final int textureId, final int textureIdOutput, int yricShowMode)
    {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFramebuffer[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textureIdOutput, 0);
        GLES20.glViewport(0, 0, mSurfaceWidth, mSurfaceHeight);

        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
    
        float[] vertexCoord;
        float[] textureCoord;
        // 进度在各歌词块之间沿用
        float progress = -1;
        int size = rowInfoList.size();
        
        for (int i = 0; i < size; i++)
        {
            CoordInfo tCoordInfo = null;
            List<CoordInfo> mCoordInfoList = rowInfoList.get(i).mCoordInfoList;
            
            for (int j = 0; j < mCoordInfoList.size(); j++)
            {
                tCoordInfo = mCoordInfoList.get(j);
                
                // A block is drawn only while pts lies inside its own inclusive window. For
                // example, a block from 1000 to 1800 is drawn at 1800 but skipped at 1801.
                if (pts < tCoordInfo.mStartTime || pts > tCoordInfo.mEndTime)
                {
                    continue;
                }
                
                // Time into this block. The phase thresholds below compare against it, while
                // durationTime spans the whole render row.
                float passedTime = pts - tCoordInfo.mStartTime;
                int state = -1;
                
                // Reset to full value for every block; only the exit phase lowers it.
                mFilterParam.fValueArray[0] = 1.0f; 
                
                if (null != curveTypeList)
                {
                    // Two curve types mean an enter phase only. With an enterTime of 300 and
                    // passedTime 150, progress is 0.5 and state 3. Past enterTime the state stays
                    // -1.
                    if (2 == curveTypeList.size())
                    {
                        if (passedTime <= DynamicLyricTools.LYRIC_CONFIG[yricShowMode].enterTime)
                        {
                            progress = passedTime / DynamicLyricTools.LYRIC_CONFIG[yricShowMode].enterTime;
                            state = 3;
                        }
                    }
                    else if (3 == curveTypeList.size())
                    {
                        // Three curve types add an exit phase over the last outTime of
                        // durationTime. With durationTime 3000 and outTime 500, passedTime 2750
                        // gives progress (2750 - 2500) / 500 = 0.5, state 4 and fValueArray[0] =
                        // 0.5.
                        if (passedTime <= DynamicLyricTools.LYRIC_CONFIG[yricShowMode].enterTime)
                        {
                            progress = passedTime / DynamicLyricTools.LYRIC_CONFIG[yricShowMode].enterTime;
                            state = 3;
                        }
                        else if (passedTime > durationTime - DynamicLyricTools.LYRIC_CONFIG[yricShowMode].outTime)
                        {
                            progress = (passedTime - (durationTime - DynamicLyricTools.LYRIC_CONFIG[yricShowMode].outTime)) / 
                            DynamicLyricTools.LYRIC_CONFIG[yricShowMode].outTime;
                            state = 4;
                            mFilterParam.fValueArray[0] = 1.0f - progress;
                        }
                    }
                }
                
                // curveDeal receives the block index and count along with the phase and returns
                // the coordinates to draw. When state is -1, it still gets whatever progress was
                // left in the variable.
                tCoordInfo = DynamicLyricTools.curveDeal(tCoordInfo, j, mCoordInfoList.size(), curveTypeList, progress, state, yricShowMode);

                // Normalized block coordinates are scaled to pixels about the surface center, with
                // the y values negated.
                vertexCoord = new float[] { 
                    tCoordInfo.mVertexCoordLeft * mSurfaceWidth / 2, -tCoordInfo.mVertexCoordDown * mSurfaceHeight / 2,
                    tCoordInfo.mVertexCoordRight * mSurfaceWidth / 2, -tCoordInfo.mVertexCoordDown * mSurfaceHeight / 2,
                    tCoordInfo.mVertexCoordLeft * mSurfaceWidth / 2, -tCoordInfo.mVertexCoordTop * mSurfaceHeight / 2,
                    tCoordInfo.mVertexCoordRight * mSurfaceWidth / 2, -tCoordInfo.mVertexCoordTop * mSurfaceHeight / 2 
                };
                
                textureCoord = new float[] { 
                    tCoordInfo.mTextureCoordLeft, tCoordInfo.mTextureCoordTop,
                    tCoordInfo.mTextureCoordRight, tCoordInfo.mTextureCoordTop,
                    tCoordInfo.mTextureCoordLeft, tCoordInfo.mTextureCoordDown,
                    tCoordInfo.mTextureCoordRight, tCoordInfo.mTextureCoordDown 
                };
                
                // Ends this row at the first block whose lower edge, measured in pixels from the
                // top, lies past the bottom of the mode rectangle; the loop then moves to the next
                // row. For 720x1280 in mode 0 the limit is 0.87 * 1280 = 1113.6, so any block with
                // mVertexCoordDown below -0.74 stops the row.
                if (!((-tCoordInfo.mVertexCoordDown * mSurfaceHeight / 2 + mSurfaceHeight / 2) > (mMultiLyricTextureCoord[1] * mSurfaceHeight)))
                {
                    mLyricBlendFilter.blendRender(vertexCoord, textureCoord, textureId, mSurfaceWidth, mSurfaceHeight, 0.0f, 1.0f, 0, 0, 1);
                }
                else
                {
                    break;
                }
            }
        }
        
        // Restores the default framebuffer. The output texture keeps the layer for the caller to
        // sample or read back.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }
    
    /**
     * Computes a show mode's default lyric rectangle. It writes surface fractions into
     * textureCoord and, when isNeedCalcVertex is true, the same rectangle in center-relative
     * pixels into vertexCoord. Mode 0 is 85% wide and 20% high; mode 2 is full width and 20% high.
     * Mode 1 matches mode 0 but sits lower (offset 0.30 of the height instead of 0.27). Any other
     * mode uses the whole surface with no offset.
     */
    private void calcMultiLyricTextureVertexCoord(int lyricShowMode, float[] vertexCoord, float[] textureCoord, boolean isNeedCalcVertex)
    {
        int lyricRectHeight = 0;
        int lyricRectWidth = 0;
        float offsetCoef = 0.0f;
        
        lyricRectHeight = mSurfaceHeight;
        lyricRectWidth = mSurfaceWidth;
        
        if (lyricShowMode == 0)
        {
            lyricRectWidth = (int)(mSurfaceWidth * 0.85f);
            lyricRectHeight = (int)(mSurfaceHeight * 0.20f);
            offsetCoef = 0.27f;
        }
        else if (lyricShowMode == 2)
        {
            lyricRectHeight = (int)(mSurfaceHeight * 0.20f);
            lyricRectWidth = mSurfaceWidth;
            offsetCoef = 0.27f;
        }
        else if (lyricShowMode == 1)
        {
            lyricRectWidth = (int)(mSurfaceWidth * 0.85f);
            lyricRectHeight = (int)(mSurfaceHeight * 0.20f);
            offsetCoef = 0.30f;
        }
        
        // (-1 * lyricRectWidth) / 2 is integer division done before the float conversion, so an
        // odd width such as 613 gives -306 rather than -306.5.
        float leftVertexCoordOffs = (-1 * lyricRectWidth) / 2;
        float topVertexCoordOffs = (-1 * lyricRectHeight) / 2;
        
        // Worked for 720x1280 in mode 0: the rectangle is 612x256, left -306, right 306, and the
        // lower edge is -128 - 345.6 = -473.6.
        topVertexCoordOffs -= (mSurfaceHeight * offsetCoef);
        
        float rightVertexCoordOffs = (1 * lyricRectWidth) / 2;
        float downVertexCoordOffs = (-1 * lyricRectHeight) / 2;
        
        downVertexCoordOffs -= (mSurfaceHeight * offsetCoef);
        
        // topVertexCoordOffs and downVertexCoordOffs both end as the lower edge. upVertexCoordOffs
        // is the upper one, -217.6 in the example.
        float upVertexCoordOffs = lyricRectHeight / 2;
        
        upVertexCoordOffs -= (mSurfaceHeight * offsetCoef);
        
        // Texture fractions put x from the left and y from the top. Continuing the example, x runs
        // from 54 / 720 = 0.075 to 666 / 720 = 0.925. Indices 1 and 3 are (473.6 + 640) / 1280 =
        // 0.87, and indices 5 and 7 are (217.6 + 640) / 1280 = 0.67.
        textureCoord[0] = (leftVertexCoordOffs + mSurfaceWidth / 2.0f) / mSurfaceWidth;
        textureCoord[1] = (-topVertexCoordOffs + mSurfaceHeight / 2.0f) / mSurfaceHeight;
        textureCoord[2] = (rightVertexCoordOffs + mSurfaceWidth / 2.0f) / mSurfaceWidth;
        textureCoord[3] = (-downVertexCoordOffs + mSurfaceHeight / 2.0f) / mSurfaceHeight;
        textureCoord[4] = (leftVertexCoordOffs + mSurfaceWidth / 2.0f) / mSurfaceWidth;
        textureCoord[5] = (-upVertexCoordOffs + mSurfaceHeight / 2.0f) / mSurfaceHeight;
        textureCoord[6] = (rightVertexCoordOffs + mSurfaceWidth / 2.0f) / mSurfaceWidth;
        textureCoord[7] = (-upVertexCoordOffs + mSurfaceHeight / 2.0f) / mSurfaceHeight;

        // false keeps a caller-set placement while the texture rectangle follows the new mode.
        if(isNeedCalcVertex)
        {
            vertexCoord[0] = leftVertexCoordOffs; 
            vertexCoord[1] = topVertexCoordOffs; 
            vertexCoord[2] = rightVertexCoordOffs; 
            vertexCoord[3] = downVertexCoordOffs;
            vertexCoord[4] = leftVertexCoordOffs; 
            vertexCoord[5] = upVertexCoordOffs; 
            vertexCoord[6] = rightVertexCoordOffs; 
            vertexCoord[7] = upVertexCoordOffs;
        }
    }
    
    /**
     * Reads the current lyric layer back as a bitmap without drawing anything new, so it returns
     * whatever the last render or snapshot left in mTextureDataOutput1, and passes it to the
     * bitmap listener. The crop is the mode's texture rectangle, while the reported position is
     * the placement rectangle; the two differ after setLyricRectPosition.
     */
    public void getLyricRectBitmap()
    {
        // Pixel bounds of the crop. For 720x1280 in mode 0: left 54, right 666, lyricRectDown
        // 857.6 and lyricRectUp 1113.6, giving a 612x256 region. The floats are truncated when
        // passed on.
        float lyricRectLeft = mMultiLyricTextureCoord[0] * mSurfaceWidth;
        float lyricRectRight = mMultiLyricTextureCoord[2] * mSurfaceWidth;
        float lyricRectDown = mMultiLyricTextureCoord[5] * mSurfaceHeight;
        float lyricRectUp = mMultiLyricTextureCoord[1] * mSurfaceHeight;
        
        float lyricRectWidth = lyricRectRight - lyricRectLeft;
        float lyricRectHeight = lyricRectUp - lyricRectDown;

        // Without a listener, nothing is read back and only the log line runs.
        if(null != mOnEditLyricGetBitmapiListener)
        {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFramebuffer[0]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, 
                mTextureDataOutput1.textureID, 0);

            // The read starts at (left, lyricRectDown) of the layer attached to mFramebuffer, and
            // the default framebuffer is bound again right after.
            Bitmap lyricRectBitmap = OpenGlUtils.saveFrameBufferToBitmap(mFramebuffer[0],(int)lyricRectLeft, (int)lyricRectDown, 
                (int)lyricRectWidth, (int)lyricRectHeight);                    
                        
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);            
            
            LyricBitmapCache mLyricBitmapCache = new LyricBitmapCache();
            mLyricBitmapCache.bitmap = lyricRectBitmap;
            mLyricBitmapCache.lyricShowMode = mLyricShowMode;        
            mLyricBitmapCache.lyricTypefaceFilePath = mLyricTypefaceFilePath;
            
            // A null typeface path is reported to the listener as an empty string.
            if(null == mLyricBitmapCache.lyricTypefaceFilePath)
            {
                mLyricBitmapCache.lyricTypefaceFilePath = "";
            }
            
            mLyricBitmapCache.lyricMultiLineMode = mLyricMultiLineMode;
            // The position comes from the placement rectangle, in the [left, right, top, down]
            // from-the-top form of getLyricRectPosition.
            mLyricBitmapCache.lyricRectPosition = getLyricRectPosition(mMultiLyricVertexCoord, mSurfaceWidth, mSurfaceHeight);        
            mOnEditLyricGetBitmapiListener.lyricRectBitmapArrived(mLyricBitmapCache);
        }
        
        MediaEffectLog.i(TAG, "getLyricRectBitmap");
    }
    
    // 按指定参数强制渲染当前歌词以获取歌词bitmap
    public void getLyricRectBitmap(int lyricShowMode, String lyricTypefaceFilePath, Paint paint, int lyricMultiLineMode)
    {
        // All inputs are checked before any GL work. The stored node list must pass
        // checkDynamicLyricParamNodeList, paint must be set, the show mode must be 0 to 2, and the
        // multi line mode must be 0 or 1.
        if(!checkDynamicLyricParamNodeList(mDynamicLyricParamNodeList) || null == paint || 
           lyricShowMode < 0 || lyricShowMode > 2 ||
           lyricMultiLineMode < 0 || lyricMultiLineMode > 1)
        {
            MediaEffectLog.e(TAG, "getLyricRectBitmap param error");
            return;
        }
        
        // Row data is built synchronously at mCurrentPts with the given paint, whatever
        // mIsLyricSynRender says and without the EditLyricLoad. lyricTypefaceFilePath only reaches
        // the listener and the log.
        LyricPositionRowInfo lyricPositionRowInfo = SynLyricLoad.GetLyricPositionRowInfo(mCurrentPts, mDynamicLyricParamNodeList, paint);
        if(null == lyricPositionRowInfo || null == lyricPositionRowInfo.mTextureInfo)
        {
            MediaEffectLog.e(TAG, "getLyricRectBitmap GetLyricPositionRowInfo lyricPositionRowInfo is null");
            return;
        }
        
        LyricRenderRowInfo lyricRenderRowInfo = new LyricRenderRowInfo();
        SynLyricLoad.GetLyricRenderRowInfo(lyricPositionRowInfo, lyricRenderRowInfo, lyricShowMode, lyricMultiLineMode, mSurfaceWidth, mSurfaceHeight);
        
        // Local arrays hold the requested mode's rectangle, so mMultiLyricTextureCoord and
        // mMultiLyricVertexCoord stay untouched. The reported position is therefore that mode's
        // default and ignores any moved placement.
        float[] multiLyricTextureCoord = new float[8];
        float[] multiLyricVertexCoord = new float[8];
        calcMultiLyricTextureVertexCoord(lyricShowMode, multiLyricVertexCoord, multiLyricTextureCoord, true);
        
        float lyricRectLeft = multiLyricTextureCoord[0] * mSurfaceWidth;
        float lyricRectRight = multiLyricTextureCoord[2] * mSurfaceWidth;
        float lyricRectDown = multiLyricTextureCoord[5] * mSurfaceHeight;
        float lyricRectUp = multiLyricTextureCoord[1] * mSurfaceHeight;
        
        float lyricRectWidth = lyricRectRight - lyricRectLeft;
        float lyricRectHeight = lyricRectUp - lyricRectDown;
        
        // Drawing here overwrites mTextureDataOutput1, the same layer that render and the
        // no-argument overload use. A later plain getLyricRectBitmap returns this snapshot's layer
        // until render draws again.
        if(null != mOnEditLyricGetBitmapiListener)
        {
            List<RowInfo> rowInfoList = lyricRenderRowInfo.rowInfoList;
            List<CurveType> curveTypeList = lyricRenderRowInfo.curveTypeList;
            
            float durationTime = lyricRenderRowInfo.endTime - lyricRenderRowInfo.startTime;
            
            TextureInfo textureInfo = lyricRenderRowInfo.textureInfo;
            
            // With no rows at mCurrentPts, the listener is not called at all.
            if (rowInfoList != null && rowInfoList.size() > 0)
            {
                getMultiLyricTexture(mCurrentPts, rowInfoList, curveTypeList, durationTime, 
                    textureInfo.mTextureID, mTextureDataOutput1.textureID, lyricShowMode);
                
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFramebuffer[0]);
                GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, 
                    mTextureDataOutput1.textureID, 0);
                
                Bitmap lyricRectBitmap = OpenGlUtils.saveFrameBufferToBitmap(mFramebuffer[0],(int)lyricRectLeft, (int)lyricRectDown, 
                    (int)lyricRectWidth, (int)lyricRectHeight);                    
                            
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        
                LyricBitmapCache mLyricBitmapCache = new LyricBitmapCache();
                mLyricBitmapCache.bitmap = lyricRectBitmap;
                mLyricBitmapCache.lyricShowMode = lyricShowMode;
                mLyricBitmapCache.lyricTypefaceFilePath = lyricTypefaceFilePath;            
                
                if(null == mLyricBitmapCache.lyricTypefaceFilePath)
                {
                    mLyricBitmapCache.lyricTypefaceFilePath = "";
                }
                
                mLyricBitmapCache.lyricMultiLineMode = lyricMultiLineMode;
                mLyricBitmapCache.lyricRectPosition = getLyricRectPosition(multiLyricVertexCoord, mSurfaceWidth, mSurfaceHeight);
                
                mOnEditLyricGetBitmapiListener.lyricRectBitmapArrived(mLyricBitmapCache);
            }
        }
        
        // The texture from the synchronous fetch belongs to this call and is deleted whether or
        // not a bitmap was produced.
        if (null != lyricPositionRowInfo && null != lyricPositionRowInfo.mTextureInfo)
        {
            if(-1 != lyricPositionRowInfo.mTextureInfo.mTextureID)
            {
                OpenGlUtils.deleteTexture(lyricPositionRowInfo.mTextureInfo.mTextureID);
            }
        }
        
        MediaEffectLog.i(TAG, "getLyricRectBitmap lyricShowMode=" + lyricShowMode + " lyricTypefaceFilePath=" + lyricTypefaceFilePath + " paint=" + paint + " lyricMultiLineMode=" + lyricMultiLineMode);
    }
    
    /**
     * Converts a center-relative, y-up placement array into [left, right, top, down] pixels
     * measured from the surface's left and top edges. width / 2 and height / 2 are integer halves.
     * For the 720x1280 mode 0 default, the result is [54, 666, 857.6, 1113.6].
     */
    private float[] getLyricRectPosition(float[] lyricVertexCoord, int width, int height)
    {
        float[] lyricRectPosition = new float[4];
        
        lyricRectPosition[0] = lyricVertexCoord[0] + width / 2;
        lyricRectPosition[1] = lyricVertexCoord[2] + width / 2;
        lyricRectPosition[2] = lyricVertexCoord[5] + height / 2;
        lyricRectPosition[3] = lyricVertexCoord[1] + height / 2;
        
        // Flipping y turns distances from the bottom into distances from the top. Index 2
        // therefore uses the upper edge (vertex 5) and index 3 the lower edge (vertex 1).
        lyricRectPosition[2] = height - lyricRectPosition[2];
        lyricRectPosition[3] = height - lyricRectPosition[3];
        
        return lyricRectPosition;
    }
    
    // lyricRectPosition[0]:left, [1]:right, [2]:top, [3]:down
    public float[] getLyricRectPosition()
    {
        // Applies the same conversion as the private overload to the stored placement, so it
        // reflects any setLyricRectPosition call. A fresh array is returned on each call.
        float[] lyricRectPosition = new float[4];
        
        lyricRectPosition[0] = mMultiLyricVertexCoord[0] + mSurfaceWidth / 2;
        lyricRectPosition[1] = mMultiLyricVertexCoord[2] + mSurfaceWidth / 2;
        lyricRectPosition[2] = mMultiLyricVertexCoord[5] + mSurfaceHeight / 2;
        lyricRectPosition[3] = mMultiLyricVertexCoord[1] + mSurfaceHeight / 2;
        
        lyricRectPosition[2] = mSurfaceHeight - lyricRectPosition[2];
        lyricRectPosition[3] = mSurfaceHeight - lyricRectPosition[3];
        
        return lyricRectPosition;
    }
    
    // lyricRectPosition[0]:left, [1]:right, [2]:top, [3]:down
    public float[] getLyricRectPosition(int lyricShowMode)
    {
        // Recomputes a mode's default rectangle exactly as calcMultiLyricTextureVertexCoord does,
        // without reading or changing any stored rectangle, so it can be queried before switching
        // modes. Out-of-range modes give the whole surface.
        float[] lyricRectPosition = new float[4];
        int lyricRectHeight = 0;
        int lyricRectWidth = 0;
        float offsetCoef = 0.0f;
        
        lyricRectHeight = mSurfaceHeight;
        lyricRectWidth = mSurfaceWidth;
        
        if (lyricShowMode == 0)
        {
            lyricRectWidth = (int)(mSurfaceWidth * 0.85f);
            lyricRectHeight = (int)(mSurfaceHeight * 0.20f);
            offsetCoef = 0.27f;
        }
        else if (lyricShowMode == 2)
        {
            lyricRectHeight = (int)(mSurfaceHeight * 0.20f);
            lyricRectWidth = mSurfaceWidth;
            offsetCoef = 0.27f;
        }
        else if (lyricShowMode == 1)
        {
            lyricRectWidth = (int)(mSurfaceWidth * 0.85f);
            lyricRectHeight = (int)(mSurfaceHeight * 0.20f);
            offsetCoef = 0.30f;
        }
        
        float leftVertexCoordOffs = (-1 * lyricRectWidth) / 2;
        float topVertexCoordOffs = (-1 * lyricRectHeight) / 2;
        
        topVertexCoordOffs -= (mSurfaceHeight * offsetCoef);
        
        float rightVertexCoordOffs = (1 * lyricRectWidth) / 2;
        float downVertexCoordOffs = (-1 * lyricRectHeight) / 2;
        
        downVertexCoordOffs -= (mSurfaceHeight * offsetCoef);
        
        float upVertexCoordOffs = lyricRectHeight / 2;
        
        upVertexCoordOffs -= (mSurfaceHeight * offsetCoef);
        
        float[] vertexCoord = new float[8];
        vertexCoord[0] = leftVertexCoordOffs; 
        vertexCoord[1] = topVertexCoordOffs; 
        vertexCoord[2] = rightVertexCoordOffs; 
        vertexCoord[3] = downVertexCoordOffs;
        vertexCoord[4] = leftVertexCoordOffs; 
        vertexCoord[5] = upVertexCoordOffs; 
        vertexCoord[6] = rightVertexCoordOffs; 
        vertexCoord[7] = upVertexCoordOffs;
        
        // For mode 1 at 720x1280, the result is [54, 666, 896, 1152], which is 38.4 pixels lower
        // than mode 0.
        lyricRectPosition[0] = vertexCoord[0] + mSurfaceWidth / 2;
        lyricRectPosition[1] = vertexCoord[2] + mSurfaceWidth / 2;
        lyricRectPosition[2] = vertexCoord[5] + mSurfaceHeight / 2;
        lyricRectPosition[3] = vertexCoord[1] + mSurfaceHeight / 2;
        
        lyricRectPosition[2] = mSurfaceHeight - lyricRectPosition[2];
        lyricRectPosition[3] = mSurfaceHeight - lyricRectPosition[3];
        
        return lyricRectPosition;
    }

    /**
     * Moves and resizes the placement rectangle from [left, right, top, down] pixels measured from
     * the left and top edges, the inverse of getLyricRectPosition. The texture crop is unchanged,
     * so the layer's mode rectangle is drawn into the new bounds.
     */
    public void setLyricRectPosition(float[] lyricRectPosition)
    {
        // Anything other than a four-element array is ignored without logging.
        if(null == lyricRectPosition || 4 != lyricRectPosition.length || null == mMultiLyricVertexCoord)
        {
            return;
        }
        
        float left = lyricRectPosition[0];
        float right = lyricRectPosition[1];
        float down = lyricRectPosition[3];
        // Index 2 is the top and index 3 the bottom, as in the getters.
        float up = lyricRectPosition[2];
        
        float leftVert = left - mSurfaceWidth / 2;
        float rightVert = right - mSurfaceWidth / 2;
        // Converts back to y-up center coordinates. A top of 857.6 on a 1280-high surface gives
        // 1280 - 857.6 - 640 = -217.6, the mode 0 default, so getter output fed back in leaves the
        // rectangle unchanged.
        float upVert = mSurfaceHeight - up - mSurfaceHeight / 2;
        float downVert = mSurfaceHeight - down - mSurfaceHeight / 2;
        
        mMultiLyricVertexCoord[0] = leftVert; 
        mMultiLyricVertexCoord[1] = downVert; 
        mMultiLyricVertexCoord[2] = rightVert; 
        mMultiLyricVertexCoord[3] = downVert;
        mMultiLyricVertexCoord[4] = leftVert; 
        mMultiLyricVertexCoord[5] = upVert; 
        mMultiLyricVertexCoord[6] = rightVert; 
        mMultiLyricVertexCoord[7] = upVert;
        
        // Marks the placement as caller-set, so a later show mode change keeps it. init, or
        // updateParam with a new size, still resets it.
        mIsLyricRectPositionUpdate = true;
        
        MediaEffectLog.i(TAG, "setLyricRectPosition left=" + lyricRectPosition[0] + " right=" + lyricRectPosition[1] + " top=" + lyricRectPosition[2] + " down=" + lyricRectPosition[3]);
    }
    
    /**
     * Moves the placement rectangle so its top-left corner sits at the given pixels from the left
     * and top edges, keeping the current width and height.
     */
    public void setLyricRectPosition(float lyricRectLeftPosition, float lyricRectTopPosition)
    {
        // Negative positions are rejected; no upper bound is checked.
        if(lyricRectLeftPosition < 0 || lyricRectTopPosition < 0 || null == mMultiLyricVertexCoord)
        {
            return;
        }
        
        float left = lyricRectLeftPosition;
        float leftVert = left - mSurfaceWidth / 2;
        // Width carries over from the old vertices. From the mode 0 default at 720x1280, left 100
        // gives leftVert -260 and rightVert 306 - 260 + 306 = 352, still 612 wide.
        float rightVert = mMultiLyricVertexCoord[2] + leftVert - mMultiLyricVertexCoord[0];
        
        float up = lyricRectTopPosition;
        float upVert = mSurfaceHeight - up - mSurfaceHeight / 2;
        // Height carries over the same way: top 800 gives upVert -160 and downVert -160 - 256 =
        // -416.
        float downVert = upVert - (mMultiLyricVertexCoord[5] - mMultiLyricVertexCoord[1]);
        
        mMultiLyricVertexCoord[0] = leftVert; 
        mMultiLyricVertexCoord[1] = downVert; 
        mMultiLyricVertexCoord[2] = rightVert; 
        mMultiLyricVertexCoord[3] = downVert;
        mMultiLyricVertexCoord[4] = leftVert; 
        mMultiLyricVertexCoord[5] = upVert; 
        mMultiLyricVertexCoord[6] = rightVert; 
        mMultiLyricVertexCoord[7] = upVert;
        
        mIsLyricRectPositionUpdate = true;
        
        MediaEffectLog.i(TAG, "setLyricRectPosition lyricRectLeft=" + lyricRectLeftPosition + " lyricRectTop=" + lyricRectTopPosition);
    }
    
    public void setOnEditLyricGetBitmapListener(OnEditLyricGetBitmapiListener onEditLyricGetBitmapListener)
    {
        // Only one bitmap listener is kept. With null, both getLyricRectBitmap overloads skip the
        // readback.
        mOnEditLyricGetBitmapiListener = onEditLyricGetBitmapListener;
        MediaEffectLog.i(TAG, "setOnLyricRenderListener onEditLyricGetBitmapListener=" + onEditLyricGetBitmapListener);
    }
    
    public void setOnEditLyricLoadResourceiListener(OnEditLyricLoadResourceiListener onEditLyricLoadResourceiListener)
    {
        // Notified after every synchronous frame in processData, even when no row data was found.
        mOnEditLyricLoadResourceiListener = onEditLyricLoadResourceiListener;
        MediaEffectLog.i(TAG, "setOnEditLyricLoadResourceiListener onEditLyricLoadResourceiListener=" + onEditLyricLoadResourceiListener);
    }
    
    public void setLyricIsShow(Boolean lyricIsShow)
    {
        // Drawing happens only while this is true. processData still updates mCurrentPts while it
        // is false.
        mLyricIsShow = lyricIsShow;
    }
    
    public boolean getLyricIsShow()
    {
        return mLyricIsShow;
    }
    
    /**
     * A list is valid only when it is non-empty and every node has a non-null row; one bad node
     * rejects the whole list.
     */
    private boolean checkDynamicLyricParamNodeList(List<DynamicLyricParamNode> dynamicLyricParamNodeList)
    {
        if (dynamicLyricParamNodeList == null || dynamicLyricParamNodeList.size() <= 0)
        {
            return false;
        }
        
        for(int i = 0; i < dynamicLyricParamNodeList.size(); i++)
        {
            if(null == dynamicLyricParamNodeList.get(i).row)
            {
                return false;
            }
        }
        
        return true;
    }
    
    public void setDynamicLyricParamNodeList(List<DynamicLyricParamNode> dynamicLyricParamNodeList)
    {
        // An invalid list is ignored and the previous one stays. A valid one is kept by reference
        // and also handed to the EditLyricLoad, which serves the non-synchronous path.
        if(false != checkDynamicLyricParamNodeList(dynamicLyricParamNodeList))
        {
            mDynamicLyricParamNodeList = dynamicLyricParamNodeList;
            
            if(null != mEditLyricLoad)
            {
                mEditLyricLoad.setDynamicLyricParamNodeList(dynamicLyricParamNodeList);
            }
            
            MediaEffectLog.i(TAG, "setDynamicLyricParamNodeList dynamicLyricParamNodeList size=" + dynamicLyricParamNodeList.size());
        }
    }
    
    public void setLyricShowMode(int lyricShowMode)
    {
        // Out-of-range or unchanged modes return before the flag is set, so no recalculation is
        // queued. The rectangles themselves are recomputed in processData on the next drawn frame.
        if (lyricShowMode < 0 || lyricShowMode > 2 || mLyricShowMode == lyricShowMode)
        {
            return;
        }
        
        mIsLyricShowModeUpdate = true;
        mLyricShowMode = lyricShowMode;        
        MediaEffectLog.i(TAG, "setLyricShowMode lyricShowMode=" + mLyricShowMode);
    }
    
    public int getLyricShowMode()
    {
        return mLyricShowMode;
    }
    
    public void setLyricTypefaceFilePath(String lyricTypefaceFilePath, Paint paint)
    {
        // Path and paint change together or not at all. The path feeds the synchronous fetch in
        // processData, and the paint goes to the EditLyricLoad.
        if (null != lyricTypefaceFilePath && null != paint && null != mEditLyricLoad)
        {
            mLyricTypefaceFilePath = lyricTypefaceFilePath;
            mEditLyricLoad.setPaint(paint);
            MediaEffectLog.i(TAG, "setTypefaceFilePath lyricTypefaceFilePath=" + mLyricTypefaceFilePath);
        }
    }
    
    public String getLyricTypefaceFilePath()
    {
        return mLyricTypefaceFilePath;
    }
    
    public void setLyricMultiLineMode(int lyricMultiLineMode)
    {
        // Stored as given; render passes it to GetLyricRenderRowInfo on the next frame.
        mLyricMultiLineMode = lyricMultiLineMode;
        MediaEffectLog.i(TAG, "setLyricMultiLineMode lyricMultiLineMode=" + mLyricMultiLineMode);
    }
    
    public int getLyricMultiLineMode()
    {
        return mLyricMultiLineMode;
    }
    
    public void setLyricOffsetPts(long lyricOffsetPts)
    {
        // Added to the frame-derived time in processData, so a frame time of 3000 with an offset
        // of 300 asks for lyrics at 3300. A result below zero skips drawing.
        mLyricOffsetPts = lyricOffsetPts;
        MediaEffectLog.i(TAG, "setLyricOffsetPts lyricOffsetPts=" + mLyricOffsetPts);
    }
        
    public void setLyricShowTime(long lyricStartTime, long lyricEndTime)
    {
        // Passing -1 for either end turns the window off. The end is compared only with the frame
        // timestamp, while the start also shifts lyric time.
        mLyricStartTime = lyricStartTime;
        mLyricEndTime = lyricEndTime;
        
        MediaEffectLog.i(TAG, "setVideoOffsetPts lyricStartTime=" + mLyricStartTime + " lyricEndTime=" + mLyricEndTime);
    }
    
    // true更新歌词内容， false不更新歌词
    public void setIsUpdateLyricContent(boolean isUpdateLyricContent)
    {
        // false freezes mCurrentPts at its last value, so every frame redraws the same lyric state
        // and snapshots use that time.
        mIsUpdateLyricContent = isUpdateLyricContent;
        MediaEffectLog.i(TAG, "setIsUpdateLyricContent isUpdateLyricContent=" + mIsUpdateLyricContent);
    }
    
    public void setIsLyricSynRender(boolean isLyricSynRender)
    {
        mIsLyricSynRender = isLyricSynRender;
        MediaEffectLog.i(TAG, "setIsLyricSynRender isLyricSynRender=" + mIsLyricSynRender);
    }
    
    public void initDynamicLyricParamNodeListAndPaint(List<DynamicLyricParamNode> dynamicLyricParamNodeList, String lyricTypefaceFilePath, 
        Paint paint, long lyricPts)
    {
        // Nothing changes unless every argument is valid. lyricPts is stored as the lyric offset.
        // The fields are set even when no EditLyricLoad was given to the constructor; only the
        // forwarding needs one.
        if(false == checkDynamicLyricParamNodeList(dynamicLyricParamNodeList) || null == lyricTypefaceFilePath || 
           null == paint || lyricPts < 0)
        {
            return;
        }
        
        mDynamicLyricParamNodeList = dynamicLyricParamNodeList;
        mLyricTypefaceFilePath = lyricTypefaceFilePath;
        mLyricOffsetPts = lyricPts;
        
        if(null != mEditLyricLoad)
        {
            mEditLyricLoad.initDynamicLyricParamNodeListAndPaint(dynamicLyricParamNodeList, paint, lyricPts);
            MediaEffectLog.i(TAG, "initDynamicLyricParamNodeListAndPaint lyricPts=" + lyricPts);
        }
    }
    
    public void setLyricSourceIndex(int[] lyricSourceIndexs) 
    {
        // Kept by reference. Null or an empty array lets every source through.
        mLyricSourceIndexs = lyricSourceIndexs;
    }
    
    private boolean isInSourceIndex(int sourceIndex) 
    {
        // Starts as a match, so a missing filter or a negative sourceIndex always passes.
        // Otherwise the index must appear in the array: for {0, 2}, index 2 passes and 1 does not.
        boolean isMatch = true;
        
        if(null != mLyricSourceIndexs && mLyricSourceIndexs.length > 0 && sourceIndex >= 0)
        {
            isMatch = false;
            
            for(int i = 0; i < mLyricSourceIndexs.length; i++)
            {
                if(sourceIndex == mLyricSourceIndexs[i])
                {
                    isMatch = true;
                    break;
                }
            }
        }
        
        return isMatch;
    }
    
    /**
     * Composites one lyric frame in three steps. The source frame is copied into
     * mTextureDataOutput, the rows are drawn into the layer mTextureDataOutput1, and the layer's
     * mode rectangle is blended onto the copy at the placement rectangle. Only the copy receives
     * the lyric, so mediaData.mTextureId is switched to it.
     */
    private void render(LyricPositionRowInfo lyricPositionRowInfo, MediaData mediaData)
    {
        if (null == lyricPositionRowInfo)
        {
            return;
        }
        
        LyricRenderRowInfo lyricRenderRowInfo = new LyricRenderRowInfo();
        // Row layout uses the current show mode, multi line mode and surface size.
        SynLyricLoad.GetLyricRenderRowInfo(lyricPositionRowInfo, lyricRenderRowInfo, mLyricShowMode, mLyricMultiLineMode, mSurfaceWidth, mSurfaceHeight);
        
        List<RowInfo> rowInfoList = lyricRenderRowInfo.rowInfoList;
        List<CurveType> curveTypeList = lyricRenderRowInfo.curveTypeList;
        
        float durationTime = lyricRenderRowInfo.endTime - lyricRenderRowInfo.startTime;
        
        TextureInfo textureInfo = lyricRenderRowInfo.textureInfo;
        
        // With no rows, the frame passes through and mediaData keeps its texture.
        if (rowInfoList == null || rowInfoList.size() <= 0)
        {
            return;
        }

        // The copy comes first because the blend below draws on top of whatever this texture
        // holds.
        mMediaEffectContext.copyTexture(mediaData.mTextureId, mTextureDataOutput.textureID, 
            0, 0, mSurfaceWidth, mSurfaceHeight, OpenGlUtils.VERTEXCOORD_BUFFER);
        
        getMultiLyricTexture(mCurrentPts, rowInfoList, curveTypeList, durationTime, 
            textureInfo.mTextureID, mTextureDataOutput1.textureID, mLyricShowMode);
        
        // getMultiLyricTexture left the default framebuffer bound, so the shared framebuffer is
        // pointed at the frame copy again and the viewport is restored before blending.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFramebuffer[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, mTextureDataOutput.textureID, 0);
        GLES20.glViewport(0, 0, mSurfaceWidth, mSurfaceHeight);
        
        mLyricBlendFilter.blendRender(mMultiLyricVertexCoord, mMultiLyricTextureCoord, mTextureDataOutput1.textureID, 
            mSurfaceWidth, mSurfaceHeight, 0.0f, 1.0f, 0, 0, 1);
        
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        
        mediaData.mTextureId = mTextureDataOutput.textureID;
    }
    
    @Override
    public void processData(MediaData mediaData)
    {
        // The filter must be initialized and the frame must carry a texture.
        if (true != mIsInit || null == mediaData || -1 == mediaData.mTextureId)
        {
            return;
        }
        
        if(true != isInSourceIndex(mediaData.mSourceIndex))
        {
            return;
        }
        
        // Lyric time comes from the external audio timestamp, unless mUseMode is 1, in which case
        // the frame timestamp is used.
        long currentPts = mediaData.mExtAudioTimeStampMs;
        
        if(1 == mediaData.mUseMode)
        {
            currentPts = mediaData.mTimestampMs;
        }

        // Example: with a window of 2000 to 9000, an offset of 300 and a timestamp of 5000,
        // currentPts becomes 3000 and mCurrentPts 3300. A timestamp of 1500 gives -500 and returns
        // below.
        if(-1 != mLyricStartTime && -1 != mLyricEndTime)
        {
            currentPts -= mLyricStartTime;
        }

        if (currentPts < 0)
        {
            return;
        }
        
        // mCurrentPts is updated before the visibility and parameter checks, so snapshots follow
        // playback even while the lyric is hidden.
        if(true == mIsUpdateLyricContent)
        {
            mCurrentPts = currentPts + mLyricOffsetPts;
        }
        
        if (mCurrentPts < 0)
        {
            return;
        }

        if (false == mParamIsSet || false == mLyricIsShow)
        {
            return;
        }
        
        if(null == mDynamicLyricParamNodeList || mDynamicLyricParamNodeList.size() <= 0 || null == mEditLyricLoad)
        {
            return;
        }
        
        // The window end is checked against the raw frame timestamp, so frames after mLyricEndTime
        // draw nothing.
        if(-1 != mLyricStartTime && -1 != mLyricEndTime)
        {
            if (mediaData.mTimestampMs < mLyricStartTime || mediaData.mTimestampMs > mLyricEndTime)
            {
                return;
            }
        }
              
        // A pending show mode change is applied here. Vertices are recomputed only if no caller
        // position was set; then both flags clear, so the next mode change resets the placement
        // again.
        if(true == mIsLyricShowModeUpdate)
        {
            calcMultiLyricTextureVertexCoord(mLyricShowMode, mMultiLyricVertexCoord, mMultiLyricTextureCoord, !mIsLyricRectPositionUpdate);
            mIsLyricShowModeUpdate = false;
            mIsLyricRectPositionUpdate = false;
        }
        
        LyricPositionRowInfo lyricPositionRowInfo = null;
        
        // The synchronous path builds row data and a texture for this frame from the typeface
        // path. The other path reads whatever the EditLyricLoad holds for mCurrentPts.
        if(true == mIsLyricSynRender)
        {
            lyricPositionRowInfo = SynLyricLoad.GetLyricPositionRowInfo(mCurrentPts, mDynamicLyricParamNodeList, mLyricTypefaceFilePath);
        }
        else
        {
            lyricPositionRowInfo = mEditLyricLoad.GetLyricPositionRowInfo(mCurrentPts);
        }
        
        // render returns without drawing when the row data is null or has no rows.
        render(lyricPositionRowInfo, mediaData);
        
        // Only the texture from the synchronous fetch is deleted after drawing; textures from the
        // EditLyricLoad are not deleted here.
        if(true == mIsLyricSynRender)
        {
            if(null != lyricPositionRowInfo && null != lyricPositionRowInfo.mTextureInfo)
            {
                if(-1 != lyricPositionRowInfo.mTextureInfo.mTextureID)
                {
                    OpenGlUtils.deleteTexture(lyricPositionRowInfo.mTextureInfo.mTextureID);
                }
            }
            
            if(null != mOnEditLyricLoadResourceiListener)
            {
                mOnEditLyricLoadResourceiListener.LoadResourceSuceess();
            }
        }
    }
}
