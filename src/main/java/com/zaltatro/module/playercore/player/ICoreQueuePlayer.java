/*
 * Adds a song queue and extension hooks to the core player. The queue's current index comes from
 * the play mode, and the play methods load a song of the queue into audio().
 */
package com.zaltatro.module.playercore.player;

import com.zaltatro.module.playercore.extend.ExtendManager;
import com.zaltatro.module.playercore.queue.BaseMode;
import com.zaltatro.module.playercore.queue.IQueueList;

import java.util.List;

/**
 * A core player that plays through a queue of songs.
 */
public interface ICoreQueuePlayer<T> extends ICorePlayer<T> {

    Queue<T> queue();

    ExtendManager extendManager();

    interface Queue<T> {

        IQueueList<T> getQueueList();

        void setQueue(List<T> songs);

        void insert(int index, List<T> songs);

        void clear();

        List<T> getQueue();

        int getSize();

        int getCurrentIndex();

        void setCurrentIndex(int index);

        void setMode(BaseMode mode);

        /**
         * In CoreQueuePlayer an empty list stops playback instead of loading a song.
         */
        void playSongList(List<T> songs, int index, boolean play);

        void playByIndex(int index, boolean play);
    }
}
