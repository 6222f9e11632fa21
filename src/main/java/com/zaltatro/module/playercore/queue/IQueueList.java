/*
 * Generic song list addressed by position ip. Edits go through insert, remove, clear, setQueue and
 * update, and reads go through getSong, getQueue and getSize. Registered observers get one
 * callback for each kind of change, and Observer.Default gives every callback an empty body.
 */
package com.zaltatro.module.playercore.queue;

import java.util.List;

/**
 * The songs of a play queue, with observers told of every change.
 */
public interface IQueueList<T> {

    boolean insert(int ip, List<T> songs);

    T remove(int ip);

    void clear();

    void setQueue(List<T> songs);

    /**
     * Changes go through the Updater callback, which receives the position and the song held
     * there.
     */
    T update(int ip, Updater<T> updater);

    T getSong(int ip);

    List<T> getQueue();

    int getSize();

    void registerObserver(Observer<T> observer);

    void unregisterObserver(Observer<T> observer);

    interface Updater<T> {
        void update(int ip, T song);
    }

    interface Observer<T> {

        void onInsert(int ip, List<T> songs);

        void onRemove(int ip, T song);

        void onClear();

        void onSetQueue(List<T> songs);

        void onUpdate(int ip, T song);

        void onQueueChange();

        /**
         * Adapter with empty bodies, so an observer can extend it and override only the callbacks
         * it needs.
         */
        class Default<T> implements Observer<T> {
            @Override
            public void onInsert(int ip, List<T> songs) {
            }

            @Override
            public void onRemove(int ip, T song) {
            }

            @Override
            public void onClear() {
            }

            @Override
            public void onSetQueue(List<T> songs) {
            }

            @Override
            public void onUpdate(int ip, T song) {
            }

            @Override
            public void onQueueChange() {
            }
        }
    }
}
