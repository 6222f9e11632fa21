/*
 * Events the core player sends to each registered listener: buffer start and end around
 * preparation, play, pause, seek and completion, plus MediaPlayer errors and info.
 */
package com.zaltatro.module.playercore.listener;

import android.os.Message;

/**
 * Callbacks of the core player; Default leaves every one empty.
 */
public interface IPlayerListener {

    void onBufferStart();

    void onBufferEnd();

    void onPlay();

    /**
     * Also sent when a prepared song is stopped, since there is no separate stop callback.
     */
    void onPause();

    /**
     * what and extra follow MediaPlayer's codes, and a failed source load arrives as
     * MEDIA_ERROR_UNKNOWN with MEDIA_ERROR_IO.
     */
    void onError(int what, int extra);

    void onSeekComplete();

    void onCompletion();

    void onBufferingUpdate(int percent);

    void onPlayerMessageReceived(Message msg);

    class Default implements IPlayerListener {
        @Override
        public void onBufferStart() {
        }

        @Override
        public void onBufferEnd() {
        }

        @Override
        public void onPlay() {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onError(int what, int extra) {
        }

        @Override
        public void onSeekComplete() {
        }

        @Override
        public void onCompletion() {
        }

        @Override
        public void onBufferingUpdate(int percent) {
        }

        @Override
        public void onPlayerMessageReceived(Message msg) {
        }
    }
}
