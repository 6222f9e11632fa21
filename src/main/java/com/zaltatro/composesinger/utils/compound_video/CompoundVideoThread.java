/*
 * Exports a lyric video in two stages on whichever thread calls run. MediaProcessApi renders the
 * source list with the lyric data and the effect parameters into a temporary mp4 with no audio;
 * when that file exists, AudioReplaceApi combines it with the background audio from the set start
 * time into mOutputPath, after which the output is handed to the media scanner and the temp file
 * deleted. All inputs come through the setters and must be in place before run. Progress, success
 * and failure reach the listener on the main looper, progress tagged 0 or 1 by stage; cancel is
 * honored only inside progress callbacks.
 */
package com.zaltatro.composesinger.utils.compound_video;

import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.Looper;

import com.zaltatro.common.player.utils.KGLog;
import com.zaltatro.composesinger.ComposeSingerApp;
import com.zaltatro.composesinger.constant.DirConstant;
import com.zaltatro.shortvideo.media.utils.FileUtils;
import com.zaltatro.shortvideo.media.api.effect.LyricAnalysisParam;
import com.zaltatro.shortvideo.media.base.api.AudioReplaceApi;
import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessCallback;
import com.zaltatro.shortvideo.media.common.SourceInfo;
import com.zaltatro.shortvideo.media.common.TranscodingEffectParam;
import com.zaltatro.shortvideo.media.process.api.MediaProcessApi;
import com.zaltatro.shortvideo.media.process.api.VideoProcessParam;

import java.util.List;
import java.util.UUID;

class CompoundVideoThread implements Runnable {
    public final static String TAG = "CompoundVideoThread";
    /**
     * Defaults used when the constructor gets a width or height of zero or below.
     */
    public int videoWidth = 720;
    public int videoHeight = 1280;
    private String mOutputPath;
    private Handler mainHandler;
    private CompoundVideoListener mCompoundVideoListener;
    private String backgroundAudioPath;
    private int backgroundAudioStartTime;
    private LyricAnalysisParam lyricAnalysisParam;
    private List<SourceInfo> sourceInfoList;
    private String destPath;
    private TranscodingEffectParam transcodingEffectParam;
    /**
     * Set only by cancel and read in the progress callbacks; nothing is stopped until the next
     * progress report.
     */
    private boolean isCanceled = false;
    /**
     * a task for compounding the video
     */
    public CompoundVideoThread(int videoWidth, int videoHeight, String outputPath, CompoundVideoListener listener) {
        this.mOutputPath = outputPath;
        if (videoWidth > 0) {
            this.videoWidth = videoWidth;
        }
        if (videoHeight > 0) {
            this.videoHeight = videoHeight;
        }
        this.mCompoundVideoListener = listener;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void run() {
        // A one-element array so the anonymous callback can set it; it becomes true once stage one
        // has written its file.
        final boolean[] isPcmSuccess = {false};
        // The list from setSourceInfoList; with debug logging on it must hold at least one entry,
        // since the first is logged.
        List<SourceInfo> sourceInfoList = getSourceInfoList();
        // A fresh temp path per run, kept in a field so both callback levels can check and delete
        // it.
        destPath = generateTempMp4File();
        if (KGLog.DEBUG) {
            SourceInfo info = sourceInfoList.get(0);
            KGLog.d(TAG, "merge: sourcePath=" + info.mSourcePath + " mStartTimeS=" + info.mStartTimeS + " mDurationS=" + info.mDurationS);
        }
        // The lyric words and timings go to the renderer here, while effects and output size are
        // given later in init before start.
        final MediaProcessApi mediaProcessApi = new MediaProcessApi(sourceInfoList, destPath, getLyricAnalysisParam());
        mediaProcessApi.setCallback(new IProcessCallback() {
            @Override
            public void onProgress(int progress) {
                if(KGLog.DEBUG) KGLog.d(TAG,"MediaProcessApi->onProgress: " + progress);
                // On cancel in stage one the library's cancel is requested and no progress is
                // posted; the listener hears of it only through onCancel below.
                if(isCanceled){
                    mediaProcessApi.cancel();
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(mCompoundVideoListener!=null){
                            // Stage index 0 marks rendering progress; the audio stage reports with
                            // 1.
                            mCompoundVideoListener.updateProgress(0,progress);
                        }
                    }
                });
            }


            @Override
            public void onSuccess() {
                // Stage two starts only if the temp video exists; otherwise this returns after
                // logging and no listener method is called from here.
                if(FileUtils.isFileExist(destPath)){
                    if(KGLog.DEBUG) KGLog.d(TAG,"MediaProcessApi->onSuccess: " + destPath);
                }else{
                    if(KGLog.DEBUG) KGLog.d(TAG,"MediaProcessApi->onSuccess: destPath not exist");
                    return;
                }
                isPcmSuccess[0] = true;

                 //配音合并处理
                AudioReplaceApi audioReplaceApi = new AudioReplaceApi(destPath, backgroundAudioPath, getBackgroundAudioStartTime(),
                        mOutputPath, false);
                audioReplaceApi.setCallback(new IProcessCallback() {

                    @Override
                    public void onProgress(int progress) {
                        if(KGLog.DEBUG) KGLog.d(TAG,"AudioReplaceApi->onProgress: " + progress);
                        if(mCompoundVideoListener != null){
                            // In stage two a cancel calls onCancel directly on the callback
                            // thread, then clears the listener so queued posts and later callbacks
                            // find null and skip.
                            if(isCanceled){
                                mCompoundVideoListener.onCancel();
                                mCompoundVideoListener = null;
                                return;
                            }
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if(mCompoundVideoListener!=null){
                                        mCompoundVideoListener.updateProgress(1,progress);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onSuccess() {
                        // Scanning and deleting the temp file happen only when the output exists,
                        // but onSuccess is posted to the listener in either case.
                        if(FileUtils.isFileExist(mOutputPath)){
                            if(KGLog.DEBUG) KGLog.d(TAG,"AudioReplaceApi->onSuccess: " + mOutputPath);
                            MediaScannerConnection.scanFile(ComposeSingerApp.Companion.getContext(), new String[]{mOutputPath}, null, null);
                            FileUtils.deleteFile(destPath);
                        }
                        mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if(mCompoundVideoListener!=null){
                                        mCompoundVideoListener.onSuccess();
                                    }
                                }
                            });

                    }

                    @Override
                    public void onFail() {
                        if(KGLog.DEBUG) KGLog.d(TAG,"AudioReplaceApi->onFail ");
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(mCompoundVideoListener!=null){
                                    mCompoundVideoListener.onFail("AudioReplaceApi->onFail");
                                }
                            }
                        });
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                audioReplaceApi.execute(false);

            }

            @Override
            public void onFail() {
                if(KGLog.DEBUG) KGLog.d(TAG,"MediaProcessApi->onFail: ");
                // Like the other callbacks, the failure is posted to the main thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(mCompoundVideoListener!=null){
                            mCompoundVideoListener.onFail("MediaProcessApi->onFail");
                        }
                    }
                });
            }

            @Override
            public void onCancel() {
                if(KGLog.DEBUG) KGLog.d(TAG,"MediaProcessApi->onCancel: ");
                if(mCompoundVideoListener!=null){
                    mCompoundVideoListener.onCancel();
                    mCompoundVideoListener = null;
                }
            }
        });
        TranscodingEffectParam transcodingEffectParam = getTranscodingEffectParam();
        VideoProcessParam videoParam = new VideoProcessParam();
        videoParam.targetVideoWidth = videoWidth;
        videoParam.targetVideoHeight = videoHeight;
        // The audio track is supplied by AudioReplaceApi in stage two instead.
        videoParam.isNeedAudio = false;//视频导出后不要音频
        mediaProcessApi.init(transcodingEffectParam, videoParam, null);
        mediaProcessApi.start();
    }

    /**
     * 生成视频合成用的中间临时文件路径
     */
    private String generateTempMp4File() {
        // The draft directory is created first; the random UUID name keeps concurrent runs from
        // sharing a temp file.
        FileUtils.createOrExistsDir(DirConstant.INSTANCE.getDRAFT_DIR());
        return DirConstant.INSTANCE.getDRAFT_DIR() + UUID.randomUUID().toString() + ".mp4";
    }


    public LyricAnalysisParam getLyricAnalysisParam() {
        return lyricAnalysisParam;
    }

    public void setLyricAnalysisParam(LyricAnalysisParam lyricAnalysisParam) {
        this.lyricAnalysisParam = lyricAnalysisParam;
    }

    public List<SourceInfo> getSourceInfoList() {
        return sourceInfoList;
    }

    public void setSourceInfoList(List<SourceInfo> sourceInfoList) {
        this.sourceInfoList = sourceInfoList;
    }

    public void setBackgroundAudioPath(String backgroundAudioPath) {
        this.backgroundAudioPath = backgroundAudioPath;
    }

    public int getBackgroundAudioStartTime() {
        return backgroundAudioStartTime;
    }

    public void setBackgroundAudioStartTime(int backgroundAudioStartTime) {
        this.backgroundAudioStartTime = backgroundAudioStartTime;
    }

    public TranscodingEffectParam getTranscodingEffectParam() {
        return transcodingEffectParam;
    }

    public void setTranscodingEffectParam(TranscodingEffectParam transcodingEffectParam) {
        this.transcodingEffectParam = transcodingEffectParam;
    }

    /**
     * cancel the progress
     */
    public void cancel() {
        // Only raises the flag; work stops when the next onProgress of either stage sees it.
        isCanceled = true;
    }
}
