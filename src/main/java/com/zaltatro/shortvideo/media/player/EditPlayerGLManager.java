/*
 * Runs the edit player's OpenGL rendering on one dedicated HandlerThread, drawing decoded video
 * frames or picture textures through the post-processing filter engine onto an output surface.
 * Public manager methods forward to PlayerGLThread, which packs the arguments into Messages;
 * handleMessage unpacks them on the GL thread, so the EGL helper, the input surface pool and the
 * filter engine are driven from that thread. Most request kinds are coalesced, so a newer request
 * of a kind replaces one still pending. The constructor blocks until the thread has built the EGL
 * context, output surface and input surface pool, and release blocks until the thread has torn
 * them down. mMediaData keeps the last frame's texture, transform and timing between messages so
 * renderOnFrame can redraw it.
 */
package com.zaltatro.shortvideo.media.player;

import android.graphics.Paint;
import android.graphics.SurfaceTexture;
import android.opengl.EGLContext;
import android.opengl.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.Surface;

import com.zaltatro.shortvideo.media.api.effect.AnimationParamNode;
import com.zaltatro.shortvideo.media.api.effect.CurveAnimationParamNode;
import com.zaltatro.shortvideo.media.api.effect.GifBackParamNode;
import com.zaltatro.shortvideo.media.api.effect.LyricAnalysisParam;
import com.zaltatro.shortvideo.media.api.effect.MagicTextParam;
import com.zaltatro.shortvideo.media.api.effect.MotionParamNode;
import com.zaltatro.shortvideo.media.api.effect.PictureDynamicParamNode;
import com.zaltatro.shortvideo.media.api.effect.PictureParamNode;
import com.zaltatro.shortvideo.media.api.effect.SplitScreenParamNode;
import com.zaltatro.shortvideo.media.api.effect.TranslateParamNode;
import com.zaltatro.shortvideo.media.codec.FrameInfo;
import com.zaltatro.shortvideo.media.codec.InputSurfacePool;
import com.zaltatro.shortvideo.media.common.MediaData;
import com.zaltatro.shortvideo.media.effect.EditFilterGroupManager;
import com.zaltatro.shortvideo.media.effect.NozoomWatermarkParam;
import com.zaltatro.shortvideo.media.effect.lyric.DynamicLyricParam;
import com.zaltatro.shortvideo.media.effect.lyric.edit.EditLyricFilter;
import com.zaltatro.shortvideo.media.effect.map.MapParam;
import com.zaltatro.shortvideo.media.effect.mode.HeartModeParam;
import com.zaltatro.shortvideo.media.effect.pictureTemplate.PictureTemplateParam;
import com.zaltatro.shortvideo.media.gles.core.EglContextWrapper;
import com.zaltatro.shortvideo.media.gles.core.EglHelperFactory;
import com.zaltatro.shortvideo.media.gles.core.GLBuilder;
import com.zaltatro.shortvideo.media.gles.core.IEglHelper;
import com.zaltatro.shortvideo.media.log.SVLog;

import java.util.List;

import javax.microedition.khronos.egl.EGL10;

public class EditPlayerGLManager {

    private final String TAG = EditPlayerGLManager.class.getSimpleName();

    /**
     * Holds the no-context sentinel until eglSetup replaces it with the context returned by the
     * EGL helper's start; getEglContext reports null while the sentinel is still here.
     */
    private EglContextWrapper mEglContext;
    /**
     * Number of input surfaces the pool is built with in initInternal, which caps how many
     * surfaces getInputSurface can hand out before some come back through returnSurface.
     */
    private final int MAX_INPUT_SURFACE = 6;
    /*后处理滤镜引擎*/
    private EditFilterGroupManager mEditFilterGroupManager;
    /**
     * Monitor for the release handshake: release waits on it, and releaseInternal notifies it on
     * the GL thread once everything is torn down.
     */
    private final Object mReleaseSyncLock = new Object();
    /**
     * Monitor for the start-up handshake: the constructor waits on it, and initInternal notifies
     * it once EGL and the input surface pool exist.
     */
    private Object mInitReady = new Object();

    private PlayerGLThread mPlayerGLThread;

    private GLBuilder.EGLConfigChooser mConfigChooser = null;
    private GLBuilder.EGLContextFactory mEglContextFactory = null;
    private GLBuilder.EGLWindowSurfaceFactory mEglWindowSurfaceFactory = null;
    private IEglHelper mEglHelper = null;
    private Surface mOutputSurface = null;
    /**
     * Frame description reused across messages and written on the GL thread by the render,
     * init-filter and redraw paths; each draw passes a separate instance filled from it, while
     * this one keeps the last state for renderOnFrame.
     */
    MediaData mMediaData = new MediaData();
    private int mSurfaceWidth = 0;
    private int mSurfaceHeight = 0;
    /**
     * Stays -1 until the first external audio timestamp message is handled; from then on it is
     * stamped onto every rendered frame's media data.
     */
    private long mExtAudioTimestampMs = -1;

    /**
     * Created on the GL thread by initInternal and released there by releaseInternal; callers use
     * it through slot indexes from getInputSurface and returnSurface.
     */
    InputSurfacePool mInputSurfacePool;

    /**
     * Starts the GL thread and blocks the calling thread until that thread has finished EGL setup,
     * so getInputSurface and getEglContext have something to work with once this returns.
     */
    public EditPlayerGLManager(Surface surface, LyricAnalysisParam lyricAnalysisParam) {
        mEglContext = EglContextWrapper.EGL_NO_CONTEXT_WRAPPER;
        mOutputSurface = surface;
        mEditFilterGroupManager = new EditFilterGroupManager(lyricAnalysisParam);
        /*启动工作线程*/
        mPlayerGLThread = new PlayerGLThread("PlayerGLThread");
        mPlayerGLThread.start();
        // The lock is taken before GL_INIT is posted, so the GL thread's notify in initInternal
        // cannot run until this thread is inside wait, which releases the lock; without this order
        // the notify could come first and the wait would never return.
        synchronized (mInitReady){
            SVLog.i(TAG, "init gl thread begin");
            mPlayerGLThread.init();
            try {
                // An interruption is only logged, and construction then carries on without waiting
                // any further.
                mInitReady.wait();
                SVLog.i(TAG, "st_npe init gl thread end");
            } catch (InterruptedException e) {
                e.printStackTrace();
                SVLog.i(TAG, "st_npe gl thread end exception:" + e.getMessage());
            }
        }
    }

    /**
     * Worker thread whose Looper serialises every GL request; public methods run on the caller's
     * thread and only post messages, while the Internal methods run on this thread via
     * handleMessage.
     */
    public class PlayerGLThread extends HandlerThread implements Handler.Callback {

        /**
         * Message codes matched in handleMessage; a code with no case there is ignored.
         */
        private static final int GL_INIT = 1;
        private static final int GL_RENDER_FRAME = 2;
        private static final int GL_RELEASE = 3;
        private static final int GL_UPDATE_SURFACE = 4;
        private static final int GL_FILTER_SWITCH = 5;
        private static final int GL_SET_EFFECT_TYPE = 6;
        private static final int GL_INIT_FILTER = 7;
        private static final int GL_SET_BEAUTYFACE = 9;
        private static final int GL_SET_PICTURE_PARAM = 10;
        private static final int GL_SET_TRANSLATE_PARAM = 11;
        private static final int GL_RENDER_PICTURE = 12;
        private static final int GL_SET_GIFBACK_PARAM = 13;
        private static final int GL_SET_ANIMATION_PARAM = 14;
        private static final int GL_SET_PICTURE_DYNAMIC_PARAM = 15;
        private static final int GL_SET_SPLIT_SCREEN_PARAM = 16;
        private static final int GL_SET_DYNAMIC_PARAM = 17;
        private static final int GL_SET_CURVE_ANIMATION_PARAM = 18;
        private static final int GL_SET_PICTURE_TEMPLATE_PARAM = 19;
        private static final int GL_RENDER_ON_FRAME = 20;
        private static final int GL_GET_LYRICRECT_BITMAP = 21;
        private static final int GL_GET_LYRICRECT_BITMAP_WITH_PARAM = 22;
        private static final int GL_UPDATE_EXT_AUDIO_TIMESTAMP = 23;
        private static final int GL_SET_MAP_PARAM = 24;
        private static final int GL_SET_NOZOOMWATERMARK_PARAM = 25;
        private static final int GL_SET_MOTION_PARAM = 26;
        private static final int GL_SET_MAGIC_TEXT_PARAM = 27;
        private static final int GL_SET_HEART_MODE_PARAM = 28;

        /**
         * Bundle keys that carry frame fields from renderFrame and renderPicture into the
         * GL_RENDER_FRAME and GL_RENDER_PICTURE cases.
         */
        private static final String SURFACE_INDEX = "surfaceIndex";
        private static final String NEED_SHOW_IMAGE = "need_show_image";
        private static final String SURFACE_INDEX_1 = "surfaceIndex1";
        private static final String SOURCE_INDEX = "source_index";
        private static final String PRESENTATION_TIME_US = "presentationTimeUs";
        private static final String UNITY_PTS_US = "unityPtsUs";
        private static final String PICTURE_TEXTURE_ID = "picture_texture_id";
        private static final String TEXTURE_WIDTH = "texture_width";
        private static final String TEXTURE_HEIGHT = "texture_height";
        private static final String ROTATE_ANGLE = "rotate_angle";


        private Handler mHandler;
        /**
         * Set from the caller's thread by release; only renderPicture and renderFrame check it,
         * and they drop new frames once it is true.
         */
        private boolean mIsReleased = false;

        public PlayerGLThread(String name) {
            super(name);
        }

        @Override
        public synchronized void start() {
            super.start();
            mHandler = new Handler(getLooper(), this);
        }

        /**
         * Copies the picture's timing, texture id, size, rotation and source index into a Bundle,
         * because the FrameInfo itself is not sent to the GL thread.
         */
        public void renderPicture(FrameInfo frameInfo) {
            if (mIsReleased) {
                SVLog.i(TAG, "editplayerglmanager renderFrame is released!");
                return;
            }
            Message msg = Message.obtain();
            msg.what = GL_RENDER_PICTURE;
            Bundle bundle = new Bundle();
            bundle.putLong(UNITY_PTS_US, frameInfo.unityPtsUs);
            bundle.putLong(PRESENTATION_TIME_US, frameInfo.ptsUs);
            bundle.putInt(PICTURE_TEXTURE_ID, frameInfo.texId);
            bundle.putInt(TEXTURE_WIDTH, frameInfo.width);
            bundle.putInt(TEXTURE_HEIGHT, frameInfo.height);
            bundle.putInt(ROTATE_ANGLE, frameInfo.rotateAngle);
            bundle.putInt(SOURCE_INDEX, frameInfo.sourceIndex);
            msg.setData(bundle);
            // Removing any pending picture message first keeps only the newest; for example, two
            // pictures posted while the GL thread is busy result in just the second being drawn.
            mHandler.removeMessages(GL_RENDER_PICTURE);
            mHandler.sendMessage(msg);
        }

        /**
         * surfaceIndex1 is the pool slot whose image is latched and drawn, and
         * frameInfo.surfaceindex is carried as a second slot for the two-texture case in
         * renderFrameInternal.
         */
        public void renderFrame(FrameInfo frameInfo, int surfaceIndex1) {
            long unityPtsUs = frameInfo.unityPtsUs;
            long ptsUs = frameInfo.ptsUs;
            boolean needShowImage = frameInfo.needShowImage;
            int surfaceIndex2 = frameInfo.surfaceindex;
            if (mIsReleased) {
                SVLog.i(TAG, "editplayerglmanager renderFrame is released!");
                return;
            }
            Message msg = Message.obtain();
            msg.what = GL_RENDER_FRAME;
            Bundle bundle = new Bundle();
            bundle.putLong(UNITY_PTS_US, unityPtsUs);
            bundle.putLong(PRESENTATION_TIME_US, ptsUs);
            bundle.putInt(SURFACE_INDEX, surfaceIndex1);
            bundle.putBoolean(NEED_SHOW_IMAGE, needShowImage);
            bundle.putInt(SURFACE_INDEX_1, surfaceIndex2);
            bundle.putInt(TEXTURE_WIDTH, frameInfo.width);
            bundle.putInt(TEXTURE_HEIGHT, frameInfo.height);
            bundle.putInt(SOURCE_INDEX, frameInfo.sourceIndex);
            msg.setData(bundle);
            // Only the newest pending frame survives, so a slow GL thread skips intermediate
            // frames rather than falling behind.
            mHandler.removeMessages(GL_RENDER_FRAME);
            mHandler.sendMessage(msg);
        }

        /**
         * Marks the thread released so renderFrame and renderPicture stop posting, drops a queued
         * frame, and posts GL_RELEASE behind any other pending messages, which still run first in
         * queue order.
         */
        public void release() {
            mIsReleased = true;
            mHandler.removeMessages(GL_RENDER_FRAME);
            mHandler.sendEmptyMessage(GL_RELEASE);
        }

        /**
         * Posts the EGL setup request; the constructor calls it while holding mInitReady, and any
         * pending GL_INIT is dropped first so setup runs once.
         */
        public void init() {
            mHandler.removeMessages(GL_INIT);
            mHandler.sendEmptyMessage(GL_INIT);
        }

        /**
         * Video size and surface size travel together in an InitParam because a Message has only
         * two int arguments.
         */
        public void init(int width, int height, int surfaceWidth, int surfaceHeight) {
            mHandler.removeMessages(GL_INIT_FILTER);
            Message msg = Message.obtain();
            msg.what = GL_INIT_FILTER;
            InitParam param = new InitParam();
            param.videoWidth = width;
            param.videoHeight = height;
            param.surfaceWidth = surfaceWidth;
            param.surfaceHeight = surfaceHeight;
            msg.obj = param;
            mHandler.sendMessage(msg);
        }

        /**
         * Any queued frame is dropped before the switch is posted, so it is not drawn on the
         * surface being replaced.
         */
        public void updateSurface(Surface surface, int width, int height) {
            mHandler.removeMessages(GL_RENDER_FRAME);
            Message msg = Message.obtain();
            msg.what = GL_UPDATE_SURFACE;
            msg.arg1 = width;
            msg.arg2 = height;
            msg.obj = surface;
            mHandler.sendMessage(msg);
        }

        public void filterSwitch(String leftLUTPath, float leftLUTDiff,
                                 String rightLUTPath, float rightLUTDiff, float slideValue) {
            mHandler.removeMessages(GL_FILTER_SWITCH);
            Message msg = Message.obtain();
            msg.what = GL_FILTER_SWITCH;
            FilterSwitchParam param = new FilterSwitchParam();
            param.firstPath = leftLUTPath;
            param.firstStrength = leftLUTDiff;
            param.secondPath = rightLUTPath;
            param.secondStrength = rightLUTDiff;
            param.slideValue = slideValue;
            msg.obj = param;
            mHandler.sendMessage(msg);
        }

        /**
         * The timestamp travels in arg1 as an int, so only values within int range arrive
         * unchanged. No pending update is removed, so every update is applied in posting order.
         */
        public void updateExternalAudioTimestamp(long audioTimestampMs) {
            Message msg = Message.obtain();
            msg.what = GL_UPDATE_EXT_AUDIO_TIMESTAMP;
            msg.arg1 = (int)audioTimestampMs;
            mHandler.sendMessage(msg);
        }

        public void setEffectType(int effectType) {
            mHandler.removeMessages(GL_SET_EFFECT_TYPE);
            Message msg = Message.obtain();
            msg.what = GL_SET_EFFECT_TYPE;
            msg.arg1 = effectType;
            mHandler.sendMessage(msg);
        }

        public void setBeautyFace(float smooth, float whiten) {
            mHandler.removeMessages(GL_SET_BEAUTYFACE);
            Message msg = Message.obtain();
            msg.what = GL_SET_BEAUTYFACE;
            BeautyFaceParam param = new BeautyFaceParam();
            param.blur = smooth;
            param.white = whiten;
            msg.obj = param;
            mHandler.sendMessage(msg);
        }

        /**
         * The node object itself is placed in msg.obj and read later on the GL thread, so changes
         * the caller makes to it before then can be seen by the filter engine.
         */
        public void setPictureParam(PictureParamNode paramNode) {
            mHandler.removeMessages(GL_SET_PICTURE_PARAM);
            Message msg = Message.obtain();
            msg.what = GL_SET_PICTURE_PARAM;
            msg.obj = paramNode;
            mHandler.sendMessage(msg);
        }

        /**
         * Each Internal setter does nothing once releaseInternal has nulled the filter engine, so
         * a parameter message left in the queue after teardown is harmless.
         */
        private void setPictureParamInternal(PictureParamNode paramNode) {
            if(mEditFilterGroupManager != null)
                mEditFilterGroupManager.setPictureParam(paramNode);
        }

        public void setGifBackParam(List<GifBackParamNode> paramNode) {
            mHandler.removeMessages(GL_SET_GIFBACK_PARAM);
            Message msg = Message.obtain();
            msg.what = GL_SET_GIFBACK_PARAM;
            msg.obj = paramNode;
            mHandler.sendMessage(msg);
        }

        private void setGifBackParamInternal(List<GifBackParamNode> paramNode){
            if(mEditFilterGroupManager != null)
                mEditFilterGroupManager.setGifBackParam(paramNode);
        }

        public void setTranslateParam(List<TranslateParamNode> paramNode) {
            mHandler.removeMessages(GL_SET_TRANSLATE_PARAM);
            Message msg = Message.obtain();
            msg.what = GL_SET_TRANSLATE_PARAM;
            msg.obj = paramNode;
            mHandler.sendMessage(msg);
        }

        private void setTranslateParamInternal(List<TranslateParamNode> param) {
            if(mEditFilterGroupManager != null)
                mEditFilterGroupManager.setTranslateParam(param);
        }


        public void setAnimationParam(List<AnimationParamNode> paramNode) {
            mHandler.removeMessages(GL_SET_ANIMATION_PARAM);
            Message msg = Message.obtain();
            msg.what = GL_SET_ANIMATION_PARAM;
            msg.obj = paramNode;
            mHandler.sendMessage(msg);
        }

        private void setAnimationParamInternal(List<AnimationParamNode> param){
            if(mEditFilterGroupManager != null)
                mEditFilterGroupManager.setAnimationParam(param);
        }

        public void setPictureDynamicParam(List<PictureDynamicParamNode> paramNode) {
            mHandler.removeMessages(GL_SET_PICTURE_DYNAMIC_PARAM);
            Message msg = Message.obtain();
            msg.what = GL_SET_PICTURE_DYNAMIC_PARAM;
            msg.obj = paramNode;
            mHandler.sendMessage(msg);
        }

        private void setPictureDynamicParamInternal(List<PictureDynamicParamNode> param){
            if(mEditFilterGroupManager != null)
                mEditFilterGroupManager.setPictureDynamicParam(param);
        }

        public void setSplitScreenParam(List<SplitScreenParamNode> param) {
            mHandler.removeMessages(GL_SET_SPLIT_SCREEN_PARAM);
            Message msg = Message.obtain();
            msg.what = GL_SET_SPLIT_SCREEN_PARAM;
            msg.obj = param;
            mHandler.sendMessage(msg);
        }

        private void setSplitScreenParamInternal(List<SplitScreenParamNode> param) {
            if (mEditFilterGroupManager != null)
                mEditFilterGroupManager.setSplitScreenParam(param);
        }

        /**
         * Like the other setters, a newer lyric parameter replaces a pending one; removing after
         * obtaining the message has the same effect as removing first.
         */
        public void setLyricParam(DynamicLyricParam param) {
            Message msg = Message.obtain();
            msg.what = GL_SET_DYNAMIC_PARAM;
            msg.obj = param;
            mHandler.removeMessages(GL_SET_DYNAMIC_PARAM);
            mHandler.sendMessage(msg);
        }

        public void setMotionParam(MotionParamNode motionParamNode) {
            Message msg = Message.obtain();
            msg.what = GL_SET_MOTION_PARAM;
            msg.obj = motionParamNode;
            mHandler.removeMessages(GL_SET_MOTION_PARAM);
            mHandler.sendMessage(msg);
        }

        public void setMagicParam(MagicTextParam textParam) {
            Message msg = Message.obtain();
            msg.what = GL_SET_MAGIC_TEXT_PARAM;
            msg.obj = textParam;
            mHandler.removeMessages(GL_SET_MAGIC_TEXT_PARAM);
            mHandler.sendMessage(msg);
        }

        public void setDynamicLyricParamInternal(DynamicLyricParam param) {
            if(mEditFilterGroupManager != null){
                mEditFilterGroupManager.setDynamicLyricParam(param);
            }
        }

        public void setMotionInternal(MotionParamNode motionParamNode) {
            if(mEditFilterGroupManager != null){
                mEditFilterGroupManager.setMotionParam(motionParamNode);
            }
        }

        public void setMagicTextInternal(MagicTextParam param) {
            if (mEditFilterGroupManager != null) {
                mEditFilterGroupManager.setMagicTextParam(param);
            }
        }


        public void setCurveAnimationParam(List<CurveAnimationParamNode> curveAnimationParamNode) {
            mHandler.removeMessages(GL_SET_CURVE_ANIMATION_PARAM);
            Message msg = Message.obtain();
            msg.what = GL_SET_CURVE_ANIMATION_PARAM;
            msg.obj = curveAnimationParamNode;
            mHandler.sendMessage(msg);
        }

        private void setCurveAnimationParamInternal(List<CurveAnimationParamNode> param){
            if(mEditFilterGroupManager != null)
                mEditFilterGroupManager.setCurveAnimationParam(param);
        }

        public void setPictureTemplateParam(PictureTemplateParam pictureTemplateParam) {
            mHandler.removeMessages(GL_SET_PICTURE_TEMPLATE_PARAM);
            Message msg = Message.obtain();
            msg.what = GL_SET_PICTURE_TEMPLATE_PARAM;
            msg.obj = pictureTemplateParam;
            mHandler.sendMessage(msg);
        }

        public void setPictureTemplateParamInternal(PictureTemplateParam param){
            if(mEditFilterGroupManager != null)
                mEditFilterGroupManager.setPictureTemplateParam(param);
        }

        public void setMapFilterParam(MapParam mapParam) {
            mHandler.removeMessages(GL_SET_MAP_PARAM);
            Message msg = Message.obtain();
            msg.what = GL_SET_MAP_PARAM;
            msg.obj = mapParam;
            mHandler.sendMessage(msg);
        }

        public void setMapFilterParamInternal(MapParam param){
            if(mEditFilterGroupManager != null){
                mEditFilterGroupManager.setMapFilterParam(param);
            }
        }

        public void setNozoomWatermarkParam(NozoomWatermarkParam param) {
            mHandler.removeMessages(GL_SET_NOZOOMWATERMARK_PARAM);
            Message msg = Message.obtain();
            msg.what = GL_SET_NOZOOMWATERMARK_PARAM;
            msg.obj = param;
            mHandler.sendMessage(msg);
        }

        public void setNozoomWatermarkParamInternal(NozoomWatermarkParam param){
            if(mEditFilterGroupManager != null){
                mEditFilterGroupManager.setNozoomWatermarkParam(param);
            }
        }

        public void setHeartModeParam(HeartModeParam param) {
            mHandler.removeMessages(GL_SET_HEART_MODE_PARAM);
            Message msg = Message.obtain();
            msg.what = GL_SET_HEART_MODE_PARAM;
            msg.obj = param;
            mHandler.sendMessage(msg);
        }

        public void setHeartModeParamInternal(HeartModeParam param){
            if(mEditFilterGroupManager != null) {
                mEditFilterGroupManager.setHeartModeFilterParam(param);
            }
        }

        /**
         * Runs on the GL thread and unpacks each message into the matching Internal call; it
         * always returns true, so every message counts as handled, including codes that match no
         * case.
         */
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case GL_RENDER_FRAME:
                    Bundle bundle = msg.getData();
                    long unityPtsUs = bundle.getLong(UNITY_PTS_US);
                    long ptsUs = bundle.getLong(PRESENTATION_TIME_US);
                    int surfaceIndex1 = bundle.getInt(SURFACE_INDEX);
                    boolean needShowImage = bundle.getBoolean(NEED_SHOW_IMAGE);
                    int surfaceIndex2 = bundle.getInt(SURFACE_INDEX_1);
                    int width = bundle.getInt(TEXTURE_WIDTH);
                    int height = bundle.getInt(TEXTURE_HEIGHT);
                    int sourceIndex = bundle.getInt(SOURCE_INDEX);
                    renderFrameInternal(unityPtsUs, ptsUs, needShowImage, surfaceIndex1, width, height, surfaceIndex2, sourceIndex);
                    break;
                case GL_RENDER_PICTURE:
                    Bundle bundle2 = msg.getData();
                    long unity_pts_us = bundle2.getLong(UNITY_PTS_US);
                    int texId = bundle2.getInt(PICTURE_TEXTURE_ID);
                    int texWidth = bundle2.getInt(TEXTURE_WIDTH);
                    int texHeight = bundle2.getInt(TEXTURE_HEIGHT);
                    int rotateAngle = bundle2.getInt(ROTATE_ANGLE);
                    int sourceIndex2 = bundle2.getInt(SOURCE_INDEX);
                    renderPictureInternal(unity_pts_us, texId, texWidth, texHeight, rotateAngle, sourceIndex2);
                    break;
                case GL_INIT:
                    initInternal();
                    break;

                // After teardown the thread interrupts itself and quits its Looper, which discards
                // any messages still queued, so nothing runs against the destroyed EGL state.
                case GL_RELEASE:
                    releaseInternal();
                    interrupt();
                    quit();
                    break;
                case GL_UPDATE_SURFACE:
                    renderUpdateSurface((Surface) msg.obj, msg.arg1, msg.arg2);
                    break;
                case GL_FILTER_SWITCH:
                    FilterSwitchParam param = (FilterSwitchParam)msg.obj;
                    filterSwitchInternal(param.firstPath, param.firstStrength,
                            param.secondPath, param.secondStrength, param.slideValue);
                    break;
                case GL_SET_EFFECT_TYPE:
                    setEffectTypeInternal(msg.arg1);
                    break;
                case GL_INIT_FILTER:
                    InitParam initParam = (InitParam) msg.obj;
                    initFilterInternal(initParam.videoWidth, initParam.videoHeight,
                            initParam.surfaceWidth, initParam.surfaceHeight);
                    break;
                case GL_RENDER_ON_FRAME:
                    renderOnFrameInternal();
                    break;
                case GL_GET_LYRICRECT_BITMAP:
                    getLyricRectBitmapInternal();
                    break;
                case GL_GET_LYRICRECT_BITMAP_WITH_PARAM:
                    LyricRectParam lyricRectParam = (LyricRectParam) msg.obj;
                    getLyricRectBitmapInternal(lyricRectParam.lyricShowMode, lyricRectParam.lyricTypefaceFilePath, lyricRectParam.paint, lyricRectParam.lyricMultiLineMode);
                    break;
                case GL_SET_BEAUTYFACE:
                    BeautyFaceParam beautyFaceParam = (BeautyFaceParam) msg.obj;
                    setBeautyFaceInternal(beautyFaceParam);
                    break;
                case GL_SET_PICTURE_PARAM:
                    setPictureParamInternal((PictureParamNode) msg.obj);
                    break;
                case GL_SET_GIFBACK_PARAM:
                    setGifBackParamInternal((List<GifBackParamNode>) msg.obj);
                    break;
                case GL_SET_TRANSLATE_PARAM:
                    setTranslateParamInternal((List<TranslateParamNode>)msg.obj);
                    break;
                case GL_SET_ANIMATION_PARAM:
                    setAnimationParamInternal((List<AnimationParamNode>) msg.obj);
                    break;
                case GL_SET_PICTURE_DYNAMIC_PARAM:
                    setPictureDynamicParamInternal((List<PictureDynamicParamNode>) msg.obj);
                    break;
                case GL_SET_SPLIT_SCREEN_PARAM:
                    setSplitScreenParamInternal((List<SplitScreenParamNode>) msg.obj);
                    break;
                case GL_SET_DYNAMIC_PARAM:
                    setDynamicLyricParamInternal((DynamicLyricParam) msg.obj);
                    break;
                case GL_SET_CURVE_ANIMATION_PARAM:
                    setCurveAnimationParamInternal((List<CurveAnimationParamNode>) msg.obj);
                    break;
                case GL_SET_PICTURE_TEMPLATE_PARAM:
                    setPictureTemplateParamInternal((PictureTemplateParam)msg.obj);
                    break;
                case GL_UPDATE_EXT_AUDIO_TIMESTAMP:
                    // The value is stored directly and only read when the next frame is built.
                    mExtAudioTimestampMs = msg.arg1;
                    break;
                case GL_SET_MAP_PARAM:
                    setMapFilterParamInternal((MapParam) msg.obj);
                    break;
                case GL_SET_NOZOOMWATERMARK_PARAM:
                    setNozoomWatermarkParamInternal((NozoomWatermarkParam) msg.obj);
                    break;
                case GL_SET_MOTION_PARAM:
                    setMotionInternal((MotionParamNode) msg.obj);
                    break;
                case GL_SET_MAGIC_TEXT_PARAM:
                    setMagicTextInternal((MagicTextParam) msg.obj);
                    break;
                case GL_SET_HEART_MODE_PARAM:
                    setHeartModeParamInternal((HeartModeParam)msg.obj);
                    break;
            }
            return true;
        }

        private void setBeautyFaceInternal(BeautyFaceParam beautyFaceParam) {
        }

        /**
         * Creates the EGL context and output surface, makes the context current on this thread,
         * builds the input surface pool while that context is current, then wakes the constructor.
         */
        private void initInternal() {
            eglSetup();
            makeCurrent();
            int surfaceNum = MAX_INPUT_SURFACE;
            mInputSurfacePool = new InputSurfacePool(surfaceNum);
            synchronized (mInitReady){
                // notify needs the mInitReady monitor, which is free only once the constructor has
                // entered wait.
                mInitReady.notify();
            }
        }

        /**
         * Latches the newest image of the input surface and, when it is to be shown, fills
         * mMediaData with its timing, textures and transforms, hands a copy to the filter engine
         * to draw, and swaps it to the output surface.
         */
        private void renderFrameInternal(long unityPtsUs, long ptsUs, boolean needShowImage, int surfaceIndex1, int width, int height, int surfaceIndex2, int sourceIndex) {
            // With no output surface the frame is dropped before its image is latched.
            if (mOutputSurface == null) {
                return;
            }
            // The image is latched even when needShowImage is false, so the input surface's queued
            // frame is consumed either way.
            mInputSurfacePool.getInputSurface(surfaceIndex1).updateTexImage();

            if (needShowImage) {
                // Microseconds become nanoseconds for the EGL presentation time; for example,
                // ptsUs 33,333 gives 33,333,000.
                mEglHelper.setPresentationTime(ptsUs * 1000);
                // The filter engine gets milliseconds; for example, unityPtsUs 1,500,000 gives
                // 1500 ms.
                mMediaData.mTimestampMs = unityPtsUs / 1000;
                mMediaData.mExtAudioTimeStampMs = mExtAudioTimestampMs;
                mMediaData.mIsOESTexture = true;
                mMediaData.mDataCoordTransformType = -1;
                mMediaData.mRotateAngle = 0;
                mMediaData.mSourceIndex = sourceIndex;
                mMediaData.mUseMode = 0;
                mMediaData.mTextureType = 0;


                // With both slots valid, the first goes to the primary texture and transform and
                // the second to texture 1, so the filter engine can blend two sources.
                if (surfaceIndex1 != -1 && surfaceIndex2 != -1) {
                    mMediaData.mTextureId = mInputSurfacePool.getInputSurface(surfaceIndex1).getTextureId();
                    mInputSurfacePool.getInputSurface(surfaceIndex1).getTransformMatrix(mMediaData.mTransform);
                    mMediaData.mTextureId1 = mInputSurfacePool.getInputSurface(surfaceIndex2).getTextureId();
                    mInputSurfacePool.getInputSurface(surfaceIndex2).getTransformMatrix(mMediaData.mTransform1);
                } else if (surfaceIndex1 != -1) {
                    mMediaData.mTextureId = mInputSurfacePool.getInputSurface(surfaceIndex1).getTextureId();
                    mInputSurfacePool.getInputSurface(surfaceIndex1).getTransformMatrix(mMediaData.mTransform);
                    mMediaData.mTextureId1 = -1;
                } else {
                    mMediaData.mTextureId = mInputSurfacePool.getInputSurface(surfaceIndex2).getTextureId();
                    mInputSurfacePool.getInputSurface(surfaceIndex2).getTransformMatrix(mMediaData.mTransform);
                    mMediaData.mTextureId1 = -1;
                }
                // The filter engine is told of a new texture size only when a positive width or
                // height differs from the stored one; for example, a stored 720x1280 followed by a
                // 1080x1920 frame updates both, while a frame reporting 0x0 changes nothing.
                if ((width > 0 && mMediaData.mWidth != width) || (height > 0 && mMediaData.mHeight != height)) {
                    mMediaData.mWidth = width;
                    mMediaData.mHeight = height;
                    mEditFilterGroupManager.setTextureSize(width, height);
                }
                // The filter engine receives a separate MediaData filled by CopyInstance rather
                // than mMediaData, which the next message on this thread rewrites.
                MediaData data = new MediaData();
                data.CopyInstance(mMediaData);
                mEditFilterGroupManager.processData(data);

                // A swap failure is only logged; the frame is skipped and rendering carries on
                // with the next message.
                int error = mEglHelper.swap();
                switch (error) {
                    case EGL10.EGL_SUCCESS:
                        break;
                    default:
                        SVLog.e(TAG, "chh renderFrameInternal swap error:" + error);
                        break;
                }
            }
        }

        /**
         * Draws a plain 2D texture rather than a surface-texture image: there is no second source,
         * the transform is reset to identity, and the caller's rotation and texture type 1 are
         * passed on where video frames use 0.
         */
        private void renderPictureInternal(long unityPtsUs, int texId, int width, int height, int rotateAngle, int sourceIndex) {
            mMediaData.mTimestampMs = unityPtsUs / 1000;
            mMediaData.mExtAudioTimeStampMs = mExtAudioTimestampMs;
            mMediaData.mIsOESTexture = false;
            mMediaData.mTextureId = texId;
            mMediaData.mTextureId1 = -1;
            mMediaData.mSrcTexture = texId;
            // An identity matrix is used because this texture has no surface-texture transform to
            // read.
            Matrix.setIdentityM(mMediaData.mTransform, 0);
            mMediaData.mDataCoordTransformType = 0;
            mMediaData.mRotateAngle = rotateAngle;
            mMediaData.mSourceIndex = sourceIndex;
            mMediaData.mUseMode = 0;
            mMediaData.mTextureType = 1;

            // Same size-change rule as for video frames, so alternating pictures and video of
            // equal size do not resize the filter engine.
            if ((width > 0 && mMediaData.mWidth != width) || (height > 0 && mMediaData.mHeight != height)) {
                mMediaData.mWidth = width;
                mMediaData.mHeight = height;
                mEditFilterGroupManager.setTextureSize(width, height);
            }
            MediaData data = new MediaData();
            data.CopyInstance(mMediaData);
            mEditFilterGroupManager.processData(data);

            // Unlike renderFrameInternal, the swap result here is not checked.
            mEglHelper.swap();
        }

        /**
         * Frees the input surfaces and the filter engine while the EGL context is still alive,
         * then destroys the window surface and finishes EGL, and only then wakes the thread
         * blocked in release.
         */
        private void releaseInternal() {
            mInputSurfacePool.release();
            mInputSurfacePool = null;
            mEditFilterGroupManager.destroy();
            mEditFilterGroupManager = null;
            SVLog.i(TAG, "chh destroySurface manager:" + EditPlayerGLManager.this);
            mEglHelper.destroySurface();
            SVLog.i(TAG, "chh mEglHelper.finish called manager:" + EditPlayerGLManager.this);
            mEglHelper.finish();
            SVLog.i(TAG, "chh releaseInternal() called manager:" + EditPlayerGLManager.this);
            mOutputSurface = null;
            // The notify waits for the mReleaseSyncLock monitor, which release gives up only
            // inside wait, so the wakeup cannot be missed.
            synchronized (mReleaseSyncLock) {
                mReleaseSyncLock.notify();
            }
        }

        private void filterSwitchInternal(String leftLUTPath, float leftLUTDiff,
                                          String rightLUTPath, float rightLUTDiff, float slideVaule) {
            if(mEditFilterGroupManager != null){
                mEditFilterGroupManager.filterSwitch(leftLUTPath, leftLUTDiff,
                        rightLUTPath, rightLUTDiff, slideVaule);
            }
        }

        private void setEffectTypeInternal(int effectType) {
            if (mEditFilterGroupManager != null) {
                mEditFilterGroupManager.setTimeEffectType(effectType);
            }
        }

        /**
         * The video size is stored only in mMediaData; the filter engine is initialised with the
         * fixed 720 by 1280 dimensions, the surface size, and the EGL context built in eglSetup.
         */
        private void initFilterInternal(int width, int height, int surfaceWidth, int surfaceHeight) {
            if (mEditFilterGroupManager == null) {
                return;
            }
            mMediaData.mWidth = width;
            mMediaData.mHeight = height;
            mEditFilterGroupManager.init(mEglContext.getEglContext(),
                                         720, 1280,
                                         surfaceWidth, surfaceHeight);
            SVLog.i(TAG, "init filter end");
        }

        /**
         * Carries the two lookup-table paths, their strengths and the slide value from
         * filterSwitch to the GL thread in msg.obj.
         */
        public class FilterSwitchParam{
            public String firstPath;
            public float firstStrength;
            public String secondPath;
            public float secondStrength;
            public float slideValue;

        }

        /**
         * Carries video and surface sizes from init(int, int, int, int) to initFilterInternal.
         */
        public class InitParam{
            public int videoWidth;
            public int videoHeight;
            public int surfaceWidth;
            public int surfaceHeight;
        }

        /**
         * Carries the lyric rectangle request arguments, including the caller's Paint, into
         * msg.obj.
         */
        public class LyricRectParam {
            public int lyricShowMode;
            public String lyricTypefaceFilePath;
            public Paint paint;
            public int lyricMultiLineMode;
        }

        public class BeautyFaceParam{
            public float blur;
            public float white;
        }

        /**
         * Asks the GL thread to redraw the last frame state, for example after a parameter change
         * while playback is paused; repeated requests collapse into one.
         */
        public void renderOnFrame() {
            mHandler.removeMessages(GL_RENDER_ON_FRAME);
            Message msg = Message.obtain();
            msg.what = GL_RENDER_ON_FRAME;
            mHandler.sendMessage(msg);
        }

        private void renderOnFrameInternal(){
            // Skips the redraw while no primary texture is recorded, marked by -1.
            if (mMediaData.mTextureId == -1){
                return;
            }
            MediaData data = new MediaData();
            data.CopyInstance(mMediaData);
            mEditFilterGroupManager.processData(data);
            mEglHelper.swap();
        }


        /**
         * Only posts the request; any bitmap is produced inside the filter engine on the GL
         * thread, and nothing is returned here.
         */
        public void getLyricRectBitmap() {
            mHandler.removeMessages(GL_GET_LYRICRECT_BITMAP);
            Message msg = Message.obtain();
            msg.what = GL_GET_LYRICRECT_BITMAP;
            mHandler.sendMessage(msg);
        }

        private void getLyricRectBitmapInternal(){
            if(mEditFilterGroupManager != null){
                mEditFilterGroupManager.getLyricRectBitmap();
            }
        }

        /**
         * A newer lyric rectangle request replaces a pending one, together with its Paint and font
         * path.
         */
        public void getLyricRectBitmap(int lyricShowMode, String lyricTypefaceFilePath, Paint paint, int lyricMultiLineMode) {
            Message msg = Message.obtain();
            msg.what = GL_GET_LYRICRECT_BITMAP_WITH_PARAM;
            LyricRectParam param = new LyricRectParam();
            param.lyricShowMode = lyricShowMode;
            param.lyricTypefaceFilePath = lyricTypefaceFilePath;
            param.paint = paint;
            param.lyricMultiLineMode = lyricMultiLineMode;
            msg.obj = param;
            mHandler.removeMessages(GL_GET_LYRICRECT_BITMAP_WITH_PARAM);
            mHandler.sendMessage(msg);
        }

        public void getLyricRectBitmapInternal(int lyricShowMode, String lyricTypefaceFilePath, Paint paint, int lyricMultiLineMode){
            if(mEditFilterGroupManager != null){
                mEditFilterGroupManager.getLyricRectBitmap(lyricShowMode, lyricTypefaceFilePath, paint, lyricMultiLineMode);
            }
        }
    }

    /**
     * Records the surface size and forwards the rest to the GL thread; it does nothing after
     * release has cleared the thread.
     */
    public void init(int videoWidth, int videoHeight, int surfaceWidth, int surfaceHeight) {
        SVLog.i(TAG, "init filter begin");
        mSurfaceWidth = surfaceWidth;
        mSurfaceHeight = surfaceHeight;
        if (mPlayerGLThread != null) {
            mPlayerGLThread.init(videoWidth, videoHeight, surfaceWidth, surfaceHeight);
        }
    }

    /**
     * Blocks the caller until the GL thread has run releaseInternal; clearing mPlayerGLThread
     * first makes the forwarding setters no-ops from then on.
     */
    public void release() {
        SVLog.i(TAG, "release begin mPlayerGLThread:" + mPlayerGLThread + " manager:" + this);
        if (mPlayerGLThread != null) {
            // The lock is taken before posting GL_RELEASE, so the GL thread cannot notify before
            // this thread waits.
            synchronized (mReleaseSyncLock) {
                try {
                    SVLog.i(TAG, "chh release() called mPlayerGLThread:" + mPlayerGLThread + " manager:" + this);
                    if (mPlayerGLThread != null) {
                        mPlayerGLThread.release();
                        mPlayerGLThread = null;
                        // An interrupt during the wait is only logged, and release returns before
                        // teardown may have finished.
                        mReleaseSyncLock.wait();
                    }
                } catch (InterruptedException e) {
                    SVLog.e(TAG, "chh release error=" + e.toString());
                }
            }
            SVLog.i(TAG, "release end");
        }
    }

    /**
     * This and the following forwarding methods only check that the thread still exists; the work
     * itself happens later, on the GL thread.
     */
    public void setEffectType(int effectType) {
        if (mPlayerGLThread != null) {
            mPlayerGLThread.setEffectType(effectType);
        }
    }

    public void filterSwitch(String leftLUTPath, float leftLUTDiff,
                             String rightLUTPath, float rightLUTDiff, float slideValue) {
        if (mPlayerGLThread != null) {
            mPlayerGLThread.filterSwitch(leftLUTPath, leftLUTDiff, rightLUTPath, rightLUTDiff, slideValue);
        }
    }

    public void updateExternalAudioTimestamp(long audioTimestampMs) {
        if (mPlayerGLThread != null) {
            mPlayerGLThread.updateExternalAudioTimestamp(audioTimestampMs);
        }
    }

    public void setBeautyFace(float blur, float white) {
        if (mPlayerGLThread != null) {
            mPlayerGLThread.setBeautyFace(blur, white);
        }

    }

    public void setPictureParam(PictureParamNode paramNode){
        if (mPlayerGLThread != null) {
            mPlayerGLThread.setPictureParam(paramNode);
        }
    }

    public void setGifBackParam(List<GifBackParamNode> paramNode){
        if (mPlayerGLThread != null) {
            mPlayerGLThread.setGifBackParam(paramNode);
        }
    }

    public void setAnimationParam(List<AnimationParamNode> paramNode){
        if(mPlayerGLThread != null){
            mPlayerGLThread.setAnimationParam(paramNode);
        }
    }

    public void setTranslateParam(List<TranslateParamNode> paramNode){
        if(mPlayerGLThread != null){
            mPlayerGLThread.setTranslateParam(paramNode);
        }
    }

    public void setPictureDynamicParam(List<PictureDynamicParamNode> paramNode){
        if(mPlayerGLThread != null){
            mPlayerGLThread.setPictureDynamicParam(paramNode);
        }
    }
    
    public void setSplitScreenParam(List<SplitScreenParamNode> paramNode) {
        if (mPlayerGLThread != null) {
            mPlayerGLThread.setSplitScreenParam(paramNode);
        }
    }

    public void setlyricParam(DynamicLyricParam param) {
        if(mPlayerGLThread != null){
            mPlayerGLThread.setLyricParam(param);
        }
    }

    public void setMotionParam(MotionParamNode param) {
        if (mPlayerGLThread != null) {
            mPlayerGLThread.setMotionParam(param);
        }
    }

    public void setMagicTextParam(MagicTextParam param) {
        if (mPlayerGLThread != null) {
            mPlayerGLThread.setMagicParam(param);
        }
    }

    public void setCurveAnimationParam(List<CurveAnimationParamNode> curveAnimationParamNode){
        if(mPlayerGLThread != null){
            mPlayerGLThread.setCurveAnimationParam(curveAnimationParamNode);
        }
    }

    public void setPictureTemplateParam(PictureTemplateParam pictureTemplateParam) {
        if(mPlayerGLThread != null) {
            mPlayerGLThread.setPictureTemplateParam(pictureTemplateParam);
        }
    }

    public void setMapFilterParam(MapParam mapParam) {
        if (mPlayerGLThread != null) {
            mPlayerGLThread.setMapFilterParam(mapParam);
        }
    }

    public void setNozoomWatermarkParam(NozoomWatermarkParam param) {
        if(mPlayerGLThread != null) {
            mPlayerGLThread.setNozoomWatermarkParam(param);
        }
    }

    public void setHeartModeParam(HeartModeParam param) {
        if (mPlayerGLThread != null) {
            mPlayerGLThread.setHeartModeParam(param);
        }
    }

    /**
     * Calls into the filter engine directly on the caller's thread rather than through the queue,
     * and yields null once releaseInternal has cleared the engine.
     */
    public EditLyricFilter getEditLyricFilterInterface(){
        if(mEditFilterGroupManager != null){
            return mEditFilterGroupManager.getEditLyricFilterInterface();
        }
        return null;
    }

    /**
     * Runs on the GL thread. The config, context and surface factories are made once and reused;
     * the helper then starts a context from the current mEglContext and creates a window surface
     * for the surface given to the constructor.
     */
    private void eglSetup() {
        if (mConfigChooser == null) {
            mConfigChooser = new GLBuilder.SimpleEGLConfigChooser(true, 2);
        }
        if (mEglContextFactory == null) {
            mEglContextFactory = new GLBuilder.DefaultContextFactory(2);
        }
        if (mEglWindowSurfaceFactory == null) {
            mEglWindowSurfaceFactory = new GLBuilder.DefaultWindowSurfaceFactory();
        }
        mEglHelper = EglHelperFactory.create(mConfigChooser, mEglContextFactory, mEglWindowSurfaceFactory);
        // The context returned by start replaces the no-context sentinel, which is what later lets
        // getEglContext return a real context.
        mEglContext = mEglHelper.start(mEglContext);
        mEglHelper.createSurface(mOutputSurface);
        SVLog.i(TAG, "chh eglSetup() called manager:" + EditPlayerGLManager.this);
    }

    private void makeCurrent() {
        if (mEglHelper != null) {
            mEglHelper.makeCurrent();
        }
    }

    /**
     * Runs on the GL thread. A null surface moves rendering to an offscreen surface of the given
     * size, falling back to 10 by 10 when the size is not positive; a different non-null surface
     * gets a new window surface, and the same surface is kept as is.
     */
    private void renderUpdateSurface(Surface surface, int width, int height) {
        if (surface == null) {
            mEglHelper.destroySurface();
            if (width > 0 && height > 0) {
                mEglHelper.createOffscreenSurface(width, height);
            } else {
                mEglHelper.createOffscreenSurface(10, 10);
            }
        } else {
            // Comparing with the current surface avoids creating a second window surface for a
            // surface that is already the target.
            if (mOutputSurface == null ||
                    (mOutputSurface != null && !mOutputSurface.equals(surface))) {
                mEglHelper.createSurface(surface);
            }
        }
        // The new surface is stored even when it is null, so renderFrameInternal drops frames
        // while only the offscreen surface exists.
        mOutputSurface = surface;
        if (mEditFilterGroupManager != null) {
            mEditFilterGroupManager.setSurfaceSize(width, height);
        }
    }

    /**
     * Bundles an input surface with its surface texture and pool slot, so the caller can decode
     * into it and later pass the slot to renderFrame and returnSurface.
     */
    public static class SurfaceWrapper {
        public Surface mSurface;
        public SurfaceTexture mSurfaceTexture;
        public int mSurfaceIndex;

        public SurfaceWrapper(Surface surface, SurfaceTexture surfaceTexture, int surfaceIndex) {
            mSurface = surface;
            mSurfaceTexture = surfaceTexture;
            mSurfaceIndex = surfaceIndex;
        }
    }

    /**
     * Gives a slot back to the pool so getInputSurface can hand it out again; it requires the pool
     * to exist, that is before release has run.
     */
    public void returnSurface(int index) {
        mInputSurfacePool.queueUnusedInputSurface(index);
    }

    public void asyncUpdateSurface(Surface surface, int width, int height) {
        if (mPlayerGLThread != null) {
            mPlayerGLThread.updateSurface(surface, width, height);
        }
    }

    /**
     * This method and the other direct render and lyric forwarders below do not check for a
     * cleared thread, so they require that release has not yet been called.
     */
    public void renderPicture(FrameInfo frameInfo) {
        mPlayerGLThread.renderPicture(frameInfo);
    }

    public void renderFrame(FrameInfo frameInfo, int surfaceIndex) {
        mPlayerGLThread.renderFrame(frameInfo, surfaceIndex);
    }
    
    public PlayerGLThread getPlayerGLThread(){
        return  mPlayerGLThread;
    }

    public void renderOnFrame(){
        mPlayerGLThread.renderOnFrame();
    }

    /**
     * Synchronized, so two callers cannot take the same free slot; it returns null when all of the
     * pool's surfaces are in use.
     */
    public synchronized SurfaceWrapper getInputSurface() {
        int surfaceIndex = mInputSurfacePool.dequeueUnusedInputSurface();
        if (surfaceIndex != -1) {
            InputSurface inputSurface = mInputSurfacePool.getInputSurface(surfaceIndex);
            return new SurfaceWrapper(inputSurface.getSurface(), inputSurface.getSurfaceTexture(), surfaceIndex);
        } else {
            return null;
        }
    }

    public void getLyricRectBitmap(){
        mPlayerGLThread.getLyricRectBitmap();
    }

    public void getLyricRectBitmap(int lyricShowMode, String lyricTypefaceFilePath, Paint paint, int lyricMultiLineMode) {
        mPlayerGLThread.getLyricRectBitmap(lyricShowMode, lyricTypefaceFilePath, paint, lyricMultiLineMode);
    }

    /**
     * Returns null until eglSetup has replaced the sentinel; after the constructor returns, the
     * context set up by the GL thread is normally present.
     */
    public EGLContext getEglContext() {
        if (mEglContext != EglContextWrapper.EGL_NO_CONTEXT_WRAPPER) {
            return mEglContext.getEglContext();
        }
        return null;
    }

}
