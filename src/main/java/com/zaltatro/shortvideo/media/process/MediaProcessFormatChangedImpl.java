/*
 * Handles the video encoder's output-format change. It copies SPS and PPS from the format's csd
 * buffers into the VideoProcessParam, then builds and starts an FFmpeg muxer from that param. A
 * MuxerWriteProxy is then set as the output of both the video encoder and the optional audio
 * transcoder, and the audio transcoder is started. A shared AtomicInteger is decremented once per
 * successful call, and the call that brings it to zero enables audio pop. Success is reported with
 * the instance's tag and the muxer; a muxer creation failure is reported without either.
 */
package com.zaltatro.shortvideo.media.process;

import android.media.MediaFormat;

import com.zaltatro.shortvideo.media.MuxerWriteProxy;
import com.zaltatro.shortvideo.media.log.SVLog;
import com.zaltatro.shortvideo.media.process.api.VideoProcessParam;
import com.zaltatro.shortvideo.media.process.mediacodec.codec.IVideoEncoder;
import com.zaltatro.shortvideo.media.record.IEncoderDataCallback;
import com.zaltatro.shortvideo.media.record.muxer.ISVMediaMuxer;
import com.zaltatro.shortvideo.media.record.muxer.MuxerFactory;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicInteger;

public class MediaProcessFormatChangedImpl implements IMediaFormatChangedCallback {
    private static final String TAG = "MediaProcessFormatChang";

    private ISVMediaMuxer mMediaMuxer;
    private String outputPath;

    private VideoProcessParam mVideoProcessParam;

    private FormatChangedImplCb mFormatChangedImplCb;
    private IVideoEncoder mEncoder;
    private AudioFFTranscode mAudioFFTranscode;
    /**
     * Counts down toward enabling audio pop; it is decremented only after the muxer is set up, so
     * a failed creation leaves it unchanged.
     */
    private AtomicInteger mAudioTranscodeCountDown;
    private IEncoderDataCallback mEncoderDataCallback;
    private int tag;
    public MediaProcessFormatChangedImpl(int tag,FormatChangedImplCb formatChangedImplCb,
                                         String outputPath,VideoProcessParam videoProcessParam,
                                         IVideoEncoder videoEncoder,AudioFFTranscode audioFFTranscode,
                                         AtomicInteger audioTranscodeCountDown,IEncoderDataCallback encoderDataCallback) {
        this.tag = tag;
        mFormatChangedImplCb = formatChangedImplCb;
        this.outputPath = outputPath;
        mVideoProcessParam = videoProcessParam;
        mEncoder = videoEncoder;
        mAudioFFTranscode = audioFFTranscode;
        mAudioTranscodeCountDown = audioTranscodeCountDown;
        mEncoderDataCallback = encoderDataCallback;
    }

    @Override
    public void onVideoFormatChanged(MediaFormat newFormat) {
        // SPS and PPS must be in the param before createMuxer, because the muxer is built from
        // that same param object.
        applyMediaFormat2ProcessParam(newFormat, mVideoProcessParam);

        // 创建音视频混合写入器
        try {
            mMediaMuxer = MuxerFactory.createMuxer(MuxerFactory.MuxerType.FFMPEG_MUXER, outputPath,
                                                    mVideoProcessParam);
            mMediaMuxer.start();
        }catch(IllegalArgumentException e) {
            mMediaMuxer = null;
            SVLog.e(TAG,"MediaProcess createMuxer failed");
            if(null != mFormatChangedImplCb) {
                mFormatChangedImplCb.onMuxerCreateFailed();
            }
            return;
        }
        // One proxy feeds both tracks into the same muxer and also carries the extra
        // mEncoderDataCallback passed in at construction.
        MuxerWriteProxy muxerWriteProxy = new MuxerWriteProxy(mMediaMuxer,mEncoderDataCallback);
        mEncoder.setEncodedDataCallback(muxerWriteProxy);
        if(null != mAudioFFTranscode) {
            mAudioFFTranscode.addEncodeDataCallback(muxerWriteProxy);
            // Audio starts only after the proxy is registered, so its first encoded packets
            // already have a destination.
            mAudioFFTranscode.start();
        }
        SVLog.i(TAG,"MediaProcess createMuxer over");
        // The decrement happens even without an audio transcoder. For example, with a countdown
        // starting at 2, the first call leaves 1 and the second reaches 0 and enables pop.
        int value = mAudioTranscodeCountDown.decrementAndGet();
        if(null != mAudioFFTranscode && value == 0) {
            mAudioFFTranscode.enableAudioPop();
        }
        if(null != mFormatChangedImplCb) {
            mFormatChangedImplCb.onMuxerCreateSuccess(tag,mMediaMuxer);
        }
    }

    private void applyMediaFormat2ProcessParam(MediaFormat format, VideoProcessParam processParam) {

        // Fresh 256-byte arrays replace earlier ones on every call. Each csd buffer therefore fits
        // only if its capacity is at most 260 bytes, which is 256 plus the 4 skipped bytes.
        processParam.sps = new byte[256];
        processParam.pps = new byte[256];

        int len = 0;
        byte[] sps = null;
        if (format.containsKey("csd-0")) {
            ByteBuffer spsBuffer = format.getByteBuffer("csd-0");
            // Uses capacity, not limit, and drops the first 4 bytes; a 20-byte csd-0 yields 16
            // bytes of SPS.
            len = spsBuffer.capacity()-4;
            sps = new byte[len];
            spsBuffer.position(4);
            spsBuffer.get(sps, 0, len);
            // Rewinds the format's buffer so later readers of the MediaFormat see it from the
            // start.
            spsBuffer.position(0);
        }
        byte[] pps = null;
        if (format.containsKey("csd-1")) {
            ByteBuffer ppsBuffer = format.getByteBuffer("csd-1");
            len = ppsBuffer.capacity()-4;
            pps = new byte[len];
            ppsBuffer.position(4);
            ppsBuffer.get(pps, 0, len);
            ppsBuffer.position(0);
        }
        // The lengths are set only when both csd-0 and csd-1 exist; otherwise spsLen and ppsLen
        // keep their earlier values while the arrays are now zeroed.
        if (sps != null && pps != null) {
            System.arraycopy(sps, 0, processParam.sps, 0, sps.length);
            System.arraycopy(pps, 0, processParam.pps, 0, pps.length);
            processParam.spsLen = sps.length;
            processParam.ppsLen = pps.length;
        }

    }

    /**
     * Callbacks to the owner; the success callback also receives the tag given to the constructor.
     */
    public interface FormatChangedImplCb {
        void onMuxerCreateSuccess(int tag,ISVMediaMuxer svMediaMuxer);
        void onMuxerCreateFailed();
    }
}
