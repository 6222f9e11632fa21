/*
 * Bridges Java to native ffmpeg and ffprobe entry points. executeFfmpegCmd lets one command run at
 * a time through a static compare-and-set flag, stores the caller's callback in a static field
 * that onEventCallback forwards to, and returns true only when the native result is 0.
 * executeFfprobeCmd shares that callback field but does not take the flag. cancelFfmpegCmd asks
 * the native side to stop only while the flag is held.
 */
package com.zaltatro.shortvideo.media.base.ffmpeg;

import android.os.Bundle;
import android.util.Log;

import com.zaltatro.shortvideo.media.log.SVLog;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 执行命令行类
 */

public class FFmpegCmd {
    public static final String TAG = FFmpegCmd.class.getSimpleName();
    public void release(){};

    public interface OnCompletionListener {
        void onCompletion(boolean isSuccessed);
    }

    /**
     * True while an ffmpeg command runs; a second call during that time returns false at once
     * instead of waiting.
     */
    private static AtomicBoolean sCmdLock = new AtomicBoolean();

    /**
     * Shared by ffmpeg and ffprobe calls; each call overwrites it, and it is not cleared when the
     * command ends.
     */
    private static IFfmpegCallback mFfmpegCallback = null;

    /**
     * Forwards the Bundle to the most recently registered callback; nothing happens when that
     * callback is null.
     */
    public static void onEventCallback(Bundle bundle) {
        if (mFfmpegCallback != null) {
            mFfmpegCallback.onCallback(bundle);
        }
    }

    /**
     * 执行ffmpeg命令行
     */
    public static boolean executeFfmpegCmd(String cmdline, IFfmpegCallback ffmpegCallback) {
        SVLog.i(TAG, "ffmpeg cmd:" + cmdline);
        if (sCmdLock.compareAndSet(false, true)) {
            mFfmpegCallback = ffmpegCallback;
            long startTime = System.currentTimeMillis();
            int result = executeFfmpegCmdNative(cmdline);
            long endtTime = System.currentTimeMillis();
            SVLog.i(TAG, "ffmpeg cmd time:"+(endtTime-startTime));
            // Released before returning, so the next command can take the flag; the elapsed time
            // above is in milliseconds.
            sCmdLock.set(false);
            return (result == 0) ? true : false;
        } else {
            Log.e(TAG, "another ffmpeg cmd is running,executeFfmpegCmd:" + cmdline);
        }
        return false;
    }

    /**
     * FFmpeg执行音视频转码命令行
     */
    private native static int executeFfmpegCmdNative(String cmdline);

    public static String executeFfprobeCmd(String cmdline, IFfmpegCallback ffmpegCallback) {
        mFfmpegCallback = ffmpegCallback;
        return executeFfprobeCmdNative(cmdline);
    }

    private native static String executeFfprobeCmdNative(String cmdline);

    /**
     * 使能取消
     */
    public static void cancelFfmpegCmd() {
        // Cancels only while a command holds the lock; the running call releases the lock itself
        // when the native command returns.
        synchronized (sCmdLock) {
            if (sCmdLock.get()) {
                cancelFfmpegCmdNative();
            }
        }
    }

    private static native void cancelFfmpegCmdNative();
}
