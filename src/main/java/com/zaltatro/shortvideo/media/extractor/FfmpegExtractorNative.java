/*
 * Holds a native FFmpeg extractor handle for reading video packets from a source path.
 * setDataSource must be called first: it creates the native handle, finds the video stream index
 * and fetches that stream's format info. Every other method forwards the stored handle, and for
 * reads the stream index, to a native call. A handle of -1 marks a failed creation, and the
 * forwarding methods pass it on as is.
 */
package com.zaltatro.shortvideo.media.extractor;

import com.zaltatro.shortvideo.media.codec.FrameInfo;
import com.zaltatro.shortvideo.media.log.SVLog;
import com.zaltatro.shortvideo.media.process.FormatInfo;

public class FfmpegExtractorNative {
    public static final String TAG = "FfmpegExtractorNative";
    private String mSourcePath = null;
    /**
     * Stays -1 until setDataSource creates the native extractor.
     */
    private long mNativeFfmpegExtractor = -1;
    private int mVideoStreamIndex;
    private FormatInfo mFormatInfo = null;
    
    public FfmpegExtractorNative(){
        
    }
    
    /**
     * Returns false if the native extractor cannot be created or no format info comes back. In the
     * second case the handle and stream index stay set, so release can still be called.
     */
    public boolean setDataSource(String sourcePath){
        mSourcePath = sourcePath;
        mNativeFfmpegExtractor = createFfmpegExtractorNative(mSourcePath);
        if(-1 == mNativeFfmpegExtractor){
            SVLog.e(TAG, "setDataSource createFfmpegExtractorNative failed mSourcePath: " + mSourcePath);
            return false;
        }
        
        int videoStreamIndex = getVideoStreamIndexNative(mNativeFfmpegExtractor);
        mVideoStreamIndex = videoStreamIndex;
		mFormatInfo = getFormatInfoNative(mNativeFfmpegExtractor, videoStreamIndex);
		if(null == mFormatInfo){
			SVLog.e(TAG, "setDataSource mFormatInfo is null");
			return false;
		}
        
        return true;
    }
	
	public FormatInfo getmFormatInfo() {
		return mFormatInfo;
	}
	
	public boolean start(){
        boolean ret = startNative(mNativeFfmpegExtractor);
        return ret;
    }
    
    public void seekTo(long msec){
        seekNative(mNativeFfmpegExtractor, msec);
    }
    
    public void disableAudio(boolean disableAudio){
        disableAudioNative(mNativeFfmpegExtractor, disableAudio);
    }
    
    /**
     * Reads the next packet of the stream chosen in setDataSource into frameInfo; the int result
     * comes unchanged from native code.
     */
    public int readVideoPacket(FrameInfo frameInfo, boolean seek, boolean useNextPos){
        return readNative(mNativeFfmpegExtractor, mVideoStreamIndex, frameInfo, seek, useNextPos);
    }
    
    public long getNativeFfmpegExtractor(){
        return mNativeFfmpegExtractor;
    }
    
    public void stop(){
        stopNative(mNativeFfmpegExtractor);
    }
    
    public void release(){
        releaseNative(mNativeFfmpegExtractor);
    }
    
    private native static long createFfmpegExtractorNative(String sourcePath);
    private native static boolean startNative(long nativeFfmpegExtractor);
    private native static void disableAudioNative(long nativeFfmpegExtractor, boolean isDisable);
    private native static void seekNative(long nativeFfmpegExtractor, long msec);
    private native static int getVideoStreamIndexNative(long nativeFfmpegExtractor);
	/**
	 * Unlike the other natives this is an instance method, so native code also receives this
	 * object.
	 */
	private native FormatInfo getFormatInfoNative(long nativeFfmpegExtractor, int videoStreamIndex);
    private native static int readNative(long nativeFfmpegExtractor, int videoStreamIndex, FrameInfo frameInfo, boolean seek, boolean useNextPos);
    private native static void stopNative(long nativeFfmpegExtractor);
    private native static void releaseNative(long nativeFfmpegExtractor);
}
