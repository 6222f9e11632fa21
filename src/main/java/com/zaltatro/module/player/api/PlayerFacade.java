/*
 * Client-facing player API split into three parts: playback commands, read-only state plus
 * listener registration, and queue management.
 */
package com.zaltatro.module.player.api;

import java.util.List;

public interface PlayerFacade<T> {

    PlayerControl getIControl();
    PlayerInfo<T> getIInfo();
    QueueController<T> getIQueue();

    interface PlayerInfo<T> {

        T getCurrentSong2();

        boolean isPlaying2();

        /**
         * Registered listeners receive the PlayerEventListener callbacks; the boolean is whatever
         * the backing observer manager reports.
         */
        boolean registerListener(PlayerEventListener listener);
        boolean unregisterListener(PlayerEventListener listener);

        int getDuration2();
        int getCurrentPosition2();
        boolean isBuffering2();
    }

    interface QueueController<T> {
        /**
         * Returns the mode last applied through playAt, where 0 is cycle, 1 is single and 2 is
         * random in QueueControllerImpl.
         */
        int getMode();
        List<T> getQueue2();
        int getSize2();


        void setQueue2(List<T> songList);
        void insert2(int index, List<T> songList);
        void clear2();

        void playList(List<T> songList, int index, boolean openSingleMode);
        /**
         * Returns false, without touching the queue, when the index is outside the queue.
         */
        boolean playByIndex2(int index, boolean play);

        /**
         * QueueControllerImpl takes this argument as a play mode code and dispatches it with play
         * set to true.
         */
        void playAt(int index);
        int getCurrentIndex2();
    }

    interface PlayerControl {
        void play2();

        void seekTo2(int position);

        void pause2();

        void stop2();
    }
}
