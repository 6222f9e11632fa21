/*
 * Transcodes an ordered list of video and picture sources into one H.264 output, plus a second
 * output drawn with lyrics hidden when that option is active. It decodes each source, draws its
 * frames through a GL filter chain and renders them onto encoder input surfaces. init builds the
 * encoders and three worker threads (GL, MultiVideoThread and FrameAvailableThread), then blocks
 * until the GL thread owns its EGL context; start then posts initOneVideo for the first source.
 * The GL thread pulls frames, trims them to the section, moves their timestamps onto one
 * continuous output timeline and encodes them. At each section's end it waits for that section's
 * audio before loading the next source. After the last source it signals end of stream, tears GL
 * state down and posts release, which reports success.
 */
package com.zaltatro.shortvideo.media.process;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.opengl.EGLContext;
import android.opengl.EGLSurface;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.zaltatro.shortvideo.media.api.effect.AnimationParamNode;
import com.zaltatro.shortvideo.media.api.effect.GifBackParamNode;
import com.zaltatro.shortvideo.media.api.effect.LyricAnalysisParam;
import com.zaltatro.shortvideo.media.base.api.FfprobeApi;
import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessCallback;
import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessStateCallback;
import com.zaltatro.shortvideo.media.base.ffmpeg.process.MediaInfo;
import com.zaltatro.shortvideo.media.codec.FrameInfo;
import com.zaltatro.shortvideo.media.codec.IDecoder;
import com.zaltatro.shortvideo.media.codec.IDecoderListener;
import com.zaltatro.shortvideo.media.common.SourceInfo;
import com.zaltatro.shortvideo.media.common.TextureInfo;
import com.zaltatro.shortvideo.media.common.TranscodingEffectParam;
import com.zaltatro.shortvideo.media.effect.TranscodingFilterGroupManager;
import com.zaltatro.shortvideo.media.effect.pictureTemplate.PictureTemplateParam;
import com.zaltatro.shortvideo.media.extractor.FfmpegExtractorNative;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;
import com.zaltatro.shortvideo.media.gles.core.EglContextWrapper;
import com.zaltatro.shortvideo.media.gles.core.EglHelperFactory;
import com.zaltatro.shortvideo.media.gles.core.GLBuilder;
import com.zaltatro.shortvideo.media.gles.core.IEglHelper;
import com.zaltatro.shortvideo.media.json.PictureTemplateJsonParam;
import com.zaltatro.shortvideo.media.log.SVLog;
import com.zaltatro.shortvideo.media.player.common.TransitionTimeUtils;
import com.zaltatro.shortvideo.media.process.api.AudioProcessParam;
import com.zaltatro.shortvideo.media.process.api.VideoProcessParam;
import com.zaltatro.shortvideo.media.process.decoder.MediaLoad;
import com.zaltatro.shortvideo.media.process.decoder.PictureDecoder;
import com.zaltatro.shortvideo.media.process.decoder.VideoDecoder;
import com.zaltatro.shortvideo.media.process.mediacodec.codec.HardEncoder;
import com.zaltatro.shortvideo.media.process.mediacodec.codec.IVideoEncoder;
import com.zaltatro.shortvideo.media.process.mediacodec.codec.SoftEncoder;
import com.zaltatro.shortvideo.media.record.IEncoderDataCallback;
import com.zaltatro.shortvideo.media.record.IEncoderListener;
import com.zaltatro.shortvideo.media.record.codec.VideoStreamFormat;
import com.zaltatro.shortvideo.media.record.muxer.ISVMediaMuxer;
import com.zaltatro.shortvideo.media.utils.FileUtils;
import com.zaltatro.shortvideo.media.utils.GsonUtil;
import com.zaltatro.shortvideo.media.utils.JsonRootBean;
import com.zaltatro.shortvideo.media.utils.Rgb;
import com.zaltatro.shortvideo.media.utils.Stickers;
import com.zaltatro.svapm.SVProcessApm;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Implements the format-changed callback so the muxers it creates come back through
 * onMuxerCreateSuccess or onMuxerCreateFailed. It also implements the encoder data callback, so
 * every written sample's size and timestamp feed the progress and average bitrate figures.
 */
public class MediaProcess implements MediaProcessFormatChangedImpl.FormatChangedImplCb, IEncoderDataCallback {
    public static final String TAG = "MediaProcess";

    private VideoProcessParam mVideoProcessParam = null;
    private VideoProcessParam mVideoProcessParam2 = null;
    private AudioProcessParam mAudioProcessParam = null;
    private String mDestPath = null;
    private String mDestPath2 = null;
    /**
     * Copied from the video parameters in init; when false the extractor's audio is disabled and
     * GL_FINISH does not wait for an audio section.
     */
    private boolean mIsNeedAudio = true;
    private FormatInfo mFormatInfo = null;
    private int mSourceInfoListSize = 0;
    private List<SourceInfo> mSourceInfoList = null;
    private IProcessCallback mCallback = null;
    private int mTargetVideoWidth;
    private int mTargetVideoHeight;
    private int mMediaType = -1;
    private long mCostTime = 0;
    private int mFrameCount = 0;
    private long mTotalVideoDurationMs = 0;
    /**
     * Set by the GL thread only after the last section has been encoded; release reads it to
     * decide whether to report success.
     */
    private boolean mIsAllSuccess = false;
    /**
     * Written by cancel and read on the GL thread, hence volatile; it stops the frame loop and
     * also ends the audio wait in GL_FINISH.
     */
    private volatile boolean isCancel = false;
    private FfmpegExtractorNative mExtractor = null;
    private IDecoder mDecoder = null;
    /**
     * Set in init to the number of output files (1, or 2 when a second destination is given) and
     * shared with both format-changed handlers.
     */
    private AtomicInteger mAudioStartCountDown = new AtomicInteger();
    /**
     * 4x4 matrix passed to every render call: the decoder SurfaceTexture's matrix for video
     * frames, or identity for pictures.
     */
    private float[] transformMatrix = new float[16];
    private GLBuilder.EGLConfigChooser mConfigChooser = null;
    private GLBuilder.EGLContextFactory mEglContextFactory = null;
    private GLBuilder.EGLWindowSurfaceFactory mEglWindowSurfaceFactory = null;
    private IEglHelper mEglHelper = null;
    private EGLSurface mEGLSurface;
    private EGLSurface mEGLSurface1;
    private EglContextWrapper mEglContext = EglContextWrapper.EGL_NO_CONTEXT_WRAPPER;
    /**
     * Guards initEGL and releaseEGL so EGL, the filter chain and MediaLoad are each set up and
     * torn down at most once per cycle.
     */
    private boolean mbEGLFlag = false;

    private boolean mbUserHardwareDecoder = true;
    /**
     * -1 means no external OES texture exists; createSurfaceForHardDecoder sets it and
     * releaseSurfaceForHardDecoder resets it.
     */
    private int mDecoderTxtId = -1;
    private SurfaceTexture mDecoderSurfaceTexture = null;
    private Surface mDecoderSurface = null;
    private boolean mbHasDecoderSurfaceInit = false;
    private final Object mFrameSyncObject = new Object();     // guards mFrameAvailable
    private boolean mFrameAvailable = false;
    /**
     * Counts onFrameAvailable calls; it is only logged in release.
     */
    private int mFrameAvailableCount = 0;
    private Handler mFrameAvailableHandler = null;
    /**
     * Lock used to hand the decoder Surface built on FrameAvailableThread back to the waiting GL
     * thread.
     */
    private final Object mInitReadyDecoderSurface = new Object();

    private TranscodingEffectParam mTranscodingEffectParam = null;
    private TranscodingFilterGroupManager mTranscodingFilterGroupManager = null;

    /**
     * init waits on this lock until the GL thread's initInternal has built the EGL context and the
     * decoder Surface.
     */
    private final Object mInitReady = new Object();
    private ProcessGLThread mProcessGLThread = null;
    /**
     * Runs initOneVideo and release off the GL thread.
     */
    private Handler mMultiVideoHandler = null;
    /**
     * Lock on which GL_FINISH waits for the current section's audio; the audio onSuccess and
     * onFail callbacks notify it.
     */
    private final Object SYNC = new Object();

    // picture start
    private TextureInfo mTextureInfo = null;
    /**
     * Output-timeline state in ms: the last written pts and the gap before it, used to detect a
     * section's end and to place the next section.
     */
    private long mLastVideoPtsMs = 0;
    private long mVideoPtsIntervalMs = 0;
    /**
     * Output ms at which the current section starts; after each section it becomes the last pts
     * plus one frame gap capped at 40 ms.
     */
    private long mPrevWriteSectionsDurationMs = 0;
    /**
     * Index of the source now being processed; mPrivSourceIndex trails it so the first written
     * frame of each new section can be detected.
     */
    private int mSourceIndex = 0;
    private int mPrivSourceIndex = 0;

    /**
     * Cut window of the current source in source ms, from its SourceInfo start and duration; the
     * end is only handed to the audio transcoder.
     */
    private long mSectionStartPtsMs = 0;
    private long mSectionEndPtsMs = 0;
    /**
     * Synthetic pts for picture sources, stepped by 40,000 µs per written frame and reset to 0 at
     * each section's end.
     */
    private long mSectionPicPtsUs = 0;
    /**
     * Source pts of the first frame kept after a non-zero cut start; it is subtracted so the
     * section begins at its output offset.
     */
    private long mCutFirstFramePtsMs = 0;

    private boolean bGetCutFirstTime = false;
    /**
     * Running sum of the durations of all sources loaded so far, in ms; a section ends when the
     * next frame would pass it.
     */
    private long mCountTotalDurationMs = 0;
    private long mCurrentWritePtsMs = 0;
    // picture end

    private boolean mAudioSingleSuccess = false;

    /**
     * Bytes delivered to the muxer and the latest sample pts; together they give the average
     * bitrate reported in release.
     */
    private long mTotalFileSize = 0;
    private long mTotalPtsUs = 0L;
    private LyricAnalysisParam mLyricAnalysisParam = null;
    /**
     * True only when lyrics are shown, dynamic lyric nodes exist and a second destination is set;
     * it turns on the second encoder and surface.
     */
    private boolean mEditLyricParamValid = false;

    private VideoStreamFormat mVideoStreamFormat = null;
    private boolean mbUseHardwareEncoder = true;
    /**
     * Guards the encoder references so the GL thread's handleSyncFrame and end-of-stream calls
     * never see an encoder halfway through being cleared.
     */
    private final Object mEncoderLock = new Object();
    private IVideoEncoder mEncoder = null;
    private IVideoEncoder mEncoder2 = null;
    private boolean mbHasEncoderInit = false;
    private ISVMediaMuxer mMediaMuxer = null;
    private ISVMediaMuxer mMediaMuxer2 = null;
    private AudioFFTranscode mAudioFFTranscode = null;
    private MediaLoad mMediaLoad = null;

    // drop frames
    private long mStandardPtsUs = 0;
    private boolean mGetFirstStanardPts = false;

    private boolean mIsNeedDropFrames = true;
    private boolean mIsNeedFillFrames = false;

    /**
     * Number of frames added by fillFrames; it is only logged.
     */
    private int mFillFramesCount = 0;
    private boolean mIsNeedScale = true;

    private String mApmBusiness = "general";

    /**
     * Keeps "general" when the name is null or empty; call it before init, since init reports the
     * process start under this name.
     */
    public void setBusiness(String business) {
        Log.d(TAG, "setBusiness() called with: business = [" + business + "]");
        if (!TextUtils.isEmpty(business)) {
            mApmBusiness = business;
        }
    }

    /**
     * Only stores its arguments, starts the cost timer and derives the total duration; decoding
     * and encoding begin with init and start.
     */
    public MediaProcess(List<SourceInfo> sourceInfoList, String destFilePath, String destFilePath2, LyricAnalysisParam lyricAnalysisParam) {
        mSourceInfoList = sourceInfoList;
        mDestPath = destFilePath;
        mDestPath2 = destFilePath2;
        mLyricAnalysisParam = lyricAnalysisParam;
        mCostTime = System.currentTimeMillis();
        mSourceInfoListSize = sourceInfoList.size();
        // TransitionTimeUtils returns microseconds, so 12,500,000 becomes 12,500 ms; this total
        // scales progress and is handed to AudioFFTranscode.
        mTotalVideoDurationMs = TransitionTimeUtils.getTotalDurationUs(sourceInfoList) / 1000;

        SVLog.i(TAG, "mTotalDurationMs is " + mTotalVideoDurationMs);
        SVLog.i(TAG, "sourceInfoList: " + sourceInfoList.toString());
        for (int i = 0; i < mSourceInfoListSize; i++) {
            SVLog.i(TAG, " i: " + i + " --->");
            SVLog.i(TAG, "mDurationMS: " + sourceInfoList.get(i).mDurationS * 1000.0f);
        }
        SVLog.i(TAG, "mSourceInfoListSize: " + mSourceInfoListSize + " mDestPath: " + mDestPath);
        SVLog.i(TAG, "mDestPath2: " + mDestPath2);
    }

    /**
     * Set this before init: init skips the missing-file check, and its failure reports, when no
     * callback is present.
     */
    public void setCallback(IProcessCallback callback) {
        mCallback = callback;
    }

    /**
     * Runs on the caller's thread and blocks until the GL thread has finished initInternal. On a
     * missing source file or unreadable media info it reports code 13 and returns before any
     * thread is started, so a later start does nothing.
     */
    public void init(TranscodingEffectParam params, VideoProcessParam videoProcessParam, AudioProcessParam audioProcessParam) {
        SVLog.i(TAG, "MediaProcess init");
        mTranscodingEffectParam = params;
        mIsNeedAudio = videoProcessParam.isNeedAudio;

        mbUserHardwareDecoder = videoProcessParam.useHardwareDecoder;
        mbUseHardwareEncoder = videoProcessParam.useHardwareEncoder;

        mIsNeedDropFrames = videoProcessParam.isNeedDropFrames;
        mIsNeedFillFrames = videoProcessParam.isNeedFillFrames;
        mIsNeedScale = videoProcessParam.isNeedScale;

        mVideoProcessParam = videoProcessParam;
        mVideoProcessParam2 = videoProcessParam;
        mAudioProcessParam = audioProcessParam;

        mTranscodingFilterGroupManager = new TranscodingFilterGroupManager(mLyricAnalysisParam);
        // Computed once here; it decides below whether a second encoder is created and, in
        // eglSetup and encode, whether a second surface is drawn.
        mEditLyricParamValid = mTranscodingEffectParam.lyricIsShow && mTranscodingEffectParam.dynamicLyricParamNodeList != null && mTranscodingEffectParam.dynamicLyricParamNodeList.size() > 0 && mDestPath2 != null;
        SVLog.i(TAG, "mIsNeedAudio: " + mIsNeedAudio + " mbUserHardwareDecoder: " + mbUserHardwareDecoder + " mbUseHardwareEncoder: " + mbUseHardwareEncoder);
        if (params.sharpenParam != null)
            SVLog.i(TAG, "transcodingEffectParam sharpenParam intensity: " + params.sharpenParam.intensity);
        else
            SVLog.i(TAG, "transcodingEffectParam sharpenParam is null!");
        // The start is recorded before the checks below, so a failure record from them follows a
        // start record.
        SVProcessApm.apmMediaProcessStart(mApmBusiness);
        // media type 0 is a video, 1 and 2 are pictures
        if (videoProcessParam.targetVideoWidth > 0 && videoProcessParam.targetVideoHeight > 0) {
            mTargetVideoWidth = videoProcessParam.targetVideoWidth;
            mTargetVideoHeight = videoProcessParam.targetVideoHeight;
            for (int i = 0; i < mSourceInfoListSize; i++) {
                // Type 2 sources are exempt; they are drawn from the placeholder texture of
                // reInitPictureTexture rather than read from mSourcePath here.
                if (!FileUtils.isFileExist(mSourceInfoList.get(i).mSourcePath) && (mSourceInfoList.get(i).meidaType != 2) && null != mCallback) {
                    SVLog.e(TAG, "mSourceInfoList index file is not exist i: " + i);
                    invokeCallback(13);
                    SVProcessApm.apmMediaProcessFail(mApmBusiness, "E4", "01", 0);
                    return;
                }
            }
        } else if (mSourceInfoList.get(0).meidaType != 2) {
            // Without an explicit target size the first source's probed dimensions are used; when
            // the first source is type 2 neither branch runs and the size stays 0.
            MediaInfo mediaInfo = FfprobeApi.getMediaInfo(mSourceInfoList.get(0).mSourcePath);
            if (null != mediaInfo) {
                mTargetVideoWidth = mediaInfo.width;
                mTargetVideoHeight = mediaInfo.height;
                SVLog.i(TAG, "Single Video mTargetVideoWidth is " + mTargetVideoWidth + " mTargetVideoHeight is: " + mTargetVideoHeight);
            } else if (null != mCallback) {
                SVLog.e(TAG, "MediaProcess init mediainfo is null");
                invokeCallback(13);
                SVProcessApm.apmMediaProcessFail(mApmBusiness, "E4", "01", 0);
                return;
            }
        }

        if (mIsNeedAudio) {
            // Audio is transcoded by AudioFFTranscode alongside the video; the countdown starts at
            // one per output file.
            mAudioFFTranscode = new AudioFFTranscode(mAudioProcessParam, mTotalVideoDurationMs);
            Log.d(TAG, "init: new AudioFFTranscode");
            if (TextUtils.isEmpty(mDestPath2)) {
                mAudioStartCountDown.set(1);
            } else {
                mAudioStartCountDown.set(2);
            }
            // onSuccess marks the current section's audio done and wakes the GL thread waiting in
            // GL_FINISH; onFail reports failure, cancels, and also wakes that wait so it can see
            // isCancel.
            mAudioFFTranscode.setCallback(new IProcessCallback() {

                @Override
                public void onSuccess() {
                    SVLog.i(TAG, "audio onSuccess mSourceIndex: " + mSourceIndex);
                    mAudioSingleSuccess = true;
                    synchronized (SYNC) {
                        SYNC.notify();
                    }
                }

                @Override
                public void onProgress(int rate) {

                }

                // Reached after GL_CANCEL calls mAudioFFTranscode.cancel; release and the upper
                // onCancel run on MultiVideoThread, and the callback is cleared so it fires once.
                @Override
                public void onCancel() {
                    SVLog.i(TAG, "onCancel");
                    if (mMultiVideoHandler != null) {
                        mMultiVideoHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                release();
                                if (mCallback != null) {
                                    mCallback.onCancel();
                                    mCallback = null;
                                }
                            }
                        });
                    }
                }

                @Override
                public void onFail() {
                    SVLog.e(TAG, "audio onFail mSourceIndex: " + mSourceIndex);
                    if (mCallback != null) {
                        mCallback.onFail();
                    }
                    cancel();
                    synchronized (SYNC) {
                        SYNC.notify();
                    }
                }
            });
        }

        // Started before the encoders because createEncoder hands a SoftEncoder the GL thread's
        // handler, which exists as soon as start returns.
        mProcessGLThread = new ProcessGLThread("ProcessGLThread");
        mProcessGLThread.start();

        mVideoStreamFormat = new VideoStreamFormat();
        mVideoStreamFormat.width = mTargetVideoWidth;
        mVideoStreamFormat.height = mTargetVideoHeight;
        mVideoStreamFormat.gopSize = 30;
        // The configured bitrate is used only when width is above 540 and height above 960; e.g.
        // 720x1280 uses videoProcessParam.bitRate, while 540x960 or 1280x720 get 3,000,000.
        if (mTargetVideoWidth > 540 && mTargetVideoHeight > 960)
            mVideoStreamFormat.bitRate = videoProcessParam.bitRate;
        else
            mVideoStreamFormat.bitRate = 3000000;

        // Encoders must exist before GL_INIT, since eglSetup wraps their input surfaces. The first
        // handler is built with index 0 and this object as its last argument, the second with
        // index 1 and null.
        synchronized (mEncoderLock) {
            mEncoder = createEncoder(mbUseHardwareEncoder, mProcessGLThread.mHandler);
            MediaProcessFormatChangedImpl formatChangedImpl = new MediaProcessFormatChangedImpl(0, this, mDestPath, mVideoProcessParam, mEncoder, mAudioFFTranscode, mAudioStartCountDown, this);
            mEncoder.setMediaFormatChangedCallback(formatChangedImpl);
            mEncoder.configure(MediaFormat.MIMETYPE_VIDEO_AVC, mVideoStreamFormat);
            mEncoder.start();
            SVLog.i(TAG, "MediaProcess createVideoEncoder1 success!");
            if (mEditLyricParamValid) {
                mEncoder2 = createEncoder(mbUseHardwareEncoder, mProcessGLThread.mHandler);
                MediaProcessFormatChangedImpl formatChangedImpl2 = new MediaProcessFormatChangedImpl(1, this, mDestPath2, mVideoProcessParam2, mEncoder2, mAudioFFTranscode, mAudioStartCountDown, null);
                mEncoder2.setMediaFormatChangedCallback(formatChangedImpl2);
                mEncoder2.configure(MediaFormat.MIMETYPE_VIDEO_AVC, mVideoStreamFormat);
                mEncoder2.start();
                SVLog.i(TAG, "MediaProcess createVideoEncoder2 success!");
            }
            // Lets signalEncoderEndOfStreamInternal signal end of stream exactly once.
            mbHasEncoderInit = true;
            SVLog.i(TAG, "MediaProcess createVideoEncoder success!");
        }
        SVLog.i(TAG, "mTargetVideoWidth: " + mTargetVideoWidth + " mTargetVideoHeight: " + mTargetVideoHeight + " mTotalVideoDurationMs: " + mTotalVideoDurationMs);

        // The null checks keep a repeated init from starting more threads; release quits both
        // loopers.
        if (mMultiVideoHandler == null) {
            HandlerThread handlerThread = new HandlerThread("MultiVideoThread");
            handlerThread.start();
            mMultiVideoHandler = new Handler(handlerThread.getLooper());
        }
        if (null == mFrameAvailableHandler) {
            HandlerThread frameAvaliableThread = new HandlerThread("FrameAvailableThread");
            frameAvaliableThread.start();
            mFrameAvailableHandler = new Handler(frameAvaliableThread.getLooper());
        }

        // GL_INIT is posted while this lock is held, so initInternal's notify cannot run until
        // this wait releases the lock, and the wake-up is not lost.
        synchronized (mInitReady) {
            if (mProcessGLThread != null) {
                mProcessGLThread.init();
            }
            try {
                mInitReady.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The hardware encoder reports errors through the listener, which passes the encoder's code
     * upward; the software encoder takes the GL thread's handler instead.
     */
    private IVideoEncoder createEncoder(boolean bUseHardwareEncoder, Handler glHandler) {
        return bUseHardwareEncoder ? new HardEncoder(new IEncoderListener() {
            @Override
            public void onError(int errorCode) {
                SVProcessApm.apmMediaProcessFail(mApmBusiness, "E4", "01", 3);
                if (mCallback != null) {
                    SVLog.e(TAG, "MediaProcess createVideoEncoder1 failed");
                    invokeCallback(errorCode);
                }
            }
        }) : new SoftEncoder(glHandler);
    }
    
    /**
     * Runs on MultiVideoThread once per source, in order. It frees the previous decoder and
     * extractor, takes the next PlayInfo from MediaLoad, sets the section window, wires the
     * decoder to the OES Surface and starts the GL frame loop. If MediaLoad has nothing left it
     * returns without posting a frame.
     */
    private void initOneVideo() {
        if (null == mMediaLoad) {
            SVLog.e(TAG, "initOneVideo error mMediaLoad is null");
            return;
        }
        SVLog.i(TAG, "initOneVideo index: " + mSourceIndex);
        // Reset so GL_FINISH waits for this section's own audio result.
        mAudioSingleSuccess = false;
        if (mDecoder != null) {
            mDecoder.stop();
            mDecoder.flush();
            mDecoder.release();
            mDecoder = null;
        }
        if (mExtractor != null) {
            mExtractor.stop();
            mExtractor.release();
            mExtractor = null;
        }
        MediaLoad.PlayInfo playInfo = mMediaLoad.takePlayInfo();
        if (null == playInfo) {
            return;
        }

        mMediaType = mSourceInfoList.get(mSourceIndex).meidaType;
        // Example: mStartTimeS 1.5 and mDurationS 3 give a window of 1500..4500 ms, and the
        // running total grows by 3000 ms.
        mSectionStartPtsMs = (long) (mSourceInfoList.get(mSourceIndex).mStartTimeS * 1000);
        mSectionEndPtsMs = mSectionStartPtsMs + (long) (mSourceInfoList.get(mSourceIndex).mDurationS * 1000);
        mCountTotalDurationMs = mCountTotalDurationMs + (long) (mSourceInfoList.get(mSourceIndex).mDurationS * 1000);
        SVLog.i(TAG, "mMediaType: " + mMediaType + " mSourceIndex: " + mSourceIndex + " mSectionStartPtsMs: " + mSectionStartPtsMs + " mSectionEndPtsMs: " + mSectionEndPtsMs);

        if (mMediaType == 0) {
            // Only type 0 sets a decoder and extractor; they come from the VideoDecoder that
            // MediaLoad prepared.
            if (null != playInfo.mMediaDecoder) {
                mDecoder = ((VideoDecoder) playInfo.mMediaDecoder).getDecoder();
                mExtractor = ((VideoDecoder) playInfo.mMediaDecoder).getExtractor();
            }
            if (null != mExtractor) {
                mFormatInfo = mExtractor.getmFormatInfo();
                // Missing format info cancels the whole run and reports code 2.
                if (null == mFormatInfo) {
                    SVProcessApm.apmMediaProcessFail(mApmBusiness, "E4", "01", 4);
                    cancel();
                    if (mCallback != null) {
                        invokeCallback(2);
                    }
                    SVLog.e(TAG, "mExtractor getmFormatInfo failed");
                    return;
                }

                // With a single source whose SourceInfo duration is 0, the extractor's duration
                // becomes the total, and the end bound sits 2 ms beyond it.
                if ((mSourceInfoListSize == 1) && (mCountTotalDurationMs == 0)) {
                    mCountTotalDurationMs = mFormatInfo.vidoeDuration + 2;
                    mTotalVideoDurationMs = mFormatInfo.vidoeDuration;
                    SVLog.i(TAG, "one video mTotalVideoDurationMs: " + mTotalVideoDurationMs);
                }

                // Without audio the extractor's audio track is disabled; otherwise the audio
                // transcoder reads this same extractor within the section window.
                if (!mIsNeedAudio) {
                    mExtractor.disableAudio(true);
                } else {
                    if (null != mAudioFFTranscode) {
                        mAudioFFTranscode.setExtractor(mExtractor, mSectionStartPtsMs, mSectionEndPtsMs);
                    }
                }
            }
        } else if (mMediaType == 1 || mMediaType == 2) {
            if (mIsNeedAudio) {
                if (null != mAudioFFTranscode) {
                    // Pictures give the audio transcoder no extractor, only the section window.
                    mAudioFFTranscode.setExtractor(null, mSectionStartPtsMs, mSectionEndPtsMs);
                }
            }
            // Type 1 uses the texture PictureDecoder loaded; type 2 gets the 720x1280 placeholder.
            if (mMediaType == 1) {
                mTextureInfo = ((PictureDecoder) playInfo.mMediaDecoder).getTextureInfo();
            } else {
                reInitPictureTexture();
            }
        }

        if (mMediaType == 0) {
            SVLog.i(TAG, "mDecoderSurface is " + mDecoderSurface);
            // The buffer size is set in displayed orientation before the decoder starts rendering
            // into the Surface.
            setSurfaceSize(mFormatInfo, mDecoderSurfaceTexture);
            if (null != mDecoder) {
                mDecoder.init(mExtractor, mFormatInfo, mDecoderSurface);
                mDecoder.start();
            }

            if (null != mExtractor) {
                mExtractor.start();
            }
        }

        // Starts the frame loop; for pictures this message is the only trigger, while for video
        // the loop keeps polling the decoder.
        if (null != mProcessGLThread) {
            mProcessGLThread.processFrame();
        }
        SVLog.i(TAG, "initOneVideo out");
    }

    /**
     * Swaps width and height for a 90 or 270 degree rotation, e.g. 1920x1080 rotated 90 gives a
     * 1080x1920 buffer; a null SurfaceTexture is ignored.
     */
    private void setSurfaceSize(FormatInfo formatInfo, SurfaceTexture surfaceTexture) {
        int width = formatInfo.width;
        int height = formatInfo.height;
        int rotate = formatInfo.rotateAngle;
        if ((rotate == 90) || (rotate == 270)) {
            int temp = width;
            width = height;
            height = temp;
        }

        if (null != surfaceTexture)
            surfaceTexture.setDefaultBufferSize(width, height);
    }

    /**
     * Posts the first initOneVideo; does nothing unless init has created MultiVideoThread.
     */
    public void start() {
        SVLog.i(TAG, "start");
        if (null != mMultiVideoHandler) {
            mMultiVideoHandler.post(new Runnable() {
                @Override
                public void run() {
                    initOneVideo();
                }
            });
        }
    }

    /**
     * With the GL thread alive, the cancel is routed through GL_CANCEL so teardown happens on the
     * thread that owns the EGL context; otherwise onCancel is reported straight away and the
     * callback cleared.
     */
    public void cancel() {
        SVLog.i(TAG, "MediaProcess cancel in");
        if (mProcessGLThread != null && mProcessGLThread.isAlive()) {
            SVLog.i(TAG, "MediaProcess cancel glThread is alive");
            isCancel = true;
            mProcessGLThread.cancel();
        } else {
            SVLog.i(TAG, "MediaProcess cancel glThread is dead");
            if (mCallback != null) {
                mCallback.onCancel();
                mCallback = null;
            }
        }
        SVLog.i(TAG, "MediaProcess cancel end");
    }

    /**
     * Runs on MultiVideoThread after GL work has ended. It quits MultiVideoThread's own looper,
     * which stops once the current runnable returns, so it is the last task there. Success is
     * reported only when GL_FINISH set mIsAllSuccess.
     */
    private void release() {
        SVLog.i(TAG, "MediaProcess release in");

        if (mDecoder != null) {
            mDecoder.stop();
            mDecoder.flush();
            mDecoder.release();
            mDecoder = null;
            SVLog.i(TAG, "MediaProcess release clean decoder over");
        }

        if (mExtractor != null) {
            mExtractor.stop();
            mExtractor.release();
            mExtractor = null;
            SVLog.i(TAG, "MediaProcess release clean extractor over");
        }

        if (mMultiVideoHandler != null) {
            mMultiVideoHandler.removeCallbacksAndMessages(null);
            mMultiVideoHandler.getLooper().quit();
            mMultiVideoHandler = null;
            SVLog.i(TAG, "MediaProcess release quit mMultiVideoHandler over");
        }

        if (null != mFrameAvailableHandler) {
            mFrameAvailableHandler.removeCallbacksAndMessages(null);
            mFrameAvailableHandler.getLooper().quit();
            mFrameAvailableHandler = null;
            SVLog.i(TAG, "MediaProcess release quit mFrameAvailableHandler over");
        }

        if (null != mAudioFFTranscode) {
            mAudioFFTranscode.release();
            mAudioFFTranscode = null;
            SVLog.i(TAG, "MediaProcess release mAudioFFTranscode over");
        }

        if (null != mMediaMuxer) {
            mMediaMuxer.release();
            mMediaMuxer = null;
            SVLog.i(TAG, "MediaProcess mMediaMuxer stop and release");
        }

        if (null != mMediaMuxer2) {
            mMediaMuxer2.release();
            mMediaMuxer2 = null;
            SVLog.i(TAG, "MediaProcess mMediaMuxer2 stop and release");
        }

        if (mIsAllSuccess && mCallback != null) {
            SVLog.i(TAG, "MediaProcess mCallback the onSuccess to upper");
            // Average bitrate in bits per second: 5,000,000 bytes over a last pts of 10,000,000 µs
            // give 40,000,000 / 10 = 4,000,000.
            float avgBitRate = ((float) mTotalFileSize * 8.0f) / ((float) mTotalPtsUs / 1000000.0f);
            SVProcessApm.apmMediaProcessSuccess(true, mApmBusiness, avgBitRate, System.currentTimeMillis() - mCostTime);
            if (mCallback != null) {
                mCallback.onSuccess();
                mCallback = null;
            }
            mIsAllSuccess = false;
            SVLog.i(TAG, "MediaProcess All the Video or Pic are over, mbUserHardwareDecoder: " + mbUserHardwareDecoder + " mbUseHardwareEncoder: " + mbUseHardwareEncoder + ", cost time: " + (System.currentTimeMillis() - mCostTime));
        }
        isCancel = false;
        SVLog.i(TAG, "MediaProcess release mFillFramesCount: " + mFillFramesCount);
        SVLog.i(TAG, "MediaProcess release out mFrameAvailableCount: " + mFrameAvailableCount);
    }

    /**
     * Runs on the GL thread. It builds the EGL helper, starts a context (mEglContext is
     * EGL_NO_CONTEXT_WRAPPER on first use) and makes window surfaces from the encoders' input
     * surfaces, so the encoders must already have been configured and started in init.
     */
    private void eglSetup() {
        if (mConfigChooser == null) {
            mConfigChooser = new GLBuilder.SimpleEGLConfigChooser(true, 2);
        }
        if (mEglContextFactory == null) {
            mEglContextFactory = new GLBuilder.DefaultContextFactory(2);
        }

        if (mEglWindowSurfaceFactory == null) {
            mEglWindowSurfaceFactory = new GLBuilder.DefaultWindowSurfaceFactory();
        }
        mEglHelper = EglHelperFactory.create(mConfigChooser, mEglContextFactory, mEglWindowSurfaceFactory);
        mEglContext = mEglHelper.start(mEglContext);
        Log.d(TAG, "eglSetup() create surface");
        // Drawing to these surfaces is how frames reach the encoders; the swap in encode submits
        // each frame.
        mEGLSurface = mEglHelper.createSurface(mEncoder.createInputSurface());
        if (mEditLyricParamValid) {
            mEGLSurface1 = mEglHelper.createSurface(mEncoder2.createInputSurface());
        }
    }

    private void makeCurrent() {
        if (mEglHelper != null) {
            mEglHelper.makeCurrent();
        }
    }

    /**
     * Returns null before eglSetup and after releaseEGL; MediaLoad receives this value at
     * construction.
     */
    public EGLContext getEglContext() {
        if (mEglContext != EglContextWrapper.EGL_NO_CONTEXT_WRAPPER) {
            return mEglContext.getEglContext();
        } else {
            return null;
        }
    }

    /**
     * Builds EGL first because both the filter chain and MediaLoad need the context. A decoder
     * error cancels, records the failure and passes the decoder's code upward.
     */
    private void initEGL() {
        SVLog.i(TAG, "initEGL in mbEGLFlag: " + mbEGLFlag);
        if (mbEGLFlag == false) {
            eglSetup();
            initFilterManager();
            // MediaLoad takes the context from getEglContext, which is only non-null once eglSetup
            // above has run.
            mMediaLoad = new MediaLoad(getEglContext(), mSourceInfoList, mbUserHardwareDecoder, new IDecoderListener() {
                @Override
                public void onError(int errorCode) {
                    SVLog.e(TAG, "MediaProcess createVideoDecoder receive onError");
                    cancel();
                    SVProcessApm.apmMediaProcessFail(mApmBusiness, "E4", "01", 1);
                    if (mCallback != null) {
                        SVLog.e(TAG, "MediaProcess createVideoDecoder failed");
                        invokeCallback(errorCode);
                    }
                }
            }, mTargetVideoWidth, mTargetVideoHeight);
            mbEGLFlag = true;
        }
        SVLog.i(TAG, "initEGL end");
    }

    /**
     * Frees MediaLoad and the window surfaces before finishing EGL, then drops the factories and
     * the filter chain so the flag can be cleared.
     */
    private void releaseEGL() {
        SVLog.i(TAG, "releaseEGL in mbEGLFlag: " + mbEGLFlag);
        if (mbEGLFlag == true) {
            if (null != mMediaLoad) {
                mMediaLoad.release();
                mMediaLoad = null;
            }
            if (mEglHelper != null) {
                mEglHelper.destroySurface(mEGLSurface);
                mEglHelper.destroySurface(mEGLSurface1);
                mEglHelper.finish();
            }
            mEglContext = EglContextWrapper.EGL_NO_CONTEXT_WRAPPER;
            mConfigChooser = null;
            mEglContextFactory = null;
            mEglWindowSurfaceFactory = null;

            releaseFilterManager();
            mbEGLFlag = false;
        }
        SVLog.i(TAG, "releaseEGL end");
    }

    /**
     * Gives type 2 sources a 720x1280 texture record with ID -2; that ID and -1 are never passed
     * to MediaLoad.releaseTexture. Other types leave mTextureInfo unchanged.
     */
    private void reInitPictureTexture() {
        if (2 == mSourceInfoList.get(mSourceIndex).meidaType) {
            mTextureInfo = new TextureInfo();
            mTextureInfo.mTextureWidth = 720;
            mTextureInfo.mTextureHeight = 1280;
            mTextureInfo.mTextureID = -2;
        }
    }

    /**
     * The OES texture is created on the GL thread, while the SurfaceTexture is created on
     * FrameAvailableThread. A SurfaceTexture built on a Looper thread delivers onFrameAvailable
     * there, so the callback still arrives while the GL thread blocks in awaitNewImage.
     */
    private void createSurfaceForHardDecoder() {
        SVLog.i(TAG, "createSurfaceForHardDecoder in mbUserHardwareDecoder: " + mbUserHardwareDecoder + " mbHasDecoderSurfaceInit: " + mbHasDecoderSurfaceInit);
        if (mbHasDecoderSurfaceInit == false) {
            // The texture must be created here, with the EGL context current on this thread.
            mDecoderTxtId = OpenGlUtils.createTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
            // Posting while holding the lock means the runnable's notify waits until this thread
            // is inside wait, so the handoff cannot be missed.
            synchronized (mInitReadyDecoderSurface) {
                if (null != mFrameAvailableHandler) {
                    mFrameAvailableHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mDecoderSurfaceTexture = new SurfaceTexture(mDecoderTxtId);
                            mDecoderSurfaceTexture.setOnFrameAvailableListener(mProcessGLThread);

                            mDecoderSurface = new Surface(mDecoderSurfaceTexture);
                            synchronized (mInitReadyDecoderSurface) {
                                mInitReadyDecoderSurface.notify();
                            }
                        }
                    });
                }
                try {
                    mInitReadyDecoderSurface.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            mbHasDecoderSurfaceInit = true;
        }
        SVLog.i(TAG, "createSurfaceForHardDecoder end");
    }

    /**
     * Deletes the texture on the GL thread but releases the Surface and SurfaceTexture
     * asynchronously on FrameAvailableThread, without waiting for that to finish.
     */
    private void releaseSurfaceForHardDecoder() {
        SVLog.i(TAG, "releaseSurfaceForHardDecoder in mbUserHardwareDecoder: " + mbUserHardwareDecoder + " mbHasDecoderSurfaceInit: " + mbHasDecoderSurfaceInit);
        if (mbHasDecoderSurfaceInit == true) {
            if (mDecoderTxtId != -1) {
                OpenGlUtils.deleteTexture(mDecoderTxtId);
                mDecoderTxtId = -1;
            }
            if (null != mFrameAvailableHandler) {
                mFrameAvailableHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mDecoderSurface != null) {
                            mDecoderSurface.release();
                            mDecoderSurface = null;
                        }
                        if (mDecoderSurfaceTexture != null) {
                            mDecoderSurfaceTexture.release();
                            mDecoderSurfaceTexture = null;
                        }
                    }
                });
            }
            mbHasDecoderSurfaceInit = false;
        }
        SVLog.i(TAG, "releaseSurfaceForHardDecoder end");
    }

    /**
     * stop is called outside the lock; only the clearing is locked, and that is what
     * processFrameInternal's handleSyncFrame block and signalEncoderEndOfStreamInternal observe.
     */
    private void releaseEncoder() {
        Log.d(TAG, "releaseEncoder() called");
        if (null != mEncoder) {
            mEncoder.stop();
            synchronized (mEncoderLock) {
                mEncoder = null;
            }
        }
        if (null != mEncoder2) {
            mEncoder2.stop();
            synchronized (mEncoderLock) {
                mEncoder2 = null;
            }
        }
    }

    /**
     * Called after the last section and before releaseEncoder, because releaseEncoder clears the
     * encoders this method needs.
     */
    private void signalEncoderEndOfStreamInternal() {
        SVLog.i(TAG, "MediaProcess stopVideoEncoder in mbHasEncoderInit: " + mbHasEncoderInit);

        if (mbHasEncoderInit) {
            synchronized (mEncoderLock) {
                if (mEncoder != null) {
                    mEncoder.signalEndOfInputStream();
                }

                if (mEncoder2 != null) {
                    mEncoder2.signalEndOfInputStream();
                }
            }
            mbHasEncoderInit = false;
        }
        SVLog.i(TAG, "MediaProcess stopVideoEncoder end");
    }

    /**
     * 根据图片模板的json文件生成图片模板参数
     */
    public PictureTemplateParam setPictureTemplateParam(String pictureTemplateJsonFilePath, List<String> pictureTemplateImgFilePathList) {
        // Returns null for an empty JSON path; otherwise frame nodes and frame rate come from the
        // parsed JSON, and the image list is stored as given.
        PictureTemplateParam pictureTemplateParam = null;
        if (!TextUtils.isEmpty(pictureTemplateJsonFilePath)) {
            PictureTemplateJsonParam pictureTemplateJsonParam = new PictureTemplateJsonParam(pictureTemplateJsonFilePath);

            pictureTemplateParam = new PictureTemplateParam();
            pictureTemplateParam.pictureTemplateFrameParamNodeList = pictureTemplateJsonParam.getPictureTemplateFrameParamNodeList();
            pictureTemplateParam.mFrameRate = pictureTemplateJsonParam.frameRate;
            pictureTemplateParam.pictureTemplateImgFilePathList = pictureTemplateImgFilePathList;
        }

        return pictureTemplateParam;
    }

    /**
     * Turns a template JSON into two lists for the filter manager. The first holds background
     * colours per source, converted from 0..255 to 0..1 (255 becomes 1.0, 128 about 0.502). The
     * second holds timed sticker images. Both lists are set even when empty.
     */
    private void setTemplateParam(String templateJsonfileParentPath, String templateJsonfilePath) {
        List<GifBackParamNode> gifBackParamNodeList = new ArrayList<>();
        List<AnimationParamNode> animationParamNodeList = new ArrayList<>();
        double videoTitleTime = 0;

        if (!TextUtils.isEmpty(templateJsonfileParentPath) && !TextUtils.isEmpty(templateJsonfilePath)) {
            // 如果没有视频，不设置模板
            if (mSourceInfoList != null && mSourceInfoList.size() > 0) {
                // 累加所有输入视频的总时长(ms)
                for (int index = 0; index < mSourceInfoList.size(); index++) {
                    // Example: sources of 3 s and 2.5 s give 5500 ms, the time bound for sticker
                    // nodes.
                    videoTitleTime += mSourceInfoList.get(index).mDurationS * 1000;
                }

                // The JSON is read whole from the file; an empty read or a failed parse leaves
                // both lists empty.
                String jsonFileSrting = FileUtils.getFileString(templateJsonfilePath);
                if (!TextUtils.isEmpty(jsonFileSrting)) {
                    JsonRootBean jsonRootBean = GsonUtil.jsonToObj(jsonFileSrting, JsonRootBean.class);
                    if (jsonRootBean != null) {
                        List<Rgb> rgbList = jsonRootBean.getRgb();
                        if (rgbList != null && rgbList.size() > 0) {
                            for (int index = 0; index < rgbList.size(); index++) {
                                Rgb rgb = rgbList.get(index);
                                if (rgb != null) {
                                    GifBackParamNode gifBackParamNode = new GifBackParamNode();
                                    gifBackParamNode.RGB = new float[3];
                                    gifBackParamNode.RGB[0] = rgb.getR() / 255f;
                                    gifBackParamNode.RGB[1] = rgb.getG() / 255f;
                                    gifBackParamNode.RGB[2] = rgb.getB() / 255f;
                                    gifBackParamNode.sourceIndex = rgb.getVideoIndex();

                                    gifBackParamNodeList.add(gifBackParamNode);
                                }
                            }
                        }

                        // 获取贴图的列表
                        List<Stickers> stickersList = jsonRootBean.getStickers();
                        // 获取视频的帧率
                        int frameRate = jsonRootBean.getFrameRate();

                        // Frame slots: with frameRate 25 the first node covers 0..40 ms, and each
                        // later slot ends at frame*1000/frameRate, e.g. frame 2 ends at 80 ms.
                        // Nodes may run up to 5 frames (200 ms at 25) past the total duration.
                        long startTimeMs = 0;
                        long endTimeMs = 1000 / frameRate;
                        long reserveTimeMs = endTimeMs * 5;

                        // frame, startTimeMs and endTimeMs are not reset per sticker entry, so
                        // entries follow one another on one timeline; an entry with cycle -1 or -2
                        // runs to the end and leaves later entries with no nodes.
                        int frame = 1;
                        int num = 0;
                        String path = null;
                        // 最近一个存在的贴纸文件
                        String lastExistPath = null;
                        if (stickersList != null && stickersList.size() > 0) {
                            for (int i = 0; i < stickersList.size(); i++) {
                                Stickers stickers = stickersList.get(i);
                                // Skips null or incomplete entries, and cycle counts of 0 or below
                                // other than -1 and -2; a positive cycle count is the number of
                                // passes through the images.
                                if (stickers == null || stickers.getCount() <= 0 || stickers.getBaseName() == null || stickers.getType() == null || ((-1 != stickers.getCycleNum()) && (-2 != stickers.getCycleNum()) && stickers.getCycleNum() <= 0)) {
                                    continue;
                                }

                                // 每次循环都是0开始计数，直到超过指定的数字
                                num = 0;
                                // 当前循环的次数
                                int curCycleNum = 0;

                                // 如果终点的时间小于所有视频时间加上保留的5帧
                                // 间隔一帧，处理模板
                                // 循环的次数超过设置的值退出
                                while ((endTimeMs <= (videoTitleTime + reserveTimeMs)) && ((stickers.getCycleNum() <= 0) || (curCycleNum < stickers.getCycleNum()))) { // -1时循环  -2最后一帧一直保持
                                    frame++;
                                    AnimationParamNode animationParamNode = new AnimationParamNode();
                                    animationParamNode.startTime = startTimeMs;
                                    animationParamNode.endTime = endTimeMs;
                                    // The file name is parent path + base name + index + type,
                                    // joined without a separator; e.g. base "a_", type ".png" and
                                    // index 3 give parent + "a_3.png".
                                    path = templateJsonfileParentPath + stickers.getBaseName() + num + stickers.getType();

                                    // 贴纸文件不存在时沿用最近一个存在的贴纸
                                    if (true == FileUtils.isFileExist(path)) {
                                        animationParamNode.path = path;
                                        lastExistPath = path;
                                    } else {
                                        animationParamNode.path = lastExistPath;
                                    }

                                    startTimeMs = endTimeMs;
                                    endTimeMs = (frame * 1000) / frameRate;
                                    num++;

                                    // After the last image: with -2, num keeps growing, so this
                                    // node and each later one get the last image's path; otherwise
                                    // one pass is counted and indexing restarts at 0.
                                    if (num >= stickers.getCount()) {
                                        // 如果保持最后一帧的情况下，url设置为最后一帧，时间没有结束则一直播放最后一帧的贴纸
                                        if (-2 == stickers.getCycleNum()) {
                                            animationParamNode.path = templateJsonfileParentPath + stickers.getBaseName() + (stickers.getCount() - 1) + stickers.getType();
                                        } else {
                                            curCycleNum++;
                                            num = 0;
                                        }
                                    }
                                    animationParamNodeList.add(animationParamNode);
                                } // while (endTimeMs <= (videoTitleTime + ...))
                            } // for (int i = 0; i < stickersList.size(); i++)
                        }
                    }
                }
            }
        }

        mTranscodingFilterGroupManager.setGifBackParam(gifBackParamNodeList);
        mTranscodingFilterGroupManager.setAnimationParam(animationParamNodeList);
    }

    /**
     * Runs on the GL thread right after eglSetup. Unpack alignment 1 lets textures of any row
     * width be uploaded without 4-byte row padding. With scaling off both size pairs are the
     * target size; with scaling on, the first pair is fixed at 720x1280.
     */
    private void initFilterManager() {
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        if (mIsNeedScale == false) {
            mTranscodingFilterGroupManager.init(mEglContext.getEglContext(), mTargetVideoWidth, mTargetVideoHeight, mTargetVideoWidth, mTargetVideoHeight);
        } else {
            mTranscodingFilterGroupManager.init(mEglContext.getEglContext(), 720, 1280, mTargetVideoWidth, mTargetVideoHeight);
        }

        // Every effect parameter is copied from mTranscodingEffectParam after init; the sticker
        // template and the picture template are built from their files here.
        mTranscodingFilterGroupManager.setTimeEffectParam(mTranscodingEffectParam.effectList);
        mTranscodingFilterGroupManager.setLookupParam(mTranscodingEffectParam.filterStyle, mTranscodingEffectParam.filterStrength);
        mTranscodingFilterGroupManager.setLyric(mTranscodingEffectParam.hasLyric, mTranscodingEffectParam.lyricPath, mTranscodingEffectParam.offset);
        mTranscodingFilterGroupManager.setWaterParam(mTranscodingEffectParam.hasWaterMark, mTranscodingEffectParam.waterPath, mTranscodingEffectParam.waterid);
        mTranscodingFilterGroupManager.setPictureParam(mTranscodingEffectParam.pictureParamNode);
        mTranscodingFilterGroupManager.setTranslateParam(mTranscodingEffectParam.translateParamNodeList);

        setTemplateParam(mTranscodingEffectParam.templateJsonfileParentPath, mTranscodingEffectParam.templateJsonfilePath);

        mTranscodingFilterGroupManager.setPictureDynamicParam(mTranscodingEffectParam.pictureDynamicParamNodeList);
        mTranscodingFilterGroupManager.setSplitScreenParam(mTranscodingEffectParam.splitScreenParamNodeList);
        mTranscodingFilterGroupManager.setDynamicLyricParam(mTranscodingEffectParam.dynamicLyricParam);
        mTranscodingFilterGroupManager.setCurveAnimationParam(mTranscodingEffectParam.curveAnimationParamNodeList);
        mTranscodingFilterGroupManager.setPictureTemplateParam(setPictureTemplateParam(mTranscodingEffectParam.pictureTemplateJsonfilePath, mTranscodingEffectParam.imgFilePathList));

        mTranscodingFilterGroupManager.setNozoomWatermarkParam(mTranscodingEffectParam.nozoomWatermarkParam);
        mTranscodingFilterGroupManager.setMagicTextParam(mTranscodingEffectParam.magicTextParam);

        mTranscodingFilterGroupManager.setMotionParam(mTranscodingEffectParam.motionParamNode);
        mTranscodingFilterGroupManager.setEditLyricFilterParam(mTranscodingEffectParam.lyricIsShow,
                mTranscodingEffectParam.dynamicLyricParamNodeList,
                mTranscodingEffectParam.lyricShowMode,
                mTranscodingEffectParam.lyricTypefaceFilePath,
                mTranscodingEffectParam.lyricMultiLineMode,
                mTranscodingEffectParam.lyricOffsetPts,
                mTranscodingEffectParam.lyricStartTime,
                mTranscodingEffectParam.lyricEndTime,
                mTranscodingEffectParam.lyricRectPosition,
                mTranscodingEffectParam.lyricRectLeft,
                mTranscodingEffectParam.lyricRectTop,
                mTranscodingEffectParam.lyricSourceIndexs,
                mTranscodingEffectParam.paint);

        mTranscodingFilterGroupManager.setMapFilterParam(mTranscodingEffectParam.mMapParam);

        mTranscodingFilterGroupManager.setHeartModeFilterParam(mTranscodingEffectParam.heartModeParam);

        mTranscodingFilterGroupManager.setSharpenFilterParam(mTranscodingEffectParam.sharpenParam);

        SVLog.i(TAG, "initFilterManager end");
    }

    /**
     * Destroys the filter chain and drops the reference; encode can no longer render after this.
     */
    private void releaseFilterManager() {
        SVLog.i(TAG, "releaseFilterManager in");
        if (null != mTranscodingFilterGroupManager) {
            mTranscodingFilterGroupManager.destroy();
            mTranscodingFilterGroupManager = null;
        }

        SVLog.i(TAG, "releaseFilterManager out");
    }

    @Override
    public void encoderDataCallback(byte[] buf, int offset, int size, int trackIndex, int trackFormat, boolean isConfig, long pts, long curProgress) {
    }

    /**
     * Counts every sample's size towards the bitrate and keeps the latest pts. Progress comes from
     * video samples only: a pts of 5,000,000 µs against a 10,000 ms total gives 5000*100/10000 =
     * 50. A zero total skips progress, and exceptions thrown by the callback are logged.
     */
    @Override
    public void encoderDataCallback2(ISVMediaMuxer.SampleType type, byte[] buf, int offset, int size, boolean isKeyFrame, long pts, long curProgress) {
        mTotalFileSize += size;
        mTotalPtsUs = pts;
        if (type == ISVMediaMuxer.SampleType.VIDEO) {
            try {
                if (mTotalVideoDurationMs > 0) {
                    int progress = (int) ((mTotalPtsUs / 1000) * 100 / mTotalVideoDurationMs);
                    if (mCallback != null) {
                        mCallback.onProgress(progress);
                    }
                }
            } catch (Throwable e) {
                SVLog.e(TAG, "onProgress error:" + e.getMessage());
            }
        }
    }

    /**
     * type matches the index given to MediaProcessFormatChangedImpl in init: 0 for the main file,
     * 1 for the second.
     */
    @Override
    public void onMuxerCreateSuccess(int type, ISVMediaMuxer muxer) {
        if (type == 0) {
            mMediaMuxer = muxer;
        } else if (type == 1) {
            mMediaMuxer2 = muxer;
        }
    }

    /**
     * Cancels first, then reports code 301.
     */
    @Override
    public void onMuxerCreateFailed() {
        SVProcessApm.apmMediaProcessFail(mApmBusiness, "E4", "01", 2);
        cancel();
        invokeCallback(301);
    }

    /**
     * Callbacks that implement IProcessStateCallback get the code (13 for a missing source, 2 for
     * missing format info, 301 for a muxer failure, or an encoder or decoder code); plain
     * callbacks get onFail without it.
     */
    private void invokeCallback(int errCode) {
        if (mCallback != null) {
            if (mCallback instanceof IProcessStateCallback) {
                ((IProcessStateCallback) mCallback).onFail(errCode);
            } else {
                mCallback.onFail();
            }
        }
    }

    /**
     * Caps decoded video near 40 fps: a frame is kept only when its pts reaches the standard,
     * which then steps by 25,000 µs. E.g. 60 fps input at 0, 16,667, 33,333, 50,000 keeps 0, drops
     * 16,667, and keeps 33,333 and 50,000. Dropped frames are released unrendered here, so the
     * caller must not touch them.
     */
    private boolean dropFrames(long ptsUs, FrameInfo frameInfo) {
        boolean bDrop = true;
        if (mGetFirstStanardPts == false) {
            mStandardPtsUs = ptsUs;
            mGetFirstStanardPts = true;
        }

        if (ptsUs < mStandardPtsUs) {
            mDecoder.releaseOutputBuffer(frameInfo, false);
        } else {
            mStandardPtsUs = mStandardPtsUs + 1000000 / 40;
            bDrop = false;
        }
        return bDrop;
    }

    /**
     * Re-encodes the current texture to fill gaps of 100 ms or more in 1000/30 = 33 ms steps,
     * before the frame itself is encoded. A 100 ms gap after pts 1000 gives 100/33-1 = 2 copies at
     * 1033 and 1066; a 200 ms gap gives 5.
     */
    private void fillFrames(int textureID, int textureType, int width, int height, boolean transformMatrixFlag, int inputTextureUnit, int rotateAngle, long ptsMs, long lastPtsMs) {
        long interval = ptsMs - lastPtsMs;
        SVLog.i(TAG, "interval: " + interval);
        if (interval >= 100) {
            int count = (int) (interval / (1000 / 30)) - 1;
            SVLog.i(TAG, "fillFrames: " + count);
            for (int i = 0; i < count; i++) {
                encode(textureID, textureType, width, height, transformMatrixFlag, inputTextureUnit, rotateAngle, lastPtsMs + (i + 1) * (1000 / 30));
                mFillFramesCount++;
            }
        }
    }

    /**
     * Draws one frame per output: the main surface with the lyric setting from the parameters,
     * then, when the second output is active, the second surface with lyrics hidden. Presentation
     * times go in as nanoseconds, so 40 ms becomes 40,000,000, and a pts of 0 is passed as 1.
     */
    private void encode(int textureID, int textureType, int width, int height, boolean transformMatrixFlag, int inputTextureUnit, int rotateAngle, long ptsMs) {
        mEglHelper.makeCurrent(mEGLSurface);
        mTranscodingFilterGroupManager.setLyricIsShow(mTranscodingEffectParam.lyricIsShow);
        mTranscodingFilterGroupManager.render(textureID, textureType, width, height, transformMatrixFlag, inputTextureUnit, ptsMs, mSourceIndex, rotateAngle, transformMatrix);
        mEglHelper.setPresentationTime(ptsMs == 0 ? 1 : ptsMs * 1000000);
        mEglHelper.swap();

        if (mEditLyricParamValid) {
            mEglHelper.makeCurrent(mEGLSurface1);
            mTranscodingFilterGroupManager.setLyricIsShow(false);
            mTranscodingFilterGroupManager.render(textureID, textureType, width, height, transformMatrixFlag, inputTextureUnit, ptsMs, mSourceIndex, rotateAngle, transformMatrix);
            mEglHelper.setPresentationTime(ptsMs == 0 ? 1 : ptsMs * 1000000);
            mEglHelper.swap();
        }
    }

    /**
     * Owns the EGL context: every GL call, frame step, finish and cancel runs here as a message.
     * It is also the frame-available listener, although those calls arrive on
     * FrameAvailableThread.
     */
    private class ProcessGLThread extends HandlerThread implements SurfaceTexture.OnFrameAvailableListener, Handler.Callback {
        private static final int GL_INIT = 1;
        private static final int GL_PROCESS_FRAME = 2;
        private static final int GL_FINISH = 3;
        private static final int GL_CANCEL = 4;

        /**
         * Set by cancel; it stops further frame steps and blocks finish from posting.
         */
        private volatile boolean mIsReleased = false;
        private Handler mHandler = null;

        public ProcessGLThread(String glThreadName) {
            super(glThreadName);
        }

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case GL_INIT:
                    SVLog.i(TAG, "GL_INIT");
                    initInternal();
                    break;
                case GL_PROCESS_FRAME:
                    // Ignored after cancel even if the message was queued just before it.
                    if (!mIsReleased) {
                        processFrameInternal();
                    }
                    break;
                case GL_FINISH:
                    SVLog.i(TAG, "GL_FINISH mSourceIndex: " + mSourceIndex);
                    SVLog.i(TAG, "mIsNeedAudio: " + mIsNeedAudio + " mAudioSingleSuccess: " + mAudioSingleSuccess);

                    if (mIsNeedAudio) {
                        synchronized (SYNC) {
                            // Before moving to the next source, wait for the audio transcode of
                            // the current section to report success, or for a cancel, so audio
                            // and video sections stay aligned. The loop guards against spurious
                            // wakeups.
                            while (mAudioSingleSuccess == false && !isCancel) {
                                try {
                                    SYNC.wait();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // A cancel during the wait leaves teardown to the GL_CANCEL message queued
                        // behind this one.
                        if (isCancel) {
                            break;
                        }
                    }

                    // The index advances only here, after both the video and the audio of the
                    // section are done.
                    mSourceIndex++;

                    // Textures from PictureDecoder go back to MediaLoad; -1 and -2 were never
                    // loaded from it.
                    if ((null != mTextureInfo) && (mTextureInfo.mTextureID != -1) && (mTextureInfo.mTextureID != -2)) {
                        mMediaLoad.releaseTexture(mTextureInfo);
                        mTextureInfo = null;
                    }

                    // With more sources, the next one is loaded on MultiVideoThread. Otherwise
                    // teardown runs in order: decoder surface, end of stream, encoders, EGL, then
                    // the success mark is set before posting release, which reads it.
                    if (mSourceIndex < mSourceInfoListSize) {
                        mMultiVideoHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                initOneVideo();
                            }
                        });
                    } else {
                        Log.d(TAG, "handleMessage: mSourceIndex:" + mSourceIndex + " mSourceInfoListSize:" + mSourceInfoListSize);

                        SVLog.i(TAG, "decode and gl finish");
                        releaseSurfaceForHardDecoder();
                        signalEncoderEndOfStreamInternal();
                        releaseEncoder();
                        releaseEGL();
                        mIsAllSuccess = true;
                        if (null != mMultiVideoHandler) {
                            mMultiVideoHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    release();
                                }
                            });
                        }
                        // quit ends the looper after this message, so no later frame message is
                        // handled.
                        interrupt();
                        quit();
                    }
                    SVLog.i(TAG, "GL_FINISH over mSourceIndex: " + mSourceIndex);
                    break;
                case GL_CANCEL:
                    // Releases GL resources here, on the thread where the context lives, before
                    // the audio side is cancelled.
                    SVLog.i(TAG, "GL_CANCEL");
                    if ((null != mTextureInfo) && (mTextureInfo.mTextureID != -1) && (mTextureInfo.mTextureID != -2)) {
                        mMediaLoad.releaseTexture(mTextureInfo);
                        mTextureInfo = null;
                    }
                    releaseSurfaceForHardDecoder();
                    releaseEncoder();
                    releaseEGL();
                    // 有音频转码时由其onCancel回调负责释放并通知上层
                    if (mAudioFFTranscode != null) {
                        mAudioFFTranscode.cancel();
                    } else if (mMultiVideoHandler != null) {
                        mMultiVideoHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                release();
                                if (mCallback != null) {
                                    mCallback.onCancel();
                                    mCallback = null;
                                }
                            }
                        });
                    }
                    SVLog.i(TAG, "decode and gl cancel");
                    interrupt();
                    quit();
                    break;
            }
            return true;
        }

        @Override
        public synchronized void start() {
            // HandlerThread.getLooper waits for the looper, so mHandler is ready when start
            // returns; init relies on that for createEncoder.
            super.start();
            mHandler = new Handler(getLooper(), this);
        }

        /**
         * Removes a pending GL_INIT so repeated calls queue only one.
         */
        public void init() {
            if (mHandler != null) {
                mHandler.removeMessages(GL_INIT);
                mHandler.sendEmptyMessage(GL_INIT);
            }
        }

        public void processFrame() {
            if (mHandler != null) {
                mHandler.sendEmptyMessage(GL_PROCESS_FRAME);
            }
        }

        /**
         * Runs once; clears pending frame and finish messages so only GL_CANCEL remains queued.
         */
        public void cancel() {
            if (!mIsReleased) {
                mIsReleased = true;
                if (mHandler != null) {
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.sendEmptyMessage(GL_CANCEL);
                }
            }
        }

        /**
         * Clears queued frame steps so none is processed after the section's end; does nothing
         * once the thread is cancelled.
         */
        private void finish() {
            if (!mIsReleased) {
                if (mHandler != null) {
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.sendEmptyMessage(GL_FINISH);
                }
            }
        }

        /**
         * Order matters: EGL and the filter chain first, then the type 2 placeholder, then the
         * decoder Surface, which needs the GL texture; only then is init released from its wait.
         */
        private void initInternal() {
            SVLog.i(TAG, "initInternal in");
            initEGL();
            reInitPictureTexture();
            createSurfaceForHardDecoder();
            synchronized (mInitReady) {
                mInitReady.notify();
            }
            mIsReleased = false;
            SVLog.i(TAG, "initInternal out");
        }

        /**
         * One step of the frame loop; each call handles at most one frame and re-posts itself,
         * except at a section's end, where it calls finish. It waits for free encoder input, takes
         * a decoded frame or the picture, detects the section end, skips frames before the cut
         * start, maps the pts onto the output timeline, then renders and encodes.
         */
        private void processFrameInternal() {
            if (isCancel) {
                return;
            }

            // A missing second encoder counts as free, so single-output runs wait on the first
            // encoder only.
            if (!hasInputBufferAvailable(mEncoder) || !hasInputBufferAvailable(mEncoder2)) {
                if (null != mHandler) {
                    mHandler.sendEmptyMessageAtTime(GL_PROCESS_FRAME, 2);
                }
                return;
            }

            int decoderOutputBufferId = -1;
            boolean bDecFrameAvaliable = false;
            boolean bPictureFrameAvailable = false;
            if ((0 == mMediaType) && (null != mDecoder)) {
                // dequeueVideoFrame returns -1 when no frame is ready; pictures are always ready.
                decoderOutputBufferId = mDecoder.dequeueVideoFrame();
                bDecFrameAvaliable = (decoderOutputBufferId != -1) ? true : false;
            } else if ((mMediaType == 1) || (mMediaType == 2)) {
                bPictureFrameAvailable = true;
            }

            if ((bDecFrameAvaliable == false) && (bPictureFrameAvailable == false)) {
                if (mHandler != null) {
                    mHandler.sendEmptyMessageAtTime(GL_PROCESS_FRAME, 5);
                }
                return;
            }

            long ptsUs = 0;
            FrameInfo decoderFrameInfo = null;
            if (bDecFrameAvaliable) {
                decoderFrameInfo = mDecoder.getVideoFrame(decoderOutputBufferId);
                ptsUs = (decoderFrameInfo != null) ? decoderFrameInfo.ptsUs : 0;
            } else {
                // Pictures use a synthetic pts that starts at 0 in each section.
                ptsUs = mSectionPicPtsUs;
            }

            // 图片没有结束标志，需要根据时长判断是否到最后一帧了
            boolean bIsLastFrame = false;
            int lastFrameFlag = 0;
            if (decoderFrameInfo != null) {
                lastFrameFlag = decoderFrameInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM;
                if (lastFrameFlag != 0) {
                    bIsLastFrame = true;
                }
            }
            // Pictures carry no end flag, so a section also ends when the next output pts would
            // pass the running total. E.g. last 4960 ms, gap 40, total 5000: 5000 is not above
            // 5000, so one more frame is written, and a later sum of 5040 ends the section.
            if (mLastVideoPtsMs + mVideoPtsIntervalMs > mCountTotalDurationMs) {
                bIsLastFrame = true;
            }

            if (bIsLastFrame) {
                SVLog.i(TAG, "processFrameInternal flags: " + lastFrameFlag + " the last frame mLastVideoPts: " + mLastVideoPtsMs + " mVideoPtsInterval: " + mVideoPtsIntervalMs + " mCountTotalDurationMs: " + mCountTotalDurationMs);

                // The next section starts one frame gap after this one's last pts, the gap capped
                // at 40 ms: last 4960 with gap 33 gives 4993; with gap 100 it gives 5000.
                mPrevWriteSectionsDurationMs = mLastVideoPtsMs;
                if (mVideoPtsIntervalMs > 40) {
                    mVideoPtsIntervalMs = 40;
                }
                mPrevWriteSectionsDurationMs = mPrevWriteSectionsDurationMs + mVideoPtsIntervalMs;
                SVLog.i(TAG, "mSourceIndex: " + mSourceIndex + " mPrevWriteSectionsDurationMs: " + mPrevWriteSectionsDurationMs);

                if (bDecFrameAvaliable) {
                    // The end-of-stream frame is released unrendered.
                    mDecoder.releaseOutputBuffer(decoderFrameInfo, false);
                }

                // Per-section cut and drop state is reset, while mLastVideoPtsMs and
                // mVideoPtsIntervalMs carry over into the next section's end check.
                bGetCutFirstTime = false;
                mCutFirstFramePtsMs = 0;
                mSectionStartPtsMs = 0;
                mSectionEndPtsMs = 0;
                mSectionPicPtsUs = 0;
                mStandardPtsUs = 0;
                mGetFirstStanardPts = false;
                SVLog.i(TAG, "processFrameInternal end");
                // Pending frame steps are removed before finish so none runs between sections.
                mHandler.removeMessages(GL_PROCESS_FRAME);
                finish();
                return;
            }

            long ptsMs = ptsUs / 1000;
            // Frames before the cut start are released unrendered below; the section's end is
            // decided by the running total above, not by mSectionEndPtsMs.
            if (ptsMs >= mSectionStartPtsMs) {
                // With a cut start of 0 the offset stays 0, and source pts are kept as they are.
                if (!bGetCutFirstTime && mSectionStartPtsMs > 0) {
                    mCutFirstFramePtsMs = ptsMs;
                    bGetCutFirstTime = true;
                }

                // A dropped frame was already released by dropFrames; the loop moves on to the
                // next one.
                if (bDecFrameAvaliable && mIsNeedDropFrames == true && dropFrames(ptsUs, decoderFrameInfo)) {
                    if (null != mHandler) {
                        mHandler.sendEmptyMessage(GL_PROCESS_FRAME);
                    }
                    return;
                }

                // Example: cut start 1500, first kept frame at 1520, previous sections 4993 ms;
                // that frame is written at 1520-1520+4993 = 4993, and one at 1560 is written at
                // 5033.
                mCurrentWritePtsMs = ptsMs - mCutFirstFramePtsMs + mPrevWriteSectionsDurationMs;
                SVLog.i(TAG, "write video pts: " + mCurrentWritePtsMs + " mFrameCount: " + mFrameCount++);

                int textureID = -1;
                int textureWidth = 0;
                int textureHeight = 0;
                int rotateAngle = 0;
                int textureType = 1;

                boolean transformMatrixFlag = false;
                int inputTextureUnit = -1;

                // Pictures draw their own 2D texture with an identity matrix and their own
                // rotation; video draws the OES texture with the SurfaceTexture matrix and
                // rotation 0.
                if (bPictureFrameAvailable) {
                    textureID = mTextureInfo.mTextureID;
                    textureWidth = mTextureInfo.mTextureWidth;
                    textureHeight = mTextureInfo.mTextureHeight;
                    rotateAngle = mTextureInfo.mRotateAngle;
                    textureType = 1;

                    transformMatrixFlag = false;
                    inputTextureUnit = 0;
                    Matrix.setIdentityM(transformMatrix, 0);
                } else {
                    // Rendering the buffer to the decoder Surface makes the SurfaceTexture fire
                    // onFrameAvailable; awaitNewImage then latches it into mDecoderTxtId. On a
                    // timeout this frame is skipped and the loop carries on.
                    mDecoder.releaseOutputBuffer(decoderFrameInfo, true);
                    if (!awaitNewImage()) {
                        SVLog.i(TAG, "awaitNewImage failed, get next Image");
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(GL_PROCESS_FRAME);
                        }
                        return;
                    }

                    textureID = mDecoderTxtId;
                    // Width and height are swapped for 90 or 270 degree rotation, as in
                    // setSurfaceSize.
                    textureWidth = mFormatInfo.width;
                    textureHeight = mFormatInfo.height;
                    if ((mFormatInfo.rotateAngle == 90) || (mFormatInfo.rotateAngle == 270)) {
                        int temp = textureWidth;
                        textureWidth = textureHeight;
                        textureHeight = temp;
                    }
                    mDecoderSurfaceTexture.getTransformMatrix(transformMatrix);
                    textureType = 0;
                    transformMatrixFlag = true;
                    inputTextureUnit = -1;
                    rotateAngle = 0;
                }

                synchronized (mEncoderLock) {
                    // On the first written frame of each section after the first, both encoders
                    // get handleSyncFrame once; both indexes start at 0, so the first section
                    // never triggers it.
                    if (mPrivSourceIndex != mSourceIndex) {
                        if (null != mEncoder) {
                            mEncoder.handleSyncFrame();
                        }
                        if (mEncoder2 != null) {
                            mEncoder2.handleSyncFrame();
                        }

                        mPrivSourceIndex = mSourceIndex;
                    }
                }

                // Filling runs before the frame is encoded and uses the previous written pts, so
                // the fillers land between the two frames.
                if (bDecFrameAvaliable && mIsNeedFillFrames) {
                    fillFrames(textureID, textureType, textureWidth, textureHeight, transformMatrixFlag, inputTextureUnit, rotateAngle, mCurrentWritePtsMs, mLastVideoPtsMs);
                }

                encode(textureID, textureType, textureWidth, textureHeight, transformMatrixFlag, inputTextureUnit, rotateAngle, mCurrentWritePtsMs);

                // The gap and the last pts feed the end check of the next step.
                mVideoPtsIntervalMs = mCurrentWritePtsMs - mLastVideoPtsMs;
                mLastVideoPtsMs = mCurrentWritePtsMs;
                // 40,000 µs per picture frame gives pictures 25 frames per second.
                if (bPictureFrameAvailable)
                    mSectionPicPtsUs = mSectionPicPtsUs + 40000;
            } else {
                if (bDecFrameAvaliable) {
                    mDecoder.releaseOutputBuffer(decoderFrameInfo, false);
                    SVLog.i(TAG, "mCutRecordPtsMs is " + ptsMs);
                }
            }

            if (null != mHandler) {
                mHandler.sendEmptyMessage(GL_PROCESS_FRAME);
            }
        }

        /**
         * A null encoder counts as having room.
         */
        private boolean hasInputBufferAvailable(IVideoEncoder encoder) {
            if (null == encoder)
                return true;
            return encoder.hasFreeInputBuffer();
        }

        @Override
        public void onFrameAvailable(SurfaceTexture surfaceTexture) {
            synchronized (mFrameSyncObject) {
                if (mFrameAvailable) {
                    SVLog.e(TAG, "onFrameAvailable already set, frame could be dropped");
                }
                mFrameAvailable = true;

                mFrameSyncObject.notifyAll();
                mFrameAvailableCount++;
            }
        }

        /**
         * Waits at most 10 s for onFrameAvailable; a timeout or an interrupt returns false.
         * updateTexImage runs on this GL thread, outside the lock, because the OES texture belongs
         * to this thread's context.
         */
        private boolean awaitNewImage() {
            synchronized (mFrameSyncObject) {
                while (!mFrameAvailable) {
                    try {
                        mFrameSyncObject.wait(10000);
                        if (!mFrameAvailable) {
                            SVLog.e(TAG, "awaitNewImage Surface frame wait timed out");
                            return false;
                        }
                    } catch (InterruptedException ie) {
                        SVLog.e(TAG, "awaitNewImage InterruptedException");
                        return false;
                    }
                }
                mFrameAvailable = false;
            }
            mDecoderSurfaceTexture.updateTexImage();
            return true;
        }

    }
}
