/*
 * Runs ffmpeg command lines through FFMpegCmdUtil, either re-encoding (startConvert) or
 * stream-copying (startCut) a time range of a media file. Each run is one asynchronous task kept
 * in mTask, and a new start cancels the previous one. startConvert turns ffmpeg's time= log lines
 * into a percent and reports progress, completion and errors through postEventFromNative, the same
 * entry used by native callbacks. That entry queues an Instruction on EventHandler, which hands it
 * to the listener. create must succeed first, because the constructor calls native_setup.
 */
package com.zaltatro.common.player.kugouplayer;

import android.text.TextUtils;

import com.zaltatro.common.player.utils.KGLog;
import com.zaltatro.common.player.worker.Instruction;
import com.zaltatro.common.player.worker.WorkScheduler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoConvert {
    static final String TAG = "VideoConvert";

    public final static int VC_MSG_PREPARED = 0;
    public final static int VC_MSG_COMPLETE = 1;
    public final static int VC_MSG_ERROR = 2;

    /**
     * Values for ext1 when what is VC_MSG_INFO. With VC_MSG_INFO_PROGRESS, ext2 carries the
     * percent from 0 to 100.
     */
    public final static int VC_MSG_INFO_PROGRESS = 0;
    public final static int VC_MSG_INFO_USER_STOP_CONVERT = 0x1;

    /**
     * Values for ext1 when what is VC_MSG_ERROR. A failed ffmpeg run sends VC_MSG_ERROR_CONVERT
     * with ffmpeg's arg1 in ext2.
     */
    public final static int VC_MSG_ERROR_INPUT = 0;
    public final static int VC_MSG_ERROR_OUTPUT = 0x1;
    public final static int VC_MSG_ERROR_SWS_INIT = 0x2;        // sws xxx init error
    public final static int VC_MSG_ERROR_SWR_INIT = 0x3;
    public final static int VC_MSG_ERROR_CONVERT = 0x4;
    public final static int VC_MSG_INFO = 3;

    public interface OnVideoConvertListener {
        void onMessage(int what, int ext1, int ext2, byte[] obj);

    }

    /**
     * Times are in milliseconds. An endMs of 0 or less, or one not after startMs, adds no -t
     * option, so the output runs to the end of the source.
     */
    public static class Param {
        public String srcPath;
        public String destPath;
        public String x264_params;
        public long startMs;
        public long endMs;

        public Param(String srcPath, String destPath, long startMs, long endMs) {
            this.srcPath = srcPath;
            this.destPath = destPath;
            this.startMs = startMs;
            this.endMs = endMs;
            x264_params = "preset=superfast:tune=film:profile=main";
        }

    }
    long mNativeContext = 0;        // accessed by native methods
    EventHandler mEventHandler;
    OnVideoConvertListener mListener;
    /**
     * The only ffmpeg task tracked. startConvert and startCut both cancel and replace it.
     */
    FFMpegCmdUtil.FFMpegTask mTask;


    /**
     * The weak reference lets native callbacks reach this object without keeping it alive. It
     * comes back as weak_this in postEventFromNative.
     */
    private VideoConvert() {
        native_setup(new WeakReference<>(this));
        mEventHandler = new EventHandler(this, TAG);
    }

    public static VideoConvert create() {

        // Returns null when the native library fails to load, so callers must check the result.
        if (LibraryManager.loadLibrary()) {
            return new VideoConvert();
        }
        return null;
    }

    /**
     * @brief 视频转码回调
     * @param weak_this
     *            VideoConvert弱引用
     * @param what
     *            消息码
     * @param ext1
     *            扩展参数1 具体含义根据消息码what所代表的事件不同而不同
     * @param ext2
     *            扩展参数2 具体含义根据消息码what所代表的事件不同而不同
     * @param obj
     *            数据对象
     */
    private static void postEventFromNative(Object weak_this, int what,
                                            int ext1, int ext2, byte[] obj) {
        VideoConvert convert = (VideoConvert) ((WeakReference) weak_this).get();
        // An event for an object that has already been collected is dropped.
        if (convert == null) {
            return;
        }

        if (convert.mEventHandler != null) {
            Instruction instruction = convert.mEventHandler.obtainInstruction(
                    what, ext1, ext2, obj);
            convert.mEventHandler.sendInstruction(instruction);
        }
    }

    /**
     * @brief 注册事件监听器
     * @param listener
     *            监听器
     */
    public void setOnVideoConvertListener(OnVideoConvertListener listener) {
        mListener = listener;
    }

    public void startConvert(Param info) {
        List<String> command = new ArrayList<>();
        String[] args;
        command.add("ffmpeg");

        command.add("-ss");
        // Despite the names, this yields minutes:seconds.millis. For startMs 75250 it gives h=1,
        // m=15, s=250, which formats as "1:15.250".
        long h = info.startMs / 1000 / 60;
        long m = info.startMs / 1000 %60;
        long s = info.startMs % 1000 ;
        String start = String.format(Locale.US, "%d:%d.%03d", h, m, s);
        command.add(start);

        // For startMs 1000 and endMs 4500 the duration is 3500, which formats as -t "3.500".
        if (info.endMs > 0 && info.endMs - info.startMs > 0) {
            long duration = info.endMs - info.startMs;
            long durations = duration / 1000;
            duration = duration % 1000;
            String extime = String.format(Locale.US, "%d.%03d", durations, duration);
            command.add("-t");
            command.add(extime);
        }

        command.add("-i");
        command.add(info.srcPath);

        command.add("-vcodec");
        command.add("libx264");
        command.add("-preset");
        command.add("superfast");
        command.add("-profile:v");
        command.add("main");

        command.add("-acodec");
        command.add("aac");
        command.add("-y");
        command.add(info.destPath);

        args = new String[command.size()];
        command.toArray(args);
        // Captured for the progress math. When it is 0 or less, no progress events are sent.
        final long duration = info.endMs - info.startMs;

        if (mTask != null) {
            mTask.cancel();
        }

        mTask = FFMpegCmdUtil.genFFMpegTask(args, new FFMpegCmdUtil.LogListener() {
            @Override
            public void onReceivedLogMessage(String string) {
                if(duration > 0 && !TextUtils.isEmpty(string)) {
                    int nProgress = 0;

                    // "time=00:01:30.50" parses to 60000 + 30500 = 90500 ms. With a duration of
                    // 180000, that gives (int)50.27 = 50.
                    Pattern pattern = Pattern.compile("time=(\\d+):(\\d+):(\\d+\\.\\d+)");
                    Matcher matcher = pattern.matcher(string);
                    boolean matchFound = matcher.find();
                    String timeH = "";
                    String timeM = "";
                    String timeS = "";

                    float fTimeMs;

                    if (matchFound) {
                        timeH = matcher.group(1);
                        timeM = matcher.group(2);
                        timeS = matcher.group(3);
                    }

                    // Log lines without a time= match send no event.
                    if (!TextUtils.isEmpty(timeH) && !TextUtils.isEmpty(timeM) && !TextUtils.isEmpty(timeS)) {
                        try {
                            fTimeMs = Integer.parseInt(timeH) * 60F * 60F * 1000F + Integer.parseInt(timeM) * 60 * 1000F
                                    + Float.parseFloat(timeS) * 1000;
                            nProgress = (int)(fTimeMs*100/duration);
                            // The percent is capped at 100, because ffmpeg can report a time past
                            // the requested duration.
                            if(nProgress > 100)
                            {
                                nProgress=100;
                            }
                            // Progress goes through the same path as native events, so the
                            // listener receives it through EventHandler as well.
                            postEventFromNative(new WeakReference<>(VideoConvert.this),VC_MSG_INFO,VC_MSG_INFO_PROGRESS,nProgress,null);
                        } catch (NumberFormatException ignored) {
                        }
                    }
                }
            }

            @Override
            public void onSuccess(int arg1, int agr2, String result) {
                postEventFromNative(new WeakReference<>(VideoConvert.this), VC_MSG_COMPLETE, 0, 0, null);
            }

            @Override
            public void onError(int arg1, int arg2, String error) {
                postEventFromNative(new WeakReference<>(VideoConvert.this), VC_MSG_ERROR, VC_MSG_ERROR_CONVERT, arg1, null);
            }
        });

        // Returns at once, and results arrive through the listener callbacks above.
        FFMpegCmdUtil.execFFMpegTaskAsync(mTask);
    }

    /**
     * Uses the same start and -t arguments as startConvert but copies streams without re-encoding.
     * Its progress and results are only logged, never sent to the listener.
     */
    public void startCut(Param info) {
        List<String> command = new ArrayList<>();
        String[] args;
        command.add("ffmpeg");

        command.add("-ss");
        long h = info.startMs / 1000 / 60;
        long m = info.startMs / 1000 % 60;
        long s = info.startMs % 1000 ;
        String start = String.format(Locale.US, "%d:%d.%03d", h, m, s);
        command.add(start);

        if (info.endMs > 0 && info.endMs - info.startMs > 0) {
            long duration = info.endMs - info.startMs;
            long durations = duration / 1000;
            duration = duration % 1000;
            String extime = String.format(Locale.US, "%d.%03d", durations, duration);
            command.add("-t");
            command.add(extime);
        }
        // Placed before -i, so it applies to seeking in the input.
        command.add("-accurate_seek");

        command.add("-i");
        command.add(info.srcPath);

        command.add("-codec");
        command.add("copy");
        // Asks ffmpeg to shift timestamps so that none of them are negative in the copied output.
        command.add("-avoid_negative_ts");
        command.add("1");
        command.add(info.destPath);

        args = new String[command.size()];
        command.toArray(args);
        final long duration = info.endMs - info.startMs;

        if (mTask != null) {
            mTask.cancel();
        }

        mTask = FFMpegCmdUtil.genFFMpegTask(args, new FFMpegCmdUtil.LogListener() {
            @Override
            public void onReceivedLogMessage(String string) {
                if(duration > 0 && !TextUtils.isEmpty(string)) {
                    int nProgress = 0;

                    Pattern pattern = Pattern.compile("time=(\\d+):(\\d+):(\\d+\\.\\d+)");
                    Matcher matcher = pattern.matcher(string);
                    boolean matchFound = matcher.find();
                    String timeH = "";
                    String timeM = "";
                    String timeS = "";

                    float fTimeMs;

                    if (matchFound) {
                        timeH = matcher.group(1);
                        timeM = matcher.group(2);
                        timeS = matcher.group(3);
                    }

                    if (!TextUtils.isEmpty(timeH) && !TextUtils.isEmpty(timeM) && !TextUtils.isEmpty(timeS)) {
                        try {
                            fTimeMs = Integer.parseInt(timeH) * 60F * 60F * 1000F + Integer.parseInt(timeM) * 60 * 1000F
                                    + Float.parseFloat(timeS) * 1000;
                            nProgress = (int)(fTimeMs*100/duration);
                            if(nProgress > 100)
                            {
                                nProgress=100;
                            }
                            KGLog.d("startCut", "progress:" + nProgress);
                        } catch (NumberFormatException ignored) {
                        }
                    }
                }
            }

            @Override
            public void onSuccess(int arg1, int agr2, String result) {
                KGLog.d("startCut", "onSuccess");
            }

            @Override
            public void onError(int arg1, int arg2, String error) {
                KGLog.d("startCut", "onError " + "ext1："  + arg1 + "|ext2:" + arg2 + "|message:" +  error);
            }
        });

        FFMpegCmdUtil.execFFMpegTaskAsync(mTask);
    }

    /**
     * Cancels the current task, if any, and forgets it. No event is posted from here.
     */
    public void stopConvert() {
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
    }

    /**
     * Frees only the native side. A running ffmpeg task is cancelled only through stopConvert.
     */
    public void release() {
        native_release();
    }

    final native void native_setup(Object WeakThis);

    final native void native_startConvert(Object param);

    final native void native_stopConvert();

    final native void native_release();

    /**
     * Holds a strong reference to its VideoConvert and forwards each queued Instruction to that
     * object's current listener.
     */
    private static class EventHandler extends WorkScheduler {

        private VideoConvert mVideoConvert;

        public EventHandler(VideoConvert convert, String name) {
            super(name);
            mVideoConvert = convert;
        }

        @Override
        public void handleInstruction(Instruction msg) {
            // Every event, including the ffmpeg progress events, is dropped while mNativeContext
            // is zero.
            if (mVideoConvert.mNativeContext == 0) {
                return;
            }

            if (mVideoConvert.mListener != null) {
                // obj is null in every event built by the Java paths above.
                mVideoConvert.mListener.onMessage(msg.what, msg.arg1, msg.arg2, (byte[]) msg.obj);
            }
        }
    }
}
