/*
 * Groups one clip's decoders. decodeFrame first drains audio into playback, dropping samples below
 * mAudioMinPts, then pumps the video decoder until a frame comes out. Video frames below
 * mVideoMinPts are returned but marked not to be shown. The audio decoder's own queue limit keeps
 * audio from running far ahead. swapVideoDecoder moves the next clip's decoder into the video slot
 * at a transition, and release frees everything in the list.
 */
package com.zaltatro.shortvideo.media.player.codec;

import com.zaltatro.shortvideo.media.codec.FrameInfo;
import com.zaltatro.shortvideo.media.common.SourceInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个片段的全部解码器：一路视频（视频或图片）和一路音频，另可挂着下一片段的视频解码器用于转场
 */
public class Decoders {
    /**
     * Every decoder, audio included; mVideoDecoder and mAudioDecoder point into this list.
     */
    private List<IDecoder> mDecoders = new ArrayList<IDecoder>();
    private IDecoder mVideoDecoder = null;
    private IDecoder mAudioDecoder = null;
    /**
     * Not in mDecoders until swapped in, so release and renderFrames do not touch it before then.
     */
    private IDecoder mVideoDecoderForTransition = null;
    private long mAudioMinPts = 0;
    private long mVideoMinPts = 0;

    public void addDecoder(IDecoder decoder) {
        mDecoders.add(decoder);
        // The last decoder added of each kind fills the slot; a decoder of neither kind only joins
        // the list.
        if (decoder instanceof IVideoDecoder) {
            mVideoDecoder = decoder;
        } else if (decoder instanceof AudioDecoder) {
            mAudioDecoder = decoder;
        }
    }

    public void removeDecoder(IDecoder decoder) {
        mDecoders.remove(decoder);
        if (decoder == mVideoDecoder) {
            mVideoDecoder = null;
        } else if (decoder == mAudioDecoder) {
            mAudioDecoder = null;
        }
    }

    public List<IDecoder> getDecoders() {
        return mDecoders;
    }

    public IDecoder getVideoDecoder() {
        return mVideoDecoder;
    }

    public IDecoder getAudioDecoder() {
        return mAudioDecoder;
    }

    /**
     * 最小显示PTS：时间戳小于它的帧不显示
     */
    public void setMinPts(long audioMinPts, long videoMinPts) {
        mAudioMinPts = audioMinPts;
        mVideoMinPts = videoMinPts;
    }

    /**
     * 先让音频解码跟上，再取一帧视频。waitForFrame 为 true 时一直解到出帧或结束。
     */
    public FrameInfo decodeFrame(boolean waitForFrame) {
        decodeAudioFrame();
        if (mVideoDecoder == null) {
            return null;
        }
        while (true) {
            // Feeds samples until the decoder reports that it cannot take another.
            while (mVideoDecoder.queueSampleToCodec(true)) {
            }
            FrameInfo frameInfo = mVideoDecoder.dequeueDecodedFrame();
            if (frameInfo != null) {
                if (frameInfo.ptsUs < mVideoMinPts) {
                    // Still returned so the caller can pass it on, for example frames decoded from
                    // a keyframe before a seek target.
                    frameInfo.needShowImage = false;
                }
                return frameInfo;
            }
            // Without waitForFrame this makes one pass; with it, the loop continues until a frame
            // appears or the output reaches end of stream.
            if (!waitForFrame || mVideoDecoder.isOutputEos()) {
                return null;
            }
        }
    }

    /**
     * 送入音频数据并把已解出的 PCM 全部交给音频输出
     */
    public void decodeAudioFrame() {
        if (mAudioDecoder == null) {
            return;
        }
        while (mAudioDecoder.queueSampleToCodec(true)) {
        }
        FrameInfo frameInfo;
        while ((frameInfo = mAudioDecoder.dequeueDecodedFrame()) != null) {
            if (frameInfo.ptsUs < mAudioMinPts) {
                // Audio before the minimum is dismissed, so it never reaches AudioPlayback or
                // moves the audio clock.
                mAudioDecoder.dismissFrame(frameInfo);
            } else {
                mAudioDecoder.renderFrame(frameInfo);
            }
        }
    }

    /**
     * 有视频时以视频是否解完为准，否则看音频
     */
    public boolean isEOS() {
        if (mVideoDecoder != null) {
            return mVideoDecoder.isOutputEos();
        }
        // A group with neither decoder counts as finished.
        return mAudioDecoder == null || mAudioDecoder.isOutputEos();
    }

    /**
     * 各解码器中最早的解码时间；都还没有解出帧时为 Long.MAX_VALUE
     */
    public long getCurrentDecodingPTS() {
        long pts = Long.MAX_VALUE;
        for (IDecoder decoder : mDecoders) {
            long decoderPts = decoder.getCurrentDecodingPTS();
            // Decoders that report PTS_NONE are skipped, so the result stays Long.MAX_VALUE when
            // none has a current frame.
            if (decoderPts != MediaDecoder.PTS_NONE && decoderPts < pts) {
                pts = decoderPts;
            }
        }
        return pts;
    }

    public long getCurrentVideoDecodingPTS() {
        return mVideoDecoder != null ? mVideoDecoder.getCurrentDecodingPTS() : MediaDecoder.PTS_NONE;
    }

    /**
     * 显示各解码器当前的帧（seek 之后、切换片段之后）
     */
    public void renderFrames() {
        for (IDecoder decoder : mDecoders) {
            decoder.renderFrame();
        }
    }

    public void dismissFrames() {
        for (IDecoder decoder : mDecoders) {
            decoder.dismissFrame();
        }
    }

    /**
     * 所有解码器 seek 到 ptsUs，返回视频停在的那一帧
     */
    public FrameInfo seekTo(long ptsUs) throws IOException {
        FrameInfo videoFrame = null;
        for (IDecoder decoder : mDecoders) {
            FrameInfo frameInfo = decoder.seekTo(ptsUs);
            // Every decoder seeks, but only the video decoder's stopping frame is passed back.
            if (decoder == mVideoDecoder) {
                videoFrame = frameInfo;
            }
        }
        return videoFrame;
    }

    public void renderVideoFrame(FrameInfo frameInfo, List<SourceInfo> sourceInfoList) {
        if (mVideoDecoder != null) {
            mVideoDecoder.renderFrame(frameInfo);
        }
    }

    /**
     * 换成下一片段的视频解码器；旧的解码器随其播放信息释放
     */
    public void swapVideoDecoder(VideoLoad.PlayInfo playInfo) {
        if (mVideoDecoder != null) {
            // Removed from the list, so releasing this group no longer releases it.
            removeDecoder(mVideoDecoder);
        }
        if (playInfo.mVideoDecoder != null) {
            addDecoder(playInfo.mVideoDecoder);
        }
        // Clears the transition slot once that decoder becomes the main one, so it is not
        // referenced twice.
        if (mVideoDecoderForTransition == playInfo.mVideoDecoder) {
            mVideoDecoderForTransition = null;
        }
    }

    public void setVideoDecoderForTransition(IDecoder decoder) {
        mVideoDecoderForTransition = decoder;
    }

    public IDecoder getVideoDecoderForTransition() {
        return mVideoDecoderForTransition;
    }

    public void release() {
        for (IDecoder decoder : mDecoders) {
            decoder.release();
        }
        mDecoders.clear();
        mVideoDecoder = null;
        mAudioDecoder = null;
        mVideoDecoderForTransition = null;
    }
}
