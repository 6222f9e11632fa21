/*
 * Contract of the core player: transport of one loaded song, its state and extra settings. The
 * token lets callers tell which load an event or a state belongs to.
 */
package com.zaltatro.module.playercore.player;

import com.zaltatro.common.player.kgplayer.PlayStream;
import com.zaltatro.common.player.kugouplayer.AudioTypeInfo;

/**
 * The core player: audio transport of the current song and extra state.
 */
public interface ICorePlayer<T> {

    Audio<T> audio();

    Extra extra();

    interface Audio<T> {

        /**
         * Whether the player reads native streams (setDataSource with a PlayStream) rather than
         * paths and URLs.
         */
        boolean isCore();

        /**
         * startMs and endMs bound playback: CoreQueuePlayer seeks to a positive startMs once
         * prepared and completes at endMs when it lies past startMs.
         */
        void setDataSource(String path, long startMs, long endMs, AudioTypeInfo typeInfo);

        void setDataSource(PlayStream stream, long startMs, long endMs, AudioTypeInfo typeInfo);

        void play();

        void pause();

        void seekTo(int position);

        void stop();

        void reset();

        int getToken();

        T getCurrentSong();

        boolean isPlaying();

        boolean isBuffering();

        int getDuration();

        int getCurrentPosition();
    }

    interface Extra {

        /**
         * The play speed as {numerator, denominator}.
         */
        int[] getLocalPlaySpeedCache();
    }
}
