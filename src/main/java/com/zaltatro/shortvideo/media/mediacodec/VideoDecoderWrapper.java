/*
 * Decodes compressed video packets pulled from an FfmpegExtractorNative, using either a
 * MediaCodecWrapper or an FfmpegVideoDecoderWrapper behind the ICodec interface. The call order is
 * init, start, stop and then release. init builds the format and codec, start runs a background
 * loop that feeds packets in and records decoded output indices into FrameInfo slots of a
 * BufferInfoPool, and the consumer takes those slots with dequeueVideoFrame and getVideoFrame.
 * releaseOutputBuffer hands both the codec buffer and the pool slot back. The flags mNeedStop,
 * mIsStopped and mPacketAvailable are shared between the caller thread and the loop.
 */
package com.zaltatro.shortvideo.media.mediacodec;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.view.Surface;

import com.zaltatro.shortvideo.media.codec.BufferInfoPool;
import com.zaltatro.shortvideo.media.codec.FrameInfo;
import com.zaltatro.shortvideo.media.codec.IDecoder;
import com.zaltatro.shortvideo.media.codec.IDecoderListener;
import com.zaltatro.shortvideo.media.extractor.FfmpegExtractorNative;
import com.zaltatro.shortvideo.media.log.SVLog;
import com.zaltatro.shortvideo.media.player.codec.FfmpegVideoDecoderWrapper;
import com.zaltatro.shortvideo.media.process.FormatInfo;
import com.zaltatro.shortvideo.media.process.utils.ExecutorUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class VideoDecoderWrapper implements IDecoder {
    private final String TAG = VideoDecoderWrapper.class.getSimpleName();

    private ICodec mMediaCodecWrapper = null;
    private MediaFormat mFormat = null;

    private CodecBufferCompatWrapper mCodecBufferCompatWrapper = null;
    /**
     * A single BufferInfo is reused by every dequeueOutputBuffer call in the loop; release nulls
     * it.
     */
    private MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();

    private FfmpegExtractorNative mExtractor = null;

    /**
     * stop sets this flag, and the decode loop checks it before each iteration.
     */
    private boolean mNeedStop = false;

    /**
     * Created in init. Slots move from unused to used in the decode loop and back to unused in
     * releaseOutputBuffer.
     */
    private BufferInfoPool mOutputFrameBufferPool = null;

    /**
     * True while mVideoPacket holds a packet already read from the extractor but not yet queued,
     * so the loop retries that same packet instead of reading a new one.
     */
    private boolean mPacketAvailable = false;
    private FrameInfo mVideoPacket = null;

    /**
     * Set by the decode thread once its loop exits; stop polls it.
     */
    private boolean mIsStopped = false;

    private IDecoderListener mDecoderListener = null;

    private boolean mUseMediaCodec = false;

    public VideoDecoderWrapper(boolean useMediaCodec, IDecoderListener listener) {
        mUseMediaCodec = useMediaCodec;
        mNeedStop = false;
        mIsStopped = false;
        mDecoderListener = listener;
    }

    @Override
    public int dequeueVideoFrame() {
        if(mOutputFrameBufferPool != null) {
            return mOutputFrameBufferPool.dequeueUsedByteBuffer();
        }
        return -1;
    }

    @Override
    public FrameInfo getVideoFrame(int index) {
        if(mOutputFrameBufferPool != null) {
            return mOutputFrameBufferPool.getBuffer(index);
        }
        return null;
    }

    @Override
    public void init(FfmpegExtractorNative extractor, FormatInfo formatInfo, Surface surface) {
        SVLog.i(TAG, "MediacodecVideoDecoder init in");
        mExtractor = extractor;

        mOutputFrameBufferPool = new BufferInfoPool(10, 1);

        mVideoPacket = new FrameInfo();
        // The packet buffer holds width * height * 4 bytes, so 1280x720 gives 3,686,400 bytes, and
        // it is direct and in native byte order.
        mVideoPacket.data = ByteBuffer.allocateDirect(formatInfo.width * formatInfo.height * 4)
                .order(ByteOrder.nativeOrder());

        byte[] sps = formatInfo.sps;
        byte[] pps = formatInfo.pps;
        byte[] vps = formatInfo.vps;
        ByteBuffer spsBuffer = null;
        ByteBuffer ppsBuffer = null;
        ByteBuffer vpsBuffer = null;
        spsBuffer = ByteBuffer.allocate(sps.length);
        ppsBuffer = ByteBuffer.allocate(pps.length);
        if(vps != null) {
            vpsBuffer = ByteBuffer.allocate(vps.length);
        }
        spsBuffer.put(sps);
        spsBuffer.flip();
        ppsBuffer.put(pps);
        ppsBuffer.flip();
        if(vpsBuffer != null) {
            vpsBuffer.put(vps);
            vpsBuffer.flip();
        }
        if(formatInfo.mime.equals("video/hevc")) {
            SVLog.i(TAG, "MediacodecVideoDecoder video/hevc");
        } else if(formatInfo.mime.equals("video/avc")) {
            SVLog.i(TAG, "MediacodecVideoDecoder video/avc");
        } else {
            SVLog.i(TAG, "MediacodecVideoDecoder code type " + formatInfo.mime + " is not supported");
        }

        // The codec-specific data goes in as csd-0 = sps and csd-1 = pps, and csd-2 = vps only
        // when a vps exists.
        mFormat = MediaFormat.createVideoFormat(formatInfo.mime, formatInfo.width, formatInfo.height);
        mFormat.setByteBuffer("csd-0", spsBuffer);
        mFormat.setByteBuffer("csd-1", ppsBuffer);
        if(vpsBuffer != null) {
            mFormat.setByteBuffer("csd-2", vpsBuffer);
        }
        // Output uses the surface colour format, so decoded frames are rendered to the Surface
        // passed to configure rather than read as bytes.
        mFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        mFormat.setInteger(MediaFormat.KEY_ROTATION, formatInfo.rotateAngle);

        try {
            SVLog.i(TAG, "MediaFormat :" + mFormat.toString());

            if(mUseMediaCodec) {
                mMediaCodecWrapper = new MediaCodecWrapper(formatInfo.mime);
            } else {
                mMediaCodecWrapper = new FfmpegVideoDecoderWrapper();
            }
            // The order is configure, then start, then wrap the codec for input-buffer access;
            // getInputBuffer depends on that wrapper.
            mMediaCodecWrapper.configure(mFormat, surface, null, 0);
            mMediaCodecWrapper.start();
            mCodecBufferCompatWrapper = new CodecBufferCompatWrapper(mMediaCodecWrapper);
        } catch (Throwable e) {
            SVLog.e(TAG, "createHardVideoDecoder error:" + e.getMessage());
            release();
            spsBuffer.clear();
            ppsBuffer.clear();
            if(vpsBuffer != null) {
                vpsBuffer.clear();
            }
            if (null != mDecoderListener) {
                mDecoderListener.onError(201);
            }
        }

        SVLog.i(TAG, "MediacodecVideoDecoder init end");
    }

    /**
     * Tries once to move mVideoPacket into the codec, waiting up to the 5000 timeout for an input
     * slot. If no slot comes free, index stays negative and mPacketAvailable stays true, so the
     * next loop pass retries. Once a slot is obtained, the flag is cleared even if queueing
     * throws, so that packet is dropped rather than retried.
     */
    private void tryConsumePacket() {
        int index = -1;
        try {
            index = mMediaCodecWrapper.dequeueInputBuffer(5000);
        } catch (Exception e) {
            SVLog.e(TAG, "MediacodecVideoDecoder tryConsumePacket dequeueInputBuffer error:" + e.getMessage());
        }

        if(index >= 0) {
            ByteBuffer inputBuffer = null;
            if(mVideoPacket.size > 0) {
                // Turns the written bytes into the readable range, from 0 to the old position, as
                // flip would.
                mVideoPacket.data.limit(mVideoPacket.data.position());
                mVideoPacket.data.position(0);
                try {
                    inputBuffer = getInputBuffer(index);
                } catch (Exception e) {
                    SVLog.e(TAG, "MediacodecVideoDecoder tryConsumePacket getInputBuffer error:" + e.getMessage());
                }

                if(inputBuffer != null) {
                    inputBuffer.put(mVideoPacket.data);
                    // After put, the packet's position equals the number of bytes copied, so this
                    // caps the input buffer at the packet length.
                    inputBuffer.limit(mVideoPacket.data.position());
                }
            }

            try {
                // A packet with size 0 still goes in with its flags, which lets an end-of-stream
                // marker reach the codec.
                queueInputBuffer(index, mVideoPacket.size, mVideoPacket.ptsUs, mVideoPacket.flags);
            } catch (Exception e) {
                SVLog.e(TAG, "MediacodecVideoDecoder tryConsumePacket queueInputBuffer error:" + e.getMessage());
            }
            mPacketAvailable = false;
        }
    }

    @Override
    public void start() {
        mNeedStop = false;
        ExecutorUtils.getBackgroundExecutor(TAG).execute(new Runnable() {
            @Override
            public void run() {
                mPacketAvailable = false;

                // A reserved free pool slot is kept across iterations until a decoded frame fills
                // it, so it is not fetched again each pass.
                int consumerBufferIndex = -1;
                while (!mNeedStop) {
                    if(!mPacketAvailable){
                        mVideoPacket.clear();
                        int result = mExtractor.readVideoPacket(mVideoPacket, false, true);
                        // Only a result of 1 counts as a packet read; any other value is logged,
                        // and the loop goes on to drain output.
                        if(result == 1) {
                            mPacketAvailable = true;
                            tryConsumePacket();
                        } else {
                            SVLog.i(TAG,"read no data,result:" + result);
                        }
                    } else {
                        tryConsumePacket();
                    }

                    // A slot is reserved before asking the codec for output, so a dequeued output
                    // always has somewhere to be recorded. When the pool has no free slot, output
                    // is left in the codec until the consumer releases frames.
                    if (consumerBufferIndex == -1) {
                        consumerBufferIndex = mOutputFrameBufferPool.dequeueUnusedByteBuffer();
                    }

                    if (consumerBufferIndex == -1) {
                        continue;
                    }

                    int outputIndex = -1;
                    try {
                        outputIndex = mMediaCodecWrapper.dequeueOutputBuffer(mBufferInfo, 1000);
                    } catch (Exception e) {
                        SVLog.e(TAG, "MediacodecVideoDecoder start dequeueInputBuffer error:" + e.getMessage());
                    }

                    if (outputIndex >= 0) {
                        // bufferIndex keeps the codec's output index so that releaseOutputBuffer
                        // can later return that exact buffer.
                        FrameInfo frameInfo = mOutputFrameBufferPool.getBuffer(consumerBufferIndex);
                        frameInfo.bufferIndex = outputIndex;
                        frameInfo.ptsUs = mBufferInfo.presentationTimeUs;
                        frameInfo.flags = mBufferInfo.flags;
                        frameInfo.size = mBufferInfo.size;

                        mOutputFrameBufferPool.queueUsedByteBuffer(consumerBufferIndex);

                        consumerBufferIndex = -1;
                    }

                    // End of stream ends the loop only after that final output has been recorded
                    // in the pool.
                    if (outputIndex >= 0 && (mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == MediaCodec.BUFFER_FLAG_END_OF_STREAM) {
                        SVLog.i(TAG, "MediacodecVideoDecoder dequeueOutputBuffer BUFFER_FLAG_END_OF_STREAM");
                        break;
                    }
                }

                // A slot reserved but never filled goes back to the free side, so the pool does
                // not shrink by one.
                if(consumerBufferIndex != -1) {
                    mOutputFrameBufferPool.queueUnusedByteBuffer(consumerBufferIndex);
                }

                mIsStopped = true;
            }
        });
    }

    @Override
    public void stop() {
        SVLog.i(TAG, "MediacodecVideoDecoder stop in");

        mNeedStop = true;

        int i = 0;
        while (mIsStopped == false) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            i++;
            if (i > 5) {
                break;
            }
            SVLog.i(TAG, "MediacodecVideoDecoder wait stop");
        }

        SVLog.i(TAG, "MediacodecVideoDecoder stop end");
    }

    private void queueInputBuffer(int index, int size, long ptsUs, int flags) {
        if (size != 0) {
            mMediaCodecWrapper.queueInputBuffer(index, 0, size, ptsUs, flags);
        } else {
            mMediaCodecWrapper.queueInputBuffer(index, 0, 0, ptsUs, flags);
        }

        if ((flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == MediaCodec.BUFFER_FLAG_END_OF_STREAM) {
            SVLog.i(TAG, "MediacodecVideoDecoder queueInputBuffer BUFFER_FLAG_END_OF_STREAM");
        }
    }

    /**
     * clear resets position to 0 and limit to capacity, so the following put starts at the
     * beginning of the codec's buffer.
     */
    private ByteBuffer getInputBuffer(int index) {
        ByteBuffer inputBuffer = mCodecBufferCompatWrapper.getInputBuffer(index);
        inputBuffer.clear();
        return inputBuffer;
    }

    @Override
    public void releaseOutputBuffer(FrameInfo frameInfo, boolean render) {
        if(frameInfo.bufferIndex >= 0){
            try {
                mMediaCodecWrapper.releaseOutputBuffer(frameInfo.bufferIndex, render);
            } catch (IllegalStateException e){
                SVLog.e(TAG, "MediacodecVideoDecoder releaseOutputBuffer error: " + e.getMessage());
            }
        }

        if(mOutputFrameBufferPool != null) {
            mOutputFrameBufferPool.queueUnusedByteBuffer(frameInfo.index);
        }
    }

    @Override
    public void flush() {
        SVLog.i(TAG, "MediacodecVideoDecoder flush in");
        try {
            if (mMediaCodecWrapper != null) {
                mMediaCodecWrapper.flush();
            }
        } catch (Exception e) {
            SVLog.e(TAG, "MediacodecVideoDecoder flush error:" + e.getMessage());
        }
        SVLog.i(TAG, "MediacodecVideoDecoder flush end");
    }

    @Override
    public void release() {
        SVLog.i(TAG, "MediacodecVideoDecoder release in");

        try {
            if (mMediaCodecWrapper != null) {
                mMediaCodecWrapper.flush();
                SVLog.i(TAG, "MediacodecVideoDecoder release 111");
                mMediaCodecWrapper.stop();
                SVLog.i(TAG, "MediacodecVideoDecoder release 222");
                mMediaCodecWrapper.release();
                SVLog.i(TAG, "MediacodecVideoDecoder release 333");
            }
        } catch (Exception e) {
        	SVLog.e(TAG, "MediacodecVideoDecoder release error:" + e.getMessage());
        } finally {
        	mMediaCodecWrapper = null;
            mFormat = null;
            mBufferInfo = null;
            mCodecBufferCompatWrapper = null;
        }

        SVLog.i(TAG, "MediacodecVideoDecoder release end");
    }

    @Override
    public boolean isStopped() {
        return mIsStopped;
    }
}
