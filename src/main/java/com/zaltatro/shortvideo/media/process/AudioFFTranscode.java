/*
 * Drives a native audio transcoder held as a long handle, passing that handle to every native
 * call. The constructor builds a NativeAudioFFTranscodeCallback pointing back at this object, so
 * native success, failure and cancel events reach the IProcessCallback set with setCallback.
 * Encoded audio packets from native code come in through audioEncodeDataCallback and go out to
 * every registered IEncoderDataCallback as AUDIO samples.
 */
package com.zaltatro.shortvideo.media.process;

import com.zaltatro.shortvideo.media.base.ffmpeg.IProcessCallback;
import com.zaltatro.shortvideo.media.extractor.FfmpegExtractorNative;
import com.zaltatro.shortvideo.media.process.api.AudioProcessParam;
import com.zaltatro.shortvideo.media.record.IEncoderDataCallback;
import com.zaltatro.shortvideo.media.record.muxer.ISVMediaMuxer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 视频转码之音频ffmpeg转码
 *
 */
public class AudioFFTranscode {
    public static final String TAG = "AudioFFTranscode";
    /**
     * native 创建的音频对象
     */
    private long mAudioFFTranscodeNative = -1;

    private IProcessCallback mCallback = null;

    /*音频编码输出数据回调函数*/
    private List<IEncoderDataCallback> mEncoderDataCallbackList = new CopyOnWriteArrayList<IEncoderDataCallback>();

    /*native callback*/
    private NativeAudioFFTranscodeCallback mNativeCallback = null;

    public AudioFFTranscode(AudioProcessParam param,long avCommand) {
        // 创建c++音频转码对象
        mNativeCallback = new NativeAudioFFTranscodeCallback(this);
        mAudioFFTranscodeNative = createAudioFFTranscode(param,avCommand,
                                                        mNativeCallback);
    }

    /**
     * 设置Extractor对象
     *
     * @param fen Extractor
     * @param startPTS 从指定时间开始剪切PTS
     * @param endPTS 剪切到指定时间POS
     */
    public void setExtractor(FfmpegExtractorNative fen, long startPTS, long endPTS) {
        if (null != fen) {
            setExtractor(mAudioFFTranscodeNative, fen.getNativeFfmpegExtractor(), startPTS,endPTS);
        } else {
            // With no extractor, -1 is passed in place of a native extractor handle, along with
            // the same cut range.
            setExtractor(mAudioFFTranscodeNative, -1, startPTS,endPTS);
        }
    }


    /**
     * 设置转码回调
     *
     * @param callback 回调
     */
    public void setCallback(IProcessCallback callback) {
        mCallback = callback;
    }

    /**
     * 添加编码数据回调
     *
     * @param callback 编码数据回调
     */
    public void addEncodeDataCallback(IEncoderDataCallback callback) {
        if (callback != null) {
            // Nulls are dropped so the dispatch loop never meets one; duplicates are not filtered,
            // so adding a callback twice delivers each packet to it twice.
            mEncoderDataCallbackList.add(callback);
        }
    }

    /**
     * 移除编码数据回调
     */
    public void removeEncodeDataCallback(IEncoderDataCallback callback) {
        mEncoderDataCallbackList.remove(callback);
    }

    /**
     * 转码进度回调
     *
     * @param progress 进度
     */
    public void onProgress(long progress) {

    }

    /**
     * 转码成功回调
     */
    public void onSuccess() {
        if (mCallback != null) {
            mCallback.onSuccess();
        }
    }

    /**
     * 转码失败回调
     */
    public void onFail() {
        if (mCallback != null) {
            mCallback.onFail();
        }
    }

    /**
     * 转码取消回调
     */
    public void onCancel() {
        if (mCallback != null) {
            mCallback.onCancel();
        }
    }

    /**
     * 音频的编码数据回调
     *
     * @param data 编码数据
     * @param len 编码数据长度
     * @param pts MUX需要的pts
     */
    public void audioEncodeDataCallback(byte[] data, int len,long pts) {
        for (IEncoderDataCallback callback : mEncoderDataCallbackList) {
            // Each packet is passed from offset 0 for len bytes, with the same pts given for both
            // time arguments.
            callback.encoderDataCallback2(ISVMediaMuxer.SampleType.AUDIO, data,0,len,true,pts,pts);
        }
    }

    /**
     * 开始
     */
    public void start() {
        startAudioFFTranscode(mAudioFFTranscodeNative);
    }

    /**
     * 使能音频转码
     */
    public void enableAudioPop() {
        enableAudioFFTranscodePop(mAudioFFTranscodeNative);
    }

    /**
     * 取消转码
     */
    public  void cancel() {
        cancelAudioFFTranscode(mAudioFFTranscodeNative);
    }

    /**
     * 释放本地资源
     */
    public void release() {
        releaseAudioFFTranscode(mAudioFFTranscodeNative);
    }

    /**
     * Returns the handle stored in mAudioFFTranscodeNative; the methods below all take that handle
     * as their first argument.
     */
    private native long createAudioFFTranscode(AudioProcessParam param,long avCommand,
                                               NativeAudioFFTranscodeCallback callback);

    private native void startAudioFFTranscode(long processNative);

    private native void setExtractor(long processNative, long extractor,long startPts,long endPts);

    private native void enableAudioFFTranscodePop(long processNative);

    private native void cancelAudioFFTranscode(long processNative);

    private native void releaseAudioFFTranscode(long processNative);
}
