/*
 * Captures microphone PCM with AudioRecord on a background thread and passes each chunk it reads
 * to the native writeBufferCallBack. The constructor sizes the buffer, builds the recorder and
 * lock, and starts the reader thread at once. start, pause and resume then switch the recorder's
 * state, and the loop reads only while mStartFlag is set and the recorder reports it is recording.
 * mLock is shared by the loop and stop, so stop cannot release the recorder in the middle of a
 * read pass. stop ends the thread and releases the recorder, so it is the last call.
 */
package com.zaltatro.common.player.kugouplayer;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.zaltatro.common.player.utils.KGLog;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class NativeAudioRecord {
	long mNativeContext = 0;
	int mBuffersizeInByte = 0;
	AudioRecord mAudioRecord = null;
	Lock mLock = null;

	/**
	 * After construction this holds the recorder's buffer size, which is also the byte count of
	 * each read.
	 */
	int mMinBufferSize = 0;
	boolean mThreadFlag = false;
	boolean mStartFlag = false;
	Thread mThread = null;
	byte[] mAudioBuffer = null;

	/**
	 * The same mAudioBuffer array is refilled on the next read, and size gives the count of valid
	 * bytes in it.
	 */
	private native int writeBufferCallBack(byte[] audioBuffer, int size);

	public NativeAudioRecord(int samplerate, int channels,
			int buffersizeInByte) {

		Log.d("NativeAudioRecord", String.format(
				"samplerate [%d], channels [%d], buffersizeInByte [%d]",
				samplerate, channels, buffersizeInByte));

		mBuffersizeInByte = buffersizeInByte;
		int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
		int channelConfig = AudioFormat.CHANNEL_IN_MONO;
		// Any channel count above one selects stereo. Zero or negative counts fall back to mono.
		if (channels > 1) {
			channelConfig = AudioFormat.CHANNEL_IN_STEREO;
		}

		mMinBufferSize = AudioRecord.getMinBufferSize(samplerate,
				channelConfig, audioFormat);
		Log.d("NativeAudioRecord", "AudioRecord.getMinBufferSize" + mMinBufferSize);

		// round the requested size up to a multiple of the minimum buffer size
		if (buffersizeInByte > mMinBufferSize) {
			// For example, a minimum of 3840 and a request of 10000 give (10000+3839)/3840 = 3, so
			// the size is 11520. A request at or below the minimum keeps the minimum.
			mMinBufferSize = (buffersizeInByte + mMinBufferSize - 1)
					/ mMinBufferSize * mMinBufferSize;
		}

		// If construction throws, mAudioRecord stays null, every later method skips it, and the
		// reader thread still runs.
		try {
			mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
					samplerate, channelConfig, audioFormat, mMinBufferSize);

		} catch (IllegalArgumentException e) {
			KGLog.uploadException(e);
		}

		mLock = new ReentrantLock();

		// The reader thread starts here, before start is ever called.
		prepare();
	}

	private void prepare() {
		mThreadFlag = true;

		mAudioBuffer = new byte[mMinBufferSize];
		mThread = new Thread(new Runnable() {
			@Override
			public void run() {
				while (mThreadFlag) {
					// Each pass takes the lock. When recording is off the pass releases the lock
					// and loops again straight away.
					mLock.lock();
					if (mStartFlag && null != mAudioRecord
							&& mAudioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {

						int len = mAudioRecord.read(mAudioBuffer, 0,
								mMinBufferSize);
						// A zero or negative return, which AudioRecord uses for error codes, is
						// not forwarded.
						if (len > 0)
							writeBufferCallBack(mAudioBuffer, len);

						mLock.unlock();
					} else {
						mLock.unlock();
						continue;
					}
				}
			}
		});
		mThread.start();
	}

	private int start() {
		mStartFlag = true;
		if (null != mAudioRecord) {
			// Returns -1 only for an uninitialized recorder. It returns 0 even when the recorder
			// is null or startRecording throws.
			if (mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
				return -1;
			}

			try {
				mAudioRecord.startRecording();
			} catch (IllegalStateException e) {
				KGLog.uploadException(e);
			}
		}

		return 0;
	}

	private void pause() {
		if (null != mAudioRecord) {
			try {
				// Once the recorder stops, the loop's state check fails, so reads stop while the
				// thread keeps running.
				mAudioRecord.stop();

			} catch (IllegalStateException e) {
				KGLog.uploadException(e);
			}
		}
	}

	private void resume() {
		if (null != mAudioRecord) {
			try {
				// mStartFlag is left untouched, so reads resume as soon as recording does.
				mAudioRecord.startRecording();
			} catch (IllegalStateException e) {
				KGLog.uploadException(e);
			}
		}
	}

	private void stop() {
		Log.d("NativeAudioRecord", "call stop");

		mStartFlag = false;
		mThreadFlag = false;
		if (null != mThread) {
			try {
				// Waits at most 200 ms. If a read pass is still running, the lock taken below
				// makes release wait until that pass ends.
				mThread.join(200);
			} catch (InterruptedException e) {
				KGLog.uploadException(e);
			}
		}

		if (null != mAudioRecord) {
			try {
				mAudioRecord.stop();
			} catch (IllegalStateException e) {
				KGLog.uploadException(e);
			}
			// Clearing the field while holding the lock makes the loop's null check skip the
			// released recorder.
			mLock.lock();
			mAudioRecord.release();
			mAudioRecord = null;
			mLock.unlock();
		}
	}
}
