/*
 * Wraps a native recording engine so Java callers can set up, run and stop a recording, with
 * optional accompaniment playback, scoring, ear-back and camera video. create loads the library
 * and builds the controller. The constructor registers a weak reference with the native side, and
 * native events come back through postEventFromNative into EventHandler, which hands them to the
 * listeners on a looper thread. Most public methods forward straight to native methods. A few
 * helpers pack int commands into native-order byte arrays for _setParam and parse the results.
 * Camera preview objects are built by initRecordVideo, and the RenderInterface callbacks pass
 * frames and display settings on to native rendering.
 */
package com.zaltatro.common.player.kugouplayer;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceView;

import com.zaltatro.common.player.kugouplayer.effect.AudioEffect;
import com.zaltatro.common.player.utils.KGLog;

import java.lang.ref.WeakReference;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

/**
 * Implements CameraRender.RenderInterface, so the camera pipeline can hand YUV frames, rotation,
 * filters and the display area to this controller, which passes each call to its native
 * counterpart.
 */
public class RecordController implements CameraRender.RenderInterface {

    private final static String TAG = "KugouPlayer";
    public static final int KRECORDER_STATUS_IDLE = 0;
    public static final int KRECORDER_STATUS_INITIALIZING = 1;
    public static final int KRECORDER_STATUS_INITIALIZED = 2;
    public static final int KRECORDER_STATUS_PREPARING = 3;
    public static final int KRECORDER_STATUS_PREPARED = 4;
    public static final int KRECORDER_STATUS_RECORDING = 5;
    public static final int KRECORDER_STATUS_PAUSE = 6;
    public static final int KRECORDER_STATUS_ERROR = 7;
    public static final int KRECORDER_STATUS_STOP = 8;
    /**
     * Info codes arrive as arg1 of an info message handled by EventHandler. Only
     * KRECORDER_INFO_RECORD_HAS_STARTED is treated specially; every other code goes to
     * OnInfoListener unchanged.
     */
    public static final int KRECORDER_INFO_RESUMEPARTRECORD_SUCCESS = 1;
    public static final int KRECORDER_INFO_KUQUN_RTMP_BLOCKED = 2;

    public static final int KRECORDER_INFO_RECORD_HAS_STARTED = 0;
    public static final int KRECORDER_INFO_ACCOMPANY_COMPLETION = 4;
    public static final int KRECORDER_INFO_ACCOMPANY_PREPARED = 5;
    public static final int KRECORDER_INFO_WRITE_BLOCKED = 6;
    public static final int KRECORDER_INFO_WRITE_UNBLOCKED = 7;
    public static final int KRECORDER_INFO_INNER_PLAYER_BUFFER_START = 8;
    public static final int KRECORDER_INFO_INNER_PLAYER_BUFFER_END = 9;
    public static final int KRECORDER_INFO_RECORDER_COMPLETION = 10;
    public static final int KRECORDER_INFO_WRITE_FRAME_FAILED = 12;
    public static final int KRECORDER_INFO_PUSH_STREAM_SUCCESS = 13;
    public static final int KRECORDER_INFO_PUSH_STREAM_FAILED = 14;
    /**
     * Error codes arrive as arg1 of an error message; EventHandler stops the recorder before
     * passing them to OnErrorListener.
     */
    public static final int KRECORDER_ERROR_WRITE_FRAME = 20;

    public static final int KRECORDER_ERROR_CONNECT_SERVER = 21;
    public static final int KRECORDER_ERROR_INNER_PLAYER_ERROR = 22;
    public static final int KRECORDER_ERROR_INIT_WRITER = 23;
    public static final int KRECORDER_ERROR_CANNOT_WORK = 24;

    public static final int KPLAYER_INFO_RECORD_HAS_STARTED = 2;

	
	//SPEED CONFIG 
	public static final int SPEED_NORMAL = 0;
    public static final int SPEED_QUARTER = 1;
    public static final int SPEED_HALF = 2;
    public static final int SPEED_DOUBLE = 3;
    public static final int SPEED_FOUR_TIMES = 4;
	
    //RECORD CONTEXT TYPE
    public static final int RECORD_CONTEXT_TYPE_KTV_LIVE = 1;
    public static final int RECORD_CONTEXT_TYPE_KTV_LOCAL = 2;
    public static final int RECORD_CONTEXT_TYPE_KTV_KROOM = 3;
    public static final int RECORD_CONTEXT_TYPE_KTV_KING = 4;

    public static final int V_PROFILE_BASELINE = 0;
    public static final int V_PROFILE_NONE = 1;
    public static final int V_PROFILE_MAIN = 2;
    public static final int V_PROFILE_HIGH = 3;
    //JAVA可获取参数列表
    public static final int PARAM_T_TYPE_KTV_USE_DAFEN_VERSION = 0;
    public static final int PARAM_T_TYPE_KTV_GET_ORIGIN_SCORE = 4;
    public static final int PARAM_T_TYPE_KTV_GET_DENOISE_SCORE = 6;
    public static final int PARAM_T_TYPE_KTV_ENABLE_DENOISE_SCORE = 7;
    public static final int PARAM_T_TYPE_KTV_GET_DENOISE_LOCAL_SCORE = 8;

    public static final int DAFEN_VERSION_OLD = 0;
    public static final int DAFEN_VERSION_NEW = 1;

    /**
     * Sentinel default for the int fields of RecordParam, such as recordVolumeDB and
     * recordChannels, marking a value the caller left unset.
     */
    public static final int VALUE_NO_INIT = -1414090574;
    
    /**
     * EventHandler treats zero here as the native side being gone and drops queued events.
     */
    private long mNativeContext = 0; // accessed by native methods
    /**
     * Set to true only by create after construction; it guards prepareAsync, start, stop, pause
     * and resume, but not the other native calls.
     */
    private boolean mLibraryLoadSuccess = false;
    /**
     * Null only when no looper could be found; postEventFromNative then silently drops every
     * native event.
     */
    private EventHandler mEventHandler = null;
    /**
     * Public flag set by callers; while true, the "record has started" info event is swallowed
     * instead of reaching OnStartRecordListener.
     */
    public boolean isStopRecord = false;

    public static final int KPLAYER_FORMAT_AUTO = 0;
    public static final int KPLAYER_FORMAT_M4A = 1;
    public static final int KPLAYER_FORMAT_FLV = 2;
    public static final int KPLAYER_FORMAT_WAV = 3;
    public static final int KPLAYER_FORMAT_AMR = 4;
    public static final int KPLAYER_FORMAT_MP4 = 5;
    public static final int KPLAYER_FORMAT_WAV_NORMAL = 6;
    public static final int KPLAYER_FORMAT_M4A_1TRACK = 7;
    public static final int KPLAYER_FORMAT_PCM = 8;
    public static final int KPLAYER_FORMAT_MP3 = 9;
    public static final int KPLAYER_FORMAT_MKV = 10;
    
    public static final int KAUDIO_RECORD_TYPE_OPENSL = 0;
    public static final int KAUDIO_RECORD_TYPE_NATIVE = 1;

    /**
     * Written by setHardEarback and by setEarBack(useHard, false).
     */
    private boolean openHardEarback = false;
        
    private OnStartRecordListener mOnStartRecordListener;
    private OnCompletionListener mOnCompletionListener;
    private OnPreparedListener mOnPreparedListener;
    private OnInfoListener mOnInfoListener;
    private OnErrorListener mOnErrorListener;

    private boolean mHaveSendFailToSrv = false;
    /**
     * Passed to native with each path-based setRecordPath and with setRecordPathByStream, so it
     * has to be set before those calls to take effect.
     */
    private int recordType = KAUDIO_RECORD_TYPE_OPENSL;
    
    /**
     * Chooses, in setRecordPathByStream, between a full stream setup (true) and resumePartRecord
     * (false).
     */
    public boolean isFirstStartRecord = true;
    public boolean isLastStopRecord = true;
    
    public static class OnekeyFixInfo {
        public String fstPath;
        public String wordPath;
        public String featurePath;
        public String configPath;
    }

    /**
     * Private, so create is the only way to get an instance. Events go to the calling thread's
     * looper when it has one, otherwise to the main looper.
     */
    private RecordController(Context context) {
        Looper looper;
        if ((looper = Looper.myLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else {
            mEventHandler = null;
        }

        // mEventHandler is assigned first, so any event native posts from setup onward already has
        // a handler. Passing a WeakReference means the native side does not keep the controller
        // alive; postEventFromNative unwraps it per event.
        this.native_setup(new WeakReference<RecordController>(this));
        this.setVivoHardwareEarbackFlag(false);
    }
    
    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }
    
    public void setHardEarback(boolean open) {
        openHardEarback = open;
    }

    /**
     * Returns null when LibraryManager cannot load the native library, so callers must null-check.
     * On devices whose Build.MODEL contains the checked string, the native AudioTrack player is
     * switched on right after construction.
     */
    public static RecordController create(Context context){
        if(LibraryManager.loadLibrary()){
            RecordController rc = new RecordController(context);
            rc.mLibraryLoadSuccess = true;
            if(Build.MODEL.contains("vivo Y75")){
                rc.setUseAudioTrackPlayer(true);
            }
            return rc;
        }else{
            Log.e(TAG, "load library failed!!!");
            return null;
        }
    }

    /**
     * The single-path overloads pass a null accompaniment and end in setRecordPath(accompaniment,
     * dest_path, format), and from there in the seven-argument form with start, end and record
     * start all 0.
     */
    public void setRecordPath(String dest_path) {
        setRecordPath(null, dest_path, KPLAYER_FORMAT_AUTO);
    }

    public void setRecordPath(String dest_path, int format) {
        setRecordPath(null, dest_path, format);
    }

    public void setRecordPath(String dest_path, int format, int recordContext) {
        // The context type is sent before the path, so native already has it when the path
        // arrives.
        setRecordContextType(recordContext);
        setRecordPath(null, dest_path, format);
    }

    public void setRecordPath(String accompaniment, String dest_path) {
        setRecordPath(accompaniment, 0, 0, dest_path, KPLAYER_FORMAT_AUTO, 0);
    }

    public void setRecordPath(String accompaniment, String dest_path, int format) {
        setRecordPath(accompaniment, 0, 0, dest_path, format, 0);
    }

    /**
     * Fills accompaniment2 with an empty string rather than null.
     */
    public void setRecordPath(String accompaniment,
            long startMs, long endMs, String dest_path, int format, long recordSts) {

        setRecordPath(accompaniment, startMs, endMs, dest_path, format, recordSts, "");
    }

    public void setRecordPath(String accompaniment,
            long startMs, long endMs, String dest_path, int format, long recordSts, String accompaniment2){
        // Reorders the arguments for native: recordSts becomes startRecordMs and goes before
        // dest_path, and the field recordType is inserted after format.
        _setRecordPath(accompaniment, startMs, endMs, recordSts, dest_path, format, recordType, accompaniment2);
    }

    public native void _setRecordPath(String accompaniment, long startMs, long endMs, long startRecordMs,
                                      String destpath, int formattype, int recordtype, String accompaniment2);
    
    public native void _setRecordPath(Object recordParam);
    /**
     * Does nothing when recordParam is null or not a RecordParam; otherwise native reads the
     * fields of the object itself.
     */
    public void setRecordPath(Object recordParam) {
        RecordParam recordParamObj = null;
        if (recordParam != null && (recordParam instanceof RecordParam)) {
            recordParamObj = (RecordParam)recordParam;
        }
        if (recordParamObj == null) {
            return;
        }
        RecordParam recordParamTmp = (RecordParam)recordParam;
        _setRecordPath(recordParamTmp);
    }
    
    /**
     * Hands the four paths in info to native as one object.
     */
    public void initOnekeyFix(OnekeyFixInfo info) {
        _initOnekeyFix(info);
    }
    public native void _initOnekeyFix(Object info);
    
    public native void _setRecordPathByStream(
                                              long streambaseAccompany,
            long startMs,
            long startRecordMs,
            long endMs,
            String destpath,
            int formattype,
            int recordtype,
            String accompaniment2);
    /**
     * The Java parameter order differs from the native one: startRecordMs moves between startMs
     * and endMs. On a first start it does a full stream setup. On later calls only startMs,
     * startRecordMs and destpath reach resumePartRecord, with needReEncoder false, and the stream
     * handle, endMs, format and accompaniment2 are ignored.
     */
    public void setRecordPathByStream(
                                              long streambaseAccompany,
            long startMs,
            long endMs,
            String destpath,
            int formattype,
            long startRecordMs,
            String accompaniment2
            ) {
        if (isFirstStartRecord) {
            _setRecordPathByStream(streambaseAccompany, startMs, startRecordMs, endMs, destpath, formattype, recordType, accompaniment2);
        } else {
            resumePartRecord(startMs, startRecordMs, destpath, false);
        }
    
    }
    
    /**
     * Starts preparation; EventHandler reacts to the prepared event by calling the prepared
     * listener, or by calling start when none is set.
     */
    public void prepareAsync() {
        if (mLibraryLoadSuccess) {
            _prepareAsync();
        }
    }

    public void start() {
        if (mLibraryLoadSuccess) {
            _start(false);
        }
    }

    public void stop() {
        if (mLibraryLoadSuccess) {
            _stop();
        }
    }

    public void pause() {
        if (mLibraryLoadSuccess) {
            this._pause();
        }
    }

    /**
     * After the native resume it blocks the calling thread for 200 ms. An interruption of that
     * sleep is reported through KGLog.uploadException and not rethrown.
     */
    public void resume() {
        if (mLibraryLoadSuccess) {
            this._resume(false);
            try {
                Thread.sleep(200);
            } catch (Exception ex) {
                KGLog.uploadException(ex);
            }
        }
    }

    public void setPlayVolumeForMixer(int vol) {
        _setPlayVolumeForMixer(vol);
    }

    public void setRecordVolumeForMixer(int vol) {
        _setRecordVolumeForMixer(vol);
    }

    /**
     * Uses the four-argument native form with LRMode and duplicate both false; format is passed in
     * the slot the native method names sampleRate.
     */
    public void setRecordByZEGO(int format, int channel){
        setRecordByZEGO(format, channel, false, false);
    }
    
    public void zegoFlush(){
        _zegoFlush();
    }
    
    /**
     * Inserts the effect at position 0.
     */
    public boolean addEffect(AudioEffect effect){
        return addEffect(effect, 0);
    }
        
    /**
     * Synchronized, so an explicit release and the one from finalize never run _release at the
     * same time on this object.
     */
    public synchronized void release(){
        this._release();
    }
    
    /**
     * Runs release when the object is garbage collected. Exceptions are reported rather than
     * thrown, and super.finalize runs in every case.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            this.release();
        } catch (Exception e) {
            KGLog.uploadException(e);
        } finally {
            super.finalize();
        }
    }

    public void setAudioSender(AudioPipe pipe) {
        _setAudioPipe(pipe);
    }

    protected native void _setAudioPipe(Object pipe);
    
    private native void _prepareAsync();

    private native void _start(boolean next);

    private native void _stop();

    private native void _pause();

    private native void _resume(boolean next);

    private native void _release();

    private native void _setRecordVolumeForMixer(int vol);

    private native void _setPlayVolumeForMixer(int vol);

    private native void _zegoFlush();

    public native boolean addEffect(AudioEffect effect, int position);

    public native boolean addAudioEffectForMixer(AudioEffect effect, int position);

    private native void _setRecordPath(int vprofile, int format, String destpath,
                                      int thread_cnt, Object videorecordparam);

    public native void setRecordContextType(int context_type);

    public native int getAudioTrackCount();

    public native void rePushStream(String url);

    public native void setPlaySpeed(int speed);

    public native void sendMetaDataForRtmp(String meta_str);

    public native void setMusicVolumeForKuqunRtmp(int acc_vol, int mic_vol);

    public native void setMicMute(boolean is_mute);

    public native boolean isExtendAudioTrackEnabled();

    public native void enableExtendAudioTrack(boolean enable);

    public native void setVoiceMusicAlign(int ms);

    public native void setLowLatancyInfo(int latency_ms, int buffer_second);

    /**
     * 设置伴奏流
     */
    private native void _setDataSource(long mixExtractor,long startMs, long duration_ms);

    /**
     * 设置伴奏文件
     */
    private native void _setDataSource(String file, long startMs, long duration_ms);

    /**
     * 设置直播的伴奏path
     *
     * @param path
     */
    public native void setAccompanyForRtmp(String path);

    private native void _prepareAsyncPlay();

    private native void _startPlay();

    private native void _resumePlay();

    private native void _pausePlay();

    private native void _stopPlay();

    private native int _getStatusPlay();

    private native void _seekToPlay(long tspos);

    private native void _seekToPlayNoFlush(long tspos);

    public native void setLiveLocalPath(String pid, String live, String local);

    public native void startSaveToLocal(String local);

    public native void stopSaveToLocal();

    public native double getVolumeRatio();

    public native void setVolumeRatio(double ratio);

    public native void setVolume(int volume);

    public native void initGetScore(int[] data, int voiceType, int oriMusicId);
    public native void setLyricTimes(int[] firstCurrentTime, int startSingingDelayMeasure);
    public native int getTureSingJudge();
    public native int getAudioScore();
    
    public native int getStatus();
    
    public native void enableScoring(boolean enable);

    public native void setCanUseAAC(int canUseAAC);

    public native void setRealPause(boolean pause, boolean needFastPause);
    
    public native void setEndTime(long endTime);
    
    public native void setUseAudioTrackPlayer(boolean useAudioTrack);
    
    public native void setIsBlueToothSpeaker(int isBlueToothSpeaker);
    
    public native void setHeadsetMode(int mode);
    
    public void setAACCodeSwitch(){
        
    }
    
    public native void setRecordByZEGO(int sampleRate, int channel, boolean LRMode, boolean duplicate);
    
    public native void setVolumeUpExtra(int extra);

    public native void setOEMEarBack(int isUseOEM);
    
    public native void setEarbackEffectType(int type);
    
    public native void setDenoisyType(int type);
    
    public native void playEffectFile(String path);
    
    public native byte[] getReRecordStartTime(String recordPath, long playPositionFromLastStop, long duration);
 
    public native void setVoiceMusicAlignLocal(int extra);
    

    public native void resumePartRecord(long startRecordMs, long endRecordMs, String destpath, boolean needReEncoder);
    public native void pausePartRecord();
    
    public native long getLastPlayPosition();
    
    public native void setComment(String comment);
    
    public native long getDuration();
    
    public native long getCurrentPosition();
    
    public native byte[] writeZegoRecordData(byte[] data, int length);
    
    public native int writeZegoRecordData2(byte[] data, int length, int audioType, int channels);
    
    public void setVivoEffect(int type) {
        
    }

    public native void setOnekeyAsrFunc(long fstHandle, long wordHandle, long featureNameHandle,
                                        long jsgfParseConfigHandle);
    
    public native void setVivoHardwareEarbackFlag(boolean flag);
    
    public native void setWhichAACDecoder(int type);
    
    /**
     * With on true, useHard is sent to the native setEarBack as its flag. With on false, no native
     * call is made and useHard is only stored in openHardEarback.
     */
    public void setEarBack(boolean useHard, boolean on){
        if(on){
            setEarBack(useHard);
        }else{
            setHardEarback(useHard);
        }
    }
    
    public native void setEarBack(boolean flag);
    /**
     * vol的值为-5到+5
     * @param vol
     */
    public native void setEarBackVolume(int vol);
    
    public native void setUseSample(int useSample);
    
    /**
     * On the soft path, a 0..100 volume is scaled with integer division: 0 gives -5, 50 gives 0,
     * 100 gives 5, and 35 gives 350/100 = 3, then -2. Values outside 0..100 leave the range, for
     * example 120 gives 7.
     */
    public void setEarBackVolumn(int volumn, boolean useSoft){
        if(useSoft){
            // 0..100 maps onto -5..+5
            setEarBackVolume(volumn * 10 / 100 - 5);
        }else{
            setHardEarbackVolumn(volumn);
        }
    }

    public void setHardEarbackVolumn(int vol){
        
    }

    /**
     * Sends command 0 with the version (DAFEN_VERSION_OLD or DAFEN_VERSION_NEW) as a 4-byte
     * payload; the reply is ignored.
     */
    public void useDafenVersion(int dafenVersion) {
        _setParam(intToByteArray(PARAM_T_TYPE_KTV_USE_DAFEN_VERSION), intToByteArray(dafenVersion));
    }

    /**
     * Asks native for the score with a null payload and needs at least 4 data bytes back. Returns
     * 0 when native returns null, the layout is invalid or the data is too short, so 0 cannot be
     * told apart from a real zero score.
     */
    public int getOriginAudioScore() {
        ByteBuffer buffer = byteArrayToBB(_setParam(intToByteArray(PARAM_T_TYPE_KTV_GET_ORIGIN_SCORE), null), 4);
        if (buffer != null) {
            try {
                return buffer.getInt();
            } catch (BufferUnderflowException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Reads a native result laid out as [headerLen][dataLen][header][data] and returns
     * the buffer positioned at the data, or null if the layout is invalid or the data
     * is shorter than minDataLen.
     */
    public static ByteBuffer byteArrayToBB(byte[] bytes, int minDataLen) {
        ByteBuffer result = null;
        if (bytes != null) {
            // Both length words and the data are read in the device's native byte order, the same
            // order intToByteArray writes.
            ByteBuffer buffer = ByteBuffer.wrap(bytes).order(ByteOrder.nativeOrder());
            try {
                int headerLen = buffer.getInt();
                int dataLen = buffer.getInt();
                // The two length words take 8 bytes, so the array must be exactly headerLen +
                // dataLen + 8 long. For example, a 16-byte array with headerLen 4 and dataLen 4
                // passes, and the data starts at offset 12.
                if (headerLen >= 0 && dataLen >= 0 && bytes.length == headerLen + dataLen + 8 && dataLen >= minDataLen) {
                    if (headerLen > 0) {
                        // Reading into a throwaway array only moves the position past the header;
                        // the header's contents are discarded.
                        buffer.get(new byte[headerLen]);
                    }
                    result = buffer;
                }
            } catch (BufferUnderflowException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Writes value as 4 bytes in native order; on a little-endian device, 4 becomes {4, 0, 0, 0}.
     */
    private static byte[] intToByteArray(int value) {
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.order(ByteOrder.nativeOrder());
        buffer.putInt(value);
        return buffer.array();
    }
    
    public native void setSmartAccompany(boolean useSmartAccompany);


    // Called from native code to deliver recorder events on the handler's looper.
    private static void postEventFromNative(Object context, int what,
            int arg1, int arg2) {
        RecordController player = (RecordController)((WeakReference)context).get();
        if (player != null) {
            if (null != player.mEventHandler) {
                Message msg = player.mEventHandler.obtainMessage(what, arg1, arg2);
                player.mEventHandler.sendMessage(msg);
            }
        }
    }
        
    public interface OnPreparedListener {
        void onPrepared(RecordController mp);
    }
    
    public interface OnStartRecordListener {
        void onStartRecord(RecordController mp);
    }

    public interface OnCompletionListener {
        void onCompletion(RecordController mp);
    }
    
    public interface OnErrorListener {
        void onError(RecordController mp, int what, int extra);
    }
    
    public interface OnInfoListener {
        void onInfo(RecordController mp, int what, int extra);        
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }
    
    public void setOnStartRecordListener(OnStartRecordListener listener) {
        mOnStartRecordListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }
    
    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }


    
    /**
     * The message codes 1 to 4 here are separate from the public KRECORDER_INFO and
     * KRECORDER_ERROR values, which travel in arg1, with extra data in arg2. The inner class reads
     * the outer listener fields directly; mRecordController is the instance passed in by the
     * constructor.
     */
    private class EventHandler extends Handler {
        private static final int KRECORDER_PREPARED = 1;
        private static final int KRECORDER_COMPLETION = 2;
        private static final int KRECORDER_ERROR = 3;
        private static final int KRECORDER_INFO = 4;
        private RecordController mRecordController;
        public EventHandler(RecordController mp, Looper looper) {
        	super(looper);
            mRecordController = mp;
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages still queued after the native context is cleared are logged and ignored.
            if (mRecordController.mNativeContext == 0) {
                Log.w(TAG, "player went away with unhandled events");
                return;
            }
			
            if (KGLog.DEBUG) {                
                KGLog.iLF("RecordController", TAG + " msg.what = " +
                        msg.what + ", msg.arg1 = " + msg.arg1 +
                        ", msg.arg2 = " + msg.arg2);
            }
            switch(msg.what) {
            	// Setting a prepared listener makes the caller responsible for calling start;
            	// without one, recording starts automatically.
            	case KRECORDER_PREPARED:
                    if (mOnPreparedListener != null) {
                        mOnPreparedListener.onPrepared(mRecordController);
                    } else {
                        mRecordController.start();
                    }
                        
            		return;
                // Without a completion listener, the recorder is stopped automatically.
                case KRECORDER_COMPLETION:
                    if (mOnCompletionListener != null) {
                        mOnCompletionListener.onCompletion(mRecordController);
                    } else {
                        mRecordController.stop();
                    }
                        
                    return;
                    
                // Calls _stop directly, without the library guard used by stop(), and does so
                // before notifying the listener, even when no listener is set.
                case KRECORDER_ERROR:
                    Log.e(TAG, "Error (" + msg.arg1 + "," + Integer.toHexString(msg.arg2) + ")");
                    _stop();
                    if (mOnErrorListener != null) {
                        mOnErrorListener.onError(mRecordController, msg.arg1, msg.arg2);
                    }

                    return;
                    
                // "Record has started" (arg1 of 0) goes only to OnStartRecordListener, and only
                // while isStopRecord is false; it never reaches OnInfoListener.
                case KRECORDER_INFO:
                    Log.w(TAG, "Info (" + msg.arg1 + "," + Integer.toHexString(msg.arg2) + ")");
                    if (msg.arg1 == KRECORDER_INFO_RECORD_HAS_STARTED) {
                        if (!isStopRecord && mOnStartRecordListener != null) {
                            mOnStartRecordListener.onStartRecord(mRecordController);
                        }
                        return;
                    }
                    if (mOnInfoListener != null) {
                        mOnInfoListener.onInfo(mRecordController, msg.arg1, msg.arg2);
                    }
                    
                    return;
                                
            	default:
                    Log.e(TAG, "Unknown message type " + msg.what);
            	return;
            }
        }
    }

    /**
     * A time range used in the mute-interval lists of RecordParam.
     */
    public static class Interval {
        public long startMs;
        public long endMs;
    }
    
    /**
     * Read by native through _setRecordPath(Object). The int fields left at VALUE_NO_INIT count as
     * unset; the interval lists are null unless the caller fills them.
     */
    public static class RecordParam {
        public int formattype                  =       KPLAYER_FORMAT_AUTO;
        public int recordtype                  =       KAUDIO_RECORD_TYPE_OPENSL;
        public String destpath;
        public String accompany                =       null;//伴奏文件路径
        public long streambaseAccompany        =       0;//伴奏流
        public long startMs                    =       0;//开始时间
        public long endMs                      =       0;//结束时间
        public long startRecordMs              =       0;//录制开始
        public String accompany2               =       null;//伴奏文件路径2
        public int recordVolumeDB              =       RecordController.VALUE_NO_INIT;  //设置录制数据的音量
        public boolean needDenoise             =       true;
        public List<Interval> recordMuteIntervals;
        public List<Interval> accompany2MuteIntervals;
        public int recordChannels              =       RecordController.VALUE_NO_INIT;//设置录制声道数
    }
    
    /**
     * Defaults: v_crf is -1; bit rate, fps and profile are 0, and a profile of 0 equals
     * V_PROFILE_BASELINE.
     */
    public static class VideoRecordParam{
        public int v_bit_rate           =       0;//码率设置
        public boolean v_cut_pic_to_fill_target     =       true;
        public boolean v_use_open_gl = false;
        public int v_profile = 0;
        public int v_fps = 0;
        public int v_crf = -1;
        public boolean r_record_audio = true;
        public String accompany = null;
        public long startMs = 0;
        public long endMs = 0;
    }

    public native int immediatelyDisplay();
    
    @Override
    public void setRotation(int degrees, int curCameraID, int orientation) {
        this._setRotation(degrees, curCameraID, orientation);
    }
    
    @Override
    public void changeFilterType(int filterType, int effectType) {
        this._changeFilterType(filterType, effectType);
    }

    @Override
    public void render(byte[] yuv, int width, int height) {
        this._render(yuv, width, height);
    }
    
    @Override
    public void setRecodeDisplayArea(int x, int y, int width, int height) {
        this._setRecodeDisplayArea(x, y, width, height);
    }
    
    @Override
    public void setDisplayRecordVideo(boolean isDisplay) {
        this._setDisplayRecordVideo(isDisplay);
    }
    
    /**
     * Video overload: vprofile takes the V_PROFILE values, format takes the KPLAYER_FORMAT values,
     * and videoparam is passed to native untyped.
     */
    public void setRecordPath(int vprofile, int format, String destpath,
            int thread_cnt, Object videoparam) {
        this._setRecordPath(vprofile, format, destpath, thread_cnt, videoparam);
    }

    private int mPriviewWidth = 0;
    private int mPriviewHeight = 0;
    /**
     * The camera objects stay null until initRecordVideo runs, so releaseCameraResources,
     * startPreview and switchCamera do nothing before then.
     */
    private CameraHelper     mCameraHelper;
    private CameraView mCameraView = null;
    private CameraLoader mCameraLoader = null;

    /**
     * Pauses rendering before the camera is released.
     */
    public void releaseCameraResources(){

        if(mCameraView != null){
            mCameraView.pauseRender();
        }
        if(mCameraLoader != null){
            mCameraLoader.releaseCamera();
        }
    }

    /**
     * Runs only when both the view and the loader exist; it requests a render, then starts the
     * camera preview.
     */
    public void startPreview(){
        if(mCameraView != null && mCameraLoader != null){
            mCameraView.requestRender();
            mCameraLoader.startPreview();
        }
    }
    /**
     * 停止视频录制的同时 停止录音频的录制.
     */
    public void stopRecordVideo(){
        // Uses the same native stop as stop(), but without the library check.
        this._stop();
    }

    /**
     * The front camera id is used when hasFrontCamera returns one; -1 falls back to camera 0. The
     * preview size is given to the loader before setUpCamera is called. The true flag to
     * CameraView goes with the GLSurfaceView path.
     */
    public void initRecordVideo(Activity act, GLSurfaceView glview, int w, int h){


        this.mCameraView = new CameraView(act, this, true);
        this.mCameraView.setGLSurfaceView(glview);
        this.mCameraHelper = new CameraHelper(act);

        int cameraID = this.mCameraHelper.hasFrontCamera();
        if(cameraID == -1){
            cameraID = 0;
        }

        this.mPriviewWidth = w;
        this.mPriviewHeight = h;

        mCameraLoader = new CameraLoader(cameraID, act, this.mCameraHelper, this.mCameraView);
        mCameraLoader.setPreviewSize(w, h);
        mCameraLoader.setUpCamera();
    }
    /**
     * Same setup as the GLSurfaceView overload, but it passes false to CameraView and attaches a
     * plain SurfaceView.
     */
    public void initRecordVideo(Activity act, SurfaceView sfview, int w, int h){

        this.mCameraView = new CameraView(act, this, false);
        this.mCameraView.setSurfaceView(sfview);
        this.mCameraHelper = new CameraHelper(act);

        int cameraID = this.mCameraHelper.hasFrontCamera();
        if(cameraID == -1){
            cameraID = 0;
        }

        this.mPriviewWidth = w;
        this.mPriviewHeight = h;

        mCameraLoader = new CameraLoader(cameraID, act, this.mCameraHelper, this.mCameraView);
        mCameraLoader.setPreviewSize(w, h);
        mCameraLoader.setUpCamera();
    }


    /**
     * 实现前置和后置摄像头的切换
     */
    public void switchCamera(){
        if(null != mCameraLoader){
            mCameraLoader.switchCamera();
        }
    }
    

    /**
     * Sets the accompaniment file and starts async preparation at once; endMs is passed in the
     * slot the native method names duration_ms.
     */
    public void setDataSource(String path, long startMs, long endMs){
        this._setDataSource(path, startMs, endMs);
        prepareAsyncPlay();
    }

    /**
     * The playback controls below call native directly, with no library check.
     */
    public void prepareAsyncPlay(){
        this._prepareAsyncPlay();
    }
    public void startPlay(){
        this._startPlay();
    }
    public void resumePlay(){
        this._resumePlay();
    }
    public void pausePlay(){
        this._pausePlay();
    }
    public int getStatusPlay(){
        return this._getStatusPlay();
    }
    public void seekToPlay(long tspos){
        this._seekToPlay(tspos);
    }
    public void seekToPlayNoFlush(long tspos){
        this._seekToPlayNoFlush(tspos);
    }
    public void stopPlay(){
        this._stopPlay();
    }
    
    /**
     * Raw access to the command channel: cmd and params are byte arrays, and the reply uses the
     * layout parsed by byteArrayToBB.
     */
    public byte[] setParam(byte[] cmd, byte[] params) {
        return _setParam(cmd, params);
    }
    
    private native byte[] _setParam(byte[] cmd, byte[] params);
    private native void _changeFilterType( int filterType,
            int effectType);
    private native void _render(byte[] yuv, int width, int height);
    private native void _setDisplayRecordVideo(boolean isDisplay);
    private native void _setRotation(int degrees, int curCameraID, int orientation);
    private native void _setRecodeDisplayArea(int x, int y, int width, int height);
    
    private native void setVivoFlag(boolean isVivo);

    private native void native_setup(Object recordcontext_this);

    public native float getRecordVolumeRate();
    public native float getPlayVolumeRate();
        
}
