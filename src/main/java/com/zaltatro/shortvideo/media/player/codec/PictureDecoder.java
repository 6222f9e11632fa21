/*
 * Imitates a video decoder for a still picture. Every frame points at the same texture, and
 * timestamps step by a fixed interval derived from the frame rate until the display duration is
 * reached. There is no codec or extractor: queueSampleToCodec and reinitCodec do nothing, and
 * dequeueDecodedFrame builds frames directly. Frames come from a FrameInfo pool. renderFrame hands
 * a copy to the GL manager and returns the original to the pool. release gives the texture back
 * through VideoLoad.
 */
package com.zaltatro.shortvideo.media.player.codec;

import android.media.MediaExtractor;

import com.zaltatro.shortvideo.media.codec.FrameInfo;
import com.zaltatro.shortvideo.media.common.TextureInfo;
import com.zaltatro.shortvideo.media.player.EditPlayerGLManager;

import java.io.IOException;

/**
 * 用静止的图片纹理按帧率生成帧，模拟视频解码。
 */
public class PictureDecoder implements IVideoDecoder {
    public static final String TAG = "PictureDecoder";

    private EditPlayerGLManager mPlayerGLManager = null;
    private long mDecodingPTSUs = 0;//当前解码的时间戳，单位us
    private boolean mOutputEos = false;
    private FrameInfoPool mFrameInfoPool = null;
    protected FrameInfo mCurrentFrameInfo = null;
    /**
     * Seconds; converted to microseconds when compared with timestamps.
     */
    float mDurations;//图像显示的时长
    private TextureInfo mTextureInfo;
    private int mSourceIndex;
    private int mFrameTimeInternalUs;
    private VideoLoad mVideoLoad;

    /**
     * @param textureInfo     图片纹理
     * @param playerGLManager 渲染管理
     * @param durationTime    图片显示时长,单位s
     * @param videoLoad       用于释放纹理
     * @param sourceIndex     素材序号
     * @param frameRate       帧率
     */
    public PictureDecoder(TextureInfo textureInfo, EditPlayerGLManager playerGLManager,
                          float durationTime,
                          VideoLoad videoLoad, int sourceIndex, int frameRate) {
        mPlayerGLManager = playerGLManager;
        mDurations = durationTime;
        mFrameInfoPool = new FrameInfoPool();
        mTextureInfo = textureInfo;


        // A frame at pts 0 is ready before any dequeue, so renderFrame can show the picture
        // immediately.
        mCurrentFrameInfo = mFrameInfoPool.newFrameInfo();
        mCurrentFrameInfo.ptsUs = 0;//从0开始
        mCurrentFrameInfo.unityPtsUs=0;
        mCurrentFrameInfo.endOfStream = mOutputEos;
        mCurrentFrameInfo.surfaceindex = -1;
        mCurrentFrameInfo.texId = mTextureInfo.mTextureID;
        mCurrentFrameInfo.width = mTextureInfo.mTextureWidth;
        mCurrentFrameInfo.height = mTextureInfo.mTextureHeight;
        mCurrentFrameInfo.rotateAngle = mTextureInfo.mRotateAngle;
        mCurrentFrameInfo.sourceIndex = sourceIndex;
        this.mVideoLoad = videoLoad;

        this.mSourceIndex = sourceIndex;
        //设置所需帧/秒
        this.mFrameTimeInternalUs = 1000 / frameRate * 1000;
    }


    @Override
    public FrameInfo dequeueDecodedFrame() {
        // The timestamp advances before the frame is built, so the first dequeued frame is one
        // interval after 0. For 3 s at 33000 us the 91st frame reaches 3003000 and is flagged
        // end-of-stream. Later calls still return frames, all flagged end-of-stream.
        mDecodingPTSUs += mFrameTimeInternalUs;
        if (mDecodingPTSUs >= (mDurations * 1000 * 1000)) {
            mOutputEos = true;
        }

        FrameInfo frameInfo = mFrameInfoPool.newFrameInfo();
        frameInfo.ptsUs = mDecodingPTSUs;
        frameInfo.unityPtsUs=frameInfo.ptsUs;
        frameInfo.endOfStream = mOutputEos;
        frameInfo.surfaceindex = -1;
        frameInfo.texId = mTextureInfo.mTextureID;
        frameInfo.width = mTextureInfo.mTextureWidth;
        frameInfo.height = mTextureInfo.mTextureHeight;
        frameInfo.rotateAngle = mTextureInfo.mRotateAngle;
        frameInfo.sourceIndex = mSourceIndex;
        return frameInfo;
    }


    @Override
    public void renderFrame(FrameInfo frameInfo) {
        // The copy lets the pooled original be freed right after rendering. For 90 or 270 degrees
        // width and height are swapped, so 1920x1080 becomes 1080x1920.
        FrameInfo copyInfo = new FrameInfo();
        copyInfo.copy(frameInfo);
        final int rotateAngle = copyInfo.rotateAngle;
        if (90 == rotateAngle || 270 == rotateAngle) {
            int temp = copyInfo.width;
            copyInfo.width = copyInfo.height;
            copyInfo.height = temp;
        }
        mPlayerGLManager.renderPicture(copyInfo);
        releaseFrameInfo(frameInfo);
    }


    @Override
    public boolean isOutputEos() {
        return mOutputEos;
    }

    @Override
    public void dismissFrame() {
        if(null != mCurrentFrameInfo){
            releaseFrameInfo(mCurrentFrameInfo);
            mCurrentFrameInfo = null;
        }
    }

    @Override
    public void dismissFrame(FrameInfo frameInfo) {
        if(null != frameInfo){
            releaseFrameInfo(frameInfo);
        }
    }


    @Override
    public long getCurrentDecodingPTS() {
        return mDecodingPTSUs;
    }

    @Override
    public void renderFrame() {
        if(null != mCurrentFrameInfo){
            // The field is cleared before rendering, so the same FrameInfo cannot be released
            // twice.
            FrameInfo frameInfo = mCurrentFrameInfo;
            mCurrentFrameInfo = null;
            renderFrame(frameInfo);
        }
    }

    @Override
    public FrameInfo seekTo(long pts) throws IOException {

        mOutputEos = false;
        // The requested timestamp is used as given, with no check against the duration, and
        // end-of-stream is cleared.
        mDecodingPTSUs = pts;
        mCurrentFrameInfo = mFrameInfoPool.newFrameInfo();
        mCurrentFrameInfo.ptsUs = mDecodingPTSUs;
        mCurrentFrameInfo.unityPtsUs=mDecodingPTSUs;
        mCurrentFrameInfo.endOfStream = mOutputEos;
        mCurrentFrameInfo.surfaceindex = -1;
        mCurrentFrameInfo.needShowImage =true;
        mCurrentFrameInfo.texId = mTextureInfo.mTextureID;
        mCurrentFrameInfo.width = mTextureInfo.mTextureWidth;
        mCurrentFrameInfo.height = mTextureInfo.mTextureHeight;
        mCurrentFrameInfo.rotateAngle = mTextureInfo.mRotateAngle;
        mCurrentFrameInfo.sourceIndex = mSourceIndex;
        return mCurrentFrameInfo;
    }

    /**
     * There is no compressed input, so any loop that feeds samples stops at once.
     */
    @Override
    public boolean queueSampleToCodec(boolean doAdvance) {
        return false;
    }

    @Override
    public void reinitCodec(MediaExtractor extractor, int trackIndex) {

    }

    @Override
    public void releaseFrame(FrameInfo frameInfo) {
        if (frameInfo != null) {
            releaseFrameInfo(frameInfo);
        }
    }

    @Override
    public void release() {
        // Returns the texture only when both it and VideoLoad are present; pooled frames are not
        // touched.
        if (null != mTextureInfo && null != mVideoLoad) {
            mVideoLoad.releaseTexture(mTextureInfo);
        }

    }

    private final void releaseFrameInfo(FrameInfo frameInfo) {
        mFrameInfoPool.freeByteBuffer(frameInfo);
    }

    @Override
    public int getWidth() {
        return mTextureInfo.mTextureWidth;
    }

    @Override
    public int getHeight() {
        return mTextureInfo.mTextureHeight;
    }

    @Override
    public int getRotateAngle() {
        return mTextureInfo.mRotateAngle;
    }
}
