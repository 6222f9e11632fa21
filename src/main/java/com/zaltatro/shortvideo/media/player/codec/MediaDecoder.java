/*
 * Decodes one track of a MediaExtractor through an ICodec. queueSampleToCodec moves compressed
 * samples into codec input buffers, and dequeueDecodedFrame wraps each decoded output buffer in a
 * pooled FrameInfo. decodeFrame alternates the two until a frame appears or output reaches
 * end-of-stream. seekTo moves the extractor, flushes the codec and, for non-audio subclasses,
 * decodes forward to the first frame. The input/output end-of-stream flags, the current frame and
 * the last decoded timestamp are shared by all these calls. The buffer wrapper and BufferInfo are
 * created only in reinitCodec, so it must run before any sample is queued or dequeued.
 */
package com.zaltatro.shortvideo.media.player.codec;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.SystemClock;
import android.util.Log;

import com.zaltatro.shortvideo.media.codec.FrameInfo;
import com.zaltatro.shortvideo.media.log.SVLog;
import com.zaltatro.shortvideo.media.mediacodec.CodecBufferCompatWrapper;
import com.zaltatro.shortvideo.media.mediacodec.ICodec;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Handles audio and video decoding from a MediaExtractor.
 */
public abstract class MediaDecoder implements IDecoder {
    public static final long PTS_EOS = Long.MAX_VALUE;
    /**
     * Sentinel meaning no frame has been decoded since construction or the last reinit.
     */
    public static final long PTS_NONE = Long.MIN_VALUE;
    /**
     * Matches the -1 that getSampleTrackIndex returns when no samples remain; it is also rejected
     * as a track argument.
     */
    public static final int INDEX_NONE = -1;

    /**
     * A zero timeout makes both dequeue calls non-blocking, so they return a negative code at once
     * when no buffer is ready.
     */
    private static final long TIMEOUT_US = 0;
    protected String TAG = MediaDecoder.class.getSimpleName();
    protected ICodec mCodec;
    private MediaExtractor mExtractor;
    private int mTrackIndex;
    private MediaFormat mFormat;
    CodecBufferCompatWrapper mCodecBufferCompatWrapper;
    private MediaCodec.BufferInfo mBufferInfo;
    private boolean mInputEos;
    private boolean mOutputEos;
    protected FrameInfo mCurrentFrameInfo;

    /**
     * Updated only by non-end-of-stream output frames.
     */
    private long mDecodingPTS;//当前解码的时间戳，单位us
    private FrameInfoPool mFrameInfoPool;

    public MediaDecoder(MediaExtractor extractor, int trackIndex,int codecType) throws IllegalStateException, IOException {
        TAG = getClass().getSimpleName();
        mExtractor = null;
        mTrackIndex = -1;
        mFormat = null;
        mCodec = null;
        mCodecBufferCompatWrapper = null;
        mBufferInfo = null;
        mInputEos = false;
        mOutputEos = false;
        mCurrentFrameInfo = null;
        mFrameInfoPool = null;

        if (extractor == null || trackIndex == INDEX_NONE) {
            SVLog.e(TAG, "extractor is: " + extractor + " trackIndex is: " + trackIndex + " codecType is: "+codecType);
            throw new IllegalArgumentException("no track specified");
        }
        mExtractor = extractor;
        mTrackIndex = trackIndex;
        mFormat = mExtractor.getTrackFormat(mTrackIndex);

        // The codec is only created here; reinitCodec configures and starts it.
        mCodec = DecoderFactory.createDecoderByType(mFormat.getString(MediaFormat.KEY_MIME), codecType);
        mDecodingPTS = PTS_NONE;
        mFrameInfoPool = new FrameInfoPool();
    }

    /**
     * The default passes null for both object arguments and zero flags; subclasses override this
     * to supply their own.
     */
    protected void configureCodec(ICodec codec, MediaFormat format) {
        codec.configure(format, null, null, 0);
    }

    /**
     * Reinitializes the codec.
     */
    protected final void reinitCodec() {
        // The codec is stopped, configured, then started, and the buffer wrapper is rebuilt only
        // after start, when buffers exist. On either failure the codec is released and the
        // exception is rethrown, so this decoder cannot be used afterwards.
        try {
            long t0 = SystemClock.elapsedRealtime();
            mDecodingPTS = PTS_NONE;
            mFormat = mExtractor.getTrackFormat(mTrackIndex);
            mCodec.stop();
            configureCodec(mCodec, mFormat);
            mCodec.start();
            mCodecBufferCompatWrapper = new CodecBufferCompatWrapper(mCodec);
            mBufferInfo = new MediaCodec.BufferInfo();
            mInputEos = false;
            mOutputEos = false;
            SVLog.i(TAG, "reinitCodec " + (SystemClock.elapsedRealtime() - t0) +
                    "ms");
        } catch (IllegalArgumentException e) {
            mCodec.release();
            Log.e(TAG, "reinitCodec: invalid surface or format");
            throw e;
        } catch (IllegalStateException e) {
            mCodec.release();
            Log.e(TAG, "reinitCodec: illegal state");
            throw e;
        }
    }

    @Override
    public void reinitCodec(MediaExtractor extractor, int trackIndex) {
        // Swaps in a new extractor and track, then runs the full reinit against them.
        if (extractor == null || trackIndex == INDEX_NONE) {
            throw new IllegalArgumentException("no track specified");
        }
        mExtractor = extractor;
        mTrackIndex = trackIndex;
        reinitCodec();
    }

    protected final MediaFormat getFormat() {
        return mFormat;
    }

    protected final ICodec getCodec() {
        return mCodec;
    }

    protected final boolean isInputEos() {
        return mInputEos;
    }

    @Override
    public boolean isOutputEos() {
        return mOutputEos;
    }

    /**
     * Advances past samples of other tracks until the extractor is at this track or out of data.
     * mInputEos does not change inside the loop, so when it is already set the loop exits without
     * advancing.
     */
    public final void skipToNextSample() {
        while (true) {
            int trackIndex = mExtractor.getSampleTrackIndex();
            if (trackIndex == INDEX_NONE || trackIndex == mTrackIndex ||
                    mInputEos) {
                break;
            }
            mExtractor.advance();
        }
    }

    @Override
    public final boolean queueSampleToCodec(boolean doAdvance) {

        // Returns true when a sample was queued or a foreign sample was skipped, so callers can
        // loop until false.
        if (mInputEos || !shouldDecodeAnotherFrame()) {
            return false;
        }
        try {
            // The current sample belongs to another track. With doAdvance it is skipped and the
            // result of advance is returned. Without doAdvance the extractor is left where it is.
            if (mExtractor.getSampleTrackIndex() != INDEX_NONE &&
                    mExtractor.getSampleTrackIndex() != mTrackIndex) {
                if (doAdvance) {
                    return mExtractor.advance();
                } else {
                    return false;
                }
            }
        } catch (IllegalStateException e) {
            SVLog.e(TAG, "queueSampleToCodec error:" + e.getMessage());
            e.printStackTrace();
            return false;
        }
        //从输入队列拿到一个可用的输入缓冲区
        int inputBufIndex = mCodec.dequeueInputBuffer(TIMEOUT_US);
        if (inputBufIndex < 0) {
            return false;
        }
        boolean result = true;

        ByteBuffer inputBuf = mCodecBufferCompatWrapper.getInputBuffer(inputBufIndex);

        int sampleSize = mExtractor.readSampleData(inputBuf, 0);
        long presentationTimeUs = 0;

        // No sample remains. An empty buffer flagged END_OF_STREAM with pts 0 is queued so the
        // codec drains its remaining output.
        if (sampleSize < 0 || mExtractor.getSampleTime() == -1) {
            SVLog.i(TAG, "EOS input");
            //输入EOS
            mInputEos = true;
            sampleSize = 0;
            result = false;
        } else {
            presentationTimeUs = mExtractor.getSampleTime();
        }
        //添加到MediaCodec 输入缓冲队列
        mCodec.queueInputBuffer(inputBufIndex, 0, sampleSize, presentationTimeUs, mInputEos ? MediaCodec
                .BUFFER_FLAG_END_OF_STREAM : 0);
        // The extractor is not advanced past the end once input end-of-stream is reached.
        if (!mInputEos) {
            mExtractor.advance();
        }
        return result;
    }

    /**
     * Hook that lets subclasses stop input feeding; the default never does.
     */
    protected boolean shouldDecodeAnotherFrame() {
        return true;
    }

    protected void onOutputFormatChanged(MediaFormat format) {
    }

    @Override
    public FrameInfo dequeueDecodedFrame() {

        // After output end-of-stream the codec is no longer polled.
        if (mOutputEos) {
            return null;
        }
        // Negative results other than the two handled below, such as no output ready yet, return
        // null.
        int res = mCodec.dequeueOutputBuffer(mBufferInfo, TIMEOUT_US);
        if (res >= 0) {
            if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                //输出EOS
                mOutputEos = true;
            }
            //处理输出缓冲
            ByteBuffer outputBuffer = mCodecBufferCompatWrapper.getOutputBuffer(res);
            // Restricts the view to the valid bytes; for example, offset 16 and size 4096 give
            // position 16 and limit 4112.
            if (outputBuffer != null && mBufferInfo.size != 0) {
                ((Buffer) outputBuffer).position(mBufferInfo.offset);
                ((Buffer) outputBuffer).limit(mBufferInfo.offset + mBufferInfo.size);
            }
            //将数据放入一个待渲染的frame
            FrameInfo frameInfo = mFrameInfoPool.newFrameInfo();
            frameInfo.bufferIndex = res;
            frameInfo.data = outputBuffer;
            frameInfo.ptsUs = mBufferInfo.presentationTimeUs;//微秒 1/1000毫秒
            frameInfo.unityPtsUs=frameInfo.ptsUs;
            frameInfo.endOfStream = mOutputEos;
            frameInfo.surfaceindex = INDEX_NONE;
            frameInfo.needShowImage =true;
            if (frameInfo.endOfStream) {
                SVLog.i(TAG, "EOS output");
            } else {
                // The end-of-stream frame leaves the timestamp at the last real frame.
                mDecodingPTS = frameInfo.ptsUs;
            }
            return frameInfo;
        } else if (res == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
            // Rebuilt so that later buffer indices map to the new buffer set.
            mCodecBufferCompatWrapper = new CodecBufferCompatWrapper(mCodec);
            SVLog.i(TAG, "output buffers have changed.");

        } else if (res == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            MediaFormat outputFormat = mCodec.getOutputFormat();
            SVLog.i(TAG, "output format has changed to " +
                    outputFormat);
            onOutputFormatChanged(outputFormat);
        }
        return null;
    }

    @Override
    public long getCurrentDecodingPTS() {
        return mDecodingPTS;
    }

    public final void releaseFrameInfo(FrameInfo frameInfo) {
        mFrameInfoPool.freeByteBuffer(frameInfo);
    }

    /**
     * Returns the buffer to the codec without rendering; in this class renderFrame and
     * dismissFrame both end here.
     */
    @Override
    public void releaseFrame(FrameInfo frameInfo) {
        if (frameInfo != null) {
            mCodec.releaseOutputBuffer(frameInfo.bufferIndex, false);//不进行渲染
            releaseFrameInfo(frameInfo);
        }
    
    }

    @Override
    public void renderFrame(FrameInfo frameInfo) {
        releaseFrame(frameInfo);
    }

    @Override
    public void renderFrame() {
        if(null != mCurrentFrameInfo){
            renderFrame(mCurrentFrameInfo);
            mCurrentFrameInfo = null;
        }
    }

    @Override
    public void dismissFrame(FrameInfo frameInfo) {
        releaseFrame(frameInfo);
    }

    @Override
    public void dismissFrame() {
        if(null != mCurrentFrameInfo){
            dismissFrame(mCurrentFrameInfo);
            mCurrentFrameInfo = null;
        }
    }

    /**
     * Each pass first takes any ready output, then queues as many samples as possible, with
     * doRender also acting as the skip-foreign-samples flag. With findKey false it returns null
     * after one empty pass. With findKey true it loops until a frame appears or output ends.
     * IllegalArgumentException from queuing is swallowed.
     */
    public final FrameInfo decodeFrame(boolean doRender, boolean findKey) {

        while (!mOutputEos) {
            FrameInfo frameInfo = dequeueDecodedFrame();
            try {
                while (queueSampleToCodec(doRender)) {
                }
            } catch (IllegalArgumentException e) {
            }
            if (frameInfo != null) {
                mCurrentFrameInfo = frameInfo;

                return mCurrentFrameInfo;
            } else if (!findKey) {
                return null;
            }
        }
        SVLog.i(TAG, "EOS NULL");
        return null;
    }


    @Override
    public final FrameInfo seekTo(long pts) throws IOException {
        mCurrentFrameInfo = seekTo(pts, mExtractor, mCodec);
        return mCurrentFrameInfo;
    }

    protected FrameInfo seekTo(long pts, MediaExtractor extractor, ICodec codec) throws IOException {
        SVLog.i(TAG, "seeking to:                 " + pts);
        SVLog.i(TAG, "extractor current position: " + extractor.getSampleTime());
        // Lands on the sync sample at or before pts; with keyframes at 0 s, 2 s and 4 s, a seek to
        // 2.5 s lands at 2 s.
        extractor.seekTo(pts, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        SVLog.i(TAG, "extractor new position: " + extractor.getSampleTime() + "," + (this instanceof AudioDecoder ? "audio" : "video"));
        mInputEos = false;
        mOutputEos = false;

        // Flushing drops queued input and pending output, so frame indices obtained before the
        // seek are no longer valid.
        codec.flush();
        // Audio returns no frame; other decoders decode forward, so the returned frame can be
        // earlier than pts.
        if (this instanceof AudioDecoder) {
            return null;
        } else {
            return decodeFrame(true, true);
        }

    }

    @Override
    public void release() {
        // The codec is stopped and released, so no call that touches it may follow.
        mCodec.stop();
        mCodec.release();
        SVLog.i(TAG, "decoder released");
    }

}
