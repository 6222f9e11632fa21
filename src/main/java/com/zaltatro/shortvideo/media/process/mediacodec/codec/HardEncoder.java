/*
 * Runs a VideoEncoderCore on its own HandlerThread. configure builds and initializes the core and
 * reports error 11 on failure. start sets a flag and posts MSG_FRAME_AVAILABLE, which calls encode
 * and re-posts itself, forming a loop. stop clears the flag and posts MSG_STOP, which releases the
 * core and quits the thread. signalEndOfInputStream posts MSG_SIGNAL_EOS and blocks until the
 * thread has flushed and released the core. Call configure before createInputSurface,
 * setEncodedDataCallback or start; before then those calls return null or do nothing.
 */
package com.zaltatro.shortvideo.media.process.mediacodec.codec;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import com.zaltatro.shortvideo.media.log.SVLog;
import com.zaltatro.shortvideo.media.process.IMediaFormatChangedCallback;
import com.zaltatro.shortvideo.media.record.IEncoderDataCallback;
import com.zaltatro.shortvideo.media.record.IEncoderListener;
import com.zaltatro.shortvideo.media.record.codec.VideoStreamFormat;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class HardEncoder implements IVideoEncoder{
	public static final String TAG = "HardEncoder";
	
	/**
	 * Written by configure on the caller's thread and set to null by the encode thread, so readers
	 * copy it to a local variable before checking it.
	 */
	private VideoEncoderCore mEncoder = null;
	private IEncoderListener mEncoderListener = null;
	
	private Handler mEncoderHandler = null;
	private HardEncodeThread mHardEncodeThread = null;
	/**
	 * Written by start and stop on the caller's thread and read by the encode thread, so it is
	 * volatile.
	 */
	private volatile boolean mEncodeWhenReady;
	private IMediaFormatChangedCallback mMediaFormatChangedCallback = null;
	/**
	 * Set to true only by the MSG_SIGNAL_EOS handler; signalEndOfInputStream polls it.
	 */
	private AtomicBoolean mGlEnd = new AtomicBoolean(false);
	private boolean mInitStatus = false;
	
	public HardEncoder(IEncoderListener listener) {
		SVLog.i(TAG, "HardVideoEncoderWrapper new instance in");
		
		mEncoderListener = listener;
		//初始化编码线程
		mHardEncodeThread = new HardEncodeThread(TAG, this);
		// The thread must be started first, because getLooper waits for a running thread's looper.
		mHardEncodeThread.start();
	    mEncoderHandler = new Handler(mHardEncodeThread.getLooper(), mHardEncodeThread);
		
		SVLog.i(TAG, "HardVideoEncoderWrapper new instance end");
	}

	@Override
	public void setMediaFormatChangedCallback(IMediaFormatChangedCallback callback) {
		// The callback reaches the core only when configure runs, so it must be set before
		// configure.
		mMediaFormatChangedCallback = callback;
	}

	@Override
	public void handleSyncFrame() {
		VideoEncoderCore encoder = mEncoder;
		if (encoder != null) {
			encoder.handleSyncFrame();
		}
	}
	
	@Override
	public void start() {
		mEncodeWhenReady = true;
		if (mEncoderHandler != null) {
			// The flag is set before posting so the first message passes the check in the frame
			// loop.
			mEncoderHandler.sendEmptyMessage(HardEncodeThread.MSG_FRAME_AVAILABLE);
		}
	}
	
	@Override
	public void stop() {
		mEncodeWhenReady = false;
		if (mEncoderHandler != null) {
			// Pending frame messages are removed so MSG_STOP is handled next; the cleared flag
			// stops any further re-posting.
			mEncoderHandler.removeMessages(HardEncodeThread.MSG_FRAME_AVAILABLE);
			mEncoderHandler.sendEmptyMessage(HardEncodeThread.MSG_STOP);
		}
	}
	
	@Override
	public synchronized void configure(final String mime, VideoStreamFormat format) {
		SVLog.i(TAG, "HardVideoEncoderWrapper create in");
		mEncoder = new VideoEncoderCore();
		mEncoder.setMediaFormatChangedCallback(mMediaFormatChangedCallback);
		try {
			// An exception and a false result both leave mEncoder null and report error 11.
			mInitStatus = mEncoder.initialized(mime, format);
		} catch (Exception e) {
			mEncoder = null;
			if (mEncoderListener != null) {
				mEncoderListener.onError(11);
			}
			SVLog.e(TAG, "HardVideoEncoderWrapper failed create video encoder," + e.getMessage());
			return;
		}
		if (!mInitStatus) {
			mEncoder = null;
			if (mEncoderListener != null) {
				mEncoderListener.onError(11);
			}
			SVLog.e(TAG, "HardVideoEncoderWrapper failed create video encoder");
			return;
		}
		SVLog.i(TAG, "HardVideoEncoderWrapper create end");
	}

	@Override
	public Surface createInputSurface() {
		VideoEncoderCore encoder = mEncoder;
		return encoder != null ? encoder.getInputSurface() : null;
	}
	
	@Override
	public void setEncodedDataCallback(IEncoderDataCallback callback) {
		VideoEncoderCore encoder = mEncoder;
		if (encoder != null) {
			encoder.setEncoderDataCallback(callback);
		}
	}
	
	@Override
	public synchronized void signalEndOfInputStream() {
		SVLog.i(TAG, "stop begin");
		mEncoderHandler.removeMessages(HardEncodeThread.MSG_FRAME_AVAILABLE);
		mEncoderHandler.sendEmptyMessage(HardEncodeThread.MSG_SIGNAL_EOS);
		while(!mGlEnd.get()){
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if (mEncoderHandler != null) {
			mEncoderHandler.removeCallbacksAndMessages(null);
			mEncoderHandler.getLooper().quit();
		}
		SVLog.i(TAG, "stop end");
	}

	@Override
	public boolean hasFreeInputBuffer() {
		// Input arrives through the surface from createInputSurface, not through queued buffers,
		// so this always reports true.
		return true;
	}
	
	//--------------------------编码线程---------------------------------
	private class HardEncodeThread extends HandlerThread implements Handler.Callback {

		public static final int MSG_FRAME_AVAILABLE = 0;
		public static final int MSG_SIGNAL_EOS = 1;
		public static final int MSG_STOP = 2;
		private WeakReference<HardEncoder> mWeakEncoder;
		
		public HardEncodeThread(String name, HardEncoder hardVideoEncoderWrapper) {
			super(name);
			mWeakEncoder = new WeakReference<HardEncoder>(hardVideoEncoderWrapper);
		}
		
		@Override
		public synchronized void start() {
			super.start();
		}

		@Override
		public boolean handleMessage(Message msg) {
			int what = msg.what;

			HardEncoder hardVideoEncoderWrapper = mWeakEncoder.get();
			if (hardVideoEncoderWrapper == null) {
				SVLog.w(TAG, "HardEncodeThread handleMessage: encoder is null");
				mEncoderHandler.removeCallbacksAndMessages(null);
				getLooper().quit();
				return false;
			}

			switch (what) {
			case MSG_FRAME_AVAILABLE:
				// Each pass encodes once and re-posts, so queued EOS or STOP messages run between
				// passes. The loop ends when the flag is cleared, the core is gone, or the core
				// reports EOS.
				if (mEncodeWhenReady && mEncoder != null && !mEncoder.isEncodeEos()) {
					mEncoder.encode();
					mEncoderHandler.sendEmptyMessage(MSG_FRAME_AVAILABLE);
				}
				break;

			case MSG_SIGNAL_EOS:
				SVLog.i(TAG, "HardVideoEncoderWrapper receive MSG_STOP_ENCODE");
				if (mEncoder != null) {
					SVLog.i(TAG, "HardVideoEncoderWrapper MSG_STOP_ENCODE 1111");
					try {
						// Order matters: signal EOS, flush the remaining output, release, then
						// clear the reference. A failed signal reports error 12, but the flush
						// still runs.
						mEncoder.signalEndOfInputStream();
					} catch (Exception e) {
						SVLog.e(TAG, "HardVideoEncoderWrapper signalEndOfInputStream Exception error: " + e.getMessage());
						e.printStackTrace();
						if (mEncoderListener != null) {
							mEncoderListener.onError(12);
						}
					}
			        mEncoder.flushEncoder();
					SVLog.i(TAG, "HardVideoEncoderWrapper MSG_STOP_ENCODE 22222");
					try {
						mEncoder.release();
					} catch (IllegalStateException e) {
						SVLog.e(TAG, "HardVideoEncoderWrapper release IllegalStateException error: " + e.getMessage());
						e.printStackTrace();
						mEncoder = null;
						if (mEncoderListener != null) {
							mEncoderListener.onError(12);
						}
					}
					SVLog.i(TAG, "HardVideoEncoderWrapper MSG_STOP_ENCODE");
					
					mEncoder = null;
				}
				//结束signalEndOfInputStream中的等待循环
				hardVideoEncoderWrapper.mGlEnd.getAndSet(true);

				SVLog.i(TAG, "HardVideoEncoderWrapper MSG_STOP_ENCODE");
				break;
				
			case MSG_STOP:
				try {
					if (mEncoder != null) {
						mEncoder.release();
					}
				} catch (IllegalStateException e) {
					SVLog.e(TAG, "HardVideoEncoderWrapper release IllegalStateException error: " + e.getMessage());
					e.printStackTrace();
					mEncoder = null;
				}
				
				// Ends the looper, so messages posted afterwards are never handled.
				quit();
				Log.d(TAG, "handleMessage: quit");
				
				break;
					
			default:
				// Only the three codes above are expected.
				throw new RuntimeException("Unhandled msg what=" + what);
			}
			return false;
		}
		
	}
	//--------------------------编码线程---------------------------------
}
