/*
 * Declares the edit player's contract in three groups: media-player style playback control,
 * listener registration, and editing-specific calls. The editing calls cover data sources with
 * optional lyric analysis, layout and surface size, background audio, lyric bitmap rendering and
 * access to the EditEffectWrapper that caches effects. Implementations are expected to route
 * effect changes through that wrapper.
 */
package com.zaltatro.shortvideo.media.api.player;

import android.graphics.Paint;

import com.zaltatro.shortvideo.media.api.effect.LyricAnalysisParam;
import com.zaltatro.shortvideo.media.common.SourceInfo;
import com.zaltatro.shortvideo.media.player.listener.OnCompletionListener;
import com.zaltatro.shortvideo.media.player.listener.OnErrorListener;
import com.zaltatro.shortvideo.media.player.listener.OnInfoListener;
import com.zaltatro.shortvideo.media.player.listener.OnPreparedListener;
import com.zaltatro.shortvideo.media.player.listener.OnRenderStartListener;
import com.zaltatro.shortvideo.media.player.listener.OnSeekCompleteListener;
import com.zaltatro.shortvideo.media.player.listener.OnSeekListener;
import com.zaltatro.shortvideo.media.player.listener.OnSurfaceTextureUpdatedListener;
import com.zaltatro.shortvideo.media.player.listener.OnVideoSizeChangedListener;

import java.io.IOException;
import java.util.List;

public interface IEditPlayerView
{
    /*********************************************************IMediaPlayer********************************************************************/
    public void setVolume(int volume);

    /**
     * The meaning of the returned state value is defined by the implementation.
     */
    public int getCurrentState();




    public void setUseMediacodecForVideo(boolean isUse);

    public void setUseMediacodecForAudio(boolean isUse);

    public void setAudioMute(boolean isMute);



    /**
     * 设置背景音乐音量
     *
     * @param audioFilePath 背景音乐路径
     * @param volumePercent 音量
     */
    public void setBackgroundAudioVolume(String audioFilePath, int volumePercent);


    /**
     * Position unit is not fixed here; it should match getCurrentPosition and getDuration.
     */
    public void seekTo(int position);

    public void start();

    public void pause();

    public int getCurrentPosition();

    /**
     * Alongside getCurrentVideoIndex, it can describe where playback is inside one of several
     * sources when a list of SourceInfo is played.
     */
    public int getCurrentVideoPosition();

    public int getCurrentVideoIndex();


    public int getDuration();

    public void stop();


    public void setFitMode(int fitModel);

    public int getVideoWidth();

    public int getVideoHeight();

    public int getVideoRotation();

    public void setPlaybackSpeed(float scale);

    /*********************************************************OnInfoListener********************************************************************/

    public void setOnPreparedListener(OnPreparedListener listener);

    public void setOnRenderStartListener(OnRenderStartListener listener);

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    public void setOnSeekStartListener(OnSeekListener listener);

    public void setOnCompletionListener(OnCompletionListener listener);

    public void setOnInfoListener(OnInfoListener listener);

    public void setOnErrorListener(OnErrorListener listener);

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    public void setOnSurfaceTextureUpdatedListener(OnSurfaceTextureUpdatedListener listener);



    /*********************************************************IEditPlayerView********************************************************************/
    public EditEffectWrapper getEditEffectWrapper();

    public void setDataSource(String path) throws IOException;

    /**
     * 设置数据源及歌词参数
     */
    public void setDataSource(String path, LyricAnalysisParam analysisParam) throws IOException;

    /**
     * The list overloads, unlike the single-path ones, declare no IOException.
     */
    public void setDataSource(List<SourceInfo> videoPathList);

    /**
     * 设置数据源及歌词参数
     */
    public void setDataSource(List<SourceInfo> videoPathList, LyricAnalysisParam analysisParam);

    /**
     * 修改布局方式
     */
    public void updateVideoLayout(int left, int top, int right, int bottom);

    /**
     * 修改surface大小
     */
    public void setSurfaceSize(int oldWidth, int oldHeight);


    /**
     * Adds an audio track; the two pts values and the cycle flag control placement and looping as
     * the implementation defines.
     */
    public void addBackgroundAudioPath(String audioFilePath, long atPts, long mixStartPts, boolean isCycleMode);

    /**
     * Requests rendering of a frame outside the normal playback flow.
     */
    public void renderOnFrame();

    /**
     * 获取歌词渲染的bitmap
     */
    public void getLyricRectBitmap();

    /**
     * 由调用端传入需要绘制的字符串及画笔，获取渲染的bitmap
     */
    public void getLyricRectBitmap(int startPixel, String content, Paint paint, int count);

}
