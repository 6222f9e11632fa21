package com.zaltatro.module.playercore.player;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zaltatro.common.player.kgplayer.PlayStream;
import com.zaltatro.common.player.kugouplayer.AudioTypeInfo;
import com.zaltatro.module.playercore.dependency.PlayerEnv;
import com.zaltatro.module.playercore.extend.ExtendManager;
import com.zaltatro.module.playercore.listener.IPlayerListener;
import com.zaltatro.module.playercore.queue.BaseMode;
import com.zaltatro.module.playercore.queue.BaseQueueList;
import com.zaltatro.module.playercore.queue.IQueueList;
import com.zaltatro.module.playercore.queue.ModeCycle;
import com.zaltatro.module.playercore.util.ObserverManager;
import com.zaltatro.module.playercore.util.PlayPositionReminder;

import java.util.List;

/**
 * Queue player over Android's MediaPlayer: it plays paths and URLs, one song of the queue at a
 * time, and moves on by the play mode when a song completes. MediaPlayer calls run on the main
 * looper.
 */
public class CoreQueuePlayer<T> implements ICoreQueuePlayer<T> {

    /**
     * Turns a song of the queue into a data source of audio().
     */
    public interface SongLoader<T> {
        void loadDataSource(T song, boolean playWhenReady, long startMs, long endMs);
    }

    private final SongLoader<T> mLoader;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ObserverManager<IPlayerListener> mListeners = new ObserverManager<>();
    private final ExtendManager mExtendManager = new ExtendManager();
    private final BaseQueueList<T> mQueueList = new BaseQueueList<>();
    private volatile BaseMode mMode = new ModeCycle(mQueueList);
    private final PlayPositionReminder mReminder = new PlayPositionReminder(this);
    private final MediaPlayer mPlayer = new MediaPlayer();
    private final Audio<T> mAudio = new AudioImpl();
    private final Queue<T> mQueue = new QueueImpl();

    private volatile int mToken;
    // The load asked last: only a source handed on for it (PlayerEnv.load() on the thread that hands it on) is taken.
    private volatile Runnable mLoad;
    // The load whose source was taken last.
    private Object mSourceLoad;
    private volatile T mSong;
    private volatile boolean mPlayWhenReady;
    private volatile boolean mPrepared;
    private volatile boolean mBuffering;

    public CoreQueuePlayer(SongLoader<T> loader) {
        mLoader = loader;
        mPlayer.setOnPreparedListener(mp -> onPrepared());
        mPlayer.setOnCompletionListener(mp -> onCompletion());
        mPlayer.setOnSeekCompleteListener(mp -> {
            mListeners.notify(IPlayerListener::onSeekComplete);
            if (mPlayer.isPlaying()) {
                mReminder.onSeekComplete();
            }
        });
        mPlayer.setOnBufferingUpdateListener((mp, percent) -> mListeners.notify(l -> l.onBufferingUpdate(percent)));
        mPlayer.setOnInfoListener((mp, what, extra) -> {
            mListeners.notify(l -> l.onPlayerMessageReceived(Message.obtain(null, what, extra, 0)));
            return false;
        });
        mPlayer.setOnErrorListener((mp, what, extra) -> {
            mPrepared = false;
            mBuffering = false;
            mListeners.notify(l -> l.onError(what, extra));
            return true;
        });
    }

    public boolean registerListener(IPlayerListener listener) {
        return mListeners.register(listener);
    }

    @Override
    public Audio<T> audio() {
        return mAudio;
    }

    @Override
    public Extra extra() {
        // MediaPlayer is driven at normal speed here.
        return () -> new int[]{1, 1};
    }

    @Override
    public Queue<T> queue() {
        return mQueue;
    }

    @Override
    public ExtendManager extendManager() {
        return mExtendManager;
    }

    private void load(int index, boolean play) {
        T song = mQueueList.getSong(index);
        if (song == null) {
            return;
        }
        mMode.setCurrentIndex(index);
        mToken++;
        mSong = song;
        mPlayWhenReady = play;
        // Loading until its source is prepared (or fails).
        mBuffering = true;
        // The song loaded before stops now, as a source handed on would stop it: a load that hands on none leaves the player silent.
        mHandler.post(() -> {
            mReminder.reset();
            mPlayer.reset();
            mPrepared = false;
        });
        // Its source is handed on for it, by the caller or by the pool's tasks the caller queues. A task that ends with
        // none handed on (its lookup failed) ends the load with an error, unless a later load was asked.
        PlayerEnv.load().set(mLoad = new Runnable() {
            @Override
            public void run() {
                mHandler.post(() -> {
                    if (this == mLoad && this != mSourceLoad) {
                        mBuffering = false;
                        mListeners.notify(l -> l.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO));
                    }
                });
            }
        });
        mLoader.loadDataSource(song, play, 0, 0);
    }

    private long mStartMs;
    private long mEndMs;

    private void onPrepared() {
        mPrepared = true;
        mBuffering = false;
        mListeners.notify(IPlayerListener::onBufferEnd);
        if (mStartMs > 0) {
            mPlayer.seekTo((int) mStartMs);
        }
        if (mPlayWhenReady) {
            mAudio.play();
        }
    }

    private void onCompletion() {
        mReminder.reset();
        mListeners.notify(IPlayerListener::onCompletion);
        if (mQueueList.getSize() > 0) {
            load(mMode.getOnCompleteNextIndex(), true);
        }
    }

    private class AudioImpl implements Audio<T> {

        @Override
        public boolean isCore() {
            return false;
        }

        @Override
        public void setDataSource(String path, long startMs, long endMs, AudioTypeInfo typeInfo) {
            Object load = PlayerEnv.load().get();
            mHandler.post(() -> {
                // A source handed on after a later load was asked is not the queue's song any more.
                if (load != mLoad) {
                    return;
                }
                mSourceLoad = load;
                mReminder.reset();
                mPlayer.reset();
                mPrepared = false;
                mBuffering = true;
                mStartMs = startMs;
                mEndMs = endMs;
                mListeners.notify(IPlayerListener::onBufferStart);
                try {
                    mPlayer.setDataSource(path);
                    mPlayer.prepareAsync();
                } catch (Exception e) {
                    mBuffering = false;
                    mListeners.notify(l -> l.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO));
                }
            });
        }

        @Override
        public void setDataSource(PlayStream stream, long startMs, long endMs, AudioTypeInfo typeInfo) {
            // Native streams are not read by this player (isCore() is false).
            mHandler.post(() -> mListeners.notify(l -> l.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_UNSUPPORTED)));
        }

        @Override
        public void play() {
            mPlayWhenReady = true;
            mHandler.post(() -> {
                // The queue's current song, else its first, is loaded and plays when prepared, unless it is the song
                // loaded and that one is prepared or still loading.
                int index = mMode.getCurrentIndex();
                index = index >= 0 && index < mQueueList.getSize() ? index : 0;
                T song = mQueueList.getSong(index);
                if (song != null && (song != mSong || !mPrepared && !mBuffering)) {
                    load(index, mPlayWhenReady);
                    return;
                }
                if (mPrepared && !mPlayer.isPlaying()) {
                    mPlayer.start();
                    if (mEndMs > mStartMs) {
                        mReminder.remindOn((int) mEndMs, () -> mHandler.post(CoreQueuePlayer.this::onCompletion));
                    }
                    mListeners.notify(IPlayerListener::onPlay);
                }
            });
        }

        @Override
        public void pause() {
            mPlayWhenReady = false;
            mHandler.post(() -> {
                if (mPrepared && mPlayer.isPlaying()) {
                    mPlayer.pause();
                    mReminder.onPause();
                    mListeners.notify(IPlayerListener::onPause);
                }
            });
        }

        @Override
        public void seekTo(int position) {
            mHandler.post(() -> {
                if (mPrepared) {
                    mReminder.onSeek();
                    mPlayer.seekTo(position);
                    mExtendManager.afterSeekTo(position);
                }
            });
        }

        @Override
        public void stop() {
            // Asked at once, as load() asks to play: a stop posted earlier does not undo a later load.
            mPlayWhenReady = false;
            mHandler.post(() -> {
                mReminder.reset();
                if (mPrepared) {
                    mPrepared = false;
                    mPlayer.stop();
                    mListeners.notify(IPlayerListener::onPause);
                }
            });
        }

        @Override
        public void reset() {
            stop();
            mHandler.post(() -> {
                mPlayer.reset();
                mSong = null;
            });
        }

        @Override
        public int getToken() {
            return mToken;
        }

        @Override
        public T getCurrentSong() {
            return mSong;
        }

        @Override
        public boolean isPlaying() {
            return mPrepared && mPlayer.isPlaying();
        }

        @Override
        public boolean isBuffering() {
            return mBuffering;
        }

        @Override
        public int getDuration() {
            return mPrepared ? mPlayer.getDuration() : 0;
        }

        @Override
        public int getCurrentPosition() {
            return mPrepared ? mPlayer.getCurrentPosition() : 0;
        }
    }

    private class QueueImpl implements Queue<T> {

        @Override
        public IQueueList<T> getQueueList() {
            return mQueueList;
        }

        @Override
        public void setQueue(List<T> songs) {
            mQueueList.setQueue(songs);
        }

        @Override
        public void insert(int index, List<T> songs) {
            mQueueList.insert(index, songs);
        }

        @Override
        public void clear() {
            mQueueList.clear();
            mMode.setCurrentIndex(-1);
        }

        @Override
        public List<T> getQueue() {
            return mQueueList.getQueue();
        }

        @Override
        public int getSize() {
            return mQueueList.getSize();
        }

        @Override
        public int getCurrentIndex() {
            return mMode.getCurrentIndex();
        }

        @Override
        public void setCurrentIndex(int index) {
            mMode.setCurrentIndex(index);
        }

        @Override
        public void setMode(BaseMode mode) {
            mMode.release();
            mMode = mode;
        }

        @Override
        public void playSongList(List<T> songs, int index, boolean play) {
            mQueueList.setQueue(songs);
            if (mQueueList.getSize() == 0) {
                mMode.setCurrentIndex(-1);
                mAudio.stop();
            } else {
                load(index, play);
            }
        }

        @Override
        public void playByIndex(int index, boolean play) {
            load(index, play);
        }
    }
}
