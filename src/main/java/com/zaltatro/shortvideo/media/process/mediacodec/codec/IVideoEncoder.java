/*
 * Contract for a surface-fed video encoder. Configure it with a MIME type and VideoStreamFormat,
 * obtain the input surface, register data and format callbacks, then start, stop or signal end of
 * stream.
 */
package com.zaltatro.shortvideo.media.process.mediacodec.codec;

import android.view.Surface;

import com.zaltatro.shortvideo.media.process.IMediaFormatChangedCallback;
import com.zaltatro.shortvideo.media.record.IEncoderDataCallback;
import com.zaltatro.shortvideo.media.record.codec.VideoStreamFormat;

public interface IVideoEncoder {
    public static final int TIME_BASE = 1000000;
    /**
     * HardEncoder returns null before a successful configure.
     */
    public Surface createInputSurface();
    public void setEncodedDataCallback(IEncoderDataCallback callback);
    public void signalEndOfInputStream();
    public boolean hasFreeInputBuffer();
    public void setMediaFormatChangedCallback(IMediaFormatChangedCallback callback);
    public void handleSyncFrame();
    public void start();
    public void stop();
    public void configure(final String mime, VideoStreamFormat format);
}
