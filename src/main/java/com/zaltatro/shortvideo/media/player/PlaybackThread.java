/*
 * Runs all EditPlayer work on one background looper thread. The public calls only post messages,
 * and handleMessage runs the matching EditPlayer internal method, so those internals never
 * overlap. sendEmptyMessageDelayed, removeMessages and hasMessages expose the queue so the loop
 * and delayed audio-pause messages can be scheduled. start must be called before any other method
 * because it creates the handler.
 */
package com.zaltatro.shortvideo.media.player;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.zaltatro.shortvideo.media.log.SVLog;

import java.io.IOException;

/**
 * EditPlayer 的播放线程：准备、播放、暂停、seek 和释放都以消息在此线程执行，
 * 消息 4 驱动播放循环（loopInternal），消息 7 是淡出暂停时延后的音频暂停
 */
public class PlaybackThread extends HandlerThread implements Handler.Callback {
    private static final String TAG = "PlaybackThread";
    private static final int MSG_PREPARE = 1;
    private static final int MSG_PLAY = 2;
    private static final int MSG_PAUSE = 3;
    private static final int MSG_LOOP = 4;
    private static final int MSG_SEEK = 5;
    private static final int MSG_RELEASE = 6;
    private static final int MSG_PAUSE_AUDIO = 7;

    private EditPlayer mPlayer;
    private Handler mHandler;

    public PlaybackThread(EditPlayer player) {
        super(TAG);
        mPlayer = player;
    }

    @Override
    public synchronized void start() {
        super.start();
        // getLooper blocks until the thread has prepared its looper, so the handler exists by the
        // time start returns.
        mHandler = new Handler(getLooper(), this);
    }

    public void prepare() {
        mHandler.sendEmptyMessage(MSG_PREPARE);
    }

    public void play() {
        mHandler.sendEmptyMessage(MSG_PLAY);
    }

    public void pause() {
        mHandler.sendEmptyMessage(MSG_PAUSE);
    }

    public void seekTo(long usec) {
        // The position travels boxed in obj and is cast back to Long in handleMessage, so it must
        // stay a long.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SEEK, usec));
    }

    /**
     * 丢弃所有待处理的消息后释放，释放完成后由 releaseInternal 调用 quitThread 结束线程
     */
    public void release() {
        // Pending messages are dropped first, so a queued play or seek never runs after release is
        // requested.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendEmptyMessage(MSG_RELEASE);
    }

    public void quitThread() {
        // quit discards anything still queued, and messages posted afterwards are not delivered.
        quit();
    }

    public void removeMessages(int what) {
        mHandler.removeMessages(what);
    }

    public boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return mHandler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public boolean hasMessages(int what) {
        return mHandler.hasMessages(what);
    }

    @Override
    public boolean handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case MSG_PREPARE:
                    mPlayer.prepareInternal();
                    break;
                case MSG_PLAY:
                    mPlayer.playInternal();
                    break;
                case MSG_PAUSE:
                    mPlayer.pauseInternal();
                    break;
                case MSG_LOOP:
                    mPlayer.loopInternal();
                    break;
                case MSG_SEEK:
                    mPlayer.seekInternal((Long) msg.obj);
                    break;
                case MSG_RELEASE:
                    mPlayer.releaseInternal();
                    break;
                case MSG_PAUSE_AUDIO:
                    mPlayer.pauseInternalAudio();
                    break;
                default:
                    break;
            }
        } catch (InterruptedException e) {
            // release() 先中断本线程，随后的释放消息负责收尾
            SVLog.i(TAG, "interrupted: " + msg.what);
        } catch (IOException | IllegalStateException e) {
            // Checked IO and state errors become event 100 with args 0 and 0, so listeners get no
            // detail beyond the log; the thread keeps running.
            SVLog.e(TAG, "playback error: " + e.getMessage());
            mPlayer.sendEventMessage(100, 0, 0);
        }
        // Always true: every message counts as handled.
        return true;
    }
}
