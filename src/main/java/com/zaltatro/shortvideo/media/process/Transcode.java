/*
 * Wraps one native transcoder, held as a handle created in the constructor from the video and
 * audio parameters, the output path and a NativeTranscodeCallback bound to this instance. Each
 * public operation (extractor setup, start, frame writes, cancel, release) passes that handle to
 * its matching native method. The public hooks onProgress, onSuccess, onFail and onCancel forward
 * to the IProcessCallback when one is set. onProgress turns a timestamp into a percentage, so
 * setProgressTotalDurationMs must receive a positive duration before any percentages are reported.
 */
package com.zaltatro.shortvideo.media.process;

import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessCallback;
import com.zaltatro.shortvideo.media.extractor.FfmpegExtractorNative;
import com.zaltatro.shortvideo.media.log.SVLog;
import com.zaltatro.shortvideo.media.process.api.AudioProcessParam;
import com.zaltatro.shortvideo.media.process.api.VideoProcessParam;

public class Transcode {

    public static final String TAG = "Transcode";

    /**
     * Stays -1 until createTranscode returns, and every native wrapper below passes this handle
     * through.
     */
    private long mTranscodeNative = -1;
    private IProcessCallback mCallback = null;
    private NativeTranscodeCallback mNativeCallback = null;
    /**
     * The default of 0 makes onProgress report nothing until a positive duration is set.
     */
    private long mDurationMs = 0;

    public Transcode(VideoProcessParam videoParam, AudioProcessParam audioParam, String output){
        mNativeCallback = new NativeTranscodeCallback(this);
        mTranscodeNative = createTranscode(videoParam, audioParam, output, mNativeCallback);
    }

    /**
     * The range is forwarded as given; only the extractor is translated into its native handle.
     */
    public void setExtractor(FfmpegExtractorNative extractorNative, long startMs, long endMs){
        if(extractorNative != null){
            setExtractor(mTranscodeNative, extractorNative.getNativeFfmpegExtractor(), startMs, endMs);
        }else{
            // With no extractor, -1 is passed as the extractor handle, the same value used here
            // for "no native object".
            setExtractor(mTranscodeNative, -1, startMs, endMs);
        }
    }

    public void setProgressTotalDurationMs(long durationMs){
        this.mDurationMs = durationMs;
    }

    public void setCallback(IProcessCallback callback){
        this.mCallback = callback;
    }

    public void onProgress(long currTimestampMs){
        try {
            if(mDurationMs > 0){
                // The multiplication happens in long before the division, so precision is kept:
                // 1500 ms of 6000 ms gives 150000 / 6000 = 25. Nothing clamps the result, so a
                // timestamp past the duration yields more than 100.
                int percent = (int)(currTimestampMs * 100 / mDurationMs);
                if(mCallback != null){
                    mCallback.onProgress(percent);
                }
            }
        }catch (Throwable t){
            SVLog.e(TAG, "onProgress error:"+t.getMessage());
        }
    }

    public void onSuccess(){
        if(mCallback != null){
            mCallback.onSuccess();
        }
    }

    public void onFail(){
        if(mCallback != null){
            mCallback.onFail();
        }
    }

    public void onCancel(){
        if(mCallback != null){
            mCallback.onCancel();
        }
    }

    public void start(){
        startTranscode(mTranscodeNative);
    }
    
    public void writeVideo(byte[] data, long ts, int width, int height){
    	writeVideo(mTranscodeNative, data, ts, width, height);
    }
  
    public void writeEncodeVideoData(byte[] data, int dataSize, int width, int height, int rotation, boolean isKeyFrame
            , long timestamp, long duration){
        // The byte count is sent in the native parameter named lineSize.
        writeEncodeVideoData(mTranscodeNative, data, dataSize, width, height, rotation, isKeyFrame, timestamp, duration );
    }

    public void cancel(){
        cancelTranscode(mTranscodeNative);
    }

    public void release(){
        releaseTranscode(mTranscodeNative);
    }


    private native long createTranscode(VideoProcessParam param, AudioProcessParam audioParam, String output, NativeTranscodeCallback callback);
    private native void releaseTranscode(long native_transcode_p);
    private native void setExtractor(long native_transcode_p, long native_extractor_p, long startMs, long endMs);
    private native void startTranscode(long native_transcode_p);
    private native void cancelTranscode(long native_transcode_p);
    private native void writeVideo(long native_transcode_p, byte[] data, long ts, int width, int height);
    private native void writeEncodeVideoData(long native_transcode_p, byte[] data, int lineSize, int width, int height, int rotation, boolean isKeyFrame, long timestamp, long duration);

}
