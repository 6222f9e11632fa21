/*
 * Delivers player events on the looper passed in. A sender posts a Message whose what selects the
 * listener and whose arg1/arg2 carry the numbers, and handleMessage calls the matching listener
 * with the player. Each event has at most one listener, set through a plain setter, and setting
 * null silences it. Messages with an unknown what, or whose listener is unset, are dropped without
 * effect.
 */
package com.zaltatro.shortvideo.media.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zaltatro.shortvideo.media.player.listener.OnCompletionListener;
import com.zaltatro.shortvideo.media.player.listener.OnErrorListener;
import com.zaltatro.shortvideo.media.player.listener.OnInfoListener;
import com.zaltatro.shortvideo.media.player.listener.OnPreparedListener;
import com.zaltatro.shortvideo.media.player.listener.OnRenderStartListener;
import com.zaltatro.shortvideo.media.player.listener.OnSeekCompleteListener;
import com.zaltatro.shortvideo.media.player.listener.OnSeekListener;
import com.zaltatro.shortvideo.media.player.listener.OnVideoSizeChangedListener;

/**
 * 把播放线程的事件转到调用者线程（主线程）回调：1 准备完成，2 播放完成，3 开始seek，4 seek完成，
 * 5 视频尺寸(arg1 宽, arg2 高)，6 开始渲染，100 出错，200 信息
 */
public class EventHandler extends Handler {
    /**
     * Passed back as the first argument to every listener.
     */
    private EditPlayer mPlayer;
    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnSeekListener mOnSeekListener;
    private OnSeekCompleteListener mOnSeekCompleteListener;
    private OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private OnRenderStartListener mOnRenderStartListener;
    private OnErrorListener mOnErrorListener;
    private OnInfoListener mOnInfoListener;

    /**
     * The looper decides which thread the listeners run on; passing the main looper makes the
     * callbacks land on the main thread.
     */
    public EventHandler(EditPlayer player, Looper looper) {
        super(looper);
        mPlayer = player;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Every case checks for null, so events arriving before a listener is registered
                // are simply ignored.
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(mPlayer);
                }
                break;
            case 2:
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion(mPlayer);
                }
                break;
            case 3:
                if (mOnSeekListener != null) {
                    mOnSeekListener.onSeek(mPlayer);
                }
                break;
            case 4:
                if (mOnSeekCompleteListener != null) {
                    mOnSeekCompleteListener.onSeekComplete(mPlayer);
                }
                break;
            case 5:
                if (mOnVideoSizeChangedListener != null) {
                    // For size changes arg1 is the width and arg2 the height, for example arg1 =
                    // 1280 and arg2 = 720.
                    mOnVideoSizeChangedListener.onVideoSizeChanged(mPlayer, msg.arg1, msg.arg2);
                }
                break;
            case 6:
                if (mOnRenderStartListener != null) {
                    mOnRenderStartListener.onRenderStart(mPlayer);
                }
                break;
            case 100:
                if (mOnErrorListener != null) {
                    // Error and info codes are handed through unchanged. PlaybackThread reports
                    // its caught IO and state failures as what 100 with both args 0.
                    mOnErrorListener.onError(mPlayer, msg.arg1, msg.arg2);
                }
                break;
            case 200:
                if (mOnInfoListener != null) {
                    mOnInfoListener.onInfo(mPlayer, msg.arg1, msg.arg2);
                }
                break;
            default:
                break;
        }
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnSeekListener(OnSeekListener listener) {
        mOnSeekListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }

    public void setOnRenderStartListener(OnRenderStartListener listener) {
        mOnRenderStartListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }
}
