/*
 * Runs ffmpeg command lines as cancellable tasks. genFFMpegTask wraps the arguments and listener;
 * execFFMpegTask runs a task on the calling thread, or execFFMpegTaskAsync runs it on a new
 * thread, and cancel may be called from any thread. With a listener set, each execution ends in
 * exactly one onSuccess or onError call carrying the last log line.
 */
package com.zaltatro.common.player.kugouplayer;

/**
 * Runs an ffmpeg command line (argument 0 is "ffmpeg") in the player's native library, on a
 * worker thread. Each log line of ffmpeg reaches the LogListener, then its result.
 */
public class FFMpegCmdUtil {

    public interface LogListener {
        void onReceivedLogMessage(String string);

        void onSuccess(int arg1, int arg2, String result);

        /**
         * @param arg1 ffmpeg's exit code, or -1 when it was stopped
         */
        void onError(int arg1, int arg2, String error);
    }

    public static class FFMpegTask {
        final String[] mArgs;
        final LogListener mListener;
        long mNativeContext; // accessed by native methods: the running ffmpeg
        /**
         * Volatile because cancel may run on a thread other than the one executing the task.
         */
        volatile boolean mCanceled;
        /**
         * Starts empty, so a task that never logs reports "" to onSuccess or onError.
         */
        String mLastLog = "";

        FFMpegTask(String[] args, LogListener listener) {
            mArgs = args;
            mListener = listener;
        }

        /**
         * Stops the command if it runs; a task not yet run will not start.
         */
        public void cancel() {
            // The flag is set first, so a task not yet executed returns -1 without running, and a
            // run that ends with code 0 after cancel is still reported as an error.
            mCanceled = true;
            if (LibraryManager.loadLibrary()) {
                native_cancel(this);
            }
        }

        private void onLog(String line) {
            mLastLog = line;
            if (mListener != null) {
                mListener.onReceivedLogMessage(line);
            }
        }
    }

    public static FFMpegTask genFFMpegTask(String[] args, LogListener listener) {
        return new FFMpegTask(args, listener);
    }

    public static void execFFMpegTaskAsync(final FFMpegTask task) {
        // Each call starts a fresh thread, so listener callbacks arrive on that worker thread and
        // not the caller's.
        new Thread(new Runnable() {
            @Override
            public void run() {
                execFFMpegTask(task);
            }
        }, "FFMpegTask").start();
    }

    public static int execFFMpegTask(FFMpegTask task) {
        // A canceled task or a missing library skips native_execute and gives -1; for example,
        // cancel() followed by execFFMpegTask yields onError(-1, 0, "") and returns -1.
        int ret = task.mCanceled || !LibraryManager.loadLibrary() ? -1 : native_execute(task, task.mArgs);
        if (task.mListener != null) {
            if (ret == 0 && !task.mCanceled) {
                task.mListener.onSuccess(0, 0, task.mLastLog);
            } else {
                task.mListener.onError(task.mCanceled ? -1 : ret, 0, task.mLastLog);
            }
        }
        return ret;
    }

    private static native int native_execute(FFMpegTask task, String[] args);

    private static native void native_cancel(FFMpegTask task);
}
