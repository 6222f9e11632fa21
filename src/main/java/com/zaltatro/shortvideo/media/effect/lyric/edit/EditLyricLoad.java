/*
 * Renders lyric rows into OpenGL textures on a dedicated HandlerThread and hands them to the
 * caller by presentation time. The constructor starts the thread, and init builds the thread's EGL
 * context, shared with the caller's. GetLyricPositionRowInfo binary-searches the node list for the
 * row covering a time. It then polls a small cache that the thread fills one row at a time from
 * mCurrentIndex. When the cache cannot hold that row, it asks the thread to empty the cache and
 * restart at the found index. mLock guards the node list, its length and the cache, which both
 * threads touch.
 */
package com.zaltatro.shortvideo.media.effect.lyric.edit;

import android.graphics.Color;
import android.graphics.Paint;
import android.opengl.EGLContext;
import android.opengl.EGLSurface;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.zaltatro.shortvideo.media.EglCore;
import com.zaltatro.shortvideo.media.common.TextureInfo;
import com.zaltatro.shortvideo.media.effect.log.MediaEffectLog;
import com.zaltatro.shortvideo.media.effect.lyric.DynamicLyricParamNode;
import com.zaltatro.shortvideo.media.effect.lyric.DynamicLyricTools;
import com.zaltatro.shortvideo.media.effect.lyric.LyricPositionRowInfo;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;

import java.util.ArrayList;
import java.util.List;

public class EditLyricLoad {
    public static final String TAG = "EditLyricLoad";

    /**
     * Cap on cached textured rows; the thread stops queueing loads at this size, and the caller
     * then flushes the cache to make room.
     */
    private static final int MAX_LYRIC_CACHE_RENDER_ROWINFO_NUM = 5;

    private EGLContext mSharedContext = null;
    private List<DynamicLyricParamNode> mDynamicLyricParamNodeList = null;
    private int mParamLen = 0;
    private List<LyricPositionRowInfo> mLyricPositionRowInfoList = null;
    private Object mLock = new Object();

    private Object mInitReady = new Object();
    private Object mReleaseSyncLock = new Object();

    private EglCore mEglCore = null;
    private EGLSurface mEglSurface = null;

    private LyricThread mLyricThread = null;

    /**
     * Runs every EGL and texture call on one looper thread, so each load and delete uses the
     * context made current in eglSetup.
     */
    private class LyricThread extends HandlerThread implements Handler.Callback {
        private static final int MSG_INIT = 1;
        private static final int MSG_LOAD_RESOURCE = 2;
        private static final int MSG_RELEASE_RESOURCE = 3;
        private static final int MSG_RELEASE = 4;

        private Handler mHandler;

        public LyricThread(String threadName) {
            super(threadName);
        }

        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_INIT:
                    initInternal();
                    break;
                case MSG_LOAD_RESOURCE:
                    loadResourceInternal();
                    break;
                case MSG_RELEASE_RESOURCE:
                    releaseResourceInternal();
                    break;
                // quit stops the looper after this message, so anything still queued behind it is
                // dropped.
                case MSG_RELEASE:
                    releaseInternal();
                    interrupt();
                    quit();
                    break;
                default:
                    break;
            }
            return true;
        }

        /**
         * getLooper blocks until the thread has prepared its looper, so mHandler is usable as soon
         * as start returns.
         */
        public synchronized void start() {
            super.start();
            mHandler = new Handler(getLooper(), this);
        }

        /**
         * Removing a pending load before posting keeps at most one load queued, however often the
         * caller polls.
         */
        public void loadResource() {
            mHandler.removeMessages(MSG_LOAD_RESOURCE);
            mHandler.sendEmptyMessage(MSG_LOAD_RESOURCE);
        }

        /**
         * Pending loads would refill the cache this message is about to empty, so they are
         * dropped, and earlier flush requests collapse into this one.
         */
        public void releaseResource() {
            mHandler.removeMessages(MSG_LOAD_RESOURCE);
            mHandler.removeMessages(MSG_RELEASE_RESOURCE);
            mHandler.sendEmptyMessage(MSG_RELEASE_RESOURCE);
        }

        /**
         * Load and flush messages are dropped because releaseInternal flushes the cache itself
         * before tearing down EGL.
         */
        public void release() {
            mHandler.removeMessages(MSG_LOAD_RESOURCE);
            mHandler.removeMessages(MSG_RELEASE_RESOURCE);
            mHandler.removeMessages(MSG_RELEASE);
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

        private void loadResourceInternal() {
            // The length check and the load take mLock together, as the setters swap the length
            // and the list, so a check never passes on one list's length and loads from another.
            synchronized (mLock) {
                // Each message loads one row and re-posts itself, so other messages such as a
                // flush can run between loads; it stops when the cache is full or the index passes
                // the last node. Example: with mParamLen 3 and mCurrentIndex 1, rows 1 and 2 load,
                // then the index is 3 and the check fails.
                if (mLyricPositionRowInfoList.size() < MAX_LYRIC_CACHE_RENDER_ROWINFO_NUM && mCurrentIndex >= 0 && mCurrentIndex <= (mParamLen - 1)) {
                    loadResouceReal();
                    mHandler.removeMessages(MSG_LOAD_RESOURCE);
                    mHandler.sendEmptyMessage(MSG_LOAD_RESOURCE);
                }
            }
        }

        private void releaseResourceInternal() {
            synchronized (mLock) {
                if (mLyricPositionRowInfoList != null && mLyricPositionRowInfoList.size() > 0) {
                    MediaEffectLog.i(TAG, "releaseResourceInternal begin size=" + mLyricPositionRowInfoList.size());

                    for (int i = 0; i < mLyricPositionRowInfoList.size(); i++) {
                        LyricPositionRowInfo lyricPositionRowInfo = mLyricPositionRowInfoList.get(i);
                        if (lyricPositionRowInfo != null) {
                            if (lyricPositionRowInfo.mTextureInfo != null) {
                                if (lyricPositionRowInfo.mTextureInfo.mTextureID != -1) {
                                    OpenGlUtils.deleteTexture(lyricPositionRowInfo.mTextureInfo.mTextureID);
                                }
                            }
                        }
                    }

                    mLyricPositionRowInfoList.clear();

                    MediaEffectLog.i(TAG, "releaseResourceInternal end");
                }
            }

            // Loading restarts at the row the last search found, so after a flush the first
            // texture made is the one the caller waits for.
            mCurrentIndex = mFindIndex;
        }

        /**
         * Textures are deleted while the EGL context is still current, then the surface and
         * context go, and only then is the thread blocked in release woken.
         */
        private void releaseInternal() {
            releaseResourceInternal();

            if (mEglCore != null) {
                mEglCore.releaseSurface(mEglSurface);
                mEglCore.release();
            }

            if (mReleaseSyncLock != null) {
                synchronized (mReleaseSyncLock) {
                    if (mReleaseSyncLock != null) {
                        mReleaseSyncLock.notify();
                        mReleaseSyncLock = null;
                    }
                }
            }

            MediaEffectLog.i(TAG, "releaseInternal");

        }
    }

    /**
     * Index of the next node the thread turns into a texture; grows by one per load and is reset
     * by a flush.
     */
    private int mCurrentIndex = 0;
    /**
     * Index of the node covering the last searched time, written by commonBinarySearch.
     */
    private int mFindIndex = 0;

    private Paint mPaint = null;

    /**
     * Last time for which a covering node was found; the setters reuse it to request the same row
     * after they flush the cache.
     */
    private long mCurrentPts = 0;

    /**
     * The default paint draws white, bold, left-aligned text of size 40 until a setter replaces
     * it.
     */
    public EditLyricLoad() {
        mLyricPositionRowInfoList = new ArrayList<LyricPositionRowInfo>();

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(8);
        mPaint.setTextSize(40);
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setFakeBoldText(true);// set the bold text

        mLyricThread = new LyricThread(LyricThread.class.getSimpleName());
        mLyricThread.start();

    }

    /**
     * The thread builds its EGL context from sharedContext when MSG_INIT runs, so this should
     * precede any lookup that triggers loading.
     */
    public void init(EGLContext sharedContext) {
        mSharedContext = sharedContext;

        mLyricThread.init();
        MediaEffectLog.i(TAG, "init");
    }

    /**
     * Blocks the caller until the thread has released its textures and EGL objects and signalled
     * mReleaseSyncLock.
     */
    public void release() {
        MediaEffectLog.i(TAG, "release begin");

        // The lock is held while the message is posted, and the thread must take it to notify, so
        // the notify cannot arrive before wait begins.
        synchronized (mReleaseSyncLock) {
            try {
                if (mLyricThread != null) {
                    mLyricThread.release();
                }

                mReleaseSyncLock.wait();
            } catch (InterruptedException e) {
                MediaEffectLog.e(TAG, "release error=" + e.toString());
            }
        }

        MediaEffectLog.i(TAG, "release end");

    }

    /**
     * <p>
     * Description : 设置歌词信息链表
     * </p>
     */
    public void setDynamicLyricParamNodeList(List<DynamicLyricParamNode> dynamicLyricParamNodeList) {
        // A null or empty list is ignored. Otherwise the cache is flushed so rows drawn from the
        // old list are not served.
        if (dynamicLyricParamNodeList != null && dynamicLyricParamNodeList.size() > 0) {
            MediaEffectLog.i(TAG, "setDynamicLyricParamNodeList");
            synchronized (mLock) {
                mParamLen = dynamicLyricParamNodeList.size();

                mLyricThread.releaseResource();
                mDynamicLyricParamNodeList = dynamicLyricParamNodeList;
            }

            GetLyricPositionRowInfo(mCurrentPts);
        }
    }

    /**
     * <p>
     * Description : 设置歌词绘制画笔(比如文本颜色等配置信息)
     * </p>
     */
    public void setPaint(Paint paint) {
        // Cached textures were drawn with the old paint, so they are flushed and the row at the
        // last found time is requested again.
        if (paint != null && !mPaint.equals(paint)) {
            MediaEffectLog.i(TAG, "setPaint paint=" + paint);
            mPaint = paint;

            mLyricThread.releaseResource();
            if (mDynamicLyricParamNodeList != null && mDynamicLyricParamNodeList.size() > 0) {
                GetLyricPositionRowInfo(mCurrentPts);
            }
        }
    }

    public void initDynamicLyricParamNodeListAndPaint(List<DynamicLyricParamNode> dynamicLyricParamNodeList, Paint paint,
            long currentTime) {
        if (dynamicLyricParamNodeList != null && dynamicLyricParamNodeList.size() > 0) {
            MediaEffectLog.i(TAG, "initDynamicLyricParamNodeListAndPaint");
            synchronized (mLock) {
                mParamLen = dynamicLyricParamNodeList.size();

                mLyricThread.releaseResource();
                mDynamicLyricParamNodeList = dynamicLyricParamNodeList;
            }

            if (paint != null) {
                mPaint = paint;
            }

            GetLyricPositionRowInfo(currentTime);
        }
    }

    /**
     * Expects nodes sorted by start time with inclusive ranges. Example with [0,1000],
     * [1000,2000], [2500,3000] and time 2200: middle 1 ends at 2000, so the search moves right;
     * middle 2 starts at 2500, so it moves left and the range empties, returning false for the
     * gap.
     */
    private boolean commonBinarySearch(long currentPts) {
        // The list is read once, so a list set meanwhile does not cut the range being searched.
        List<DynamicLyricParamNode> dynamicLyricParamNodeList = mDynamicLyricParamNodeList;
        int startIndex = 0;
        int lastIndex = dynamicLyricParamNodeList.size() - 1;
        int halfIndex = 0;

        while (startIndex <= lastIndex) {
            // 计算中间索引
            halfIndex = (startIndex + lastIndex) / 2;
            // 找到对应的节点
            DynamicLyricParamNode dynamicLyricParamNode = dynamicLyricParamNodeList.get(halfIndex);

            if (dynamicLyricParamNode.startTime > currentPts) {
                lastIndex = halfIndex - 1;
            } else {
                if (dynamicLyricParamNode.endTime >= currentPts) {
                    mFindIndex = halfIndex;

                    return true;
                } else {
                    startIndex = halfIndex + 1;
                }
            }
        }

        return false;
    }

    /**
     * Returns null for a negative time, with no list set, or when no node covers the time.
     * Otherwise it prods the thread and sleeps 10 ms between cache checks for at most 20 rounds (5
     * << 2), so a caller can wait about 200 ms and still get null; an interrupt also ends the
     * wait.
     */
    public LyricPositionRowInfo GetLyricPositionRowInfo(long currentPts) {
        if (currentPts >= 0 && mDynamicLyricParamNodeList != null && mDynamicLyricParamNodeList.size() > 0 && mParamLen > 0) {
            if (commonBinarySearch(currentPts)) {
                mCurrentPts = currentPts;
                LyricPositionRowInfo lyricPositionRowInfo = GetLyricPositionRowInfoInternal(currentPts);
                int currentTryFindCount = 0;
                while (lyricPositionRowInfo == null && currentTryFindCount < (MAX_LYRIC_CACHE_RENDER_ROWINFO_NUM << 2)) {
                    mLyricThread.loadResource();
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        MediaEffectLog.e(TAG, "GetLyricPositionRowInfo error=" + e.getMessage());
                        break;
                    }

                    lyricPositionRowInfo = GetLyricPositionRowInfoInternal(currentPts);

                    // A miss while the cache is full or the load index has run past the end means
                    // the cached rows do not cover this time; the flush resets mCurrentIndex to
                    // mFindIndex so loading starts at the wanted row.
                    if (lyricPositionRowInfo == null
                            && (mLyricPositionRowInfoList.size() >= MAX_LYRIC_CACHE_RENDER_ROWINFO_NUM || mCurrentIndex >= mParamLen)) {
                        MediaEffectLog.i(TAG, "GetLyricPositionRowInfo send releaseResource msg" + " size="
                                + mLyricPositionRowInfoList.size() + " mCurrentIndex=" + mCurrentIndex + " mFindIndex=" + mFindIndex
                                + " mParamLen=" + mParamLen + " pts=" + currentPts + " currentTryFindCount=" + currentTryFindCount
                                + " lyricPositionRowInfo=" + lyricPositionRowInfo);

                        mLyricThread.releaseResource();
                    }

                    currentTryFindCount++;
                }

                return lyricPositionRowInfo;
            }
        }

        return null;
    }

    /**
     * Linear scan for a cached row whose inclusive range covers currentPts and that has a texture;
     * on a miss the log shows the span from the first to the last cached row.
     */
    private LyricPositionRowInfo GetLyricPositionRowInfoInternal(long currentPts) {
        LyricPositionRowInfo lyricPositionRowInfo = null;

        synchronized (mLock) {
            for (int i = 0; i < mLyricPositionRowInfoList.size(); i++) {
                LyricPositionRowInfo lyricPositionRowInfoTmp = mLyricPositionRowInfoList.get(i);
                if (currentPts >= lyricPositionRowInfoTmp.mStartTime && currentPts <= lyricPositionRowInfoTmp.mEndTime
                        && lyricPositionRowInfoTmp.mTextureInfo != null) {
                    lyricPositionRowInfo = lyricPositionRowInfoTmp;
                    break;
                }
            }

            if (lyricPositionRowInfo == null) {
                if (mLyricPositionRowInfoList != null && mLyricPositionRowInfoList.size() > 0) {
                    MediaEffectLog.i(TAG, "GetLyricPositionRowInfoInternal pts=" + currentPts + " startTime="
                            + mLyricPositionRowInfoList.get(0).mStartTime + " endTime="
                            + mLyricPositionRowInfoList.get(mLyricPositionRowInfoList.size() - 1).mEndTime);

                } else {
                    MediaEffectLog.i(TAG, "GetLyricPositionRowInfoInternal pts=" + currentPts + " mLyricPositionRowInfoList is null");
                }
            }
        }

        return lyricPositionRowInfo;
    }

    /**
     * Runs on the lyric thread with mLock already held by loadResourceInternal; Java monitors are
     * reentrant.
     */
    private void loadResouceReal() {
        synchronized (mLock) {
            DynamicLyricParamNode dynamicLyricParamNode = mDynamicLyricParamNodeList.get(mCurrentIndex);
            LyricPositionRowInfo lyricPositionRowInfo = DynamicLyricTools.getLyricPositionRowInfo(
                    dynamicLyricParamNode, mPaint, -1);

            lyricPositionRowInfo.mTextureInfo = new TextureInfo();
            // The bitmap is uploaded in the thread's current EGL context and then dropped, so the
            // cache keeps only the texture.
            OpenGlUtils.loadTexture(lyricPositionRowInfo.mBitmap, lyricPositionRowInfo.mTextureInfo);
            lyricPositionRowInfo.mBitmap = null;

            mLyricPositionRowInfoList.add(lyricPositionRowInfo);

            MediaEffectLog.i(TAG, "loadResouceReal lyric=" + DynamicLyricTools.rowToString(dynamicLyricParamNode.row)
                    + " mCurrentIndex=" + mCurrentIndex + " mFindIndex=" + mFindIndex
                    + " size=" + mLyricPositionRowInfoList.size()
                    + " startTime=" + lyricPositionRowInfo.mStartTime
                    + " endTime=" + lyricPositionRowInfo.mEndTime);

            mCurrentIndex++;

        }
    }

    /**
     * The offscreen 540x960 surface exists so the context can be made current here; mSharedContext
     * is its share context, so textures made here are visible to it.
     */
    private void eglSetup() {
        mEglCore = new EglCore(mSharedContext, 1);
        mEglSurface = mEglCore.createOffscreenSurface(540, 960);
        mEglCore.makeCurrent(mEglSurface);
    }

}
