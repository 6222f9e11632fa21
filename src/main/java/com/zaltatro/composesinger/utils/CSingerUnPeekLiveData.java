/*
 * Bridges a source LiveData into an UnPeekLiveData.
 */
package com.zaltatro.composesinger.utils;

import androidx.lifecycle.LiveData;

import com.kunminx.architecture.ui.callback.UnPeekLiveData;

/**
 * An UnPeekLiveData that follows a source LiveData from its creation: each value the source
 * produces is passed on once, and a screen that starts observing later does not get it replayed.
 */
public class CSingerUnPeekLiveData<T> extends UnPeekLiveData<T> {

    public CSingerUnPeekLiveData(LiveData<T> source) {
        // observeForever needs the main thread, so construct this there; a value the source
        // already holds is passed on at once.
        source.observeForever(this::setValue);
    }
}
