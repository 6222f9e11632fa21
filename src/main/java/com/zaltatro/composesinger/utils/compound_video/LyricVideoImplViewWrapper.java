/*
 * Adapts an EditPlayerView to the ILyricVideoView interface. The constructor creates the view and
 * registers four internal player listeners. These forward render-start, prepared, completion and
 * error events to whichever ILyricVideoView callbacks callers have set. setLyricEffectAndPlay runs
 * the intended order: setLyricData builds a single-source timeline with word timings,
 * setMusicConfig installs the dynamic lyric effect, then start begins playback. Playback loops on
 * completion until resetCompletionListenerFromOut swaps in a forwarding-only listener. release
 * tears the view down, after which only the null-guarded controls keep working.
 */
package com.zaltatro.composesinger.utils.compound_video;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.zaltatro.common.player.utils.KGLog;
import com.zaltatro.framework.lyric.LyricData;
import com.zaltatro.modulesv.lyricvideoeffect.ILyricVideoView;
import com.zaltatro.shortvideo.media.api.effect.LyricAnalysisParam;
import com.zaltatro.shortvideo.media.api.player.EditEffectWrapper;
import com.zaltatro.shortvideo.media.api.player.EditPlayerView;
import com.zaltatro.shortvideo.media.common.SourceInfo;
import com.zaltatro.shortvideo.media.effect.lyric.DynamicLyricParam;
import com.zaltatro.shortvideo.media.player.EditPlayer;
import com.zaltatro.shortvideo.media.player.listener.OnCompletionListener;
import com.zaltatro.shortvideo.media.player.listener.OnErrorListener;
import com.zaltatro.shortvideo.media.player.listener.OnPreparedListener;
import com.zaltatro.shortvideo.media.player.listener.OnRenderStartListener;

import java.util.ArrayList;
import java.util.List;

public class LyricVideoImplViewWrapper implements ILyricVideoView {
    public static final int MAX_VIDEO_TIME = 30;
    private static final String TAG = "LyricVideoImplViewWrapper";
    private EditPlayerView mEffectVideoView;

    private ILyricVideoView.OnLVPreparedListener mOnLVPreparedListener;
    private ILyricVideoView.OnLVSeekCompleteListener mOnLVSeekCompleteListener;
    private ILyricVideoView.OnLVCompletionListener mOnLVCompletionListener;
    private ILyricVideoView.OnLVErrorListener mOnLVErrorListener;
    private ILyricVideoView.OnLVInfoListener mOnLVInfoListener;
    private ILyricVideoView.OnLVSeekListener mOnLVSeekStartListener;
    private ILyricVideoView.OnLVVideoSizeChangedListener mOnLVVideoSizeChangedListener;
    private ILyricVideoView.OnLVSurfaceTextureUpdatedListener mOnLVSurfaceTextureUpdatedListener;
    private ILyricVideoView.OnLVRenderStartListener mOnLVRenderStartListener;

    public LyricVideoImplViewWrapper(Context context) {
        mEffectVideoView = new EditPlayerView(context);
        // The listener fields below are instance initializers, which Java runs before the
        // constructor body whatever their position in the class, so they are already non-null when
        // registered here.
        mEffectVideoView.setOnRenderStartListener(this.onRenderStartListener);
        mEffectVideoView.setOnCompletionListener(this.onCompletionListener);
        mEffectVideoView.setOnErrorListener(this.onErrorListener);
        mEffectVideoView.setOnPreparedListener(this.onPreparedListener);
    }

    @Override
    public void updateLyricColor(int mColor) {
    }

    @Override
    public void setLyricEffectAndPlay(int showMode, String musicName, LyricData data) {
        // Any exception from the three steps, such as a null data reaching setLyricData, is logged
        // and swallowed, so the caller gets no error and playback is simply not started.
        try {
            setLyricData(data, showMode);
            // musicName is passed as the paritclePath argument, so it becomes the first entry of
            // the lyric effect's file list, with zero offset and no mirror paths.
            setMusicConfig("", 0, showMode, musicName, null);
            mEffectVideoView.start();
        } catch (Exception e) {
            if (KGLog.DEBUG) {
                KGLog.e(TAG, "setLyricEffectAndPlay: errMsg=" + e.getMessage());
            }
            e.printStackTrace();
        }
    }

    @Override
    public void setLyricData(LyricData data, int lyricShowMode) {
        // 不论哪一种模式，都只要一个资源
        SourceInfo pImageSource = new SourceInfo();
        // The source is fixed: media type 2, starting at 0 and lasting 30 seconds with no
        // transition, the same figure as MAX_VIDEO_TIME but written as a literal; lyricShowMode is
        // not consulted.
        pImageSource.meidaType = 2;
        pImageSource.mStartTimeS = 0;
        pImageSource.mDurationS = 30;
        pImageSource.mTransitionDurationS = 0f;
        List<SourceInfo> sources = new ArrayList<>();
        sources.add(pImageSource);
        LyricAnalysisParam analysisParam = new LyricAnalysisParam();
        // The three timing arrays are taken from data, so data must be non-null.
        analysisParam.words = data.getWords();
        analysisParam.startTimes = data.getStartTimes();
        analysisParam.endTimes = data.getEndTimes();
        mEffectVideoView.setDataSource(sources, analysisParam);
    }

    @Override
    public void setMusicConfig(String backgroundMusic, long offset, int lyricShowMode, String paritclePath, ArrayList<String> mirrorPaths) {
        EditEffectWrapper editEffectWrapper = mEffectVideoView.getEditEffectWrapper();
        DynamicLyricParam lyricParam = new DynamicLyricParam();
        lyricParam.mLyricShowMode = lyricShowMode;
        lyricParam.mLyricOffsetPts = offset;
        lyricParam.mLyricIsShow = true;
        // paritclePath is always the first path, even when null, and mirror paths follow in order;
        // a particle path "p" with mirrors ["m1","m2"] yields ["p","m1","m2"].
        lyricParam.mFilePathList = new ArrayList<>();
        lyricParam.mFilePathList.add(paritclePath);
        if (mirrorPaths != null && !mirrorPaths.isEmpty()) {
            lyricParam.mFilePathList.addAll(mirrorPaths);
        }
        // The frame rate is fixed at 24 and the lyric is always shown; the same offset sets both
        // the lyric timing and the background audio start below.
        lyricParam.mFrameRate = 24;
        editEffectWrapper.setlyricParam(lyricParam);

        if (!TextUtils.isEmpty(backgroundMusic)) {
            mEffectVideoView.addBackgroundAudioPath(backgroundMusic, offset, -1, true);
        }
    }

    @Override
    public View getView() {
        return mEffectVideoView;
    }

    @Override
    public void start() {
        // These null checks make start, pause, stop and seekTo no-ops once release has cleared the
        // view.
        if (mEffectVideoView != null) {
            mEffectVideoView.start();
        }
    }

    @Override
    public void pause() {
        if (mEffectVideoView != null) {
            mEffectVideoView.pause();
        }
    }

    @Override
    public void stop() {
        if (mEffectVideoView != null) {
            mEffectVideoView.stop();
        }
    }

    @Override
    public void release() {
        // release must be the last call on this wrapper: it stops, detaches listeners and then
        // drops the view, and a second release, setLyricData, setMusicConfig or
        // resetCompletionListenerFromOut all use the view without a null check.
        mEffectVideoView.stop();
        cleanListener();
        mEffectVideoView = null;
    }

    @Override
    public void seekTo(int msec) {
        if (mEffectVideoView != null) {
            mEffectVideoView.seekTo(msec);
        }
    }

    @Override
    public void setOnRenderStartListener(OnLVRenderStartListener listener) {
        mOnLVRenderStartListener = listener;
    }

    private void cleanListener() {
        // Every player listener slot is cleared, including seek-complete and info, which this
        // class never registers; then the internal listener fields are dropped.
        if (mEffectVideoView != null) {
            mEffectVideoView.setOnPreparedListener(null);
            mEffectVideoView.setOnCompletionListener(null);
            mEffectVideoView.setOnSeekCompleteListener(null);
            mEffectVideoView.setOnErrorListener(null);
            mEffectVideoView.setOnRenderStartListener(null);
            mEffectVideoView.setOnInfoListener(null);
        }
        if (onRenderStartListener != null) {
            onRenderStartListener = null;
        }
        if (onCompletionListener != null) {
            onCompletionListener = null;
        }
        if (onErrorListener != null) {
            onErrorListener = null;
        }
        if (onPreparedListener != null) {
            onPreparedListener = null;
        }
    }

    @Override
    public void setOnPreparedListener(OnLVPreparedListener listener) {
        mOnLVPreparedListener = listener;
    }

    private OnRenderStartListener onRenderStartListener = new OnRenderStartListener() {
        @Override
        public void onRenderStart(EditPlayer editPlayer) {
            // The EditPlayer argument is not passed on, and the debug log runs whether or not a
            // callback is set.
            if (mOnLVRenderStartListener != null) {
                mOnLVRenderStartListener.onRenderStart();
            }

            if (KGLog.DEBUG) {
                KGLog.d(TAG, "onRenderStart: ");
            }
        }
    };

    private OnPreparedListener onPreparedListener = new OnPreparedListener() {

        @Override
        public void onPrepared(EditPlayer editPlayer) {
            if (mOnLVPreparedListener != null) {
                mOnLVPreparedListener.onPrepared();
            }
        }
    };

    @Override
    public void setOnCompletionListener(OnLVCompletionListener listener) {
        mOnLVCompletionListener = listener;
    }
    @Override
    public void resetCompletionListenerFromOut() {
        if (onCompletionListener != null) {
            onCompletionListener = null;
        }

         // Unlike the default listener, this one only forwards to the caller's completion callback
         // and never restarts the player, so after this call playback ends instead of looping.
         onCompletionListener = new OnCompletionListener() {
            @Override
            public void onCompletion(EditPlayer editPlayer) {
                if (mOnLVCompletionListener != null) {
                    mOnLVCompletionListener.onCompletion();
                }
            }
        };

        // The view still holds the looping instance until this registration, so reassigning the
        // field alone would not change playback.
        mEffectVideoView.setOnCompletionListener(onCompletionListener);
    }

    // 播放结束后重新开始，循环播放
    private OnCompletionListener onCompletionListener = new OnCompletionListener() {
        @Override
        public void onCompletion(EditPlayer editPlayer) {
            // The restart happens before the caller's callback runs, so the callback sees
            // completion after the next loop has already begun.
            mEffectVideoView.start();
            if (mOnLVCompletionListener != null) {
                mOnLVCompletionListener.onCompletion();
            }
        }
    };


    @Override
    public void setOnSeekCompleteListener(OnLVSeekCompleteListener listener) {
        mOnLVSeekCompleteListener = listener;
    }

    @Override
    public void setOnErrorListener(OnLVErrorListener listener) {
        mOnLVErrorListener = listener;
    }

    private OnErrorListener onErrorListener = new OnErrorListener() {
        @Override
        public boolean onError(EditPlayer editPlayer, int what, int extra) {
            // what and extra are forwarded unchanged, and false is returned whether or not a
            // caller callback is set.
            if (mOnLVErrorListener != null) {
                mOnLVErrorListener.onError(what, extra);
            }
            return false;
        }
    };

    @Override
    public void setOnInfoListener(OnLVInfoListener listener) {
        mOnLVInfoListener = listener;
    }

    @Override
    public void setOnSeekListener(OnLVSeekListener listener) {
        mOnLVSeekStartListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnLVVideoSizeChangedListener listener) {
        mOnLVVideoSizeChangedListener = listener;
    }

    @Override
    public void setOnSurfaceTextureUpdatedListener(OnLVSurfaceTextureUpdatedListener listener) {
        mOnLVSurfaceTextureUpdatedListener = listener;
    }
}
