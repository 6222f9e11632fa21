/*
 * Singleton front end that starts segment merging, voice extraction and one-key-fix jobs on a
 * MediaUtils object and forwards that object's events to caller listeners. The constructor
 * registers a single OnMergeEventListener that switches on the event code: update codes go to
 * onUpdate and completion codes go to onCompletion of the current MergeSegmentListener. The trim
 * code goes to the TrimListener and is split into error or completion by the threshold 1000. The
 * two listener fields are shared state: start methods store a listener and stop or finish methods
 * clear it, so later events are dropped. Merge, extraction and one-key-fix merge events all use
 * the same mMergeSegmentListener, so only the listener registered last receives them.
 */
package com.zaltatro.common.player.kugouplayer;

import android.util.Log;

import com.zaltatro.common.player.utils.KGLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 音频提取读写
 */
public class MediaMerge
{

    /**
     * Created lazily by getInstance and then reused for every caller.
     */
    private static MediaMerge instance = null;

    public native void mergeFile(String sourceFile, ArrayList<FileSegment> segment);

    MediaUtils mMediaUtils = null;

    /**
     * Status values named in the MergeSegmentListener onCompletion documentation.
     */
    public static final int STATUS_MERGE_SUCCESS = 0;
    public static final int STATUS_MERGE_FAIL = 1;

    /**
     * Codes received as the what argument of OnMergeEvent; a code with no case in the switch, such
     * as 2, falls to default and is ignored.
     */
    private static final int KUTILS_MERGESEGMENT_UPDATE = 0;
    private static final int KUTILS_MERGE_SEGMENT_COMPLETE = 1;
    private static final int KUTILS_MERGE_COMPLETE = 2;
    private static final int KUTILS_TRIM_SUCCESS = 5;
    private static final int KUTILS_ONEKEYFIX_MERGE_UPDATE = 6;
    private static final int KUTILS_ONEKEYFIX_MERGE_COMPLETE = 7;
    private static final int KUTILS_EXTRACT_VOICE_UPDATE = 8;
    private static final int KUTILS_EXTRACT_VOICE_COMPLETE = 9;


    public MediaMerge()
    {
        mMediaUtils = new MediaUtils();

        if (mMediaUtils!=null){
          mMediaUtils.setOnMergeEventListener(
                  new MediaUtils.OnMergeEventListener() {
                      @Override
                      public void OnMergeEvent(MediaUtils mediaUtils, int what, int extra) {
                          // Raw events are logged only in debug builds.
                          if (KGLog.isDebug()) {
                              Log.d("zzp", "mMediaUtils what:" + what + " extra:" + extra);
                          }
                          switch (what) {
                              case KUTILS_MERGESEGMENT_UPDATE:
                                  // The listener field is read when the event arrives, so once a
                                  // stop method sets it to null, later events from that job reach
                                  // no one.
                                  if (mMergeSegmentListener != null) {
                                      mMergeSegmentListener.onUpdate(MediaMerge.this, extra);
                                  }
                                  break;
                              case KUTILS_MERGE_SEGMENT_COMPLETE:
                                  if (mMergeSegmentListener != null) {
                                      mMergeSegmentListener.onCompletion(MediaMerge.this, extra);
                                  }
                                  break;
                              case KUTILS_TRIM_SUCCESS:
                                  // values below 1000 are error codes
                                  if (mTrimListener != null) {
                                      // Example: extra 500 calls onError(500), while extra 1000 or
                                      // above, such as 1200, calls onCompletion(1200).
                                      if(extra < 1000){
                                          mTrimListener.onError(extra);
                                      }else {
                                          mTrimListener.onCompletion(extra);
                                      }
                                  }
                                  break;
                              case KUTILS_EXTRACT_VOICE_UPDATE:
                                  if (mMergeSegmentListener != null) {
                                      mMergeSegmentListener.onUpdate(MediaMerge.this, extra);
                                  }
                                  break;
                              case KUTILS_EXTRACT_VOICE_COMPLETE:
                                  if (mMergeSegmentListener != null) {
                                      mMergeSegmentListener.onCompletion(MediaMerge.this, extra);
                                  }
                                  break;
                              case KUTILS_ONEKEYFIX_MERGE_UPDATE:
                                  if (mMergeSegmentListener != null) {
                                      mMergeSegmentListener.onUpdate(MediaMerge.this, extra);
                                  }
                                  break;
                              case KUTILS_ONEKEYFIX_MERGE_COMPLETE:
                                  if (mMergeSegmentListener != null) {
                                      mMergeSegmentListener.onCompletion(MediaMerge.this, extra);
                                  }
                                  break;
                              default:
                                  break;
                          }
                      }
                  }
          );
        }
    }

    /**
     * to get MediaMerge Instance
     */
    public static MediaMerge getInstance()
    {
        // The first check skips locking once the instance exists; the second check, inside the
        // lock, keeps two threads that both saw null from creating two instances.
        if (instance == null)
        {
            synchronized (MediaMerge.class)
            {
                if (instance == null)
                {
                    instance = new MediaMerge();
                }
            }
        }
        return instance;
    }

    /**
     * 先停止当前的分段合并，再合并这些分段到 outFile
     */
    public void mergeSegmentFile(String outFile, ArrayList<FileSegment> fileSegments, String extraData, List<RecordController.Interval> pauseIntervals,
                                 final MergeSegmentListener mergeListener)
    {
        // Any running merge is stopped and its listener cleared before the new listener is
        // installed and the new merge starts.
        stopMergeSegmentFile();
        // The listener is stored before the native call, so events posted by the new merge can
        // find it.
        mMergeSegmentListener = mergeListener;
        if (mMediaUtils != null) {
            mMediaUtils.mergeSegmentFile(outFile, fileSegments, extraData, pauseIntervals);
        }
    }

    public void stopMergeSegmentFile()
    {
        if (mMediaUtils != null) {
            mMediaUtils.stopMergeSegmentFile();
        }
        // Clearing the listener after the stop call means any events still arriving for the
        // stopped merge are dropped.
        mMergeSegmentListener = null;
    }

    private MergeSegmentListener mMergeSegmentListener;

    /**
     * Receives events for segment merges, voice extraction and one-key-fix merges, all routed
     * through the one mMergeSegmentListener field.
     */
    public interface MergeSegmentListener
    {

        /**
         * @param status 合成录音的状态  {STATUS_MERGE_SUCCESS STATUS_MERGE_FAIL}
         */
        void onCompletion(MediaMerge trimmer, int status);

        void onUpdate(MediaMerge trimmer, int percent);
    }

    private String getImeiToPlayer(){
        String imei = "";
        return imei;
    }

    /**
     * 空实现
     */
    public void startMergeOnekeyFix(String voiceFilePath,String tmpPureVoiceFile,String tmpFixFile,
                                    String mergeFilePath, final String tmpTypeFile,int dropAudioOrVv,
                                    float[] volumeRatio,long time,
                                    final MergeSegmentListener mergeListener){
    }

    /**
     * Replaces any previous TrimListener; the result arrives later as code 5 and is split into
     * onError or onCompletion by the 1000 threshold.
     */
    public void startOneKeyFix(String id, String inputFile,
        final String amerFile, final String acc, final String newClip, final String tmidiPureVoiceFile, final String spc, final String extra, final int dropAudioOrVv
        ,final TrimListener listener){
        if (mMediaUtils != null) {
            mMediaUtils.startOneKeyFix(id,inputFile,amerFile,acc,newClip,tmidiPureVoiceFile,spc,extra,dropAudioOrVv);
        }
        mTrimListener = listener;
    }

    /**
     * Same flow as startOneKeyFix but calls the native startOneKeyFixNew.
     */
    public void startOneKeyFixNew(String id, String inputFile,
                               final String amerFile, final String acc, final String newClip, final String tmidiPureVoiceFile, final String spc, final String extra, final int dropAudioOrVv
            ,final TrimListener listener){
        if (mMediaUtils != null) {
            mMediaUtils.startOneKeyFixNew(id,inputFile,amerFile,acc,newClip,tmidiPureVoiceFile,spc,extra,dropAudioOrVv);
        }
        mTrimListener = listener;
    }

    public void stopMergeOnekeyFix()
    {
        if (mMediaUtils != null) {
            mMediaUtils.stopMergeOnekeyFix();
        }
        // Clears mMergeSegmentListener, not mTrimListener, so codes 6 and 7 are dropped afterwards
        // while code 5 still reaches any stored TrimListener.
        mMergeSegmentListener = null;
    }

    private TrimListener mTrimListener;
    /**
     * onCompletion receives extra values of 1000 or more and onError receives values below 1000.
     */
    public interface TrimListener
    {
        void onCompletion(int success);
        void onUpdate(int percent);
        void onError(int failed);
    }
    
    public void finishOneKey(){

        // After this call, trim events with code 5 are dropped.
        mTrimListener = null;
    }
    
    public void extractVoiceFile(String inputFile,String outputFile, final MergeSegmentListener listener){
        // Extraction progress and completion, codes 8 and 9, use the same field as merging, so
        // this call replaces any merge listener.
        mMergeSegmentListener = listener;
        if (mMediaUtils != null)
            mMediaUtils.extractVoiceFile(inputFile,outputFile);
    }
}
