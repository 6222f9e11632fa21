/*
 * Decodes a video track onto an input Surface borrowed from EditPlayerGLManager. Rendering
 * releases the codec output buffer to that surface, then asks the GL manager to draw that surface
 * index. The frame is tagged with size, rotation and source index. The surface must be borrowed
 * before reinitCodec, because configureCodec binds the codec to it, and it is returned once on
 * release.
 */
package com.zaltatro.shortvideo.media.player.codec;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.zaltatro.shortvideo.media.codec.FrameInfo;
import com.zaltatro.shortvideo.media.mediacodec.ICodec;
import com.zaltatro.shortvideo.media.player.EditPlayerGLManager;

import java.io.IOException;

/**
 * 视频解码器：解码到 EditPlayerGLManager 借出的输入 Surface 上，渲染时由 GL 线程取纹理绘制
 */
public class VideoDecoder extends MediaDecoder implements IVideoDecoder {
    private EditPlayerGLManager mPlayerGLManager;
    private EditPlayerGLManager.SurfaceWrapper mSurfaceWrapper;
    private FrameInfo mDecodedFrameInfo = null;//seek后预先解出、尚未渲染的帧
    private int mSourceIndex;
    private int mWidth;
    private int mHeight;
    private int mRotateAngle;
    private boolean mReleased = false;

    public VideoDecoder(MediaExtractor extractor, int trackIndex, EditPlayerGLManager playerGLManager, int sourceIndex) throws IOException {
        super(extractor, trackIndex, DecoderFactory.CODEC_TYPE_VIDEO);
        mPlayerGLManager = playerGLManager;
        mSourceIndex = sourceIndex;
        MediaFormat format = getFormat();
        mWidth = format.getInteger(MediaFormat.KEY_WIDTH);
        mHeight = format.getInteger(MediaFormat.KEY_HEIGHT);
        if (format.containsKey("rotation-degrees")) {
            // Normalizes the rotation into 0..359, so -90 becomes 270.
            mRotateAngle = (format.getInteger("rotation-degrees") + 360) % 360;
        }
        mSurfaceWrapper = playerGLManager.getInputSurface();
        if (mSurfaceWrapper == null) {
            // With no surface free, the codec the base constructor created is released before
            // throwing.
            mCodec.release();
            throw new IllegalStateException("no free input surface");
        }
        // Configured only now, since configureCodec needs mSurfaceWrapper.
        reinitCodec();
    }

    @Override
    protected void configureCodec(ICodec codec, MediaFormat format) {
        codec.configure(format, mSurfaceWrapper.mSurface, null, 0);
    }

    @Override
    public void renderFrame(FrameInfo frameInfo) {
        if (frameInfo == null) {
            return;
        }
        if (frameInfo.endOfStream) {
            // An end-of-stream frame has no picture to show and is only released.
            releaseFrame(frameInfo);
            return;
        }
        frameInfo.width = mWidth;
        frameInfo.height = mHeight;
        frameInfo.rotateAngle = mRotateAngle;
        frameInfo.sourceIndex = mSourceIndex;
        // Rendering the output buffer sends the picture to the surface before the GL manager is
        // told which surface index holds it.
        mCodec.releaseOutputBuffer(frameInfo.bufferIndex, true);
        mPlayerGLManager.renderFrame(frameInfo, mSurfaceWrapper.mSurfaceIndex);
        // Only the FrameInfo is recycled here; its output buffer was already handed back above.
        releaseFrameInfo(frameInfo);
    }

    public FrameInfo getDecodedFrameInfo() {
        return mDecodedFrameInfo;
    }

    public void setDecodedFrameInfo(FrameInfo frameInfo) {
        mDecodedFrameInfo = frameInfo;
    }

    public EditPlayerGLManager.SurfaceWrapper getSurfaceWrapper() {
        return mSurfaceWrapper;
    }

    @Override
    public int getWidth() {
        return mWidth;
    }

    @Override
    public int getHeight() {
        return mHeight;
    }

    @Override
    public int getRotateAngle() {
        return mRotateAngle;
    }

    /**
     * 解码器与播放信息（PlayInfo）都会释放同一个解码器，只做一次
     */
    @Override
    public void release() {
        // Returns early on a second call, so the surface index is never given back twice.
        if (mReleased) {
            return;
        }
        mReleased = true;
        super.release();
        // The surface goes back to the GL manager after the codec that drew into it is released.
        mPlayerGLManager.returnSurface(mSurfaceWrapper.mSurfaceIndex);
    }
}
