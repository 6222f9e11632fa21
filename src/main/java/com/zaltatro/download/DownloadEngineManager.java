/*
 * Owns the single DownloadEngine, built with a callback that passes every state and progress event
 * to the registered StateListeners. Callers start tasks through getEngine and watch them by adding
 * a listener, so adding and removing listeners never touches the engine itself.
 */
package com.zaltatro.download;

import com.zaltatro.common.filemanager.downloadengine.DownloadEngine;
import com.zaltatro.common.filemanager.downloadengine.DownloadStateInfo;
import com.zaltatro.common.filemanager.downloadengine.DownloadStatusInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's one download engine and the listeners told of every task's state and progress.
 */
public class DownloadEngineManager {

    public interface StateListener extends DownloadEngine.Callback {
    }

    private static final DownloadEngineManager sInstance = new DownloadEngineManager();

    /**
     * Copy-on-write, so a listener may add or remove itself while an event is being delivered
     * without breaking the loop.
     */
    private final List<StateListener> mListeners = new CopyOnWriteArrayList<>();
    /**
     * Events reach listeners in registration order, on whatever thread the engine calls back on.
     */
    private final DownloadEngine mEngine = new DownloadEngine(new DownloadEngine.Callback() {
        @Override
        public void onDownloadStateChanged(String key, DownloadStateInfo info) {
            for (StateListener listener : mListeners) {
                listener.onDownloadStateChanged(key, info);
            }
        }

        @Override
        public void onDownloadStatus(String key, DownloadStatusInfo info) {
            for (StateListener listener : mListeners) {
                listener.onDownloadStatus(key, info);
            }
        }
    });

    public static DownloadEngineManager getInstance() {
        return sInstance;
    }

    public void addCallback(StateListener listener) {
        // A listener that is already present is not added again, so it gets each event once.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeCallback(StateListener listener) {
        // Removing a listener that was never added does nothing.
        mListeners.remove(listener);
    }

    public DownloadEngine getEngine() {
        return mEngine;
    }
}
