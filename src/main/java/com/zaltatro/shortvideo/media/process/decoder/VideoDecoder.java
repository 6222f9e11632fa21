/*
 * Pairs a decoder, hardware or software by flag, with an extractor opened on the source and moved
 * to the requested start; the getters hand both, plus the stream format, to whatever drives
 * decoding. release tears down the decoder, then the extractor, and nulls each, so a second call
 * does nothing.
 */
package com.zaltatro.shortvideo.media.process.decoder;

import com.zaltatro.shortvideo.media.codec.DecoderFactory;
import com.zaltatro.shortvideo.media.codec.IDecoder;
import com.zaltatro.shortvideo.media.codec.IDecoderListener;
import com.zaltatro.shortvideo.media.extractor.FfmpegExtractorNative;
import com.zaltatro.shortvideo.media.log.SVLog;
import com.zaltatro.shortvideo.media.process.FormatInfo;

public class VideoDecoder implements IMediaDecoder {
    private String TAG = VideoDecoder.class.getSimpleName();

    private FfmpegExtractorNative mExtractor = null;
    private IDecoder mDecoder = null;
    private FormatInfo mFormatInfo = null;

    public VideoDecoder(boolean useHardware, IDecoderListener listener, String sourcePath, long seekPositionMs) {
        // The decoder is created even when the source fails to open below.
        mDecoder = DecoderFactory.createVideoDecoder(useHardware, listener);

        mExtractor = new FfmpegExtractorNative();
        if (mExtractor.setDataSource(sourcePath)) {
            mFormatInfo = mExtractor.getmFormatInfo();
            if (mFormatInfo != null) {
                SVLog.i(TAG, "mFormatInfo mime: " + mFormatInfo.mime + " mFormatInfo width: " + mFormatInfo.width +
                        " mFormatInfo.height: " + mFormatInfo.height);
            }
            // A zero or negative start leaves the extractor at the beginning.
            if(seekPositionMs > 0) {
                mExtractor.seekTo(seekPositionMs);
            }
        } else {
            // Open failure is reported only through the listener; the object is still built, with
            // a null format and an unopened extractor.
            if (listener != null) {
                listener.onError(2);
            }
        }
    }

    @Override
    public void release() {
        if (mDecoder != null) {
            // The decoder is stopped and flushed before release, and nulled so repeated release
            // skips it.
            mDecoder.stop();
            mDecoder.flush();
            mDecoder.release();
            mDecoder = null;
        }
        if (mExtractor != null) {
            mExtractor.stop();
            mExtractor.release();
            mExtractor = null;
        }
        // Cleared so getFormatInfo returns null after release.
        mFormatInfo = null;
    }

    public FfmpegExtractorNative getExtractor() {
        return mExtractor;
    }

    public IDecoder getDecoder() {
        return mDecoder;
    }

    public FormatInfo getFormatInfo() {
        return mFormatInfo;
    }
}
