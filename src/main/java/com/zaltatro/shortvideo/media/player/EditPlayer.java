/*
 * Drives an Android edit-preview player that decodes either one media source or an ordered list of
 * clips, renders video through a GL manager and plays audio, pacing both against a standalone
 * media clock. Public calls check and move a State machine, then hand the work to a
 * PlaybackThread; the *Internal methods carry it out and keep the loop going through that thread's
 * message queue. Each tick, loopInternal decodes a frame, then renders, drops or sleeps on it
 * according to its offset from the clock, and lets the clock follow the audio timestamp. In
 * clip-list mode, per-clip PTS values are mapped to and from one unified timeline, and at each
 * clip end the preloaded next PlayInfo is swapped in. Results reach listeners as numbered messages
 * through an EventHandler on the main looper, while prepare() and release() block on lock objects
 * until the playback thread notifies them.
 */
package com.zaltatro.shortvideo.media.player;

import android.content.Context;
import android.graphics.Paint;
import android.media.MediaFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.zaltatro.shortvideo.media.api.effect.LyricAnalysisParam;
import com.zaltatro.shortvideo.media.api.player.EditEffectWrapper;
import com.zaltatro.shortvideo.media.codec.FrameInfo;
import com.zaltatro.shortvideo.media.common.SourceInfo;
import com.zaltatro.shortvideo.media.log.SVLog;
import com.zaltatro.shortvideo.media.player.codec.AudioDecoder;
import com.zaltatro.shortvideo.media.player.codec.AudioPlayback;
import com.zaltatro.shortvideo.media.player.codec.Decoders;
import com.zaltatro.shortvideo.media.player.codec.IDecoder;
import com.zaltatro.shortvideo.media.player.codec.IVideoDecoder;
import com.zaltatro.shortvideo.media.player.codec.VideoDecoder;
import com.zaltatro.shortvideo.media.player.codec.VideoLoad;
import com.zaltatro.shortvideo.media.player.common.TransitionPts;
import com.zaltatro.shortvideo.media.player.common.TransitionTimeUtils;
import com.zaltatro.shortvideo.media.player.listener.OnCompletionListener;
import com.zaltatro.shortvideo.media.player.listener.OnErrorListener;
import com.zaltatro.shortvideo.media.player.listener.OnInfoListener;
import com.zaltatro.shortvideo.media.player.listener.OnPreparedListener;
import com.zaltatro.shortvideo.media.player.listener.OnRenderStartListener;
import com.zaltatro.shortvideo.media.player.listener.OnSeekCompleteListener;
import com.zaltatro.shortvideo.media.player.listener.OnSeekListener;
import com.zaltatro.shortvideo.media.player.listener.OnVideoSizeChangedListener;

import java.io.IOException;
import java.util.List;

public class EditPlayer {
    private static final String TAG = "EditPlayer";
    private Context mContext;
    private Surface mSurface = null;
    private PlaybackThread mPlaybackThread = null;
    /**
     * Microseconds, taken from mDecoders.getCurrentDecodingPTS() on each loop tick, after seeks
     * and after clip switches. In single-source mode getCurrentPosition divides it by 1000, and
     * setPlaybackSpeed restarts the clock from it.
     */
    private long mCurrentDecoderPosition;
    /**
     * Video-only counterpart of mCurrentDecoderPosition. isSegmentPlayEnd compares it against the
     * current clip's end, so in clip-list mode it holds the clip's own PTS, not unified time.
     */
    private long mCurrentVideoDecoderPosition;
    /**
     * Set by seekTo before the seek is posted, and cleared only when seekInternal finishes with no
     * newer seek queued. While it is set, both position getters report mSeekTargetTime, so a
     * progress bar does not jump back to the old position.
     */
    private boolean mSeeking = false;
    private long mSeekTargetTime;
    /**
     * When true, seekInternal renders the sought frames even though a newer seek is already
     * queued; when false, those intermediate frames are dismissed.
     */
    private boolean mSeekInTime = true;
    private EventHandler mEventHandler = null;
    private AudioPlayback mAudioPlayback = null;
    private Decoders mDecoders = null;
    private VideoLoad.PlayInfo mCurrentPlayInfo;
    private VideoLoad.PlayInfo mNextPlayInfo;
    /**
     * prepare() waits on this lock, and prepareInternal notifies it on every exit path, including
     * failure and an early return during release.
     */
    private Object mSyncPrepareLock = new Object();
    /**
     * release() waits on this lock for up to 4 s; releaseInternal notifies it as its last step.
     */
    private Object mReleaseSyncLock = new Object();
    /**
     * Set when completion is reported. The next playInternal then rewinds to position 0 before
     * starting.
     */
    private boolean mPlaybackCompleted;
    /**
     * A frame that has been decoded but not yet rendered, carried from one loop tick to the next.
     * seekInternal dismisses it and releaseInternal releases it, so it is never left held by the
     * decoder.
     */
    private FrameInfo mVideoFrameInfo;
    private EditPlayerGLManager mEditPlayerGLManager = null;
    //渲染同步时的休眠次数
    private long mRenderSleepCnt = 0;
    private int mSurfaceWidth = 0;
    private int mSurfaceHeight = 0;
    private List<SourceInfo> mVideoSourceInfoList = null;
    /**
     * Set on the first frame actually rendered, so message 6 is sent once.
     */
    private boolean mIsRenderStarted;
    /**
     * prepare sets this to true, start clears it and pause sets it again. loopInternal schedules
     * its next tick only while it is false, and seekInternal resumes playback only while it is
     * false.
     */
    private boolean mPaused = false;
    IMediaSource mMediaSource = null;
    /**
     * Set to true by prepare and cleared by loopInternal when it renders the first frame, at which
     * point it sends info message 200 with argument 3.
     */
    private boolean mRenderingStarted;
    /**
     * 0 means no volume has been set. Only a non-zero value is pushed onto each AudioPlayback that
     * prepareInternal or initAudioDecoder creates later.
     */
    private int mAudioVolumeLevel = 0;
    private EditEffectWrapper mEditEffectWrapper = null;
    VideoLoad mVideoLoad;

    private LyricAnalysisParam mLyricAnalysisParam = null;

    /**
     * The speed last pushed to the audio output. loopInternal compares it with the clock's speed
     * and forwards any change.
     */
    private float mPlaybackSpeed = 1.0f;
    /**
     * The time base for video frames. It is restarted with startAt on play, seek, clip switch and
     * speed change, and advanced from audio timestamps inside the loop.
     */
    private StandaloneMediaClock mStandaloneMediaClock;

    /**
     * Several checks compare ordinals, so the order of these constants matters. RELEASING,
     * RELEASED and ERROR come last, which means a test of ">= RELEASING" covers all three.
     */
    public static enum State {
        IDLE,               //初始化完成
        INITIALIZED,        //设置dataSource完成
        PREPARING,          //解析码流文件信息并构造解码器
        PREPARED,           //初始化完毕
        STOPPED,            //停止
        RELEASING,          //正在释放资源
        RELEASED,           //已释放资源
        ERROR,              //播放出错
    }

    private State mCurrentState;

    /**
     * Logs transitions by ordinal; for example, PREPARING to PREPARED is logged as "2 -> 3".
     */
    private void setCurrentState(State state) {
        SVLog.i(TAG, "currentState " + mCurrentState.ordinal() + " -> " + state.ordinal());
        mCurrentState = state;
    }

    private State getCurrentState() {
        SVLog.i(TAG, "currentState " + mCurrentState.ordinal());
        return mCurrentState;
    }
    /**
     * Forwards to the GL manager. It does nothing before prepareInternal has created the manager
     * or after releaseInternal has cleared it; the lyric calls below follow the same rule.
     */
    public void renderOnFrame() {
        if (mEditPlayerGLManager != null) {
            mEditPlayerGLManager.renderOnFrame();
        }
    }
    public void getLyricRectBitmap(){
        if (mEditPlayerGLManager != null) {
            mEditPlayerGLManager.getLyricRectBitmap();
        }
    }

    public void getLyricRectBitmap(int vertArraySize, String image, Paint paint, int buildStatus){
        if (mEditPlayerGLManager != null) {
            mEditPlayerGLManager.getLyricRectBitmap(vertArraySize, image, paint, buildStatus);
        }

    }
    /**
     * Lets the host supply an external audio clock. When one is set, loopInternal reads it on
     * every tick and hands the value to the GL manager.
     */
    public interface IExtAudioTimestampProvider {
        long getCurrentAudioTime();
    }

    /**
     * The event handler is bound to the main looper, so messages sent through it are handled
     * there, whichever thread sent them. No playback thread exists until prepare or prepareAsync
     * runs.
     */
    public EditPlayer(Context applicationContext) {
        mPlaybackThread = null;
        mEventHandler = new EventHandler(this, Looper.getMainLooper());
        mStandaloneMediaClock = new StandaloneMediaClock();
        mCurrentState = State.IDLE;
        mContext = applicationContext;
    }

    /**
     * Allowed only from IDLE. With this source, prepareInternal builds a single PlayInfo and
     * creates the VideoDecoder itself.
     */
    public void setDataSource(IMediaSource mediaSource) throws IllegalStateException {
        if(mCurrentState != EditPlayer.State.IDLE){
            throw new IllegalStateException();
        }
        mMediaSource = mediaSource;
        setCurrentState(EditPlayer.State.INITIALIZED);
    }

    /**
     * Selects clip-list mode. The list is kept by reference, so edits made through
     * updateOneSourcePlayDuration reach isSegmentPlayEnd and the timeline mapping.
     */
    public void setDataSource(List<SourceInfo> videoSourceInfoList) throws IllegalStateException {
        if(mCurrentState != EditPlayer.State.IDLE){
            throw new IllegalStateException();
        }
        mVideoSourceInfoList = videoSourceInfoList;
        setCurrentState(EditPlayer.State.INITIALIZED);
    }

    /**
     * Edits the SourceInfo in place, only when the index is within range and the path matches. For
     * example, index 1 with start 2.0 s and duration 3.5 s makes isSegmentPlayEnd end that clip
     * once its video PTS reaches 5,500,000 µs. A null list, an out-of-range index or a different
     * path leaves everything unchanged.
     */
    public void updateOneSourcePlayDuration(int index, String path, float startTimeS, float durationS) {
        if (mVideoSourceInfoList == null || (mVideoSourceInfoList.size() <= index)) {
            return;
        }
        SourceInfo sourceInfo = mVideoSourceInfoList.get(index);
        if (sourceInfo == null) {
            return;
        }
        if (TextUtils.equals(path, sourceInfo.mSourcePath)) {
            sourceInfo.mStartTimeS = startTimeS;
            sourceInfo.mDurationS = durationS;
        }
    }

    /**
     * Negative speeds are rejected; zero is accepted. The clock restarts from the current position
     * at the new speed, and loopInternal forwards the new speed to the audio output on its next
     * tick.
     */
    public void setPlaybackSpeed(float speed) {
        if (speed < 0) {
            throw new IllegalArgumentException("speed is negative:" + speed);
        }
        mStandaloneMediaClock.setSpeed(speed);
        mStandaloneMediaClock.startAt(mCurrentDecoderPosition);
    }

    /**
     * Requires that prepareInternal has already filled mDecoders and mCurrentPlayInfo.
     */
    private void prepareReal() throws IOException, IllegalStateException {
        SVLog.i(TAG, "prepareReal");
        // prepareInternal turns this IOException into error message 100 with argument -102.
        if (mDecoders.getDecoders().isEmpty()) {
            throw new IOException("cannot decode any stream");
        }
        //设置最小显示PTS
        mDecoders.setMinPts(mCurrentPlayInfo.mAudioMinPTS, mCurrentPlayInfo.mVideoMinPTS);
        if (mDecoders.getVideoDecoder() != null && mDecoders.getVideoDecoder() instanceof IVideoDecoder) {
            IVideoDecoder videoDecoder = (IVideoDecoder) mDecoders.getVideoDecoder();
            int videoWidth = videoDecoder.getWidth();
            int videoHeight = videoDecoder.getHeight();
            int rotation = videoDecoder.getRotateAngle();
            // Only 180 keeps the orientation, so 90 and 270 swap the sides; for example, 1920x1080
            // at 90 degrees becomes 1080x1920 for the GL setup and for message 5.
            if (rotation > 0 && rotation != 180) {
                //需要纠正videoWidth,videoHeight
                int temp = videoHeight;
                videoHeight = videoWidth;
                videoWidth = temp;
            }
            if (mEditPlayerGLManager != null) {
                mEditPlayerGLManager.init(videoWidth, videoHeight, mSurfaceWidth, mSurfaceHeight);
                mEditEffectWrapper.init(mEditPlayerGLManager);
                mEventHandler.sendMessage(mEventHandler.obtainMessage(5, videoWidth, videoHeight));
            }
        }

        // release() on another thread may have moved the state to RELEASING while the GL manager
        // was being set up. In that case the first frame is not decoded.
        if (mCurrentState == State.RELEASING) {
            return;
        }

        //预解码并渲染第一帧图像
        if (mDecoders.getVideoDecoder() != null) {
            // Decodes the first frame ahead of playback and hands it straight back to the decoder;
            // audio-only input decodes once with false instead.
            FrameInfo frameInfo = mDecoders.decodeFrame(true);
            mDecoders.getVideoDecoder().releaseFrame(frameInfo);
        } else {
            mDecoders.decodeFrame(false);
        }

        SVLog.i(TAG, "prepareReal end");
    }

    /**
     * Runs on the playback thread. It builds the GL manager, play info and decoders. Every failure
     * is reported as error message 100 and releases everything. A notify always runs, so a
     * blocked prepare() returns even on failure or an early return.
     */
    public void prepareInternal() {
        SVLog.i(TAG, "chh prepareInternal state:" + mCurrentState);
        // release() got here before preparation started. The notify lets a prepare() that is
        // blocked in wait() return.
        if (mCurrentState == State.RELEASING) {
            synchronized (mSyncPrepareLock) {
                mSyncPrepareLock.notify();//synchronize prepare
            }
            return;
        }

        VideoLoad.PlayInfo playInfo = null;
        try {
            // The GL manager survives repeated calls and is built from the surface that setDisplay
            // stored. Later surface changes go through asyncUpdateSurface instead.
            if (null == mEditPlayerGLManager) {
                mEditPlayerGLManager = new EditPlayerGLManager(mSurface, mLyricAnalysisParam);

                SVLog.i(TAG, "st_npe prepareInternal new EditPlayerGLManager manager:" + mEditPlayerGLManager);
            }

            // Single-source path. A PlayInfo is created from position 0, and any previous PlayInfo
            // is released before it is replaced.
            if (mMediaSource != null) {
                playInfo = VideoLoad.createPlayInfo(mMediaSource, 0);
                if (playInfo != null) {
                    if (mCurrentPlayInfo != null) {
                        mCurrentPlayInfo.release();
                    }
                    mCurrentPlayInfo = playInfo;
                }
            }
            else if (mVideoSourceInfoList != null) {
                mVideoLoad = new VideoLoad(mContext, mEditPlayerGLManager, mVideoSourceInfoList);
                playInfo = mVideoLoad.takePlayInfo();
                if (playInfo != null) {
                    if (mCurrentPlayInfo != null) {
                        mCurrentPlayInfo.release();
                    }
                    mCurrentPlayInfo = playInfo;
                }
                mNextPlayInfo = mVideoLoad.takePlayInfo();
            }

            //创建Decoder
            mDecoders = new Decoders();
            IDecoder videoDecoder = null;
            // In single-source mode the video decoder is created here; in list mode it comes with
            // the PlayInfo. If creation fails, the error is logged and preparation continues
            // audio-only, and prepareReal fails only when no decoder exists at all.
            if (mVideoSourceInfoList == null) {
                if (mCurrentPlayInfo.mVideoTrackIndex != -1) {
                    try {
                        videoDecoder = new VideoDecoder(mCurrentPlayInfo.mVideoExtractor, mCurrentPlayInfo.mVideoTrackIndex, mEditPlayerGLManager, -1);
                    } catch (Exception e) {
                        SVLog.e(TAG, "cannot create video decoder: " + e.getMessage());
                    }
                }
            } else {
                if (playInfo != null) {
                    videoDecoder = playInfo.mVideoDecoder;
                }
            }

            if (videoDecoder != null) {
                mDecoders.addDecoder(videoDecoder);
            }

            // mCurrentPlayInfo is dereferenced without a null check. If no PlayInfo was produced,
            // the resulting exception falls into the Throwable branch and becomes error message
            // 100.
            if (mCurrentPlayInfo.mAudioTrackIndex != -1) {
                mAudioPlayback = new AudioPlayback();
                if (0 != mAudioVolumeLevel) {
                    mAudioPlayback.setVolume(mAudioVolumeLevel);
                }
                try {
                    IDecoder audioDecoder = new AudioDecoder(mCurrentPlayInfo.mAudioExtractor, mCurrentPlayInfo.mAudioTrackIndex, mAudioPlayback);
                    // The audio decoder starts from the PlayInfo's mSeekPositionUs rather than
                    // from 0.
                    audioDecoder.seekTo(mCurrentPlayInfo.mSeekPositionUs);
                    mDecoders.addDecoder(audioDecoder);
                } catch (Exception e) {
                    SVLog.e(TAG, "cannot create audio decoder: " + e.getMessage());
                    // If the audio decoder fails, the audio output is dropped and preparation
                    // continues video-only.
                    mAudioPlayback = null;
                }
            }
            // Registering the preloaded decoder lets a transition draw frames from both clips.
            if (mNextPlayInfo != null) {
                mDecoders.setVideoDecoderForTransition(mNextPlayInfo.mVideoDecoder);
            }
            prepareReal();
            setCurrentState(State.PREPARED);
            // Message 1 is sent only after the state has reached PREPARED.
            mEventHandler.sendEmptyMessage(1);
        } catch (IOException e) {
            SVLog.e(TAG, "prepareAsync() failed: cannot decode stream(s)," + e.getMessage());
            // -102 marks a stream that could not be decoded; every other failure sends 0 and also
            // releases all resources.
            mEventHandler.sendMessage(mEventHandler.obtainMessage(100, 0, -102));
            releaseInternal();
        } catch (IllegalStateException e) {
            SVLog.e(TAG, "prepareAsync() failed: something is in a wrong state," + e.getMessage());
            mEventHandler.sendMessage(mEventHandler.obtainMessage(100, 0, 0));
            releaseInternal();
        } catch (IllegalArgumentException e) {
            SVLog.e(TAG, "prepareAsync() failed: surface might be gone," + e.getMessage());
            mEventHandler.sendMessage(mEventHandler.obtainMessage(100, 0, 0));
            releaseInternal();
        } catch (Throwable e) {
            SVLog.e(TAG, "prepareAsync() failed: all," + e.getMessage());
            mEventHandler.sendMessage(mEventHandler.obtainMessage(100, 0, 0));
            releaseInternal();
        }
        synchronized (mSyncPrepareLock) {
            mSyncPrepareLock.notify();//synchronize prepare
        }
    }

    public void prepare() throws IllegalStateException {
        // STOPPED is accepted so that stop() followed by prepare() works. release() has cleared
        // mPlaybackThread by then, so a fresh thread is created.
        if (mCurrentState != State.INITIALIZED && mCurrentState != State.STOPPED) {
            throw new IllegalStateException("prepare mCurrentState:"+mCurrentState);
        }

        setCurrentState(State.PREPARING);

        // If a thread still exists, only the state moves to PREPARING and the call returns without
        // preparing.
        if (mPlaybackThread == null) {
            mPlaybackThread = new PlaybackThread(this);
            //初始化播放状态变量
            mPlaybackCompleted = false;
            mRenderingStarted = true;
            mPaused = true;

            mPlaybackThread.start();

            // The lock is taken before the prepare request is posted. Because prepareInternal
            // notifies under the same lock, the notify cannot run until this thread is waiting.
            synchronized (mSyncPrepareLock) {
                mPlaybackThread.prepare();
                try {
                    mSyncPrepareLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    SVLog.e(TAG, e.getMessage());
                    // An interrupted wait leaves the player in ERROR, whatever the playback thread
                    // does afterwards.
                    setCurrentState(State.ERROR);
                }
            }
        } else {
            SVLog.i(TAG, "prepare mPlaybackThread has existed");
        }
    }

    /**
     * Returns at once. The outcome arrives later as message 1 on success or message 100 on
     * failure.
     */
    public void prepareAsync() throws IllegalStateException {
        if (mCurrentState != State.INITIALIZED && mCurrentState != State.STOPPED) {
            throw new IllegalStateException("prepareAsync mCurrentState:"+mCurrentState);
        }

        setCurrentState(State.PREPARING);

        if (mPlaybackThread == null) {
            SVLog.i(TAG, "chh prepareAsync() called new PlaybackThread player:" + this);
            mPlaybackThread = new PlaybackThread(this);
            //初始化播放状态变量
            mPlaybackCompleted = false;
            mRenderingStarted = true;
            mPaused = true;

            mPlaybackThread.start();
            mPlaybackThread.prepare();
        } else {
            SVLog.i(TAG, "prepareAsync mPlaybackThread has existed");
        }
    }

    /**
     * The surface is stored for the next prepareInternal, and a live GL manager is updated
     * asynchronously. release() calls this with null, 0, 0 to detach the surface.
     */
    public void setDisplay(Surface surface, int surfaceWidth, int surfaceHeight) {
        SVLog.i(TAG, "setDisplay surface: " + surface + " surfaceWidth: " + surfaceWidth + " surfaceHeight: " + surfaceHeight);
        mSurface = surface;
        mSurfaceWidth = surfaceWidth;
        mSurfaceHeight = surfaceHeight;
        if (mEditPlayerGLManager != null) {
            mEditPlayerGLManager.asyncUpdateSurface(surface, surfaceWidth, surfaceHeight);
        }
    }

    /**
     * A wrong state is first recorded as ERROR and then thrown, so from then on only reset() or
     * release() lead back to a usable player.
     */
    public void start() {
        SVLog.i(TAG, "EditPlayer start");
        if (mCurrentState != EditPlayer.State.PREPARED) {
            State temp = mCurrentState;
            setCurrentState(State.ERROR);
            SVLog.i(TAG, "EditPlayer start, currentState= " + temp + ", PREPARED State is needed, so throw a exception");
            throw new IllegalStateException("start mCurrentState:"+temp);
        }
        mPaused = false;
        if (mPlaybackThread != null) {
            mPlaybackThread.play();
        }
    }

    /**
     * Same state rule as start(). A successful call only sets the flag and asks the thread to
     * pause.
     */
    public void pause() {
        if (mCurrentState != EditPlayer.State.PREPARED) {
            State temp = mCurrentState;
            setCurrentState(State.ERROR);
            SVLog.i(TAG, "EditPlayer pause, currentState=" + mCurrentState + ", PREPARED state is needed, so throw a exception!!");
            throw new IllegalStateException("pause mCurrentState:"+temp);
        }
        mPaused = true;
        if (mPlaybackThread != null) {
            mPlaybackThread.pause();
        }
    }

    /**
     * Takes microseconds on the unified timeline. The target is recorded before the request is
     * posted, so the position getters return it immediately; message 3 announces the start of the
     * seek on the main looper.
     */
    private void seekTo(long usec) {
        if (((mCurrentState.ordinal() < State.PREPARED.ordinal()) && (mCurrentState.ordinal() >= State.RELEASING.ordinal()))) {
            State temp = mCurrentState;
            setCurrentState(State.ERROR);
            throw new IllegalStateException("seekTo mCurrentState:"+temp);
        }

        SVLog.i(TAG, "seekTo " + usec);
        if (mEventHandler != null) {
            mEventHandler.sendEmptyMessage(3);
        }
        mSeeking = true;
        mSeekTargetTime = usec;
        if (mPlaybackThread != null) {
            mPlaybackThread.seekTo(usec);
        }
    }

    public void seekTo(int msec) {
        // The long literal keeps the multiplication from overflowing int: 2,500,000 ms becomes
        // 2,500,000,000 µs, which is above the int maximum of 2,147,483,647.
        seekTo(msec * 1000L);
    }

    /**
     * Reports playing when a playback thread exists and the player is not paused. ERROR has an
     * ordinal above RELEASING, so a call in ERROR also throws.
     */
    public boolean isPlaying() {
        if (mCurrentState.ordinal() >= State.RELEASING.ordinal()) {
            State temp = mCurrentState;
            setCurrentState(State.ERROR);
            SVLog.i(TAG, "MediaPlayer.isPlaying, currentState=" + mCurrentState + " so throw a exception!!");
            throw new IllegalStateException("isPlaying mCurrent: " + temp);
        }
        return mPlaybackThread != null && !mPaused;
    }

    /**
     * Stopping is a full release followed by STOPPED, which prepare() accepts again.
     */
    public void stop() {
        SVLog.i(TAG, "chh stop() called player:" + this);
        release();
        setCurrentState(EditPlayer.State.STOPPED);
    }

    /**
     * Calling this again while releasing or after release does nothing. The surface is detached
     * first, then the thread is interrupted and asked to release, and this call waits up to 4 s
     * for releaseInternal to notify. The thread reference is dropped even when the wait times out.
     */
    public void release() {
        SVLog.i(TAG, "chh Editplayer.release begin,  currentState=" + mCurrentState + " player:" + this);
        if(mCurrentState == State.RELEASING || mCurrentState == State.RELEASED){
            return;
        }
        setCurrentState(State.RELEASING);

        setDisplay(null, 0, 0);

        SVLog.i(TAG, "chh release() called mPlaybackThread:" + mPlaybackThread);
        long beginTime = System.currentTimeMillis();
        if (mPlaybackThread != null) {
            synchronized (mReleaseSyncLock){
                try {
                    // A thread that has already died cannot notify, so the method returns here
                    // without waiting.
                    if (!mPlaybackThread.isAlive()) {
                        SVLog.i(TAG, "chh release is not in active");
                        return;
                    }
                    mPlaybackThread.interrupt();

                    mPaused = true;
                    mPlaybackThread.release();

                    SVLog.i(TAG, "chh release mReleaseSyncLock wait player:" + this);
                    mReleaseSyncLock.wait(4 * 1000L);

                    mPlaybackThread = null;
                } catch (InterruptedException e){
                    SVLog.e(TAG, "chh release error:" + e.getMessage());
                }
            }
        }
        SVLog.i(TAG, "chh release cost: " + (System.currentTimeMillis() - beginTime) + " player: " + this);

        mContext = null;
        setCurrentState(State.RELEASED);
        SVLog.i(TAG, "Editplayer.release end");
    }

    /**
     * Goes through stop() and then IDLE, so setDataSource can be called again.
     */
    public void reset() {
        stop();
        setCurrentState(EditPlayer.State.IDLE);
    }

    /**
     * Returns milliseconds. In single-source mode the video format's duration is preferred over
     * the audio one, and the result is 0 when no PlayInfo exists.
     */
    public int getDuration() {
        if (((mCurrentState.ordinal() <= State.PREPARING.ordinal()) &&
                (mCurrentState.ordinal() >= State.RELEASING.ordinal()))) {
            State temp = mCurrentState;
            setCurrentState(State.ERROR);
            throw new IllegalStateException("getDuration mCurrentState:"+temp);
        }
        int duration = 0;
        if (mVideoSourceInfoList == null) {
            if (mCurrentPlayInfo == null) {
                return duration;
            }

            if (mCurrentPlayInfo.mVideoFormat != null && mCurrentPlayInfo.mVideoFormat.containsKey(MediaFormat.KEY_DURATION)) {
                // For example, a KEY_DURATION of 12,345,678 µs becomes 12345 ms; the fraction is
                // truncated.
                duration = (int)(mCurrentPlayInfo.mVideoFormat.getLong(MediaFormat.KEY_DURATION) / 1000);
            } else if (mCurrentPlayInfo.mAudioFormat != null && mCurrentPlayInfo.mAudioFormat.containsKey(MediaFormat.KEY_DURATION)) {
                duration = (int)(mCurrentPlayInfo.mAudioFormat.getLong(MediaFormat.KEY_DURATION) / 1000);
            }
        } else {
            // Total length of all clips on the unified timeline, as computed by
            // TransitionTimeUtils.
            long total = TransitionTimeUtils.getTotalDurationUs(mVideoSourceInfoList);
            duration = (int)(total / 1000);
        }
        return duration;
    }

    public int getCurrentPosition() {
        // Only RELEASED and ERROR throw here; RELEASING still returns a position.
        if (mCurrentState.ordinal() > State.RELEASING.ordinal()) {
            State temp = mCurrentState;
            setCurrentState(State.ERROR);
            throw new IllegalStateException("getCurrentPosition mCurrentState:"+temp);
        }
        int position = 0;
        // While a seek is pending, the target is returned so the reported position does not go
        // back to the old frame.
        if (mSeeking) {
            position = (int)(mSeekTargetTime / 1000);
        } else {
            if (null == mVideoSourceInfoList) {
                position = (int)(mCurrentDecoderPosition / 1000);
            } else  {
                try {
                    long pts = mCurrentPlayInfo.mVideoDecoder.getCurrentDecodingPTS();
                    // Long.MIN_VALUE is treated as "nothing decoded yet" and maps to 0 before the
                    // clip-local PTS is converted to unified time using the clip's sequence index.
                    if (pts == Long.MIN_VALUE) {
                        pts = 0;
                    }
                    pts = TransitionTimeUtils.ptsToUnityPts(pts, mVideoSourceInfoList, mCurrentPlayInfo.mSequenceIndex);
                    position = (int) (pts / 1000);
                } catch (Throwable e) {
                    SVLog.e(TAG, "getCurrentPosition error:" + e.getMessage());
                }
            }
        }
        return position;
    }

    public int getCurrentVideoPostion() {
        if (mCurrentState.ordinal() > State.RELEASING.ordinal()) {
            State temp = mCurrentState;
            setCurrentState(State.ERROR);
            throw new IllegalStateException("getCurrentPosition mCurrentState:"+temp);
        }
        int position = 0;
        if (mSeeking) {
            position = (int)(mSeekTargetTime / 1000);
        } else {
            if (null == mVideoSourceInfoList) {
                position = (int)(mCurrentVideoDecoderPosition / 1000);
            } else  {
                // Falls back to the stored video position when no PlayInfo or decoder is
                // available. Without a PlayInfo the value is returned unconverted.
                long currentVideoDecoderPTS = mCurrentVideoDecoderPosition;
                if (mCurrentPlayInfo != null && mCurrentPlayInfo.mVideoDecoder != null) {
                    currentVideoDecoderPTS = mCurrentPlayInfo.mVideoDecoder.getCurrentDecodingPTS();
                }
                if (mCurrentPlayInfo != null) {
                    currentVideoDecoderPTS = TransitionTimeUtils.ptsToUnityPts(currentVideoDecoderPTS, mVideoSourceInfoList, mCurrentPlayInfo.mSequenceIndex);
                }
                position = (int)(currentVideoDecoderPTS/1000);
            }
        }
        return position;
    }

    public int getCurrentVideoIndex() {
        // Unlike the other getters, this one marks ERROR but returns 0 instead of throwing.
        if (mCurrentState.ordinal() >= State.RELEASING.ordinal()) {
            setCurrentState(State.ERROR);
            Log.d(TAG, "getCurrentVideoIndex: ");
            return 0;
        }
        int currentVideoIndex = 0;
        if(mCurrentPlayInfo != null) {
            currentVideoIndex = mCurrentPlayInfo.mSequenceIndex;
        }
        return currentVideoIndex;
    }

    public int getVideoWidth() {
        if (mCurrentState.ordinal() >= State.RELEASING.ordinal()) {
            State temp = mCurrentState;
            setCurrentState(State.ERROR);
            throw new IllegalStateException("getVideoWidth mCurrentState:"+temp);
        }
        int videoWidth = 0;
        // Requires a prepared PlayInfo, because mCurrentPlayInfo is dereferenced directly. The
        // result is 0 when the source has no video format.
        if (mCurrentPlayInfo.mVideoFormat != null) {
            videoWidth = mCurrentPlayInfo.mVideoFormat.getInteger(MediaFormat.KEY_WIDTH);
        }
        return videoWidth;
    }

    public int getVideoHeight() {
        if (mCurrentState.ordinal() >= State.RELEASING.ordinal()) {
            State temp = mCurrentState;
            setCurrentState(State.ERROR);
            throw new IllegalStateException("getVideoHeight mCurrentState:"+temp);
        }
        int videoWidth = 0;
        if (mCurrentPlayInfo.mVideoFormat != null) {
            videoWidth = mCurrentPlayInfo.mVideoFormat.getInteger(MediaFormat.KEY_HEIGHT);
        }
        return videoWidth;
    }

    public int getVideoRotation() {
        int videoRotation = 0;
        try {
            if (mCurrentPlayInfo.mVideoFormat != null && mCurrentPlayInfo.mVideoFormat.containsKey("rotation-degrees")) {
                videoRotation = mCurrentPlayInfo.mVideoFormat.getInteger("rotation-degrees");
            }
        } catch (Exception e) {
            SVLog.e(TAG, "get rotation-degrees fail");
        }
        // Normalizes negative angles; for example, -90 becomes 270.
        if (videoRotation < 0) {
            videoRotation += 360;
        }
        return videoRotation;
    }

    public void playInternal() throws IOException, InterruptedException {
        SVLog.i(TAG, "playInternal");
        // After completion, playback restarts from 0. In list mode this means seeking to unified
        // time 0 mapped onto its clip, and the first frames are rendered before the loop resumes.
        if (mPlaybackCompleted) {
            mCurrentDecoderPosition = 0;
            mCurrentVideoDecoderPosition = 0;
            if (mVideoSourceInfoList != null) {
                compositeSeek(TransitionTimeUtils.unityPtsToPts(0, mVideoSourceInfoList));
            } else {
                mDecoders.seekTo(0);
            }
            mDecoders.renderFrames();
            mPlaybackCompleted = false;
        }

        long ptsUs = mDecoders.getCurrentVideoDecodingPTS();
        // For a clip without a transition that has decoded nothing yet, the clock starts at 0
        // instead of at Long.MIN_VALUE.
        if(mVideoSourceInfoList != null && mCurrentPlayInfo != null) {
            SourceInfo sourceInfo = mVideoSourceInfoList.get(mCurrentPlayInfo.mSequenceIndex);
            if(sourceInfo.mTransitionDurationS <= 0 && ptsUs == Long.MIN_VALUE){
                ptsUs = 0;
            }
        }
        mStandaloneMediaClock.startAt(ptsUs);
        mPlaybackSpeed = mStandaloneMediaClock.getSpeed();

        if (mAudioPlayback != null) {
            // Cancels a pending fade-out pause (message 7) so it cannot stop the audio that is
            // about to start.
            mPlaybackThread.removeMessages(7);

            mAudioPlayback.setPlaybackSpeed(mPlaybackSpeed);
            mAudioPlayback.play();
        }
        // Drops any queued loop tick so that only one loop chain runs after this direct call.
        mPlaybackThread.removeMessages(4);
        loopInternal();
    }


    /**
     * One tick of playback, rescheduled as message 4 on the playback thread. It gets a frame,
     * waits if that frame is far ahead of the clock, renders it, syncs speed and clock with the
     * audio, then handles a clip boundary or decodes ahead.
     */
    public void loopInternal() throws IOException, InterruptedException {
        if (mPlaybackThread == null) {
            return;
        }
        if (mExtAudioTimestampProvider != null) {
            if(mEditPlayerGLManager != null) {
                long externalAudioTs = mExtAudioTimestampProvider.getCurrentAudioTime();
                mEditPlayerGLManager.updateExternalAudioTimestamp(externalAudioTs);
            }
        }

        // A new frame is needed. It is tagged with its clip index and its unified PTS so that
        // rendering and transitions can place it.
        if (mDecoders.getVideoDecoder() != null && mVideoFrameInfo == null) {
            mVideoFrameInfo = mDecoders.decodeFrame(false);
            if (mVideoFrameInfo != null && mCurrentPlayInfo != null) {
                mVideoFrameInfo.sourceIndex = mCurrentPlayInfo.mSequenceIndex;
                mVideoFrameInfo.unityPtsUs = TransitionTimeUtils.ptsToUnityPts(mVideoFrameInfo.ptsUs, mVideoSourceInfoList, mCurrentPlayInfo.mSequenceIndex);
            }
            //取出视频解码器中已解出的帧
            IDecoder videoDecoder = mDecoders.getVideoDecoder();
            // Falls back to a frame the decoder stashed earlier, and clears the stash so the same
            // frame is not taken twice.
            if((mVideoFrameInfo == null) && videoDecoder != null &&  videoDecoder instanceof VideoDecoder) {
                VideoDecoder decoder = (VideoDecoder)videoDecoder;
                if(decoder.getDecodedFrameInfo() != null){
                    mVideoFrameInfo = decoder.getDecodedFrameInfo();
                    decoder.setDecodedFrameInfo(null);
                }
            }
            // No frame is ready and the stream has not ended, so audio keeps being fed and the
            // tick is retried in 5 ms.
            if (mVideoFrameInfo == null && !(mDecoders.isEOS()) ) {
                mDecoders.decodeAudioFrame();
                mPlaybackThread.sendEmptyMessageDelayed(4, 5);
                return;
            }
        }
        long begin = SystemClock.elapsedRealtime();
        // A frame more than 60,000 µs ahead of the clock is held for a later tick, with audio
        // still fed. An offset of 80,000 waits; one of 50,000 goes on to renderVideoFrame, which
        // may sleep.
        if (mVideoFrameInfo != null && mStandaloneMediaClock.getOffsetFrom(mVideoFrameInfo.ptsUs) > 60000) {
            mDecoders.decodeAudioFrame();
            mPlaybackThread.sendEmptyMessageDelayed(4, 5);
            return;
        }

        mCurrentDecoderPosition = mDecoders.getCurrentDecodingPTS();
        mCurrentVideoDecoderPosition = mDecoders.getCurrentVideoDecodingPTS();

        // After rendering, the slot is cleared so the next tick decodes anew. The very first
        // render also sends info message 200 with argument 3.
        if (mDecoders.getVideoDecoder() != null && mVideoFrameInfo != null) {
            renderVideoFrame(mVideoFrameInfo);

            mVideoFrameInfo = null;
            if (mRenderingStarted) {
                //first frame->render
                mRenderingStarted = false;
                mEventHandler.sendMessage(mEventHandler.obtainMessage(200, 3, 0));
            }
        }

        // Picks up a speed set through setPlaybackSpeed and forwards it to the audio output.
        if (mPlaybackSpeed != mStandaloneMediaClock.getSpeed()) {
            mPlaybackSpeed = mStandaloneMediaClock.getSpeed();
            if (mAudioPlayback != null) {
                mAudioPlayback.setPlaybackSpeed(mPlaybackSpeed);
            }
        }
        // Once the audio output reports a timestamp, the clock is advanced from it, so the video
        // follows the audio.
        if(mAudioPlayback != null) {
            long audioTs = mAudioPlayback.getCurrentPresentationTimeUs();
            if (audioTs > AudioPlayback.PTS_NOT_SET) {
                mStandaloneMediaClock.startAtIncrase(audioTs);
            }
        }
        //处理转场
        if(!tryDealVideoConnectPoint()) {
            mVideoFrameInfo = mDecoders.decodeFrame(false);
            if (mVideoFrameInfo != null && mCurrentPlayInfo != null) {
                mVideoFrameInfo.sourceIndex = mCurrentPlayInfo.mSequenceIndex;
                mVideoFrameInfo.unityPtsUs = TransitionTimeUtils.ptsToUnityPts(mVideoFrameInfo.ptsUs, mVideoSourceInfoList, mCurrentPlayInfo.mSequenceIndex);
            }
        }
        if (!mPaused) {
            final long minIntervalMs = 5;
            // Keeps ticks about 5 ms apart: a tick that took 2 ms schedules the next one after 3
            // ms, while one that took 7 ms schedules it immediately.
            long nextDelayMs = minIntervalMs - (SystemClock.elapsedRealtime() - begin);
            if (nextDelayMs > 0) {
                mPlaybackThread.sendEmptyMessageDelayed(4, nextDelayMs);
            } else {
                mPlaybackThread.sendEmptyMessageDelayed(4, 0);
            }
        }
    }

    /**
     * Returns true when this tick hit a clip boundary or the end of the stream; in that case no
     * extra frame is decoded.
     */
    private boolean tryDealVideoConnectPoint() throws IOException {
        if(isSegmentPlayEnd()){
            dealVideoConnectPoint();
            return true;
        }
        else if (mDecoders.isEOS()) {
            stopInternal();
            mPaused = true;
            mEventHandler.sendEmptyMessage(2);
            mPlaybackCompleted = true;
            return true;
        }
        return false;
    }

    /**
     * A missing PlayInfo counts as a segment end. For a clip with start 2.0 s and duration 3.5 s,
     * the segment ends once the video position reaches (2.0 + 3.5) × 1,000,000 = 5,500,000 µs.
     */
    private boolean isSegmentPlayEnd() {
        if(mCurrentPlayInfo == null){
           return true;
        }
        if(mVideoSourceInfoList != null && mCurrentPlayInfo.mSequenceIndex < mVideoSourceInfoList.size() &&
                mCurrentVideoDecoderPosition >= (mVideoSourceInfoList.get(mCurrentPlayInfo.mSequenceIndex).mStartTimeS +
                        mVideoSourceInfoList.get(mCurrentPlayInfo.mSequenceIndex).mDurationS) * 1000 * 1000){
            return true;
        } else if (mDecoders.isEOS() && mVideoSourceInfoList != null) {
            return true;
        }
        return false;
    }


    //usec 合成之后的片源PTS
    public void seekInternal(long usec) throws IOException, InterruptedException {
        if (mPlaybackThread == null) {
            return;
        }

        if (mEditPlayerGLManager != null) {
            // The GL manager receives the seek target in milliseconds as its audio timestamp.
            mEditPlayerGLManager.updateExternalAudioTimestamp(usec / 1000);
        }
        SVLog.i(TAG, "seekInternal:" + usec);

        mPlaybackCompleted = false;

        // Drops the frame held for the old position so it is not shown after the seek.
        if (mVideoFrameInfo != null) {
            mDecoders.getVideoDecoder().dismissFrame(mVideoFrameInfo);
            mVideoFrameInfo = null;
        }

        if (mAudioPlayback != null) {
            // The audio output is paused during the seek; playInternal starts it again if playback
            // is not paused.
            mAudioPlayback.pause(true);
        }

        if (mVideoSourceInfoList != null) {
            // Maps the unified target to a clip index and a clip-local PTS. If no PlayInfo exists,
            // the seek is skipped.
            TransitionPts transitionPts = TransitionTimeUtils.unityPtsToPts(usec, mVideoSourceInfoList);
            if (transitionPts != null  &&  mCurrentPlayInfo != null) {
                SVLog.i(TAG, "seekInternal usec:" + usec + ",mCurrentVideoIndex:" + mCurrentPlayInfo.mSequenceIndex + ",transitionPts:" + transitionPts.toString());
                compositeSeek(transitionPts);
            }

        } else {
            mDecoders.seekTo(usec);
        }

        long ptsUs = mDecoders.getCurrentVideoDecodingPTS();
        mStandaloneMediaClock.startAt(ptsUs);

        // A queued message 5 means a newer seek is waiting. This seek then renders its frames only
        // when mSeekInTime is set, and returns early, leaving mSeeking and the positions to the
        // newer seek.
        boolean hasLastSeek = mPlaybackThread != null && mPlaybackThread.hasMessages(5);
        if (!hasLastSeek || mSeekInTime) {
            mDecoders.renderFrames();
        } else {
            mDecoders.dismissFrames();
        }

        //如果seek一个时间点之后，还有其他新的seek请求，则直接返回，等待新的seek执行完毕
        if (hasLastSeek) {
            return;
        }
        // This is the last seek in the queue, so the positions are refreshed, mSeeking is cleared
        // and message 4 reports the seek as complete.
        mCurrentDecoderPosition = mDecoders.getCurrentDecodingPTS();
        mCurrentVideoDecoderPosition = mDecoders.getCurrentVideoDecodingPTS();
        mSeeking = false;
        if (mEventHandler != null) {
            mEventHandler.sendEmptyMessage(4);
        }

        if (!mPaused) {
            //音频时钟在seek之后需要重新获取和矫正
            playInternal();
        }

    }

    public void pauseInternal(boolean audioFade) {
        if (mPlaybackThread == null) {
            return;
        }
        mPlaybackThread.removeMessages(4);
        if (mAudioPlayback != null) {
            if(audioFade)
            {
                // With a fade, the audio pause is delayed until the buffered audio has played out:
                // 80,000 µs queued plus 40,000 µs in playback gives 120 + 1 = 121 ms.
                mPlaybackThread.sendEmptyMessageDelayed(7,
                        (mAudioPlayback.getQueueBufferTimeUs() + mAudioPlayback.getPlaybackBufferTimeUs())/1000 + 1);
            }else{
                mAudioPlayback.pause(false);
            }
        }
    }

    /**
     * Ends the loop by removing the queued tick, then pauses and stops the audio output, which
     * stays allocated.
     */
    public void stopInternal() {
        if (mPlaybackThread == null) {
            return;
        }
        mPlaybackThread.removeMessages(4);
        if (mAudioPlayback != null) {
            mAudioPlayback.pause();
            mAudioPlayback.stop();
        }
    }

    public void pauseInternal() {
        pauseInternal(false);
    }

    /**
     * Pauses only the audio output; the video loop keeps running.
     */
    public void pauseInternalAudio() {
        if (mAudioPlayback != null) {
            mAudioPlayback.pause();
        }
    }

    /**
     * Releases in dependency order: the held frame goes back before the decoders are released,
     * then the audio output, the PlayInfos, VideoLoad and the GL manager. It runs both from
     * release() and after a failed prepare.
     */
    public void releaseInternal() {
        SVLog.i(TAG, "releaseInternal begin");
        if (mDecoders != null && mVideoFrameInfo != null) {
            mDecoders.getVideoDecoder().releaseFrame(mVideoFrameInfo);
            mVideoFrameInfo = null;
        }
        if (mDecoders != null) {
            mDecoders.release();
        }
        if (mAudioPlayback != null) {
            mAudioPlayback.stopAndRelease();
        }
        if (mCurrentPlayInfo != null) {
            mCurrentPlayInfo.release();
            mCurrentPlayInfo = null;
        }
        if (mNextPlayInfo != null) {
            mNextPlayInfo.release();
            mNextPlayInfo = null;
        }
        if(mVideoLoad != null) {
            mVideoLoad.release();
        }

        // Clears the interrupt flag that release() set on this thread, so the calls that follow do
        // not see a pending interrupt.
        Thread.interrupted();

		if (mEditPlayerGLManager != null) {
			mEditPlayerGLManager.release();
			mEditPlayerGLManager = null;
		}

        mSurface = null;

        SVLog.i(TAG, "interrupt and quit to avoid all further execution of messages in the queue and exit");
        if (mPlaybackThread != null) {
            // Quitting the thread stops any messages still queued from running.
            mPlaybackThread.quitThread();
        }
		SVLog.i(TAG, "PlaybackThread destroyed");

        // Wakes release(), which is waiting on this lock. After a failed prepare nobody is waiting
        // and the notify has no effect.
        synchronized (mReleaseSyncLock) {
            SVLog.i(TAG, "releaseInternal mReleaseSyncLock notify" + this);
            mReleaseSyncLock.notify();//synchronize release
        }
    }

    private void renderVideoFrame(FrameInfo frameInfo) throws InterruptedException {
        // An end-of-stream marker frame carries no image, so it is handed back without rendering.
        if (frameInfo.endOfStream) {
            mDecoders.getVideoDecoder().dismissFrame(frameInfo);
            return;
        }

        //延时渲染同步控制
        long videoPtsOffset = mStandaloneMediaClock.getOffsetFrom(frameInfo.ptsUs);
        //落后超过40毫秒则丢帧
        if(videoPtsOffset < -40000){
            Log.d(TAG, "renderVideoFrame: drop frame:" + videoPtsOffset);
            //发送丢帧消息
            if(mEventHandler != null) {
                // A frame more than 40,000 µs behind the clock is reported as info message 200
                // with argument 700 and dismissed.
                mEventHandler.sendMessage(mEventHandler.obtainMessage(200, 700, 0));
            }
            mDecoders.getVideoDecoder().dismissFrame(frameInfo);
            return;
        }

        //视频帧超前时先休眠再渲染
        if (videoPtsOffset > 5000) {
            mRenderSleepCnt ++;
            long cleanupSleepTimes = 10;
            long mod = mRenderSleepCnt % cleanupSleepTimes;
            // Sleeps roughly the lead, converted to whole milliseconds; for example, an offset of
            // 20,000 µs sleeps (20,000 - 15) / 1000 = 19 ms.
            Thread.sleep((videoPtsOffset - 15) / 1000);
        }

        mDecoders.renderVideoFrame(frameInfo, mVideoSourceInfoList);

        if (!mIsRenderStarted) {
            mIsRenderStarted = true;
            if (mEventHandler != null) {
                // Any earlier message 6 is removed first, so only one render-start notice is
                // queued.
                mEventHandler.removeMessages(6);
                mEventHandler.sendEmptyMessage(6);
            }
        }
    }

    /**
     * Lets other components post an event through the same main-looper handler.
     */
    public void sendEventMessage(int type, int param1, int param2) {
        mEventHandler.sendMessage(mEventHandler.obtainMessage(type, param1, param2));
    }

    private void dealVideoConnectPoint() throws IOException {
        // Switches to the preloaded clip: swaps in its decoder, releases the old PlayInfo,
        // rebuilds audio for the new clip, preloads the following clip for the next transition,
        // then restarts the clock and audio from the new position.
        if (mNextPlayInfo != null) {
            if (mAudioPlayback != null) {
                mAudioPlayback.pause(true);
            }
            mDecoders.swapVideoDecoder(mNextPlayInfo);
            if(mCurrentPlayInfo != null) {
                mCurrentPlayInfo.release();
            }
            mCurrentPlayInfo = mNextPlayInfo;
            mDecoders.setMinPts(mCurrentPlayInfo.mVideoMinPTS, mCurrentPlayInfo.mAudioMinPTS);

            initAudioDecoder(mCurrentPlayInfo);
            // The new clip's audio starts at its seek position only when that position is greater
            // than 0.
            if (mDecoders.getAudioDecoder() != null && mCurrentPlayInfo != null && mCurrentPlayInfo.mSeekPositionUs > 0){
                mDecoders.getAudioDecoder().seekTo(mCurrentPlayInfo.mSeekPositionUs);
            }
            // A null result means the last clip is now playing, so the transition decoder is
            // cleared.
            mNextPlayInfo = mVideoLoad.takePlayInfo();
            if (mNextPlayInfo != null) {
                mDecoders.setVideoDecoderForTransition(mNextPlayInfo.mVideoDecoder);
            } else {
                mDecoders.setVideoDecoderForTransition(null);
            }
            mDecoders.renderFrames();//先尝试渲染第一帧，使用转场效果

            mCurrentDecoderPosition = mDecoders.getCurrentDecodingPTS();
            mCurrentVideoDecoderPosition = mDecoders.getCurrentVideoDecodingPTS();
            //针对没有转场的连续片段，将初始设置建议Long.MAX_VALUE的音视频进度重新设置为0
            SourceInfo sourceInfo = mVideoSourceInfoList.get(mCurrentPlayInfo.mSequenceIndex);
            // A clip without a transition that still reports Long.MAX_VALUE restarts the clock at
            // 0.
            if(sourceInfo.mTransitionDurationS <=0 && mCurrentDecoderPosition == Long.MAX_VALUE){
                mCurrentDecoderPosition = 0;
            }
            SVLog.i(TAG, "initParamsAndSeek:" + mCurrentDecoderPosition);

            mStandaloneMediaClock.startAt(mCurrentDecoderPosition);
            if (mAudioPlayback != null) {
                mAudioPlayback.play();
            }

            //延时30毫秒通知片段切换
            mEventHandler.sendMessageDelayed(mEventHandler.obtainMessage(200, 4, mCurrentPlayInfo.mSequenceIndex), 30);
        } else {
            // No next clip exists: playback completes exactly as it does on end of stream, with
            // message 2 sent and the next play rewinding.
            SVLog.i(TAG, "loopInternal playback completed");
            stopInternal();
            mPaused = true;
            mEventHandler.sendEmptyMessage(2);
            mPlaybackCompleted = true;
        }
    }

    private void compositeSeek(TransitionPts transitionPts) throws IOException {
        // If the target is in the current clip, only its decoder seeks. A nextPtsUs other than -1
        // means the target lies inside a transition, so the frame is tagged with the transition
        // decoder's surface index.
        if (transitionPts.videoIndex == mCurrentPlayInfo.mSequenceIndex) {
            FrameInfo frameInfo = mDecoders.seekTo(transitionPts.currentPtsUs);
            if (frameInfo != null) {
                frameInfo.sourceIndex = mCurrentPlayInfo.mSequenceIndex;
                frameInfo.unityPtsUs = TransitionTimeUtils.ptsToUnityPts(frameInfo.ptsUs, mVideoSourceInfoList, mCurrentPlayInfo.mSequenceIndex);
                frameInfo.needShowImage = true;
                if (transitionPts.nextPtsUs != -1) {
                    frameInfo.surfaceindex = ((VideoDecoder)mDecoders.getVideoDecoderForTransition()).getSurfaceWrapper().mSurfaceIndex;
                }
            }
        } else {
            //切到另一片段，直接释放并重新创建下一转场的解码器
            VideoLoad.PlayInfo preLoadPlayInfo = mCurrentPlayInfo;
            if (mNextPlayInfo != null) {
                mNextPlayInfo.release();
                mNextPlayInfo = null;
            }
            //一段新的视频片段解码
            mVideoLoad.flush(transitionPts.videoIndex);
            VideoLoad.PlayInfo playInfo = mVideoLoad.takePlayInfo();
            // If no PlayInfo comes back, the current clip stays in place and no seek happens.
            if (playInfo != null) {
                mDecoders.swapVideoDecoder(playInfo);
                mCurrentPlayInfo = playInfo;
                // The previous PlayInfo is released only after its decoder has been swapped out.
                preLoadPlayInfo.release();
                mDecoders.setMinPts(mCurrentPlayInfo.mVideoMinPTS, mCurrentPlayInfo.mAudioMinPTS);

                //重新创建音频解码器
                initAudioDecoder(mCurrentPlayInfo);

                mNextPlayInfo = mVideoLoad.takePlayInfo();
                if (mNextPlayInfo != null) {
                    mDecoders.setVideoDecoderForTransition(mNextPlayInfo.mVideoDecoder);
                }

                //Seek到目标位置
                FrameInfo frameInfo = mDecoders.seekTo(transitionPts.currentPtsUs);
                if (frameInfo != null) {
                    frameInfo.unityPtsUs = TransitionTimeUtils.ptsToUnityPts(frameInfo.ptsUs, mVideoSourceInfoList, mCurrentPlayInfo.mSequenceIndex);
                    frameInfo.needShowImage = true;
                    frameInfo.sourceIndex = mCurrentPlayInfo.mSequenceIndex;
                    if (transitionPts.nextPtsUs != -1) {
                        frameInfo.surfaceindex = ((VideoDecoder)mDecoders.getVideoDecoderForTransition()).getSurfaceWrapper().mSurfaceIndex;
                        // Only a target inside a transition refreshes the positions and clock
                        // here; seekInternal restarts the clock again after compositeSeek returns.
                        mCurrentDecoderPosition = mDecoders.getCurrentDecodingPTS();
                        mCurrentVideoDecoderPosition = mDecoders.getCurrentVideoDecodingPTS();
                        long ptsUs = mDecoders.getCurrentDecodingPTS();
                        mStandaloneMediaClock.startAt(ptsUs);
                    }
                }
            }
        }
    }

    //初始化audiodecoder
    private void initAudioDecoder(VideoLoad.PlayInfo playInfo) {
        // Removes and releases the old audio decoder and audio output first. A clip without an
        // audio extractor or track is left with no audio output at all.
        IDecoder audioDecoder = mDecoders.getAudioDecoder();
        if (audioDecoder != null) {
            mDecoders.removeDecoder(audioDecoder);
            audioDecoder.release();
        }
        if (mAudioPlayback != null) {
            mAudioPlayback.stopAndRelease();
            mAudioPlayback = null;
        }
        if(playInfo.mAudioExtractor == null || playInfo.mAudioTrackIndex == -1){
            return;
        }
        if (mAudioPlayback == null) {
            mAudioPlayback = new AudioPlayback();
        }
        if(mAudioPlayback != null) {
            // The saved volume is reapplied only when it is non-zero.
            if (0 != mAudioVolumeLevel) {
                mAudioPlayback.setVolume(mAudioVolumeLevel);
            }
        }
        try {
            IDecoder decoder = new AudioDecoder(playInfo.mAudioExtractor, playInfo.mAudioTrackIndex, mAudioPlayback);
            mDecoders.addDecoder(decoder);
        } catch (Exception e) {
            SVLog.e(TAG, "cannot create audio decoder: " + e.getMessage());
        }
    }

    /**
     * The level is stored so that audio outputs created later at prepare or at a clip switch get
     * it as well.
     */
    public void setVolume(int volume) {
        SVLog.i(TAG, "mAudioPlayback: " + mAudioPlayback + " setVolume+: " + volume);
        if (mAudioPlayback != null) {
            mAudioPlayback.setVolume(volume);
        }
        mAudioVolumeLevel = volume;
    }

    public void setEditEffectWrapper(EditEffectWrapper wrapper) {
        mEditEffectWrapper = wrapper;
    }

    public void setAudioMute(boolean mute) {
        if (mAudioPlayback != null) {
            // Applies only to the current audio output.
            mAudioPlayback.setAudioMute(mute);
        }
    }

    /**
     * Read when the GL manager is constructed in prepareInternal, so it takes effect only if it is
     * set before prepare.
     */
    public void setLyricAnalysisParam(LyricAnalysisParam lyricAnalysisParam) {
        mLyricAnalysisParam = lyricAnalysisParam;
        SVLog.i(TAG, "setLyricFilePath");
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        // Listeners are registered with the main-looper handler that dispatches the numbered
        // messages; the other setters below work the same way.
        if(mEventHandler != null){
            mEventHandler.setOnPreparedListener(listener);
        }
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        if(mEventHandler != null){
            mEventHandler.setOnCompletionListener(listener);
        }
    }

    public void setOnSeekListener(OnSeekListener listener) {
        if(mEventHandler != null){
            mEventHandler.setOnSeekListener(listener);
        }
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        if(mEventHandler != null){
            mEventHandler.setOnSeekCompleteListener(listener);
        }
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        if(mEventHandler != null){
            mEventHandler.setOnVideoSizeChangedListener(listener);
        }
    }

    public void setOnRenderStartListener(OnRenderStartListener listener) {
        if(mEventHandler != null){
            mEventHandler.setOnRenderStartListener(listener);
        }
    }

    public void setOnErrorListener(OnErrorListener listener) {
        if(mEventHandler != null){
            mEventHandler.setOnErrorListener(listener);
        }
    }

    public void setOnInfoListener(OnInfoListener listener) {
        if(mEventHandler != null){
            mEventHandler.setOnInfoListener(listener);
        }
    }

    /**
     * Optional external audio clock that loopInternal polls on every tick; null disables it.
     */
    private IExtAudioTimestampProvider mExtAudioTimestampProvider;
    public void setExtAudioTimestampProvider(IExtAudioTimestampProvider provider) {
        mExtAudioTimestampProvider = provider;
    }
}
