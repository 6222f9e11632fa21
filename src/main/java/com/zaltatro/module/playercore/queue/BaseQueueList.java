/*
 * Holds an ordered list of items behind a private lock and, after each change, tells registered
 * observers about the specific event followed by onQueueChange. Each mutator takes mLock only
 * around the list edit, so observer callbacks run after the lock is released. Modes such as
 * ModeRandom rely on onQueueChange to rebuild their own state.
 */
package com.zaltatro.module.playercore.queue;

import com.zaltatro.module.playercore.util.ObserverManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaseQueueList<T> implements IQueueList<T> {
    private final List<T> mSongs = new ArrayList<>();
    private final Object mLock = new Object();
    private final ObserverManager<Observer<T>> mObservers = new ObserverManager<>();

    @Override
    public boolean insert(int ip, List<T> songs) {
        if (songs == null) {
            return false;
        }
        synchronized (mLock) {
            // A negative position means append: with three items, ip -1 becomes 3. A position past
            // the size makes ArrayList.addAll throw before any observer is told.
            if (ip < 0) {
                ip = getSize();
            }
            mSongs.addAll(ip, songs);
        }
        {
            // The lambda needs an effectively final copy because ip may have been reassigned
            // above.
            int finalIp = ip;
            mObservers.notify(observer -> {
                observer.onInsert(finalIp, songs);
                observer.onQueueChange();
            });
        }
        return true;
    }

    @Override
    public T remove(int ip) {
        final T song;
        synchronized (mLock) {
            // An out-of-range index throws here, so observers hear nothing for a failed removal.
            song = mSongs.remove(ip);
        }
        mObservers.notify(observer -> {
            observer.onRemove(ip, song);
            observer.onQueueChange();
        });
        return song;
    }

    @Override
    public void clear() {
        synchronized (mLock) {
            mSongs.clear();
        }
        mObservers.notify(observer -> {
            observer.onClear();
            observer.onQueueChange();
        });
    }

    @Override
    public void setQueue(List<T> songs) {
        if (songs == null) {
            return;
        }
        synchronized (mLock) {
            mSongs.clear();
            mSongs.addAll(songs);
        }
        mObservers.notify(observer -> {
            observer.onSetQueue(songs);
            observer.onQueueChange();
        });
    }

    @Override
    public T update(int ip, Updater<T> updater) {
        // The updater edits the item in place, and only onUpdate fires because the size and order
        // are unchanged, which leaves ModeRandom's shuffle alone.
        T song = mSongs.get(ip);
        if (updater != null) {
            updater.update(ip, song);
        }
        mObservers.notify(observer -> observer.onUpdate(ip, song));
        return song;
    }

    @Override
    public T getSong(int ip) {
        synchronized (mLock) {
            // Out-of-range positions give null instead of throwing; for example, ip 5 on a
            // five-item list.
            if (ip < 0 || ip >= getSize()) {
                return null;
            }
            return mSongs.get(ip);
        }
    }

    @Override
    public List<T> getQueue() {
        // A read-only view backed by mSongs, so it shows later edits.
        return Collections.unmodifiableList(mSongs);
    }

    @Override
    public int getSize() {
        return mSongs.size();
    }

    @Override
    public void registerObserver(Observer<T> observer) {
        mObservers.register(observer);
    }

    @Override
    public void unregisterObserver(Observer<T> observer) {
        mObservers.unregister(observer);
    }

}
