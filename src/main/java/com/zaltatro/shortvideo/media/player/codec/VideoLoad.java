/*
 * VideoLoad prepares playback segments ahead of the player on a background HandlerThread, which
 * makes its own offscreen EGL context current. The loader walks the source list in order, one
 * entry per message. For each entry it opens extractors, selects tracks, builds a video or picture
 * decoder and queues a PlayInfo, keeping at most three buffered. The consumer calls takePlayInfo,
 * which pops the next segment and re-triggers loading, polling until one arrives or the list is
 * exhausted. flush drops buffered segments and restarts loading at a new index, and release tears
 * down the EGL objects on the loader thread and stops it.
 */
package com.zaltatro.shortvideo.media.player.codec;

import android.content.Context;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.opengl.EGLSurface;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.zaltatro.shortvideo.media.EglCore;
import com.zaltatro.shortvideo.media.api.effect.utils.ImageUtil;
import com.zaltatro.shortvideo.media.codec.FrameInfo;
import com.zaltatro.shortvideo.media.common.SourceInfo;
import com.zaltatro.shortvideo.media.common.TextureInfo;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;
import com.zaltatro.shortvideo.media.log.SVLog;
import com.zaltatro.shortvideo.media.player.EditPlayerGLManager;
import com.zaltatro.shortvideo.media.player.IMediaSource;
import com.zaltatro.shortvideo.media.player.common.TransitionTimeUtils;
import com.zaltatro.shortvideo.media.player.common.UriSource;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class VideoLoad {
    /**
     * Loading pauses once this many PlayInfo are waiting in the queue, and resumes when
     * takePlayInfo posts another load message.
     */
    private static final int MAX_VIDEO_DECODERS_NUM = 3;
    public static final String TAG = "VideoLoad";
    private PlayInfoQueue mPlayInfoQueue = null; // 待播片段队列
    /**
     * Source list indexed by mCurrentInitIndex; its size bounds both loading and the wait in
     * takePlayInfo.
     */
    private List<SourceInfo> mTransitionList = null;
    Context mContext = null;
    ResourcePrepareThread mResourcePrepareThread;
    EditPlayerGLManager mEditPlayerGLManager = null;
    /**
     * Index of the next list entry to load. It advances after every attempt, successful or not,
     * and flush sets it.
     */
    private int mCurrentInitIndex;
    /**
     * Held for a whole entry load and for flush, so the queue and the index change together.
     */
    private Object mLock = new Object();
    /**
     * Notified by initInternal once the loader thread's EGL context is current.
     */
    private Object mInitReady = new Object();
    /**
     * Notified once by releaseInternal after the EGL objects are freed, then set to null.
     */
    private Object mReleaseSyncLock = new Object();

    /**
     * Created by eglSetup on the loader thread and freed by releaseInternal on the same thread.
     */
    private EglCore mEglCore = null;
    private EGLSurface mEglSurface = null;

    /**
     * FIFO of prepared segments; every method is synchronized on the queue instance, so the loader
     * and consumer threads can share it.
     */
    private class PlayInfoQueue {
        private Queue<PlayInfo> bufferQueue = new LinkedList<PlayInfo>();

        synchronized void put(PlayInfo buf) {
            bufferQueue.add(buf);
        }

        synchronized PlayInfo take() {
            return bufferQueue.poll();
        }

        /**
         * Polls until empty and releases each discarded PlayInfo, so dropped segments give back
         * their extractors and decoder.
         */
        synchronized void flush() {
            while (true) {
                PlayInfo discard = bufferQueue.poll();
                if (null == discard) {
                    return;
                }
                discard.release();
            }
        }

        synchronized int size() {
            return bufferQueue.size();
        }
    }

    /**
     * start creates the handler, then init posts MSG_INIT, which is the first message on the
     * loader queue, so EGL setup runs before any load.
     */
    public VideoLoad(Context context, EditPlayerGLManager manager, List<SourceInfo> list) {
        mPlayInfoQueue = new PlayInfoQueue();
        mTransitionList = list;
        mCurrentInitIndex = 0;
        mContext = context;
        mEditPlayerGLManager = manager;

        mResourcePrepareThread = new ResourcePrepareThread(ResourcePrepareThread.class.getSimpleName()) ;
        mResourcePrepareThread.start();
        mResourcePrepareThread.init();
    }

    /**
     * Because flush waits on mLock, an entry being loaded finishes first and then is discarded.
     * For example, flush(4) empties the queue, and the next load builds entry 4. No load is posted
     * here; the next takePlayInfo triggers it.
     */
    public void flush(int newIndex) {
        synchronized (mLock) {
            mPlayInfoQueue.flush();
            mCurrentInitIndex = newIndex;
        }
    }

    public void reset() {
        flush(0);
    }

    /**
     * Pending loads are removed and MSG_RELEASE is posted to run later on the loader thread, while
     * the queue is flushed right away on the caller's thread.
     */
    public void release() {
        if (mResourcePrepareThread != null) {
            SVLog.w(TAG, "release interrupt VideoLoad thread!!!");
            mResourcePrepareThread.release();
            mPlayInfoQueue.flush();
        }
    }

    /**
     * Each attempt reposts a load so the loader keeps refilling. While the queue is empty it
     * sleeps 10 ms between tries. It returns null if interrupted, or if the list is exhausted and
     * nothing is queued. For example, with 5 entries all loaded and taken, the index is 5, so a
     * final take returns null.
     */
    public PlayInfo takePlayInfo() {
        Log.d(TAG, "st_npe takePlayInfo() called");
        PlayInfo playInfo = mPlayInfoQueue.take();
        mResourcePrepareThread.loadResource();
        while (playInfo == null) {  // 如果资源未加载完成，在此处等待资源加载
            // Loading has passed the last entry, so nothing more will be queued. One last take
            // picks up an entry queued between checks.
            if (mCurrentInitIndex >= mTransitionList.size()) {
                playInfo = mPlayInfoQueue.take();
                break;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                SVLog.e(TAG, "getNextPlayInfo error:" + e.getMessage());
                break;
            }

            playInfo = mPlayInfoQueue.take();
            mResourcePrepareThread.loadResource();
        }
        return playInfo;
    }

    public void releaseTexture(TextureInfo textureInfo) {
        mResourcePrepareThread.releaseTexture(textureInfo);
    }

    /**
     * Returns the first track whose MIME type starts with the prefix, such as "video/avc" for
     * "video/". It returns -1 for a null extractor or when no track matches.
     */
    private static int getTrackIndex(MediaExtractor mediaExtractor, String contains) {
        int start = -1;
        if (mediaExtractor == null) {
            return start;
        }
        for (int i = 0; i < mediaExtractor.getTrackCount(); i++) {
            MediaFormat format = mediaExtractor.getTrackFormat(i);
            if (format != null) {
                SVLog.i(TAG, format.toString());
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith(contains)) {
                    start = i;
                    break;
                }
            }
        }
        return start;
    }

    /**
     * One prepared segment. The audio extractor may be the very same object as the video
     * extractor.
     */
    public static class PlayInfo {
        public MediaExtractor mAudioExtractor;
        public MediaExtractor mVideoExtractor;
        public MediaFormat mVideoFormat;
        public MediaFormat mAudioFormat;
        public int mVideoTrackIndex;
        public int mAudioTrackIndex;
        public long mAudioMinPTS; // track PTS->global PTS
        public long mVideoMinPTS; // track PTS->global PTS
        public long mSeekPositionUs; // 起始seek位置
        public float mDurationS;
        public int meidaType;
        public int mSequenceIndex = 0;
        public IDecoder mVideoDecoder = null;

        /**
         * A shared extractor is released once, through the video branch, because the audio branch
         * skips it when the two are identical.
         */
        public void release() {
            if (mAudioExtractor != null && mAudioExtractor != mVideoExtractor) {
                mAudioExtractor.release();
                mAudioExtractor = null;
            }
            if (mVideoExtractor != null) {
                mVideoExtractor.release();
                mVideoExtractor = null;
            }
            if(mVideoDecoder != null){
                mVideoDecoder.release();
            }
            mVideoFormat = null;
            mAudioFormat = null;
        }
    }

    /**
     * Takes the video extractor for audio too when the source supplies no audio extractor. Each
     * track found is selected and its first sample time is recorded. The seek time is only stored
     * here; neither extractor is moved.
     */
    public static PlayInfo createPlayInfo(IMediaSource mediaSource, long seekTimeUs) throws IOException {
        PlayInfo playInfo = new PlayInfo();
        playInfo.meidaType = mediaSource.getMediaType();
        playInfo.mVideoExtractor = mediaSource.getVideoExtractor();
        playInfo.mAudioExtractor = mediaSource.getAudioExtractor();
        if (playInfo.mVideoExtractor != null && playInfo.mAudioExtractor == null) {
            playInfo.mAudioExtractor = playInfo.mVideoExtractor;
        }

        playInfo.mVideoTrackIndex = getTrackIndex(playInfo.mVideoExtractor, "video/");
        playInfo.mAudioTrackIndex = getTrackIndex(playInfo.mAudioExtractor, "audio/");

        SVLog.i(TAG, "createPlayInfo mVideoTrackIndex: " + playInfo.mVideoTrackIndex
                + " mAudioTrackIndex: " + playInfo.mAudioTrackIndex);

        if (playInfo.mVideoTrackIndex != -1) {
            playInfo.mVideoExtractor.selectTrack(playInfo.mVideoTrackIndex);
            playInfo.mVideoFormat = playInfo.mVideoExtractor.getTrackFormat(playInfo.mVideoTrackIndex);
            // After selectTrack, getSampleTime gives the first sample's timestamp, recorded as the
            // track's minimum PTS.
            playInfo.mVideoMinPTS = playInfo.mVideoExtractor.getSampleTime();
            SVLog.i(TAG, "playInfo mVideoMinPTS: " + playInfo.mVideoMinPTS / 1000);
        }

        if (playInfo.mAudioTrackIndex != -1) {
            playInfo.mAudioExtractor.selectTrack(playInfo.mAudioTrackIndex);
            playInfo.mAudioFormat = playInfo.mAudioExtractor.getTrackFormat(playInfo.mAudioTrackIndex);
            playInfo.mAudioMinPTS = playInfo.mAudioExtractor.getSampleTime();
            SVLog.i(TAG, "playInfo mAudioMinPTS: " + playInfo.mAudioMinPTS / 1000);
        }
        playInfo.mSeekPositionUs = seekTimeUs;
        return playInfo;
    }

    /**
     * Runs all loading, EGL work and texture deletion on one looper thread, the thread whose
     * context eglSetup made current.
     */
    private class ResourcePrepareThread extends HandlerThread implements Handler.Callback {
        private static final int MSG_INIT = 1;
        private static final int MSG_LOAD_RESOURCE = 2;
        private static final int MSG_RELEASE_TEXTURE = 3;
        private static final int MSG_RELEASE = 4;
        private boolean mIsReleased = false;
        private Handler mHandler;

        public ResourcePrepareThread(String name) {
            super(name);
        }

        @Override
        public synchronized void start() {
            super.start();
            mHandler = new Handler(getLooper(), this);
        }

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_INIT:
                    SVLog.i(TAG, "handleMessage GL_INIT");
                    initInternal();
                    break;
                case MSG_LOAD_RESOURCE:
                    loadResourceInternal();
                    break;
                case MSG_RELEASE_TEXTURE:
                    releaseTextureInternal(msg.arg1);
                    break;
                // Frees the EGL objects, then quits the looper, so messages still queued after
                // this one are not handled.
                case MSG_RELEASE:
                    releaseInternal();
                    interrupt();
                    quit();
            }
            return true;
        }

        /**
         * Removing a pending load first collapses repeated calls into a single queued message.
         */
        public void loadResource() {
            mHandler.removeMessages(MSG_LOAD_RESOURCE);
            mHandler.sendEmptyMessage(MSG_LOAD_RESOURCE);
        }

        /**
         * Deletion is posted to the loader thread because the GL context is current there. A null
         * texture or an id of -1 is ignored.
         */
        public void releaseTexture(TextureInfo textureInfo) {
            if (textureInfo != null && textureInfo.mTextureID != -1) {
                Message msg = Message.obtain();
                msg.what = MSG_RELEASE_TEXTURE;
                msg.arg1 = textureInfo.mTextureID;
                mHandler.sendMessage(msg);
            }
        }

        /**
         * Drops queued loads before posting MSG_RELEASE, so no further entry is loaded after the
         * loads already handled.
         */
        public void release() {
            mIsReleased = true;
            mHandler.removeMessages(MSG_LOAD_RESOURCE);
            mHandler.sendEmptyMessage(MSG_RELEASE);
        }


        public void init() {
            mHandler.removeMessages(MSG_INIT);
            mHandler.sendEmptyMessage(MSG_INIT);
        }

        private void initInternal() {
            eglSetup();
            synchronized (mInitReady) {
                mInitReady.notify();
            }
        }

        /**
         * Loads one entry, then reposts itself, so texture and release messages can run between
         * entries. For example, with a queue of 2 and index 3 of 5, it loads entry 3 and reposts.
         * With the queue now at 3, the next message stops the cycle.
         */
        private void loadResourceInternal() {
            if (mCurrentInitIndex < mTransitionList.size()
                    && mPlayInfoQueue.size() < MAX_VIDEO_DECODERS_NUM) {
                loadResouceReal();
                mHandler.removeMessages(MSG_LOAD_RESOURCE);
                mHandler.sendEmptyMessage(MSG_LOAD_RESOURCE);
            }
        }

        private void releaseTextureInternal(int id) {
            OpenGlUtils.deleteTexture(id);
        }

        /**
         * The surface is released before the core that created it. The waiter is woken and the
         * lock nulled, so the notify happens once.
         */
        private void releaseInternal() {
            mEglCore.releaseSurface(mEglSurface);
            mEglCore.release();
            if (mReleaseSyncLock != null) {
                synchronized (mReleaseSyncLock) {
                    if (mReleaseSyncLock != null) {
                        mReleaseSyncLock.notify();
                        mReleaseSyncLock = null;
                    }
                }
            }
            SVLog.i(TAG, "releaseInternal");
        }

    }

    /**
     * Builds the PlayInfo for mCurrentInitIndex. The start time in seconds becomes microseconds,
     * so 1.5 s gives 1,500,000. Type 0 gets a VideoDecoder, seeked and given its first frame when
     * the seek time is above zero. Type 1 loads the image file as a texture with its EXIF
     * rotation. Type 2 gets a picture decoder over an empty TextureInfo. Any exception releases
     * the partial decoder and PlayInfo, and that entry is skipped.
     */
    private void loadResouceReal() {
        synchronized (mLock) {
            long seek_time_us = (long) (mTransitionList.get(mCurrentInitIndex).mStartTimeS * 1000 * 1000);
            PlayInfo playInfo = null;
            IDecoder decoder = null;
            try {
                String mSourcePath = mTransitionList.get(mCurrentInitIndex).mSourcePath;
                playInfo = createPlayInfo(
                        new UriSource(
                                mContext,
                                mSourcePath == null ? null : Uri.parse(mSourcePath),
                                mTransitionList.get(mCurrentInitIndex).meidaType), seek_time_us);

                playInfo.mDurationS = mTransitionList.get(mCurrentInitIndex).mDurationS;
                playInfo.mSequenceIndex = mCurrentInitIndex;
                if (mTransitionList.get(mCurrentInitIndex).meidaType == 0) { // 视频
                    decoder = new VideoDecoder(playInfo.mVideoExtractor,
                            playInfo.mVideoTrackIndex, mEditPlayerGLManager, playInfo.mSequenceIndex);
                    if (seek_time_us > 0) {
                        // 有seek时先取出seek位置的帧
                        FrameInfo info = decoder.seekTo(seek_time_us);
                        // 转换ptsus
                        info.unityPtsUs = TransitionTimeUtils.ptsToUnityPts(info.ptsUs,
                                mTransitionList, mCurrentInitIndex);
                        ((VideoDecoder) decoder).setDecodedFrameInfo(info);
                    }
                } else if (mTransitionList.get(mCurrentInitIndex).meidaType == 1) {
                    TextureInfo textureInfo = new TextureInfo();
                    // If the load returns false, decoder stays null and the PlayInfo is queued
                    // without one.
                    boolean loadTextureResult = OpenGlUtils.loadTexture(mTransitionList.get(mCurrentInitIndex).mSourcePath, textureInfo, 720, 1280);
                    textureInfo.mRotateAngle = ImageUtil.getExifOrientation(mTransitionList.get(mCurrentInitIndex).mSourcePath);
                    if (loadTextureResult) {
                        decoder = new PictureDecoder(textureInfo, mEditPlayerGLManager,
                                playInfo.mDurationS, this, playInfo.mSequenceIndex, 33);
                        // Converts the frame's track PTS into the unified timeline used across
                        // list entries.
                        FrameInfo info = decoder.seekTo(seek_time_us);
                        info.unityPtsUs = TransitionTimeUtils.ptsToUnityPts(info.ptsUs,
                                mTransitionList, mCurrentInitIndex);
                    }
                } else if (mTransitionList.get(mCurrentInitIndex).meidaType == 2) {
                    decoder = new PictureDecoder(new TextureInfo(), mEditPlayerGLManager,
                            playInfo.mDurationS, this, playInfo.mSequenceIndex, 24);
                    FrameInfo info = decoder.seekTo(seek_time_us);
                    info.unityPtsUs = TransitionTimeUtils.ptsToUnityPts(info.ptsUs,
                            mTransitionList, mCurrentInitIndex);
                }

                // Also reached with a null decoder, for a type other than 0, 1 or 2.
                playInfo.mVideoDecoder = decoder;
                mPlayInfoQueue.put(playInfo);
            } catch (Exception e) {
                SVLog.e(TAG, "initNewPlayerInfos error:" + e.getMessage());
                e.printStackTrace();
                if (decoder != null) {
                    decoder.release();
                }
                if (playInfo != null) {
                    playInfo.mVideoDecoder = null;
                    playInfo.release();
                }
            }

            // Advances after both success and failure, so an entry that throws is not retried.
            mCurrentInitIndex++;
        }
    }

    /**
     * Builds the context from the manager's EGL context. The 540x960 offscreen surface gives it a
     * surface to be current on, since nothing here draws to a window.
     */
    private void eglSetup() {
        mEglCore = new EglCore(mEditPlayerGLManager.getEglContext(), 1);
        mEglSurface = mEglCore.createOffscreenSurface(540, 960);
        mEglCore.makeCurrent(mEglSurface);
    }

}
