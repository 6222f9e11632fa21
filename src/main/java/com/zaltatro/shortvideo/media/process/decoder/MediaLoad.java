/*
 * Prepares media sources for playback ahead of time on a dedicated HandlerThread that holds its
 * own EGL context, shared with the caller's, so picture textures it loads are visible to the
 * renderer. The constructor starts the thread and queues init, then a first load. Each load builds
 * one PlayInfo for the next list index (a video decoder seeked to the clip start, or a picture
 * texture) and re-posts itself until three entries are queued or the list ends. The consumer pulls
 * entries with takePlayInfo, which triggers further loads, hands textures back through
 * releaseTexture so deletion runs on the GL thread, and ends with release.
 */
package com.zaltatro.shortvideo.media.process.decoder;

import android.opengl.EGLContext;
import android.opengl.EGLSurface;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.zaltatro.shortvideo.media.EglCore;
import com.zaltatro.shortvideo.media.api.effect.utils.ImageUtil;
import com.zaltatro.shortvideo.media.codec.IDecoderListener;
import com.zaltatro.shortvideo.media.common.SourceInfo;
import com.zaltatro.shortvideo.media.common.TextureInfo;
import com.zaltatro.shortvideo.media.gles.OpenGlUtils;
import com.zaltatro.shortvideo.media.log.SVLog;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class MediaLoad {
    /**
     * Cap on queued entries: the loader stops filling at this size and only the loader puts, so at
     * most three prepared sources wait ahead of playback.
     */
    private static final int MAX_VIDEO_DECODERS_NUM = 3; // 最多有3个解码器

    private String TAG = MediaLoad.class.getSimpleName();

    private List<SourceInfo> mTransitionList = null; // 当前所有输入素材列表
    private PlayInfoQueue mPlayInfoQueue = null;
    /**
     * Read by the consumer in takePlayInfo and advanced only by the loader; it moves past a source
     * even when loading it threw, so a failing source is skipped, not retried.
     */
    private int mCurrentInitIndex = 0; // 当前初始化到第几个输入素材
    private EGLContext mEglContext = null; // 当前的openGL环境
    private EglCore mEglCore = null;
    private EGLSurface mEglSurface = null;
    private boolean mbUseHardware = false;
    private int mTargetVideoWidth = 0;
    private int mTargetVideoHeight = 0;
    private Object mLock = new Object();
    private IDecoderListener mDecoderListener = null;
    private ResourcePrepareThread mResourcePrepareThread = null;

    public MediaLoad(EGLContext eglContext, List<SourceInfo> transitionList, boolean useHw,
            IDecoderListener listener, int width, int height) {
        mPlayInfoQueue = new PlayInfoQueue();
        mTransitionList = transitionList;
        mCurrentInitIndex = 0;
        mEglContext = eglContext; // 和opengl共享texture
        mbUseHardware = useHw;
        mDecoderListener = listener;
        mTargetVideoWidth = width;
        mTargetVideoHeight = height;
        // Messages run in send order, so the EGL context is current on the loader thread before
        // the first picture texture is uploaded.
        mResourcePrepareThread = new ResourcePrepareThread(ResourcePrepareThread.class.getSimpleName());
        if (mResourcePrepareThread != null) {
            mResourcePrepareThread.start(); // Start thread
            mResourcePrepareThread.init(); // Init resource
            mResourcePrepareThread.loadResource(); // Load first resource
        }
    }

    /**
     * Returns the next loaded source, or null once every source has been loaded and the queue is
     * empty. When the queue is empty, it polls every 5 ms while the index has not reached the end
     * of the list, or while an entry is queued (the last source, loaded after the take found
     * nothing). Each take sends a new load request, since loading stops once three entries are
     * queued.
     */
    public PlayInfo takePlayInfo() {
        SVLog.i(TAG, "takePlayInfo in");
        PlayInfo info = mPlayInfoQueue.take();
        mResourcePrepareThread.loadResource();
        while (info == null && (mCurrentInitIndex < mTransitionList.size() || mPlayInfoQueue.size() > 0)) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                SVLog.e(TAG, "getNextPlayInfo error:" + e.getMessage());
                break;
            }
            info = mPlayInfoQueue.take();
            mResourcePrepareThread.loadResource();
        }
        return info;
    }

    public void release() {
        SVLog.i(TAG, "release in interrupt VideoLoad thread!!!");
        if (mResourcePrepareThread != null) {
            mResourcePrepareThread.release();
            // Drops queued entries right away; the loader flushes again when it handles the
            // release message, catching anything it queued in between.
            mPlayInfoQueue.flush();
        }
        SVLog.i(TAG, "release out");
    }

    // 前景图片或视频可释放纹理
    public void releaseTexture(TextureInfo textureinfo) {
        // Deletion is posted to the loader thread because the texture lives in that thread's GL
        // context; a null info or id -1 is ignored.
        mResourcePrepareThread.releaseTexture(textureinfo);
    }

    private void loadResouceReal() {

        synchronized (mLock) {

            // Seconds become milliseconds, truncated: 2.5 s gives 2500 ms; a zero start leaves the
            // video unseeked in VideoDecoder.
            long seekPositionMs = (long) (mTransitionList.get(mCurrentInitIndex).mStartTimeS * 1000); // seek to start point
            try {
                String sourcePath = mTransitionList.get(mCurrentInitIndex).mSourcePath;
                PlayInfo playInfo = new PlayInfo();
                playInfo.mSequenceIndex = mCurrentInitIndex;
                playInfo.mSourcePath = sourcePath;
                playInfo.mMeidaType = mTransitionList.get(mCurrentInitIndex).meidaType;

                IMediaDecoder decoder = null;
                // A media type other than 0 or 1 is still queued, with a null decoder.
                if (playInfo.mMeidaType == 0) { // video
                    decoder = new VideoDecoder(mbUseHardware, mDecoderListener, sourcePath, seekPositionMs);
                } else if (playInfo.mMeidaType == 1) { // pic
                    long time = System.currentTimeMillis();
                    TextureInfo textureInfo = new TextureInfo();
                    textureInfo.mRotateAngle = ImageUtil.getExifOrientation(sourcePath); // 读取exif信息
                    OpenGlUtils.loadTexture(sourcePath, textureInfo, mTargetVideoWidth, mTargetVideoHeight);
                    // Quarter-turn EXIF rotations swap the reported size so it describes the
                    // upright image, e.g. a 4000x3000 texture at angle 90 is reported as
                    // 3000x4000.
                    if (90 == textureInfo.mRotateAngle || 270 == textureInfo.mRotateAngle) {
                        int tmp = textureInfo.mTextureWidth;
                        textureInfo.mTextureWidth = textureInfo.mTextureHeight;
                        textureInfo.mTextureHeight = tmp;
                    }
                    decoder = new PictureDecoder(textureInfo);
                    SVLog.i(TAG, "img width=" + textureInfo.mTextureWidth + " height=" + textureInfo.mTextureHeight
                            + " cost time=" + (System.currentTimeMillis() - time));
                }
                playInfo.mMediaDecoder = decoder;
                mPlayInfoQueue.put(playInfo); // playerInfo 放入队列
                SVLog.i(TAG, "loadResouceReal sourcePath=" + sourcePath + " mCurrentInitIndex=" + mCurrentInitIndex);
            } catch (Exception e) {
                SVLog.e(TAG, "initNewPlayerInfos error:" + e.getMessage());
                e.printStackTrace();
            }
            mCurrentInitIndex++; // 索引放在加载完纹理后再+1
        }
    }

    /**
     * openGL setup 初始化必须在同一线程中
     */
    private void eglSetup() {
        // The new context shares objects with the given one; the small offscreen surface gives it
        // something to be current on, since this thread draws to no window.
        mEglCore = new EglCore(mEglContext, 1);
        mEglSurface = mEglCore.createOffscreenSurface(10, 10);
        mEglCore.makeCurrent(mEglSurface);
    }

    /**
     * All GL and loading work runs on this one looper thread; its public methods only post
     * messages and do nothing until start has created the Handler.
     */
    private class ResourcePrepareThread extends HandlerThread implements Handler.Callback {

        private static final int MSG_INIT = 1;
        private static final int MSG_LOAD_RESOURCE = 2;
        private static final int MSG_RELEASE_TEXTURE = 3;
        private static final int MSG_RELEASE = 4;

        private Handler mHandler = null;

        public ResourcePrepareThread(String name) {
            super(name);
        }

        @Override
        public boolean handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                case MSG_INIT:
                    initInternal();
                    break;

                case MSG_LOAD_RESOURCE:
                    loadResourceInternal();
                    break;

                case MSG_RELEASE_TEXTURE:
                    releaseTextureInternal(msg.arg1);
                    break;

                case MSG_RELEASE:
                    // Flush before destroying the EGL context, since releasing picture entries
                    // deletes textures; quit then drops any messages still pending, including
                    // later texture releases.
                    mPlayInfoQueue.flush();
                    releaseInternal();
                    //finish thread
                    interrupt();
                    quit();
                    break;

                default:
                    break;
            }
            return true;
        }

        @Override
        public synchronized void start() {
            super.start();
            // getLooper blocks until the new thread has prepared its looper, so the Handler exists
            // when start returns.
            mHandler = new Handler(getLooper(), this);
        }

        public void init() {
            if (mHandler != null) {
                // Removing first keeps at most one init message pending.
                mHandler.removeMessages(MSG_INIT);
                //init must in this thread
                mHandler.sendEmptyMessage(MSG_INIT);
            }
        }

        public void loadResource() {
            if (mHandler != null) {
                // Removing before sending merges repeated requests into one pending load; the
                // loader re-posts itself, so one message is enough to refill the queue.
                mHandler.removeMessages(MSG_LOAD_RESOURCE);
                mHandler.sendEmptyMessage(MSG_LOAD_RESOURCE);
            }
        }

        public void releaseTexture(TextureInfo textureinfo) {
            if (textureinfo == null || textureinfo.mTextureID == -1) {
                return;
            }
            Message msg = Message.obtain();
            msg.what = MSG_RELEASE_TEXTURE;
            msg.arg1 = textureinfo.mTextureID;
            if (mHandler != null) {
                mHandler.sendMessage(msg);
            }
        }

        public void release() {
            if (mHandler != null) {
                // Pending loads are cancelled so no new entry is built ahead of teardown.
                mHandler.removeMessages(MSG_LOAD_RESOURCE);
                mHandler.sendEmptyMessage(MSG_RELEASE);
            }
        }

        /**
         * 创建opengl环境
         */
        private void initInternal() {
            SVLog.i(TAG, "initInternal in");
            eglSetup();
            SVLog.i(TAG, "initInternal out");
        }

        private void releaseInternal() {
            SVLog.i(TAG, "releaseInternal in");
            mEglCore.releaseSurface(mEglSurface);
            mEglCore.release();
            SVLog.i(TAG, "releaseInternal out");
        }

        private void loadResourceInternal() {
            // Each pass loads one source and re-posts, so other messages such as texture releases
            // can run between loads. Example: with five sources and an empty queue, indexes 0, 1
            // and 2 load, then loading pauses until takePlayInfo removes one and posts a new load,
            // which loads index 3.
            if (mCurrentInitIndex < mTransitionList.size() && mPlayInfoQueue.size() < MAX_VIDEO_DECODERS_NUM) {
                loadResouceReal();
                if (mHandler != null) {
                    mHandler.removeMessages(MSG_LOAD_RESOURCE);
                    mHandler.sendEmptyMessage(MSG_LOAD_RESOURCE);
                }
            }
        }

        private void releaseTextureInternal(int textureid) {
            OpenGlUtils.deleteTexture(textureid);
            SVLog.i(TAG, "releaseTextureInternal texId=" + textureid);
        }
    }

    /**
     * FIFO shared by the loader thread, which puts, and the consumer, which takes; every method
     * locks the queue object.
     */
    private class PlayInfoQueue {
        private Queue<PlayInfo> bufferQueue = null;

        PlayInfoQueue() {
            bufferQueue = new LinkedList<PlayInfo>();
        }

        synchronized void put(PlayInfo playInfo) {
            bufferQueue.add(playInfo);
        }

        synchronized PlayInfo take() {
            return bufferQueue.poll();
        }

        synchronized void flush() {
            PlayInfo playInfo = null;
            do {
                playInfo = bufferQueue.poll();
                if (playInfo != null) {
                    playInfo.release();
                }
            } while (playInfo != null);
        }

        synchronized int size() {
            return bufferQueue.size();
        }
    }

    /**
     * One prepared source: its list index, path, media type and the decoder or picture wrapper
     * built for it.
     */
    public static class PlayInfo {
        public int mMeidaType = -1; // media type
        public int mSequenceIndex = 0; // the index of media in baselist
        public String mSourcePath = null;
        public IMediaDecoder mMediaDecoder = null;

        public void release() {
            mMeidaType = -1;
            mSequenceIndex = 0;
            mSourcePath = null;
            if (mMediaDecoder != null) {
                mMediaDecoder.release();
            }
        }
    }
}
