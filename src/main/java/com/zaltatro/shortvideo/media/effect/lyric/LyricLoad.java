/*
 * Serves the rendering data for the lyric line active at a given time, caching one line at a time.
 * The constructor turns the analysed lyrics into per-line nodes, and init and the setters record
 * the surface size, show mode, font and multi-line mode. GetLyricRenderRowInfo reuses the cached
 * line while pts stays inside it and otherwise builds a new one through SynLyricLoad. Any change
 * of setting or line drops the cached line and deletes its texture. The public methods after init
 * are synchronized.
 */
package com.zaltatro.shortvideo.media.effect.lyric;

import android.opengl.EGLContext;

import com.zaltatro.shortvideo.media.api.effect.LyricAnalysisParam;
import com.zaltatro.shortvideo.media.effect.log.MediaEffectLog;
import com.zaltatro.shortvideo.media.effect.lyric.edit.SynLyricLoad;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

import java.util.List;

/**
 * 导出与预览用的歌词加载：由分析后的歌词得到每句的时间，按当前时间取出这一句的渲染信息。
 * 当前句的图片在调用线程（带 GL 环境的渲染线程）上生成纹理，换句时删除上一句的纹理。
 */
public class LyricLoad {
    public static final String TAG = "LyricLoad";

    private final List<DynamicLyricParamNode> mDynamicLyricParamNodeList;
    private EGLContext mSharedContext = null;
    private int mSurfaceWidth = 0;
    private int mSurfaceHeight = 0;
    private int mLyricShowMode = 0;
    private String mTypefaceFilePath = null;
    private int mMultiLineMode = 0;
    private LyricRenderRowInfo mCurrentRenderRowInfo = null;

    public LyricLoad(LyricAnalysisParam lyricAnalysisParam) {
        mDynamicLyricParamNodeList = DynamicLyricTools.getLyricAnalysisRowInfo(lyricAnalysisParam);
    }

    public void init(EGLContext sharedContext, int surfaceWidth, int surfaceHeight) {
        mSharedContext = sharedContext;
        // Sizes are compared with the current ones, so calling init with 0 by 0 on a fresh object
        // releases nothing.
        setSurfaceSize(surfaceWidth, surfaceHeight);
        MediaEffectLog.i(TAG, "init surfaceWidth=" + surfaceWidth + " surfaceHeight=" + surfaceHeight);
    }

    /**
     * 特效模式、字体或多行模式改变后，下一次取歌词时重新生成
     */
    public synchronized void setParam(int lyricShowMode, String typefaceFilePath, int multiLineMode) {
        if (lyricShowMode != mLyricShowMode || multiLineMode != mMultiLineMode
                || (typefaceFilePath == null ? mTypefaceFilePath != null : !typefaceFilePath.equals(mTypefaceFilePath))) {
            mLyricShowMode = lyricShowMode;
            mTypefaceFilePath = typefaceFilePath;
            mMultiLineMode = multiLineMode;
            // Dropping the cached line here makes the next GetLyricRenderRowInfo rebuild it with
            // the new settings. Because this deletes a texture, call it on the GL thread.
            releaseCurrent();
        }
    }

    public synchronized void setSurfaceSize(int surfaceWidth, int surfaceHeight) {
        if (surfaceWidth != mSurfaceWidth || surfaceHeight != mSurfaceHeight) {
            mSurfaceWidth = surfaceWidth;
            mSurfaceHeight = surfaceHeight;
            releaseCurrent();
        }
    }

    /**
     * 返回 pts（毫秒）所在句的渲染信息，不在任何一句中时返回 null
     */
    public synchronized LyricRenderRowInfo GetLyricRenderRowInfo(long pts) {
        if (mDynamicLyricParamNodeList == null || mDynamicLyricParamNodeList.isEmpty()) {
            return null;
        }
        // Both bounds are inclusive, so a line spanning 1000 to 2000 is reused for pts 1000 and
        // 2000 and rebuilt for 2001.
        if (mCurrentRenderRowInfo != null && pts >= mCurrentRenderRowInfo.startTime && pts <= mCurrentRenderRowInfo.endTime) {
            return mCurrentRenderRowInfo;
        }
        releaseCurrent();
        LyricPositionRowInfo lyricPositionRowInfo = SynLyricLoad.GetLyricPositionRowInfo(pts, mDynamicLyricParamNodeList, mTypefaceFilePath);
        // The old line has already been released, so after a failure the next call starts again
        // from scratch.
        if (lyricPositionRowInfo == null || lyricPositionRowInfo.mTextureInfo == null || lyricPositionRowInfo.mTextureInfo.mTextureID == -1) {
            return null;
        }
        LyricRenderRowInfo lyricRenderRowInfo = new LyricRenderRowInfo();
        SynLyricLoad.GetLyricRenderRowInfo(lyricPositionRowInfo, lyricRenderRowInfo, mLyricShowMode, mMultiLineMode,
                mSurfaceWidth, mSurfaceHeight);
        mCurrentRenderRowInfo = lyricRenderRowInfo;
        return mCurrentRenderRowInfo;
    }

    private void releaseCurrent() {
        if (mCurrentRenderRowInfo != null && mCurrentRenderRowInfo.textureInfo != null) {
            OpenGlUtils.deleteTexture(mCurrentRenderRowInfo.textureInfo.mTextureID);
        }
        mCurrentRenderRowInfo = null;
    }

    public synchronized void release() {
        // A second call does nothing more, because the cached line is already null.
        releaseCurrent();
        mSharedContext = null;
    }
}
