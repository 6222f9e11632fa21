/*
 * Plays edited video into this TextureView through one EditPlayer at a time, and runs optional
 * background audio beside it. A player is built in openVideo only when both a source (a URI path
 * or a SourceInfo list) and the view's Surface exist, so whichever of setDataSource or
 * onSurfaceTextureAvailable arrives second opens playback. Two state fields work together:
 * mCurrentState records what the player has reached and mTargetState records what the caller asked
 * for. Requests made too early (start, seekTo) are replayed from the inner prepared listener or
 * the surface callback. The inner listener objects are registered on each new player, update
 * state, and forward events to the caller's listeners.
 */
package com.zaltatro.shortvideo.media.api.player;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.zaltatro.shortvideo.media.api.effect.LyricAnalysisParam;
import com.zaltatro.shortvideo.media.base.api.FfprobeApi;
import com.zaltatro.shortvideo.media.base.ffmpeg.process.MediaInfo;
import com.zaltatro.shortvideo.media.common.SourceInfo;
import com.zaltatro.shortvideo.media.log.SVLog;
import com.zaltatro.shortvideo.media.player.EditPlayer;
import com.zaltatro.shortvideo.media.player.IMediaSource;
import com.zaltatro.shortvideo.media.player.audio.AudioPlayEditor;
import com.zaltatro.shortvideo.media.player.audio.AudioTrackWrapper;
import com.zaltatro.shortvideo.media.player.codec.DecoderFactory;
import com.zaltatro.shortvideo.media.player.common.UriSource;
import com.zaltatro.shortvideo.media.player.listener.OnCompletionListener;
import com.zaltatro.shortvideo.media.player.listener.OnErrorListener;
import com.zaltatro.shortvideo.media.player.listener.OnInfoListener;
import com.zaltatro.shortvideo.media.player.listener.OnPreparedListener;
import com.zaltatro.shortvideo.media.player.listener.OnRenderStartListener;
import com.zaltatro.shortvideo.media.player.listener.OnSeekCompleteListener;
import com.zaltatro.shortvideo.media.player.listener.OnSeekListener;
import com.zaltatro.shortvideo.media.player.listener.OnSurfaceTextureUpdatedListener;
import com.zaltatro.shortvideo.media.player.listener.OnVideoSizeChangedListener;

import java.util.List;

/**
 * TextureView that renders the video of an EditPlayer and drives optional
 * background audio played alongside it.
 */
public class EditPlayerView extends TextureView implements TextureView.SurfaceTextureListener,
        IEditPlayerView, EditPlayer.IExtAudioTimestampProvider {
    public static final String TAG = "EditPlayerView";

    // all possible internal states
    private static final int STATE_ERROR = -1;
    /**
     * The values are ordered so that isInPlaybackState can test ">= STATE_PREPARED": PREPARED,
     * PLAYING, PAUSED and PLAYBACK_COMPLETED count as playback states, while ERROR (-1), IDLE and
     * PREPARING do not.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    /**
     * The state the current player has actually reached; written by openVideo, start, pause, stop
     * and the inner listeners.
     */
    private int mCurrentState = STATE_IDLE;
    /**
     * The state the caller asked for; onPrepared and onSurfaceTextureAvailable read it to start
     * playback once the player is ready.
     */
    private int mTargetState = STATE_IDLE;

    /**
     * Replaced by each openVideo call and set to null by stop, so callers must null-check it
     * outside the playback-state paths.
     */
    private EditPlayer mEditPlayer = null;
    /**
     * Wraps the TextureView's SurfaceTexture and is null until the first
     * onSurfaceTextureAvailable; openVideo and the playback-state checks both require it.
     */
    private Surface mViewSurface = null;
    /**
     * Milliseconds to seek to once the player is prepared. 0 means no pending seek, so a deferred
     * seek to 0 is never replayed; every setDataSource and every seek made in playback state clear
     * it.
     */
    private int mSeekPtsWhenPrepared = 0;

    /**
     * When both values are non-zero, onMeasure forces the view to this size. updateVideoLayout and
     * setSurfaceSize write them.
     */
    private int mViewWidth = 0;
    private int mViewHeight = 0;
    /**
     * fitMode=1, 保持比例完整显示在画面内;
     * fitMode=2, 保持比例填满画面，超出部分裁剪;
     * fitMode=3, 宽度填充，高度按比例计算
     */
    private int mFitMode = 3;

    // player callbacks
    OnPreparedListener mOnPreparedListener = null;
    /**
     * Caller listeners, read by the inner listeners at event time. When a field is null the event
     * is dropped, except for errors, which are logged and reported as handled.
     */
    OnCompletionListener mOnCompletionListener = null;
    OnSeekCompleteListener mOnSeekCompleteListener = null;
    OnErrorListener mOnErrorListener = null;
    OnRenderStartListener mOnRenderStartListener = null;
    OnInfoListener mOnInfoListener = null;
    OnSeekListener mOnSeekStartListener = null;
    OnVideoSizeChangedListener mOnVideoSizeChangedListener = null;
    OnSurfaceTextureUpdatedListener mOnSurfaceTextureUpdatedListener = null;

    /**
     * Creation time in milliseconds, used only in log lines to tell view instances apart.
     */
    private long mEditPlayerViewID = System.currentTimeMillis(); // playerView id

    /**
     * Used by openVideo only as a readiness check; playback reads mMediaSource, which is built
     * from the same path.
     */
    private String mVideoSourcePath = null;
    private IMediaSource mMediaSource = null;
    private int mSurfaceWidth = 0;
    private int mSurfaceHeight = 0;
    /**
     * True from a setDataSource call until openVideo builds a player. onSurfaceTextureAvailable
     * uses it to choose between re-binding the surface to the existing player and opening a new
     * one.
     */
    private boolean mSourceChanged = false;
    /**
     * Created lazily by addBackgroundAudioPath, and released by stop or by passing an empty audio
     * path.
     */
    private AudioPlayEditor mAudioPlayEditor = null; // background audio player
    private List<SourceInfo> mVideoSourceInfoList = null;
    /**
     * Remembered so that each player created by openVideo starts at the last volume set.
     */
    private int mAudioVolumeLevel = 0;
    /**
     * One instance per view, created in init and handed to every new player; it also receives the
     * source list and the video duration.
     */
    private EditEffectWrapper mEditEffectWrapper = null;
    private LyricAnalysisParam mLyricAnalysisParam = null;
    private int mLyricShowMode = 0;

    private float mPlaybackSpeed = 1.0f;
    /**
     * When set, this provider takes precedence over background audio in getCurrentAudioTime.
     */
    private EditPlayer.IExtAudioTimestampProvider mExtAudioTimestampProvider;

    public EditPlayerView(Context context) {
        super(context);
        init();
        SVLog.i(TAG, "EditPlayerView(Context context)");
    }

    public EditPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        SVLog.i(TAG, "EditPlayerView(Context context, AttributeSet attrs, int defStyle)");
    }

    public EditPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init();
        SVLog.i(TAG, "EditPlayerView(Context context, AttributeSet attrs)");
    }

    /**
     * Registers the view as its own SurfaceTextureListener, so surface events can drive openVideo.
     * Creates the effect wrapper before any setDataSource call that uses it.
     */
    private void init() {
        setSurfaceTextureListener(this);
        mEditEffectWrapper = new EditEffectWrapper();
    }

    /**
     * Needs a surface, a player and a state of at least PREPARED, so a completed or paused player
     * still counts and can be started or sought directly.
     */
    private boolean isInPlaybackState() {
        return (mViewSurface != null && mEditPlayer != null
                && mCurrentState >= STATE_PREPARED);
    }

    /**
     * return play state
     */
    public boolean isPlaying() {
        // Stricter than isInPlaybackState: PAUSED and PLAYBACK_COMPLETED both return false here.
        return (mViewSurface != null && mEditPlayer != null &&
                mCurrentState == STATE_PLAYING);
    }

    /**
     * Builds and prepares a fresh player for the current source. It returns early until both a
     * source and a surface exist, which is why setDataSource and onSurfaceTextureAvailable both
     * call it. Preparation is asynchronous: the state stays PREPARING until mInnerPreparedListener
     * moves it to PREPARED and replays any pending seek or start.
     */
    private void openVideo() {
        SVLog.i(TAG, "openVideo mVideoSourcePath: " + mVideoSourcePath
                + " mVideoSourceInfoList: " + mVideoSourceInfoList
                + " mViewSurface: " + mViewSurface);
        // A non-null but empty list passes this check; the data-source step below then sets no
        // source on the new player.
        if ((mVideoSourcePath == null && mVideoSourceInfoList == null)
                || mViewSurface == null) {
            // not ready for playback just yet, will try again later
            SVLog.i(TAG, "openVideo just return");
            return;
        }
        // 1.release old first
        if (mEditPlayer != null) {
            // The old player's listeners and timestamp provider are detached before stop, so late
            // callbacks from the discarded player cannot change this view's state or reach the
            // caller.
            SVLog.d(TAG, "first release old");
            mEditPlayer.setDisplay(null, 0, 0);
            mEditPlayer.setOnPreparedListener(null);
            mEditPlayer.setOnSeekListener(null);
            mEditPlayer.setOnSeekCompleteListener(null);
            mEditPlayer.setOnCompletionListener(null);
            mEditPlayer.setOnVideoSizeChangedListener(null);
            mEditPlayer.setOnErrorListener(null);
            mEditPlayer.setOnInfoListener(null);
            mEditPlayer.setOnRenderStartListener(null);
            mEditPlayer.setExtAudioTimestampProvider(null);
            mEditPlayer.stop();
            mEditPlayer = null;
        }
        // 2.alloc new player
        mEditPlayer = new EditPlayer(getContext());
        mEditPlayer.setExtAudioTimestampProvider(this);
        mEditPlayer.setLyricAnalysisParam(this.mLyricAnalysisParam);
        mEditPlayer.setDisplay(mViewSurface, mSurfaceWidth, mSurfaceHeight);
        mEditPlayer.setOnPreparedListener(mInnerPreparedListener);
        mEditPlayer.setOnSeekListener(mInnerSeekStartListener);
        mEditPlayer.setOnSeekCompleteListener(mInnerSeekCompleteListener);
        mEditPlayer.setOnCompletionListener(mInnerCompletionListener);
        mEditPlayer.setOnVideoSizeChangedListener(mInnerVideoSizeChangedListener);
        mEditPlayer.setOnErrorListener(mInnerErrorListener);
        mEditPlayer.setOnInfoListener(mInnerInfoListener);
        mEditPlayer.setOnRenderStartListener(mInnerRenderStartListener);
        try {
            // Cleared here so that a later onSurfaceTextureAvailable re-binds the surface to this
            // player instead of opening another one.
            mCurrentState = STATE_PREPARING;
            mSourceChanged = false;
            // mMediaSource wins over the list; setting a list clears mMediaSource, so the list is
            // used only while no path source exists.
            if (mMediaSource != null) {
                mEditPlayer.setDataSource(mMediaSource);
            } else if (mVideoSourceInfoList != null && !mVideoSourceInfoList.isEmpty()) {
                mEditPlayer.setDataSource(mVideoSourceInfoList);
            }
            // Volume and the shared effect wrapper are applied again to every new player, because
            // these settings live on the view and not on the player.
            mEditPlayer.setVolume(mAudioVolumeLevel);
            mEditPlayer.setEditEffectWrapper(mEditEffectWrapper);
            mEditPlayer.prepareAsync();
            mEditEffectWrapper.setVideoDuration(mEditPlayer.getDuration());
            SVLog.i(TAG, "video opened");
        } catch (IllegalStateException ex) {
            // An IllegalStateException during setup moves both states to ERROR and reports it to
            // the caller's error listener with codes 0, 0.
            SVLog.e(TAG, "video open failed! " + ex.toString());
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            if (mOnErrorListener != null) {
                mOnErrorListener.onError(mEditPlayer, 0, 0);
            }
        } catch (NullPointerException e) {
            // A NullPointerException is only logged; the state stays PREPARING.
            SVLog.e(TAG, "player released while preparing" + e.toString());
        }
    }

    /**
     * Ignores a null path, but only logs it. Otherwise it resets both states to IDLE, drops any
     * pending seek, builds a UriSource from the parsed path and tries to open. Without a surface
     * yet, the open happens later in onSurfaceTextureAvailable.
     */
    @Override
    public void setDataSource(String path) {
        SVLog.i(TAG, "setDataSource:" + path + ", id:" + mEditPlayerViewID);
        if (path == null) {
            SVLog.e(TAG, "setDataSource path is null");
            return;
        }
        mVideoSourcePath = path;
        mCurrentState = STATE_IDLE;
        mTargetState = STATE_IDLE;
        SVLog.i(TAG, "setDataSource: proxyPath=" + path);
        mMediaSource = new UriSource(getContext(), Uri.parse(path));
        mSourceChanged = true;
        mSeekPtsWhenPrepared = 0;
        SVLog.i(TAG, "setDataSource path before openVideo");
        openVideo();
        SVLog.i(TAG, "setDataSource path end");
    }

    /**
     * An empty list is still stored and passed to the effect wrapper, but the state, the current
     * source and the player are left unchanged.
     */
    @Override
    public void setDataSource(List<SourceInfo> videoSourceInfoList) {
        SVLog.i(TAG, "setDataSource:" + videoSourceInfoList.toString() + ", id:" + mEditPlayerViewID);
        this.mVideoSourceInfoList = videoSourceInfoList;
        mEditEffectWrapper.setVideoSourceInfoList(videoSourceInfoList);
        if (mVideoSourceInfoList != null && !mVideoSourceInfoList.isEmpty()) {
            mMediaSource = null;
            mCurrentState = STATE_IDLE;
            mTargetState = STATE_IDLE;
            mSourceChanged = true;
            mSeekPtsWhenPrepared = 0;
            SVLog.i(TAG, "setDataSource videoSourceInfoList before openVideo");
            openVideo();
            SVLog.i(TAG, "setDataSource videoSourceInfoList end");
        } else {
            SVLog.e(TAG, "setDataSource mVideoSourceInfoList is null");
            return;
        }
    }

    /**
     * Changes the trim window of one source in place. The call is ignored when the index is beyond
     * the list or when the path stored at that index differs from sourcePath. For example, with a
     * two-item list, index 2 returns without a log. The caller must therefore pass the path
     * currently held at that slot.
     */
    public void updateOneSourcePlayDuration(int index, String sourcePath, float startTimeS, float durationS) {
        // startTimeS must not be negative and durationS must be positive; for example
        // start 2.0 with duration 1.5 is accepted.
        if (index < 0 || TextUtils.isEmpty(sourcePath) || durationS <= 0 || startTimeS < 0) {
            SVLog.e(TAG, "updateOneSourcePlayDuration: please check params. index=" + index + " sourcePath="
                    + sourcePath + " startTimeS=" + startTimeS + " durationS=" + durationS);
            return;
        }
        if (mVideoSourceInfoList == null || mVideoSourceInfoList.size() <= index) {
            return;
        }
        SourceInfo sourceInfo = mVideoSourceInfoList.get(index);
        // TextUtils.equals also treats a null mSourcePath as a mismatch unless sourcePath is null,
        // and the earlier emptiness check already rejects a null sourcePath.
        if (sourceInfo == null || !TextUtils.equals(sourcePath, sourceInfo.mSourcePath)) {
            return;
        }
        sourceInfo.mStartTimeS = startTimeS;
        sourceInfo.mDurationS = durationS;
        // The stored SourceInfo is changed in place before the player, if one exists, is told.
        if (mEditPlayer != null) {
            mEditPlayer.updateOneSourcePlayDuration(index, sourcePath, startTimeS, durationS);
        }
    }

    /**
     * Same as the path-only variant, but it also stores the lyric parameter. openVideo hands that
     * parameter to the new player before setting the data source.
     */
    @Override
    public void setDataSource(String path, LyricAnalysisParam lyricAnalysisParam) {
        SVLog.i(TAG, "setDataSource:" + path + ", id:" + mEditPlayerViewID);
        if (path == null) {
            SVLog.e(TAG, "setDataSource path is null");
            return;
        }
        mVideoSourcePath = path;
        this.mLyricAnalysisParam = lyricAnalysisParam;
        mCurrentState = STATE_IDLE;
        mTargetState = STATE_IDLE;
        mMediaSource = new UriSource(getContext(), Uri.parse(path));
        mSourceChanged = true;
        mSeekPtsWhenPrepared = 0;
        SVLog.i(TAG, "setDataSource path before openVideo");
        openVideo();
        SVLog.i(TAG, "setDataSource path end");
    }

    /**
     * The lyric parameter is stored even when the list is empty, and the next openVideo applies
     * it.
     */
    @Override
    public void setDataSource(List<SourceInfo> videoSourceInfoList, LyricAnalysisParam lyricAnalysisParam) {
        SVLog.i(TAG, "setDataSource:" + videoSourceInfoList.toString() + ", id:" + mEditPlayerViewID);
        this.mVideoSourceInfoList = videoSourceInfoList;
        this.mLyricAnalysisParam = lyricAnalysisParam;
        mEditEffectWrapper.setVideoSourceInfoList(videoSourceInfoList);
        if (mVideoSourceInfoList != null && !mVideoSourceInfoList.isEmpty()) {
            mMediaSource = null;
            mCurrentState = STATE_IDLE;
            mTargetState = STATE_IDLE;
            mSourceChanged = true;
            mSeekPtsWhenPrepared = 0;
            SVLog.i(TAG, "setDataSource videoSourceInfoList before openVideo");
            openVideo();
            SVLog.i(TAG, "setDataSource videoSourceInfoList end");
        } else {
            SVLog.e(TAG, "setDataSource mVideoSourceInfoList is null");
            return;
        }
    }

    /**
     * In playback state it starts the video player and then the background audio. An exception
     * from the player is printed and leaves the state unchanged, but the background audio still
     * starts. The target is set to PLAYING in every case, so a call made before preparation or
     * before a surface exists is replayed by onPrepared or onSurfaceTextureAvailable.
     */
    @Override
    public void start() {
        SVLog.i(TAG, "startPlay id: " + mEditPlayerViewID + " isInPlaybackState: " + isInPlaybackState());
        if (isInPlaybackState()) {
            try {
                if (mEditPlayer != null) {
                    mEditPlayer.start();
                    mCurrentState = STATE_PLAYING;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (mAudioPlayEditor != null) {
                mAudioPlayEditor.start();
            }
        }
        mTargetState = STATE_PLAYING;
    }

    /**
     * pause play
     */
    @Override
    public void pause() {
        // Background audio is paused even outside playback state. Setting the target to PAUSED
        // cancels a start that is still waiting for preparation.
        SVLog.i(TAG, "pausePlay id: " + mEditPlayerViewID + " isInPlaybackState: " + isInPlaybackState());
        if (isInPlaybackState()) {
            mEditPlayer.pause();
            mCurrentState = STATE_PAUSED;
        }
        if (mAudioPlayEditor != null) {
            mAudioPlayEditor.pause();
        }
        mTargetState = STATE_PAUSED;
    }

    /**
     * @param msec {start at 0}
     */
    @Override
    public void seekTo(int msec) {
        // In playback state it seeks the video and the background audio together and clears the
        // pending seek. Otherwise it only stores the position. For example, seekTo(1500) during
        // PREPARING stores 1500, and onPrepared later calls seekTo(1500) again, which then seeks
        // directly.
        SVLog.i(TAG, "seekTo:" + msec + ",id:" + mEditPlayerViewID + " isInPlaybackState: " + isInPlaybackState());
        if (isInPlaybackState()) {
            mSeekPtsWhenPrepared = 0;
            mEditPlayer.seekTo(msec);
            if (mAudioPlayEditor != null) {
                mAudioPlayEditor.seek(msec);
            }
        } else {
            mSeekPtsWhenPrepared = msec;
        }
    }

    /**
     * stop play
     */
    @Override
    public void stop() {
        // Detaches listeners, stops and drops the player, then stops and releases the background
        // audio and returns both states to IDLE. The source fields are kept, so a later
        // onSurfaceTextureAvailable finds no player and reopens the same source.
        SVLog.i(TAG, "stop mEditPlayerViewID:" + mEditPlayerViewID);
        if (mEditPlayer != null) {
            mEditPlayer.setOnPreparedListener(null);
            mEditPlayer.setOnCompletionListener(null);
            mEditPlayer.setOnSeekCompleteListener(null);
            mEditPlayer.setOnErrorListener(null);
            mEditPlayer.setOnRenderStartListener(null);
            mEditPlayer.setOnInfoListener(null);
            mEditPlayer.stop();
            mEditPlayer = null;
        }
        if (mAudioPlayEditor != null) {
            mAudioPlayEditor.stop();
            mAudioPlayEditor.release();
            mAudioPlayEditor = null;
        }
        mCurrentState = STATE_IDLE;
        mTargetState = STATE_IDLE;
    }

    /**
     * Does nothing when no player exists.
     */
    @Override
    public void renderOnFrame() {
        if (mEditPlayer != null) {
            mEditPlayer.renderOnFrame();
        }
    }

    @Override
    public void getLyricRectBitmap() {
        if (mEditPlayer != null) {
            mEditPlayer.getLyricRectBitmap();
        }
    }

    /**
     * Forwarded to the player as is; nothing happens without a player.
     */
    @Override
    public void getLyricRectBitmap(int textLineIndex, String lyricText, Paint paint, int maxLineWidth) {
        if (mEditPlayer != null) {
            mEditPlayer.getLyricRectBitmap(textLineIndex, lyricText, paint, maxLineWidth);
        }
    }

    /**
     * Like the other size getters, it needs only a player, not a prepared state, and returns 0
     * without one.
     */
    @Override
    public int getVideoWidth() {
        if (mEditPlayer != null) {
            return mEditPlayer.getVideoWidth();
        }
        return  0;
    }

    @Override
    public int getVideoHeight() {
        if (mEditPlayer != null) {
            return mEditPlayer.getVideoHeight();
        }
        return  0;
    }

    @Override
    public int getVideoRotation() {
        if (mEditPlayer != null) {
            return mEditPlayer.getVideoRotation();
        }
        return  0;
    }

    /**
     * Returns 0 outside playback state, including during PREPARING while a seek is pending.
     */
    @Override
    public int getCurrentPosition() {
        if (isInPlaybackState()) {
            return mEditPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public int getCurrentVideoPosition() {
        if (isInPlaybackState()) {
            return mEditPlayer.getCurrentVideoPostion();
        }
        return 0;
    }

    /**
     * Returns 0 outside playback state, which cannot be told apart from the first source.
     */
    @Override
    public int getCurrentVideoIndex() {
        if (isInPlaybackState()) {
            return mEditPlayer.getCurrentVideoIndex();
        }
        return 0;
    }

    @Override
    public int getDuration() {
        if (mEditPlayer != null) {
            return mEditPlayer.getDuration();
        }
        return 0;
    }

    /**
     * Goes to a static DecoderFactory method rather than to this view's player; nothing is stored
     * in the view.
     */
    @Override
    public void setUseMediacodecForVideo(boolean useMediacodecForVideo) {
        DecoderFactory.setUseMediacodecForVideo(useMediacodecForVideo);
    }

    @Override
    public void setUseMediacodecForAudio(boolean useMediacodecForAudio) {
        DecoderFactory.setUseMediacodecForAudio(useMediacodecForAudio);
    }

    /**
     * Returns the raw internal constant, from -1 (error) to 5 (completed).
     */
    @Override
    public int getCurrentState() {
        return mCurrentState;
    }

    /**
     * Clears six caller listeners. The seek-start, video-size and surface-updated listeners stay
     * set, and the player itself is not stopped here.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setOnPreparedListener(null);
        setOnCompletionListener(null);
        setOnSeekCompleteListener(null);
        setOnErrorListener(null);
        setOnRenderStartListener(null);
        setOnInfoListener(null);
    }

    /**
     * The listener setters only store the reference. The inner listeners read the field when an
     * event arrives, so a new listener takes effect on the next event without reopening.
     */
    @Override
    public void setOnPreparedListener(OnPreparedListener onPreparedListener) {
        mOnPreparedListener = onPreparedListener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener onCompletionListener) {
        mOnCompletionListener = onCompletionListener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener onSeekCompleteListener) {
        mOnSeekCompleteListener = onSeekCompleteListener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener onErrorListener) {
        mOnErrorListener = onErrorListener;
    }

    @Override
    public void setOnRenderStartListener(OnRenderStartListener onRenderStartListener) {
        mOnRenderStartListener = onRenderStartListener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener onInfoListener) {
        mOnInfoListener = onInfoListener;
    }

    @Override
    public void setOnSeekStartListener(OnSeekListener onSeekListener){
        mOnSeekStartListener = onSeekListener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener onVideoSizeChangedListener) {
        mOnVideoSizeChangedListener = onVideoSizeChangedListener;
    }

    @Override
    public void setOnSurfaceTextureUpdatedListener(OnSurfaceTextureUpdatedListener onSurfaceTextureUpdatedListener) {
        mOnSurfaceTextureUpdatedListener = onSurfaceTextureUpdatedListener;
    }

    /**
     * 1: fit inside; 2: fill and crop; 3: match width
     *
     * @param fitMode
     */
    @Override
    public void setFitMode(int fitMode) {
        // Only stored here; it takes effect on the next updateVideoLayout call.
        mFitMode = fitMode;
    }

    @Override
    public void updateVideoLayout(int canvasWidth, int canvasHeight, int videoWidth, int videoHeight) {
        // If any size is zero, the method returns before the division and leaves the previous view
        // size unchanged.
        if (canvasWidth == 0 || canvasHeight == 0 || videoWidth == 0 || videoHeight == 0) {
            return;
        }
        // Both ratios are width over height as floats; for example, a 1920x1080 video gives 1.7778
        // and a 1080x1920 canvas gives 0.5625.
        float videoRatio = videoWidth / (float) videoHeight;
        float windowRatio = canvasWidth / (float) canvasHeight;
        SVLog.d(TAG, "updateVideoLayout fitMode=" + mFitMode);
        SVLog.d(TAG, "updateVideoLayout videoRatio=" + videoRatio + ",windowRatio=" + windowRatio);
        switch (mFitMode) {
            case 1:
                // Fit inside: the wider side is pinned to the canvas. With the example sizes,
                // videoRatio exceeds windowRatio, so width is 1080 and height is (int)(1080 /
                // 1.7778) = 607.
                if (videoRatio > windowRatio) {
                    mViewWidth = canvasWidth;
                    mViewHeight = (int) (canvasWidth / videoRatio);
                } else {
                    mViewHeight = canvasHeight;
                    mViewWidth = (int) (canvasHeight * videoRatio);
                }
                break;
            case 2:
                // Fill: the narrower side is pinned, so the view can be larger than the canvas.
                // With the example sizes, height is 1920 and width is (int)(1.7778 * 1920) = 3413.
                if (videoRatio > windowRatio) {
                    mViewHeight = canvasHeight;
                    mViewWidth = (int) (videoRatio * canvasHeight);
                } else {
                    mViewHeight = (int) (canvasWidth / videoRatio);
                    mViewWidth = canvasWidth;
                }
                break;
            case 3:
                // Matches the canvas width in every case; the example again gives 1080x607, and a
                // tall video can give a height greater than the canvas height.
                mViewWidth = canvasWidth;
                mViewHeight = (int) (canvasWidth / videoRatio);
                break;
            // Any other mode keeps the previous size, and requestLayout still runs.
            default:
                break;
        }
        // onMeasure applies the new mViewWidth and mViewHeight on the next layout pass.
        requestLayout();
    }

    /**
     * The parent's measure specs are resolved first, then replaced by the stored size whenever
     * both stored values are non-zero, regardless of the constraints.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mViewWidth != 0 && mViewHeight != 0) {
            setMeasuredDimension(mViewWidth, mViewHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * SurfaceTextureListener callbacks
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // If a player exists and the source has not changed, only the display is re-bound, so an
        // already prepared player is kept. Otherwise a player is opened. onSurfaceTextureDestroyed
        // sets the target to PAUSED, so a surface recreated after destruction does not resume
        // playback here by itself.
        SVLog.i(TAG, "onSurfaceTextureAvailable: [" + width + ","
                + height + "] id: " + mEditPlayerViewID + " mEditPlayer: " + mEditPlayer
                + " mSourceChanged: " + mSourceChanged);
        mViewSurface = new Surface(surface);
        mSurfaceWidth = width;
        mSurfaceHeight = height;
        if (mEditPlayer != null && !mSourceChanged) {
            mEditPlayer.setDisplay(mViewSurface, width, height);
        } else {
            openVideo();
        }
        SVLog.i(TAG, "onSurfaceTextureAvailable mTargetState:" + mTargetState);
        // start() acts only in playback state; before preparation it just re-records the target,
        // and onPrepared finishes the job.
        if (mTargetState == STATE_PLAYING) {
            start();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        SVLog.d(TAG, "onSurfaceTextureSizeChanged: [" + width + ","
                + height + "] id: " + mEditPlayerViewID);
        // Stored so that the next openVideo gives the new player the current surface size.
        mSurfaceWidth = width;
        mSurfaceHeight = height;
        if (mEditPlayer != null) {
            mEditPlayer.setDisplay(mViewSurface, width, height);
        }
    }

    /**
     * Detaches the display, pauses the background audio and sets the target to PAUSED.
     * mCurrentState is not changed here. Returning true lets the TextureView release the
     * SurfaceTexture itself.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        SVLog.i(TAG, "surfaceDestroyed called! id:" + mEditPlayerViewID);
        try {
            if (mEditPlayer != null) {
                mEditPlayer.setDisplay(null, mSurfaceWidth, mSurfaceHeight);
                SVLog.i(TAG, "set svPlayer display to null for surfaceDestroyed");
            }
            if (mAudioPlayEditor != null) {
                mAudioPlayEditor.pause();
            }
            mTargetState = STATE_PAUSED;
        } catch (Exception e) {
            e.getMessage();
            SVLog.e(TAG, "surfaceDestroyed :" + e.getMessage());
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        // Called for each new frame drawn into the texture.
        if (mOnSurfaceTextureUpdatedListener != null) {
            mOnSurfaceTextureUpdatedListener.onSurfaceTextureUpdated(surface);
        }
    }

    /**
     * Sets the forced measured size directly, without the fit-mode calculation. Passing 0 for
     * either value returns sizing to the parent's measure specs.
     */
    @Override
    public void setSurfaceSize(int width, int height) {
        mViewWidth = width;
        mViewHeight = height;
        requestLayout();
    }

    /**
     * 设置video volume
     * @param volume
     */
    @Override
    public void setVolume(int volume) {
        // The level is stored even without a player, so openVideo applies it to the next player.
        SVLog.i(TAG, "setVolume volume: " + volume + " mEditPlayer: " + mEditPlayer);
        if (mEditPlayer != null) {
            SVLog.i(TAG, "setVolume: " + volume);
            mEditPlayer.setVolume(volume);
        }
        mAudioVolumeLevel = volume;
    }

    /**
     * The file is probed first, even when the path is empty, and its sample rate and channel count
     * go to a static AudioTrackWrapper setting. A non-empty path is added to the lazily created
     * editor with a start offset of 0. An empty path stops and releases all background audio.
     */
    @Override
    public void addBackgroundAudioPath(String audioPath, long beginReadPositionMS,
                                       long endReadPositionMS, boolean mLooping) {
        SVLog.i(TAG, "addBackgroundAudioPath path: " + audioPath  + " beginReadPositionMS: "
                + beginReadPositionMS + " endReadPositionMS: " + endReadPositionMS + " loop: " + mLooping);
        MediaInfo mediaInfo = FfprobeApi.getMediaInfo(audioPath);
        if (mediaInfo != null) {
            AudioTrackWrapper.setParams(mediaInfo.audioSampleRate, mediaInfo.audioChannels);
        }
        if (!TextUtils.isEmpty(audioPath)) {
            if (mAudioPlayEditor == null) {
                mAudioPlayEditor = new AudioPlayEditor();
            }
            mAudioPlayEditor.addPlayer(audioPath, beginReadPositionMS, endReadPositionMS, mLooping, 0L);
        } else {
            if (mAudioPlayEditor != null) {
                mAudioPlayEditor.stop();
                mAudioPlayEditor.release();
                mAudioPlayEditor = null;
            }
        }
    }

    @Override
    public void setBackgroundAudioVolume(String audioPath, int volumeLevel) {
        SVLog.i(TAG, "setBackgroundAudioVolume: " + audioPath + " volume:" + volumeLevel
                + " mAudioPlayEditor:" + mAudioPlayEditor);
        // Players are addressed by audioPath; the call is ignored before any background audio has
        // been added.
        if (mAudioPlayEditor != null) {
            mAudioPlayEditor.setPlayerVolume(audioPath, volumeLevel);
        }
    }

    @Override
    public void setAudioMute(boolean mute) {
        // Unlike setVolume, this flag is not stored, so it reaches only the player that exists at
        // the time of the call.
        if (mEditPlayer != null) {
            mEditPlayer.setAudioMute(mute);
        }
    }

    @Override
    public EditEffectWrapper getEditEffectWrapper() {
        return mEditEffectWrapper;
    }

    @Override
    public void setPlaybackSpeed(float speed) {
        // Forwarded only when a player exists at the time of the call.
        this.mPlaybackSpeed = speed;
        if (mEditPlayer != null) {
            mEditPlayer.setPlaybackSpeed(speed);
        }
    }

    /**
     * 得到当前播放音频时间戳,单位毫秒
     * @return 当前时间戳，没有音频来源时返回 -1
     */
    @Override
    public long getCurrentAudioTime() {
        // The order is: external provider first, then the background audio position, then -1.
        // Because openVideo registers this view as the player's provider, the player's audio
        // timing follows this order.
        if (mExtAudioTimestampProvider != null) {
            return mExtAudioTimestampProvider.getCurrentAudioTime();
        }
        if (mAudioPlayEditor != null) {
            return mAudioPlayEditor.getCurrentPlayPositionMS();
        }
        return -1L;
    }

    /**
     * Passing this view itself would make getCurrentAudioTime call itself without end.
     */
    public void setExtAudioTimestampProvider(EditPlayer.IExtAudioTimestampProvider provider) {
        mExtAudioTimestampProvider = provider;
    }

    // prepared events
    OnPreparedListener mInnerPreparedListener = new OnPreparedListener() {
        // The state becomes PREPARED first, so the caller's callback and the replayed seek both
        // find the view in playback state. The caller is told before the pending seek runs. If the
        // caller calls seekTo inside onPrepared, that call clears mSeekPtsWhenPrepared and the
        // stored seek is dropped. Auto-start comes last.
        @Override
        public void onPrepared(EditPlayer player) {
            SVLog.i(TAG, "onPrepared id:" + mEditPlayerViewID);
            mCurrentState = STATE_PREPARED;

            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(player);
            }
            SVLog.i(TAG, "onPrepared mSeekPtsWhenPrepared: "
                    + mSeekPtsWhenPrepared + ",ID:" + mEditPlayerViewID);
            // seekTo now takes the playback-state branch, which also resets the pending value to
            // 0.
            if (mSeekPtsWhenPrepared > 0) {
                seekTo(mSeekPtsWhenPrepared);
            }
            SVLog.i(TAG, "onPrepared mTargetState: " + mTargetState + ",Id:" + mEditPlayerViewID);
            if (mTargetState == STATE_PLAYING) {
                start();
            }
        }
    };

    // completion events
    OnCompletionListener mInnerCompletionListener = new OnCompletionListener() {
        // Both states become PLAYBACK_COMPLETED. Because 5 >= STATE_PREPARED, start() and seekTo
        // still act directly afterwards. The target is no longer PLAYING, so a later surface
        // callback does not restart playback.
        @Override
        public void onCompletion(EditPlayer player) {
            mCurrentState = STATE_PLAYBACK_COMPLETED;
            mTargetState = STATE_PLAYBACK_COMPLETED;
            SVLog.i(TAG, "mCompletionListener mEditPlayerViewID:" + mEditPlayerViewID);

            // stop all background audio players together with the video
            if (mAudioPlayEditor != null) {
                // Background audio is stopped and paused before the caller is notified, so it does
                // not play past the end of the video.
                mAudioPlayEditor.stopPlayAllPlayer(-1L);
                mAudioPlayEditor.pause();
            }

            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(player);
            }
        }
    };

    OnVideoSizeChangedListener mInnerVideoSizeChangedListener =
            new OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(EditPlayer player, int width, int height) {
                    // Passes the event on unchanged; the view's own layout is not recalculated
                    // here.
                    if (mOnVideoSizeChangedListener != null) {
                        mOnVideoSizeChangedListener.onVideoSizeChanged(player, width, height);
                    }
                }
            };

    // seek complete events
    OnSeekCompleteListener mInnerSeekCompleteListener = new OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(EditPlayer player) {
            // Only forwards the event; background audio seeks happen in seekTo itself, not here.
            SVLog.i(TAG, "onSeekComplete mEditPlayerViewID:" + mEditPlayerViewID);
            if (mOnSeekCompleteListener != null) {
                mOnSeekCompleteListener.onSeekComplete(player);
            }
        }
    };

    /**
     * After an error, isInPlaybackState is false, so start and seekTo only record requests until a
     * new setDataSource opens a player. The caller's return value is passed back; without a caller
     * listener the error is logged and reported as handled.
     */
    private OnErrorListener mInnerErrorListener = new OnErrorListener() {
        @Override
        public boolean onError(EditPlayer player, int framework_err, int impl_err) {
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;

            if (mOnErrorListener != null) {
                return mOnErrorListener.onError(player, framework_err, impl_err);
            } else {
                SVLog.e(TAG, "Cannot play the video");
                return true;
            }
        }
    };

    private OnRenderStartListener mInnerRenderStartListener = new OnRenderStartListener() {
        @Override
        public void onRenderStart(EditPlayer player) {
            if (mOnRenderStartListener != null) {
                mOnRenderStartListener.onRenderStart(player);
            }
        }
    };

    private OnInfoListener mInnerInfoListener = new OnInfoListener() {
        @Override
        public boolean onInfo(EditPlayer player, int framework_err, int impl_err) {
            // Without a caller listener the info event is reported as not handled.
            if (mOnInfoListener != null) {
                return mOnInfoListener.onInfo(player, framework_err, impl_err);
            }
            return false;
        }
    };

    private OnSeekListener mInnerSeekStartListener = new OnSeekListener() {
        @Override
        public void onSeek(EditPlayer mp) {
            // Forwards the player's seek-start event; no view state changes.
            if(mOnSeekStartListener != null){
                mOnSeekStartListener.onSeek(mp);
            }
        }
    };
}
