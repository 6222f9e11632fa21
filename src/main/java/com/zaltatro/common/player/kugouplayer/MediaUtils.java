/*
 * Java peer of a native media utility: native methods start and stop merge, decrypt, one-key-fix
 * and voice-extraction jobs, and progress comes back through the static postEventFromNative. The
 * constructor picks the current thread's looper, else the main looper, for an EventHandler. It
 * then hands native_setup a weak reference to this object, so the native side does not keep it
 * alive. postEventFromNative resolves that reference and posts a message. On the looper thread the
 * handler drops events once mNativeContext is 0 and forwards only KUTILS_MERGE_EVENT to the single
 * registered listener. finalize calls _release.
 */
package com.zaltatro.common.player.kugouplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.zaltatro.common.player.utils.KGLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MediaUtils  {
    private static final String TAG = "KugouPlayer";

    public interface OnMergeEventListener {
        void OnMergeEvent(MediaUtils mediaUtils, int what, int exta);
    }

    /**
     * Message what codes; only 0 is handled, and its arg1 carries the sub-event code that
     * MediaMerge switches on.
     */
    private static final int KUTILS_MERGE_EVENT = 0;
    private static final int KUTILS_MERGE_COMPLETE = 2;
    private static final int KUTILS_MERGE_SEGMENT_UPDATE = 0;
    private static final int KUTILS_MERGE_SEGMENT_COMPLETE = 1;
    private static final int KUTILS_DECRYPT_ERROR = 3;
    private static final int KUTILS_DECRYPT_COMPLETE = 4;

    private static final int KUTILS_ONEKEYFIX_COMPLETE = 5;
    private static final int KUTILS_ONEKEYFIX_MERGE_UPDATE = 6;
    private static final int KUTILS_ONEKEYFIX_MERGE_COMPLETE = 7;
    private static final int KUTILS_SPLIT_PROGRESS = 8;
    private static final int KUTILS_SPLIT_COMPLETE = 9;

    public native void startOneKeyFix(String inputFile, String inputFileId, String amerFile, String acc, String newClip, String tmidiPureVoiceFile, String spc,
                                 String extra, int dropAudioOrVv);
    public native void startOneKeyFixNew(String inputFile, String inputFileId, String amerFile, String acc, String newClip, String tmidiPureVoiceFile, String spc,
                                      String extra, int dropAudioOrVv);

    public native void stopOneKeyFix();

    public native void mergeFileSync(String sourceFile, ArrayList<FileSegment> segment);

    public native void mergeSegmentFile(String sourceFile, ArrayList<FileSegment> segment, String extra, List<RecordController.Interval> pauseIntervals);

    public native void stopMergeSegmentFile();

    public native void decryptFile(long skey, String hexDkey);

    public native void stopDecryptFile();
    public native void stopMergeFile();
    public native void _release();

    public native void startMergeOnekeyFix(Object mergeParams);

    public native void stopMergeOnekeyFix();

    public native void extractVoiceFile(String inputFile,String outputFile);

    public native void stopExtractVoiceFile();

    private EventHandler mEventHandler = null;

    /**
     * A value of 0 makes the handler drop every event.
     */
    private long mNativeContext; /* accessed by native methods */

    private OnMergeEventListener mOnMergeEventListener;

    public MediaUtils() {
        Looper looper;
        // myLooper returns null on a thread without a looper, and in that case the main looper is
        // used.
        if ((looper = Looper.myLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else {
            // Without a handler, postEventFromNative drops every event.
            mEventHandler = null;
        }

        // The weak reference lets this object be collected even while the native side holds the
        // reference, so finalize can release native state.
        native_setup(new WeakReference<MediaUtils>(this));
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            // An exception from release is reported, and super.finalize still runs in finally.
            _release();
        } catch (Exception e) {
            KGLog.uploadException(e);
        } finally {
            super.finalize();
        }
    }

    /**
     * The inner class reads the outer mOnMergeEventListener when each message is handled, so a
     * listener set after an event is posted still receives it.
     */
    private class EventHandler extends Handler {
        private MediaUtils mMediaUtils;

        public EventHandler(MediaUtils mediaUtils, Looper looper) {
            super(looper);
            mMediaUtils = mediaUtils;
        }

        @Override
        public void handleMessage(Message m) {
            if (mMediaUtils.mNativeContext == 0) {
                Log.w(TAG, "MediaUtils native context went away!");
                return;
            }

            switch (m.what){
                case KUTILS_MERGE_EVENT:
                    if (mOnMergeEventListener != null) {
                        // arg1 becomes the listener's what and arg2 becomes its extra.
                        mOnMergeEventListener.OnMergeEvent(mMediaUtils, m.arg1, m.arg2);
                    }
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Receives events from native code along with the weak reference passed to native_setup.
     */
    private static void postEventFromNative(Object mediaUtils_ref,
                                            int what, int arg1, int arg2) {

        MediaUtils mediaUtils = (MediaUtils) ((WeakReference) mediaUtils_ref).get();
        // If the object has already been collected, the event is dropped.
        if (mediaUtils == null) {
            return;
        }
        if (mediaUtils.mEventHandler != null) {
            // Posting moves delivery onto the handler's looper thread, off the calling thread.
            Message m = mediaUtils.mEventHandler.obtainMessage(what, arg1, arg2);
            mediaUtils.mEventHandler.sendMessage(m);
        }
    }

    /**
     * Holds a single listener; each call replaces the previous one.
     */
    public void setOnMergeEventListener(OnMergeEventListener onMergeEventListener) {
        mOnMergeEventListener = onMergeEventListener;
    }

    private native void native_setup(Object mediaUtils_this);

}
