/*
 * Sits between an encoder and the muxer: sample callbacks are written to the muxer and then passed
 * on to the wrapped callback, while the other callback is only passed on. Either the muxer or the
 * callback may be null.
 */
package com.zaltatro.shortvideo.media;

import com.zaltatro.shortvideo.media.log.SVLog;
import com.zaltatro.shortvideo.media.record.IEncoderDataCallback;
import com.zaltatro.shortvideo.media.record.muxer.ISVMediaMuxer;

/**
 * 编码数据写入复用器，同时转给原来的回调（用于进度统计）
 */
public class MuxerWriteProxy implements IEncoderDataCallback {
    private static final String TAG = MuxerWriteProxy.class.getSimpleName();
    private final ISVMediaMuxer mMuxer;
    private final IEncoderDataCallback mCallback;

    public MuxerWriteProxy(ISVMediaMuxer muxer, IEncoderDataCallback callback) {
        mMuxer = muxer;
        mCallback = callback;
    }

    @Override
    public void encoderDataCallback(byte[] buf, int offset, int size, int trackIndex, int trackFormat, boolean isConfig, long pts, long curProgress) {
        // Nothing is written to the muxer here; only encoderDataCallback2 writes samples.
        if (mCallback != null) {
            mCallback.encoderDataCallback(buf, offset, size, trackIndex, trackFormat, isConfig, pts, curProgress);
        }
    }

    /**
     * curProgress carries the dts of the sample, passed on to the muxer as its last argument.
     */
    @Override
    public void encoderDataCallback2(ISVMediaMuxer.SampleType type, byte[] buf, int offset, int size, boolean isKeyFrame, long pts, long curProgress) {
        if (mMuxer != null) {
            // Locking on the muxer itself keeps writes from encoders on different threads that
            // share it from interleaving mid-call.
            synchronized (mMuxer) {
                mMuxer.writeSampleData(type, buf, offset, size, isKeyFrame, pts, curProgress);
            }
        } else {
            // Without a muxer the sample is dropped, yet the callback below is still told of it.
            SVLog.e(TAG, "muxer is null, drop sample " + type);
        }
        if (mCallback != null) {
            mCallback.encoderDataCallback2(type, buf, offset, size, isKeyFrame, pts, curProgress);
        }
    }
}
