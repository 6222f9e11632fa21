/*
 * JNI wrapper around a native decoder handle. Call create first, then decode in a loop, flush when
 * needed, and destroy at the end. create reads the stream's size, sample rate, channels and
 * codec-specific data from a MediaFormat and builds the format record that decode later passes to
 * the callback. decode copies each packet out of a FrameInfo into a byte array, lets native code
 * fill an output array, and copies the result into the output FrameInfo.
 */
package com.zaltatro.shortvideo.media.codec;

import android.media.MediaCodec;
import android.media.MediaFormat;

import com.zaltatro.shortvideo.media.player.MediaInfo;

import java.nio.ByteBuffer;

/**
 * ffmpeg 软解码：codecType 5 AAC、6 H.264、7 H.265、8 MP3。压缩包逐个送入，解出的 I420 帧或 16 位 PCM 写到输出帧；
 * 第一次得到输出时通过 Callback 告知格式
 */
public class FfmpegDecoder {

    public interface Callback {
        void onFormatChanged(MediaInfo info);
    }

    /**
     * Native handle: 0 before create, after a failed create, or after destroy. Every method checks
     * it before touching native code.
     */
    private long mNativeDecoder = 0;
    private Callback mCallback = null;
    /**
     * Kept only until the first successful decode, then set to null, so onFormatChanged fires at
     * most once per create.
     */
    private MediaInfo mMediaInfo = null;
    private int mCodecType = 0;

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public boolean create(int codecType, MediaFormat format) {
        mCodecType = codecType;
        // Keys the format lacks become 0; the audio values are replaced by defaults further down.
        int width = format.containsKey(MediaFormat.KEY_WIDTH) ? format.getInteger(MediaFormat.KEY_WIDTH) : 0;
        int height = format.containsKey(MediaFormat.KEY_HEIGHT) ? format.getInteger(MediaFormat.KEY_HEIGHT) : 0;
        int sampleRate = format.containsKey(MediaFormat.KEY_SAMPLE_RATE) ? format.getInteger(MediaFormat.KEY_SAMPLE_RATE) : 0;
        int channels = format.containsKey(MediaFormat.KEY_CHANNEL_COUNT) ? format.getInteger(MediaFormat.KEY_CHANNEL_COUNT) : 0;
        // Codec-specific data comes from "extra-data" if present, otherwise "csd-0"; only one
        // buffer is passed to native code.
        ByteBuffer extra = format.containsKey("extra-data") ? format.getByteBuffer("extra-data")
                : (format.containsKey("csd-0") ? format.getByteBuffer("csd-0") : null);
        byte[] extraData = null;
        if (extra != null) {
            // duplicate plus rewind reads the whole buffer from position 0 without moving the
            // position of the buffer held by the format.
            ByteBuffer copy = extra.duplicate();
            copy.rewind();
            extraData = new byte[copy.remaining()];
            copy.get(extraData);
        }
        mNativeDecoder = createNative(codecType, width, height, sampleRate, channels, extraData);
        if (mNativeDecoder == 0) {
            return false;
        }
        mMediaInfo = MediaInfo.alloc();
        // Codec types 6 and 7 give type 0; every other codec type gives 1.
        mMediaInfo.type = codecType == 6 || codecType == 7 ? 0 : 1;
        mMediaInfo.width = width;
        mMediaInfo.height = height;
        // One plane of width*height bytes; for example, 1280x720 gives 921600. It is 0 when the
        // format has no size.
        mMediaInfo.planeSize = width * height;
        // Missing rate and channel count fall back to 44100 and 2; samples is fixed at 1024.
        mMediaInfo.sampleRate = sampleRate > 0 ? sampleRate : 44100;
        mMediaInfo.channels = channels > 0 ? channels : 2;
        mMediaInfo.samples = 1024;
        return true;
    }

    /**
     * 送入 in（size 为 0 表示输入结束，开始取出剩余的帧），取出一帧到 out。
     * 返回输出字节数；0 为暂无输出；小于 0 为出错或已无更多输出
     */
    public int decode(FrameInfo in, FrameInfo out) {
        if (mNativeDecoder == 0) {
            return -1;
        }
        byte[] packet = null;
        // A null input, a null buffer or a size of 0 sends a null packet, which the native call
        // receives as the end-of-input signal.
        if (in != null && in.data != null && in.size > 0) {
            ByteBuffer src = in.data.duplicate();
            // The packet is copied from offset to offset+size through a duplicate, so the caller's
            // buffer position and limit stay unchanged.
            src.position(in.offset);
            src.limit(in.offset + in.size);
            packet = new byte[in.size];
            src.get(packet);
        }
        // The scratch array matches out.data's capacity, so whatever native code writes always
        // fits back into out.data.
        byte[] frame = new byte[out.data.capacity()];
        long[] pts = new long[1];
        // The output timestamp comes back through a one-element array because the return value
        // already carries the size.
        int size = decodeNative(mNativeDecoder, packet, in == null ? 0 : in.ptsUs, frame, pts);
        if (size > 0) {
            if (mCallback != null && mMediaInfo != null) {
                mCallback.onFormatChanged(mMediaInfo);
                mMediaInfo = null;
            }
            // clear, put, flip leaves out.data with position 0 and limit equal to size, ready to
            // be read.
            out.data.clear();
            out.data.put(frame, 0, size);
            out.data.flip();
            out.offset = 0;
            out.size = size;
            out.ptsUs = pts[0];
            out.flags = 0;
        } else if (size < 0) {
            out.flags = MediaCodec.BUFFER_FLAG_END_OF_STREAM;
        }
        return size;
    }

    public void flush() {
        if (mNativeDecoder != 0) {
            flushNative(mNativeDecoder);
        }
    }

    public void destroy() {
        if (mNativeDecoder != 0) {
            destroyNative(mNativeDecoder);
            // Zeroing the handle makes repeated destroy calls harmless and makes decode return -1
            // from then on.
            mNativeDecoder = 0;
        }
    }

    private native long createNative(int codecType, int width, int height, int sampleRate, int channels, byte[] extraData);

    private native int decodeNative(long decoder, byte[] packet, long ptsUs, byte[] frame, long[] outPts);

    private native void flushNative(long decoder);

    private native void destroyNative(long decoder);
}
