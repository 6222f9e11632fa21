/*
 * Drives a native conversion job. create loads the library and builds the controller, native_setup
 * receives a weak reference to it, startConvert hands a ConvertParam to native code, and native
 * code reports prepared, completion and error through postEventFromNative. Those events are posted
 * to a Handler on the creating thread's looper, or the main looper, where EventHandler calls the
 * matching listener.
 */
package com.zaltatro.common.player.kugouplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.zaltatro.common.player.kugouplayer.effect.AudioEffect;
import com.zaltatro.common.player.utils.KGLog;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Java peer of the native player used for conversion jobs: a source is converted into a file with
 * the set volumes, voice pitch step and mute intervals. Native code keeps its state in
 * mNativeContext and posts events back through postEventFromNative.
 */
public class PlayController {
    private static final String TAG = "PlayController";

    /**
     * Event codes native code passes as "what" to postEventFromNative; EventHandler ignores any
     * other value.
     */
    private static final int KPLAYER_PREPARED = 1;
    private static final int KPLAYER_COMPLETION = 2;
    private static final int KPLAYER_ERROR = 3;

    /**
     * Fluent builder for a conversion job; each setter returns the same object so calls chain, and
     * fields left unset stay null or 0.
     */
    public static class ConvertParam {
        public String path;
        public String dest;
        public String dest2;
        public int mixMode;
        public int parm;
        public List<RecordController.Interval> intervalsExtend;
        public List<RecordController.Interval> intervalsThird;

        public ConvertParam setPath(String path) {
            this.path = path;
            return this;
        }

        public ConvertParam setDest(String dest) {
            this.dest = dest;
            return this;
        }

        public ConvertParam setDest2(String dest2) {
            this.dest2 = dest2;
            return this;
        }

        public ConvertParam setMixMode(int mixMode) {
            this.mixMode = mixMode;
            return this;
        }

        public ConvertParam setParm(int parm) {
            this.parm = parm;
            return this;
        }

        /**
         * @param intervals the parts of the source that are muted in the result
         */
        public ConvertParam setIntervalsExtend(List<RecordController.Interval> intervals) {
            this.intervalsExtend = intervals;
            return this;
        }

        /**
         * @param intervals the parts of the other singer's track that are muted
         */
        public ConvertParam setIntervalsThird(List<RecordController.Interval> intervals) {
            this.intervalsThird = intervals;
            return this;
        }
    }

    public interface OnPreparedListener {
        void onPrepared(PlayController controller);
    }

    public interface OnCompletionListener {
        void onCompletion(PlayController controller);
    }

    public interface OnErrorListener {
        void onError(PlayController controller, int error, int other);
    }

    private long mNativeContext; // accessed by native methods
    private EventHandler mEventHandler;
    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnErrorListener mOnErrorListener;

    /**
     * Private, so create is the only way in and the library is always loaded before native_setup
     * runs.
     */
    private PlayController() {
        Looper looper;
        // Events go to this thread's looper when it has one, else the main looper, so listeners
        // run on that looper's thread.
        if ((looper = Looper.myLooper()) != null) {
            mEventHandler = new EventHandler(looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            mEventHandler = new EventHandler(looper);
        }
        // Passing a WeakReference lets postEventFromNative drop events once this controller has
        // been collected.
        native_setup(new WeakReference<PlayController>(this));
    }

    /**
     * Returns null when the native library cannot be loaded.
     */
    public static PlayController create() {
        // Returns null when the library fails to load, so callers must check the result before
        // use.
        if (LibraryManager.loadLibrary()) {
            return new PlayController();
        }
        Log.e(TAG, "load library failed!!!");
        return null;
    }

    public void startConvert(String path, String dest) {
        // These overloads fill only path, dest and, in the second, mixMode; startConvert(a, b)
        // therefore converts with mixMode 0 and no intervals.
        startConvert(new ConvertParam().setPath(path).setDest(dest));
    }

    public void startConvert(String path, String dest, int mixMode) {
        startConvert(new ConvertParam().setPath(path).setDest(dest).setMixMode(mixMode));
    }

    public void startConvert(ConvertParam param) {
        // false selects the plain conversion; startConvertAnimalese passes true.
        _startConvert(param, false);
    }

    public void startConvertAnimalese(ConvertParam param) {
        _startConvert(param, true);
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void release() {
        _release();
    }

    private native void native_setup(Object weakThis);

    private native void _startConvert(ConvertParam param, boolean animalese);

    private native void _release();

    /**
     * Encodes the result as AAC whatever the destination's extension.
     */
    public native void setAACCodeSwitch();

    public native void start();

    public native void stop();

    public native long getCurrentPosition();

    public native long getDuration();

    /**
     * @param leftVolume  0 to 100
     * @param rightVolume 0 to 100
     */
    public native void setVolume(int leftVolume, int rightVolume);

    public native void setVolumeRate(float orgRate, float accRate);

    public native void setVolumeRatio(double vol);

    /**
     * @return the volume ratio the conversion applies
     */
    public native float getVolumnParameters();

    /**
     * @param step semitones the voice is moved up (or down when negative)
     */
    public native void setVoiceMoveStep(int step);

    public native boolean addEffect(AudioEffect effect, int channel);

    public native void removeAudioEffect();

    public native byte[] getAllAudioEffectParamStr();

    public native void setLyricTimes(int[] times, int count);

    /**
     * Only posts a message, so listeners never run on the calling native thread but on the
     * handler's looper.
     */
    private static void postEventFromNative(Object ref, int what, int arg1, int arg2) {
        PlayController controller = (PlayController) ((WeakReference) ref).get();
        // A collected controller, or one created with no looper available, drops the event
        // silently.
        if (controller != null && controller.mEventHandler != null) {
            controller.mEventHandler.sendMessage(controller.mEventHandler.obtainMessage(what, arg1, arg2));
        }
    }

    private class EventHandler extends Handler {
        EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Events that arrive once mNativeContext is 0 are logged and dropped instead of
            // reaching listeners.
            if (mNativeContext == 0) {
                Log.w(TAG, "player went away with unhandled events");
                return;
            }
            if (KGLog.DEBUG) {
                KGLog.iLF(TAG, "msg.what = " + msg.what + ", msg.arg1 = " + msg.arg1 + ", msg.arg2 = " + msg.arg2);
            }
            switch (msg.what) {
                case KPLAYER_PREPARED:
                    if (mOnPreparedListener != null) {
                        mOnPreparedListener.onPrepared(PlayController.this);
                    }
                    break;
                case KPLAYER_COMPLETION:
                    if (mOnCompletionListener != null) {
                        mOnCompletionListener.onCompletion(PlayController.this);
                    }
                    break;
                case KPLAYER_ERROR:
                    if (mOnErrorListener != null) {
                        // arg1 and arg2 from native code reach onError unchanged.
                        mOnErrorListener.onError(PlayController.this, msg.arg1, msg.arg2);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
