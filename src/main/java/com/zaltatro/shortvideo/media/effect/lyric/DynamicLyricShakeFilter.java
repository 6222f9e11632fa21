/*
 * Draws the active lyric row over each video frame three times with its own GLES program, giving a
 * jittering, layered look. Each pass tints the lyric glyphs a flat color and alpha and shifts them
 * by a small random offset. init must run on a GL thread first to compile the program and create a
 * framebuffer. updateParam validates a DynamicLyricParam and reallocates the surface-sized output
 * texture when the size changes. processData copies the frame into that texture, attaches it to
 * the framebuffer, blends the three passes via renderOneRowLyric and copyTexture, then hands the
 * output texture id back in the frame.
 */
package com.zaltatro.shortvideo.media.effect.lyric;

import android.opengl.GLES20;

import com.zaltatro.shortvideo.media.common.MediaData;
import com.zaltatro.shortvideo.media.common.OpenGLUtils;
import com.zaltatro.shortvideo.media.common.TextureInfo;
import com.zaltatro.shortvideo.media.effect.BaseFilter;
import com.zaltatro.shortvideo.media.effect.BaseParam;
import com.zaltatro.shortvideo.media.effect.MediaEffectContext;
import com.zaltatro.shortvideo.media.effect.base.MediaEffectAPI;
import com.zaltatro.shortvideo.media.effect.log.MediaEffectLog;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

public class DynamicLyricShakeFilter extends BaseFilter {
    private final String TAG = DynamicLyricShakeFilter.class.getSimpleName();

    /**
     * Tint and alpha for each pass, in draw order; index i also selects mDiffX[i] and mDiffY[i].
     */
    private List<LyricShakeParam> mLyricShakeParamList = null;

    /**
     * Positions go straight to gl_Position, so vertex coordinates and the shake offsets are in
     * clip space.
     */
    public static final String VERTEX_SHADER = "" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = position;\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "}";

    /**
     * Ignores the sampled color and keeps only its alpha, so each pass paints the glyph shape in
     * the flat rgb uniform, scaled by the alpha uniform.
     */
    public static final String FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform vec3 rgb;\n" +
            "uniform float alpha;\n" +
            "void main()\n" +
            "{\n" +
            "     vec4 color = texture2D(inputImageTexture, textureCoordinate);\n" +
            "     gl_FragColor = vec4(rgb, alpha * color.a);\n" +
            "}";

    private int mGLProgId;
    private int mGLAttribPosition;
    private int mGLUniformTexture;
    private int mGLAttribTextureCoordinate;
    private int mGLRgb;
    private int mGLAlpha;

    MediaEffectContext mMediaaEffectContext = null;

    private LyricLoad mLyricLoad = null;


    /**
     * A single framebuffer, reused on every frame to make the output texture the render target.
     */
    private int[] mFrameBuffer = new int[1];
    /**
     * Reused on every draw; copyTexture overwrites them with the current quad.
     */
    private FloatBuffer mVertexCoordBuffer;
    private FloatBuffer mTextureCoordBuffer;

    /**
     * Current shake offset per pass, kept across frames until lyric time reaches a new even
     * 50-unit bucket.
     */
    private float[] mDiffX = new float[3];
    private float[] mDiffY = new float[3];
    /**
     * Last bucket for which offsets were drawn; -1 forces a refresh at the next even bucket.
     */
    private long mFlag = -1;

    private int mSurfaceWidth = 0;
    private int mSurfaceHeight = 0;

    public DynamicLyricShakeFilter(MediaEffectContext mediaaEffectContext, LyricLoad lyricLoadInstance) {
        mFilterType = 31;
        mBaseParam = new DynamicLyricParam();
        mMediaaEffectContext = mediaaEffectContext;
        mLyricLoad = lyricLoadInstance;
        mVertexCoordBuffer = OpenGlUtils.createFloatBuffer(OpenGlUtils.VERTEX_COORD);
        mTextureCoordBuffer = OpenGlUtils.createFloatBuffer(OpenGlUtils.TEXTURE_COORD);
        initShakeParam();
        mTextureDataOutput.textureID = -1;
    }

    /**
     * Colors are given as 0-255 channel values divided by 255. They are added in reverse, so the
     * opaque white pass is drawn last, on top of the two 0.8-alpha tinted passes.
     */
    private void initShakeParam() {
        mLyricShakeParamList = new ArrayList<>();

        LyricShakeParam param0 = new LyricShakeParam();
        param0.rgb = new float[3];
        param0.rgb[0] = 1.0f;
        param0.rgb[1] = 1.0f;
        param0.rgb[2] = 1.0f;
        param0.alpha = 1.0f;

        LyricShakeParam param1 = new LyricShakeParam();
        param1.rgb = new float[3];
        param1.rgb[0] = 253.0f / 255.0f;
        param1.rgb[1] = 46.0f / 255.0f;
        param1.rgb[2] = 86.0f / 255.0f;
        param1.alpha = 0.8f;

        LyricShakeParam param2 = new LyricShakeParam();
        param2.rgb = new float[3];
        param2.rgb[0] = 37.0f / 255.0f;
        param2.rgb[1] = 244.0f / 255.0f;
        param2.rgb[2] = 238.0f / 255.0f;
        param2.alpha = 0.8f;

        mLyricShakeParamList.add(param2);
        mLyricShakeParamList.add(param1);
        mLyricShakeParamList.add(param0);
    }


    /**
     * Rejects a negative lyric offset and non-positive surface sizes.
     */
    private boolean checkParam(DynamicLyricParam dynamicLyricParam) {
        if(dynamicLyricParam.mLyricOffsetPts < 0 ||
                dynamicLyricParam.mSurfaceWidth <= 0 ||
                dynamicLyricParam.mSurfaceHeight <= 0) {
            return false;
        }

        return true;
    }

    @Override
    public void updateParam(BaseParam param) {
        // Values are copied before validation, so invalid input replaces the stored param but
        // clears mParamIsSet, and processData then skips every frame until a valid update arrives.
        if(param != null) {
            ((DynamicLyricParam)mBaseParam).copyValueFrom((DynamicLyricParam)param);

            if(!checkParam((DynamicLyricParam)mBaseParam)) {
                mParamIsSet = false;
                return;
            }

            // The output texture is reallocated only when the size changes; other updates just
            // refresh the offset and show mode.
            if(mSurfaceWidth != ((DynamicLyricParam)mBaseParam).mSurfaceWidth ||
                    mSurfaceHeight != ((DynamicLyricParam)mBaseParam).mSurfaceHeight) {
                mSurfaceWidth = ((DynamicLyricParam)mBaseParam).mSurfaceWidth;
                mSurfaceHeight = ((DynamicLyricParam)mBaseParam).mSurfaceHeight;

                if(mTextureDataOutput.textureID != -1) {
                    OpenGlUtils.deleteTexture(mTextureDataOutput.textureID);
                    mTextureDataOutput.textureID = -1;
                }

                mTextureDataInput[0].textureID = -1;
                mTextureDataInput[0].data = null;
                mTextureDataInput[1].textureID = -1;
                mTextureDataInput[1].data = null;

                mTextureDataOutput.textureID = OpenGlUtils.createTexture(GLES20.GL_TEXTURE_2D, mSurfaceWidth, mSurfaceHeight);
                mTextureDataOutput.data = null;
            }

            mParamIsSet = true;
        }
    }

    @Override
    public BaseParam getParam() {
        return mBaseParam;
    }

    @Override
    public void init(int textureWidth, int textureHeight, MediaEffectAPI mediaEffectAPIInstance) {
        // Without positive sizes and an API instance nothing is set up and mIsInit stays false, so
        // processData and destroy do nothing; the sizes are not used otherwise.
        if(textureWidth <= 0 || textureHeight <= 0 || mediaEffectAPIInstance == null) {
            return;
        }

        mMediaEffectAPI = mediaEffectAPIInstance;

        //Create dynamic lyric shake program
        mGLProgId = OpenGLUtils.loadProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        // Attribute and uniform locations are looked up once here and reused by copyTexture on
        // every draw.
        mGLAttribPosition = GLES20.glGetAttribLocation(mGLProgId, "position");
        mGLUniformTexture = GLES20.glGetUniformLocation(mGLProgId,"inputImageTexture");
        mGLAttribTextureCoordinate = GLES20.glGetAttribLocation(mGLProgId, "inputTextureCoordinate");
        mGLRgb = GLES20.glGetUniformLocation(mGLProgId, "rgb");
        mGLAlpha = GLES20.glGetUniformLocation(mGLProgId, "alpha");

        OpenGlUtils.createFrameBuffer(mFrameBuffer, 1);
        mIsInit = true;
        MediaEffectLog.i(TAG, "init textureWidth=" + textureWidth + " textureHeight=" + textureHeight);
    }

    @Override
    public void destroy() {
        if(!mIsInit) {
            return;
        }

        if(mTextureDataOutput.textureID != -1) {
            OpenGlUtils.deleteTexture(mTextureDataOutput.textureID);
            mTextureDataOutput.textureID = -1;
        }
        // Zeroing the size makes the next updateParam after a new init see a change and allocate a
        // fresh output texture; clearing mParamIsSet blocks rendering until then.
        mSurfaceWidth = 0;
        mSurfaceHeight = 0;
        mParamIsSet = false;

        GLES20.glDeleteProgram(mGLProgId);
        OpenGlUtils.releaseFrameBuffer(mFrameBuffer, 1);

        mIsInit = false;
    }

    /**
     * Draws each word whose span contains the timestamp as one quad, shifted by diffX/diffY and
     * tinted by rgb and alpha. There is no failure path, so it returns true once every word has
     * been checked.
     */
    private boolean renderOneRowLyric(long timeStampPts, List<RowInfo> rowInfoList, int textureID, float[] rgb, float alpha, float diffX, float diffY) {
        int lyricRowSize = rowInfoList.size();

        for(int i = 0;i < lyricRowSize;i++){
            List<CoordInfo> coordInfoList = rowInfoList.get(i).mCoordInfoList;

            for(int j = 0;j < coordInfoList.size(); j++) {
                CoordInfo singleCoordInfo = coordInfoList.get(j);

                if((float)timeStampPts < singleCoordInfo.mStartTime || (float)timeStampPts > singleCoordInfo.mEndTime) {
                    continue;
                }

                // Triangle-strip order is bottom-left, bottom-right, top-left, top-right, with
                // each corner shifted by the same offset so the word moves as a whole.
                float[] vertexCoord = new float[]{
                        singleCoordInfo.mVertexCoordLeft + diffX, singleCoordInfo.mVertexCoordDown + diffY,
                        singleCoordInfo.mVertexCoordRight + diffX, singleCoordInfo.mVertexCoordDown + diffY,
                        singleCoordInfo.mVertexCoordLeft + diffX, singleCoordInfo.mVertexCoordTop + diffY,
                        singleCoordInfo.mVertexCoordRight + diffX, singleCoordInfo.mVertexCoordTop + diffY
                };
                // Texture top is paired with the quad's bottom corners and texture bottom with its
                // top corners, in the same corner order as vertexCoord.
                float[] textureCoord = new float[]{
                        singleCoordInfo.mTextureCoordLeft, singleCoordInfo.mTextureCoordTop,
                        singleCoordInfo.mTextureCoordRight, singleCoordInfo.mTextureCoordTop,
                        singleCoordInfo.mTextureCoordLeft, singleCoordInfo.mTextureCoordDown,
                        singleCoordInfo.mTextureCoordRight, singleCoordInfo.mTextureCoordDown
                };

                copyTexture(textureID, rgb, alpha, vertexCoord, textureCoord);
            }
        }

        return true;
    }

    /**
     * Draws one quad into whatever framebuffer is bound, with the viewport set to the surface
     * size; processData binds the output framebuffer and enables blending before calling it.
     * Attribute arrays and the texture binding are released afterwards.
     */
    public void copyTexture(int textureID, float[] rgb, float alpha, float[] vertexCoord, float[] textureCoord) {
        GLES20.glUseProgram(mGLProgId);
        GLES20.glViewport(0, 0, mSurfaceWidth, mSurfaceHeight);

        OpenGlUtils.updateFloatBuffer(mVertexCoordBuffer, vertexCoord);
        GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, mVertexCoordBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribPosition);

        OpenGlUtils.updateFloatBuffer(mTextureCoordBuffer, textureCoord);
        GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, mTextureCoordBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);

        GLES20.glUniform3fv(mGLRgb, 1, rgb, 0);
        GLES20.glUniform1f(mGLAlpha, alpha);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // The lyric texture goes on unit 0, matching the sampler value set next.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureID);
        GLES20.glUniform1i(mGLUniformTexture, 0);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(mGLAttribPosition);
        GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    @Override
    public void processData(MediaData data) {
        if(mIsInit && data != null) {
            // Skips frames without a texture (-1), frames before a valid param, and frames when
            // there is no lyric source.
            if(-1 == data.mTextureId || mParamIsSet == false) {
                return;
            }
            if(mLyricLoad == null) {
                return;
            }

            int mLyricShowMode = ((DynamicLyricParam) mBaseParam).mLyricShowMode;
            long mLyricOffsetPts = ((DynamicLyricParam) mBaseParam).mLyricOffsetPts;
            // e.g. a frame timestamp of 1200 with offset 300 gives lyric time 1500.
            long mLyricPts = data.mTimestampMs + mLyricOffsetPts;

            LyricRenderRowInfo lyricRenderRowInfo = mLyricLoad.GetLyricRenderRowInfo(mLyricPts);
            if(lyricRenderRowInfo != null) {
                List<RowInfo> rowInfoList = lyricRenderRowInfo.rowInfoList;
                List<CurveType> curveTypeList = lyricRenderRowInfo.curveTypeList;
                TextureInfo textureInfo = lyricRenderRowInfo.textureInfo;

                if(rowInfoList != null && rowInfoList.size() > 0) {
                    // Copies the frame into the output texture first, so the passes blend over the
                    // frame.
                    mMediaaEffectContext.copyTexture(data.mTextureId, mTextureDataOutput.textureID, 0, 0, mSurfaceWidth, mSurfaceHeight, OpenGlUtils.VERTEXCOORD_BUFFER);

                    // Source-over blending lets each tinted pass composite onto the frame and onto
                    // the passes before it.
                    GLES20.glEnable(GLES20.GL_BLEND);
                    GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

                    // Attaches the output texture to the framebuffer before binding it, so all
                    // three passes draw into the output texture.
                    OpenGlUtils.framebufferBindTexture(mFrameBuffer[0], mTextureDataOutput.textureID);
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffer[0]);

                    // Offsets change only when lyric time enters a new even 50-unit bucket: 1000
                    // gives 20 and refreshes, 1049 stays 20, 1050 gives odd 21 and keeps them, and
                    // 1100 gives 22 and refreshes. With steadily advancing time they therefore
                    // change every 100 units.
                    long flag = mLyricPts / 50;
                    if(flag != mFlag && 0 == (flag % 2)) {
                        // Passes 0 and 1 shift by up to ±0.01125 in x and ±0.0057 in y; pass 2,
                        // the white top layer, by up to ±0.0075 and ±0.0038, so the top layer
                        // shakes least.
                        mDiffX[0] = ((float)Math.random() - 0.5f) * (0.045f * 0.5f);
                        mDiffY[0] = ((float)Math.random() - 0.5f) * (0.030f * 0.38f);
                        mDiffX[1] = ((float)Math.random() - 0.5f) * (0.045f * 0.5f);
                        mDiffY[1] = ((float)Math.random() - 0.5f) * (0.030f * 0.38f);
                        mDiffX[2] = ((float)Math.random() - 0.5f) * (0.030f * 0.5f);
                        mDiffY[2] = ((float)Math.random() - 0.5f) * (0.020f * 0.38f);

                        mFlag = flag;
                    }

                    boolean result = true;;
                    // Pass i uses the i-th tint with the i-th offset; results are ANDed, so any
                    // false pass keeps the frame's own texture.
                    for(int i = 0;i < mLyricShakeParamList.size();i++) {
                        LyricShakeParam param = mLyricShakeParamList.get(i);
                        result &= renderOneRowLyric(mLyricPts, rowInfoList, textureInfo.mTextureID, param.rgb, param.alpha, mDiffX[i], mDiffY[i]);
                    }

                    // Restores default blending and the default framebuffer so the state set above
                    // does not carry into other drawing.
                    GLES20.glDisable(GLES20.GL_BLEND);
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

                    if(true == result) {
                        data.mTextureId = mTextureDataOutput.textureID;
                    }
                }
            }
            else {
                // With no active row, resetting mFlag lets the next row draw with fresh offsets at
                // its first even bucket.
                mFlag = -1;
            }
        }
    }
}
