/*
 * Entry point for processing a list of sources into one output file, delegating every call to a
 * single MediaProcess built in the constructor. The three constructors differ only in which
 * optional inputs they pass; a missing lyric path or lyric analysis parameter becomes null.
 * setCallback, setBusiness, init, start and cancel forward their arguments unchanged, so the
 * required call order is whatever MediaProcess expects.
 */
package com.zaltatro.shortvideo.media.process.api;

import com.zaltatro.shortvideo.media.api.effect.LyricAnalysisParam;
import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessCallback;
import com.zaltatro.shortvideo.media.common.SourceInfo;
import com.zaltatro.shortvideo.media.common.TranscodingEffectParam;
import com.zaltatro.shortvideo.media.process.MediaProcess;

import java.util.List;

public class MediaProcessApi {
    /**
     * Package-private, so same-package code can replace or clear it; this is why every forwarding
     * method checks it for null.
     */
    MediaProcess mMediaProcess = null;

    /**
     * Both the lyric path and the lyric analysis parameters are passed as null.
     */
    public MediaProcessApi(List<SourceInfo> sourceList, String output){
        mMediaProcess = new MediaProcess(sourceList, output, null, null);
    }

    /**
     * Only the lyric path is null here.
     */
    public MediaProcessApi(List<SourceInfo> sourceList, String output, LyricAnalysisParam lyricAnalysisParam){
        mMediaProcess = new MediaProcess(sourceList, output, null, lyricAnalysisParam);
    }

    public MediaProcessApi(List<SourceInfo> sourceList, String output, String lyricPath, LyricAnalysisParam lyricAnalysisParam){
        mMediaProcess = new MediaProcess(sourceList, output, lyricPath, lyricAnalysisParam);
    }

    public void setCallback(IProcessCallback callback){
        if(mMediaProcess != null){
            mMediaProcess.setCallback(callback);
        }
    }

    public void setBusiness(String business){
        if(mMediaProcess != null){
            mMediaProcess.setBusiness(business);
        }
    }

    /**
     * The effect, video and audio settings reach MediaProcess in one call.
     */
    public void init(TranscodingEffectParam effectParam, VideoProcessParam videoProcessParam, AudioProcessParam audioProcessParam){
        if(mMediaProcess != null){
            mMediaProcess.init(effectParam, videoProcessParam, audioProcessParam);
        }
    }

    public void start(){
        if(mMediaProcess != null){
            mMediaProcess.start();
        }
    }

    public void cancel(){
        if(mMediaProcess != null){
            mMediaProcess.cancel();
        }
    }

}
