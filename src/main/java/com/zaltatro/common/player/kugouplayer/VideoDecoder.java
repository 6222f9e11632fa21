/*
 * Decodes H.264 (AVC) video with an Android MediaCodec that renders straight to a Surface.
 * createVideoDecoder must run first: it builds the format from SPS and PPS and starts the codec.
 * decode then rewrites each length-prefixed unit into start-code form in place, queues it and
 * drains output frames, and release tears the codec down. Input timestamps go into a FIFO queue
 * whose head is removed by each released output frame. A counter of frames still inside the codec,
 * active only once the output format is known, decides how long decode keeps draining.
 */
package com.zaltatro.common.player.kugouplayer;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class VideoDecoder {

	private final String TAG = " VideoHW/" + "VideoDecoder";

	private MediaCodec mCodec;
	private MediaFormat mFormat;
	private long mNativeContext = 0;
	/**
	 * Reused for every dequeueOutputBuffer call; only the returned index is used, never its
	 * fields.
	 */
	private MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
	
	/**
	 * Timestamps of queued inputs, oldest first; each released output frame removes the head, so
	 * the reported time assumes frames leave in the order they entered.
	 */
	private volatile Queue<Long> mTimeQueue = new LinkedBlockingQueue<Long>();
	/**
	 * Frames queued but not yet released, counted only after the first output-format change; while
	 * above zero decode keeps polling for output.
	 */
	private int mInputCout = 0;
	private boolean mVideoAnalysised = false;
	/**
	 * Passed as the render flag to releaseOutputBuffer: true draws the frame on the surface, false
	 * discards it.
	 */
	volatile boolean mEnable = true;

	public VideoDecoder() {
	}

	public boolean createVideoDecoder(Object surface, int width, int height,
			byte[] sps, byte[] pps) {
		Log.i(TAG, "createVideoDecoder");

		// SPS and PPS arrive without a start code, so each gets 00 00 00 01 prepended; flip sets
		// the limit to the written length so the codec reads only those bytes.
		byte[] startPrefix = { 0, 0, 0, 1 };
		ByteBuffer csd0 = ByteBuffer.allocate(startPrefix.length + sps.length);
		ByteBuffer csd1 = ByteBuffer.allocate(startPrefix.length + pps.length);

		csd0.put(startPrefix);
		csd0.put(sps);
		((Buffer) csd0).flip();
		csd1.put(startPrefix);
		csd1.put(pps);
		((Buffer) csd1).flip();

		mFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC,
				width, height);
		mFormat.setByteBuffer("csd-0", csd0);
		mFormat.setByteBuffer("csd-1", csd1);
		mFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT,
				MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);

		try {
			mCodec = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
			// The surface argument must be an android.view.Surface, otherwise the cast throws and
			// the catch returns false.
			mCodec.configure(mFormat, (Surface) surface, null, 0);
			mCodec.start();
		} catch (Exception e) {
			Log.i(TAG, "createVideoDecoder error:" + e.getMessage());
			// Frees a codec that was created but failed to configure or start, leaving mCodec null
			// so decode returns -2.
			if(mCodec != null){
				mCodec.release();
				mCodec = null;
			}
			return false;
		}

		return true;
	}

	// Replaces each 4-byte big-endian length prefix with an Annex-B start code (00 00 00 01)
	void disposeData(byte[] data) {
		int tmpChar;
		int len;
		// Example: 00 00 00 05 followed by five bytes becomes 00 00 00 01 with the five bytes
		// unchanged, and i moves from 0 to 9 for the next unit.
		for (int i = 0; i < data.length; i += 4 + len) {
			tmpChar = 0;
			len = 4;
			for (int j = i; j <= i + len - 1; j++) {
				tmpChar += (data[j] & 0xff) << (((len - 1) - j + i) * 8);
				if (j == i + len - 1) {
					data[j] = 1;
				} else
					data[j] = 0;
			}
			len = tmpChar;
		}
	}

	/**
	 * Returns the timestamp of a frame released in this call, -1 if none came out, or an error: -2
	 * no codec, -3 prefix rewrite threw, -4 no input buffer within 0.5 s, -5 queueing threw, -6
	 * dequeuing output threw. The whole array is rewritten but only its first size bytes are
	 * queued.
	 */
	public long decode(byte[] data, int size, long timestamp) {

		if (mCodec == null) {
			Log.e(TAG, "decode error: mCodec is null!");
			return -2;
		}
		
		boolean needquery = true;
		long decodeTime = -1;
		try {
			disposeData(data);
		} catch (Exception e) {
			Log.e(TAG, "disposeData error:" + e.getMessage());
			return -3;
		}

		try {
			ByteBuffer[] codecInputBuffers = mCodec.getInputBuffers();
		
			int inputBufIndex = mCodec.dequeueInputBuffer(500000L);
			if (inputBufIndex >= 0) {
				ByteBuffer inputBuf = codecInputBuffers[inputBufIndex];
				((Buffer) inputBuf).clear();
				inputBuf.put(data);
				((Buffer) inputBuf).flip();
				mCodec.queueInputBuffer(inputBufIndex, 0, size, timestamp, 0);
				
				mTimeQueue.offer(timestamp);
				if(mVideoAnalysised){
					mInputCout++;
				}
			} else {
				Log.w(TAG, "[VideoDecoder] dequeueInputBuffer returned "
						+ inputBufIndex);
				needquery = false;
				decodeTime = -4;
			}
		} catch (Exception e) {
			Log.e(TAG, "dequeueInputBuffer exception: " + e.getMessage());
			needquery = false;
			decodeTime = -5;
		}

		// Each pass waits up to 30 ms; buffer or format notices loop again only while frames are
		// pending, and any other negative index, such as try-again, ends the loop.
		while (needquery) {
			int eobs = 0;

			try {
				eobs = mCodec.dequeueOutputBuffer(info, 30000);
			} catch (Exception e) {
				Log.e(TAG, "decode error:" + e.getMessage());
				decodeTime = -6;
				break;
			}

			if (eobs >= 0) {
				mCodec.releaseOutputBuffer(eobs, mEnable);
				// The oldest queued input timestamp is reported, not info.presentationTimeUs.
				decodeTime = mTimeQueue.poll();
				
				if(mVideoAnalysised){
					mInputCout--;
				}
			
			} else if (eobs == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
				Log.w(TAG, "[VideoDecoder]output buffers have changed.");
			} else if (eobs == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
				
				MediaFormat format = mCodec.getOutputFormat();
				// From here on inputs and outputs are counted, so later calls drain until every
				// counted frame has come out.
				mVideoAnalysised = true;
				Log.w(TAG, "[VideoDecoder]output format has changed to " + format);
			} else {
				Log.w(TAG, "[VideoDecoder] dequeueOutputBuffer returned "
						+ eobs);
				break;
			}
			
			if(mInputCout > 0){
				needquery = true;
			}else{
				needquery = false;
			}
		}
		return decodeTime;
	}

	public void release() {

		try {

			if (mCodec != null) {
				// If any step throws, the catch still releases the codec and clears the field, so
				// a second call does nothing.
				mCodec.flush();
				mCodec.stop();
				mCodec.release();
				mCodec = null;
			}

			Log.i(TAG, "close media codec decoder!");
		} catch (Exception e) {
			Log.e(TAG, "stop codec error:" + e.getMessage());
			if (mCodec != null) {
				mCodec.release();
			}
			mCodec = null;
		}
		
	}
	
	/**
	 * Volatile, so a change takes effect on the next frame released by decode.
	 */
	public void enableVideo(boolean eanble){
		mEnable = eanble;
	}
}
