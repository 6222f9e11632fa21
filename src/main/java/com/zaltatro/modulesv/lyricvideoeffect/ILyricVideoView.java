/*
 * Contract for a lyric video player. It is configured with lyric data, music settings and a lyric
 * color, and playback is controlled with start, pause, seekTo, stop and release. Observers are
 * attached through the nested listeners, one setter per listener, and getView returns the View to
 * place in a layout.
 */
package com.zaltatro.modulesv.lyricvideoeffect;

import android.view.View;

import com.zaltatro.framework.lyric.LyricData;

import java.util.ArrayList;

/**
 * A view that plays a song as a lyric video: the lyric drawn with an effect over a picture, with
 * the song as background music.
 */
public interface ILyricVideoView {

    void updateLyricColor(int color);

    void setLyricEffectAndPlay(int showMode, String musicName, LyricData data);

    void setLyricData(LyricData data, int lyricShowMode);

    void setMusicConfig(String backgroundMusic, long offset, int lyricShowMode, String particlePath, ArrayList<String> mirrorPaths);

    View getView();

    void start();

    void pause();

    void stop();

    void release();

    void seekTo(int msec);

    void setOnRenderStartListener(OnLVRenderStartListener listener);

    void setOnPreparedListener(OnLVPreparedListener listener);

    void setOnCompletionListener(OnLVCompletionListener listener);

    void resetCompletionListenerFromOut();

    void setOnSeekCompleteListener(OnLVSeekCompleteListener listener);

    void setOnErrorListener(OnLVErrorListener listener);

    void setOnInfoListener(OnLVInfoListener listener);

    void setOnSeekListener(OnLVSeekListener listener);

    void setOnVideoSizeChangedListener(OnLVVideoSizeChangedListener listener);

    void setOnSurfaceTextureUpdatedListener(OnLVSurfaceTextureUpdatedListener listener);

    interface OnLVRenderStartListener {
        void onRenderStart();
    }

    interface OnLVPreparedListener {
        void onPrepared();
    }

    interface OnLVCompletionListener {
        void onCompletion();
    }

    interface OnLVErrorListener {
        void onError(int what, int extra);
    }

    /**
     * This interface and the listener interfaces below it declare no methods, so they serve only
     * as types for their setters.
     */
    interface OnLVSeekCompleteListener {
    }

    interface OnLVInfoListener {
    }

    interface OnLVSeekListener {
    }

    interface OnLVVideoSizeChangedListener {
    }

    interface OnLVSurfaceTextureUpdatedListener {
    }
}
