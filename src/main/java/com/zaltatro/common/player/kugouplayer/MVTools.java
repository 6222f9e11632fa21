/*
 * Decodes the audio track of a media file into raw PCM bytes and hands each decoded chunk to an
 * MVListener. It also answers track queries such as duration, size and audio format from
 * MVExtractor and MediaInfo. setSourcePath opens the extractor first. startAudioDecod then runs a
 * worker that resets state and calls extractDecodeThread, which through doExtractDecode creates a
 * MediaCodec, starts a second thread running AudioThread to drain output, and feeds compressed
 * frames until end of stream. The two threads share the done flags, the seek fields and
 * mAudioThreadIsRun, each guarded by one of several fair locks; after a finished feed the cleanup
 * waits on mCondition until the drain thread clears mAudioThreadIsRun before stopping and
 * releasing the decoder.
 */
package com.zaltatro.common.player.kugouplayer;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;

import com.zaltatro.common.player.utils.KGLog;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Each instance holds one source path, one extractor and one decoder at a time; setSourcePath
 * replaces the extractor, and resetParameters clears the per-run flags at the start of each decode
 * run.
 */
public class MVTools {
    private static final String TAG = "MVTools";
    private static final boolean VERBOSE = false;  // lots of logging

    private static final String OUTPUT_VIDEO_MIME_TYPE = "video/avc"; // H.264 Advanced Video Coding
    private static final String OUTPUT_AUDIO_MIME_TYPE = "audio/mp4a-latm"; // Advanced Audio Coding

    /**
     * In microseconds, as MediaCodec dequeue calls take it: 5000 µs is a 5 ms wait for an input
     * buffer, and the drain thread multiplies it by 10 for a 50 ms output wait.
     */
    private static final int TIMEOUT_USEC = 5000;

    private static final int vido_buffer_max_num = 8;
    /**
     * Starts at 256 and is recomputed in doExtractDecode from sample rate and channel count, kept
     * within 1..256.
     */
    private int audio_buffer_max_num = 256;

    private static int API = Build.VERSION.SDK_INT;

    private long mStartTime = 0;
    private MVListener mOnListener;

    private long mDurationMs = 0;
    private int mWidth = 0;
    private int mHeight = 0;

    /**
     * -1 means no seek is pending; AudioThread holds back its output dequeues while this is zero
     * or more.
     */
    private long mSeekTimeUs = -1;
    /**
     * Guards the seek fields, the done flags set by stop() and the release of the extractor; it is
     * fair (true), so waiting threads get it in arrival order.
     */
    private Lock mSeektimelock = new ReentrantLock(true);
    private Condition mSeekCondition = mSeektimelock.newCondition();

    /**
     * Guards extractor creation and reads in setSourcePath and getAudioInfo, and the
     * mAudioThreadIsRun flag; mCondition is signalled when the drain thread ends.
     */
    private Lock mLock = new ReentrantLock(true);
    private Condition mCondition = mLock.newCondition();

    private Lock mVarLock = new ReentrantLock(true);

    private Lock mSurfaceLock = new ReentrantLock(true);
    private Condition mSurfaceCondition = mSurfaceLock.newCondition();

    private Lock mRenderLock = new ReentrantLock(true);
    private Condition mRenderCondition = mRenderLock.newCondition();

    private Lock mDrawlock = new ReentrantLock(true);
    private Condition mDrawCondition = mDrawlock.newCondition();

    private Lock mMainlock = new ReentrantLock(true);
    private Condition mMainCondition = mMainlock.newCondition();

    /**
     * Serializes calls on mAudioDecoder between the drain thread and the cleanup that stops and
     * releases it.
     */
    private Lock mAudioDecoderlock = new ReentrantLock(true);
    private Condition mAudioDecoderCondition = mAudioDecoderlock.newCondition();

    /**
     * False while a seek waits for the drain thread to pick it up; output buffers are handed back
     * to the codec only while it is true.
     */
    private boolean mAudioSeekDone = true;
    private boolean mAudioThreadIsRun = false;
    private boolean mVideoThreadIsRun = false;
    private boolean mRenderThreadIsRun = false;

    /**
     * All four are set together by stop(); mAudioExtractorDone ends the input-feeding loop, and
     * mAudioDecoderDone together with mAudioSeekDone ends AudioThread.
     */
    private boolean mVideoDecoderDone = false;
    private boolean mAudioDecoderDone = false;
    private boolean mVideoExtractorDone = false;
    private boolean mAudioExtractorDone = false;

    private boolean mHasSendFirstFrame = false;

    private boolean mOnComplete = false;

    private MVExtractor mMVExtractor = null;
    private MediaCodec mAudioDecoder = null;

    private boolean mTryAgain = true;

    /**
     * -1 until an index is read from the extractor; resetParameters puts them back to -1.
     */
    int mVideoIndex = -1;
    int mAudioIndex = -1;

    private String mInputFile = null;

    /**
     * Run at the start of every decode run so that done flags left true by an earlier stop() don't
     * end the new run at once; it also drops the cached duration and size, so the getters load
     * them again.
     */
    private void resetParameters() {
        mVideoIndex = -1;
        mAudioIndex = -1;
        mDurationMs = 0;
        mWidth = 0;
        mHeight = 0;
        mSeekTimeUs = -1;
        mAudioSeekDone = true;
        mAudioThreadIsRun = false;
        mVideoThreadIsRun = false;
        mHasSendFirstFrame = false;
        mVideoDecoderDone = false;
        mAudioDecoderDone = false;
        mVideoExtractorDone = false;
        mAudioExtractorDone = false;
    }

    /**
     * @param path
     * @return 0, 成功
     */

    public int setSourcePath(String path, long startMs) {
        if (KGLog.DEBUG) {
            KGLog.d(TAG, "setSourcePath entry  currentTime:" + System.currentTimeMillis());
        }
        if (KGLog.DEBUG) {
            KGLog.iLF(TAG, "setSourcePath hashCode:" + hashCode() + " path:" + path + "startMs:" + startMs);
        }
        mLock.lock();
        try {
            // Reference point for the elapsed-time figures in the debug logs.
            mStartTime = System.currentTimeMillis();
            mInputFile = path;
            mMVExtractor = new MVExtractor(mInputFile);
            if (mMVExtractor != null) {
                if (startMs > 0) {
                    mMVExtractor.seekTo(startMs * 1000, 1);
                    mMVExtractor.setReadState(-1);
                }
            }
        } catch (Exception e) {
            if (KGLog.DEBUG) {
                KGLog.eLF(TAG, "setSourcePath Exception:" + e);
            }
            KGLog.uploadException(e);
        } finally {
            mLock.unlock();
        }
        mTryAgain = true;
        return 0;
    }

    private MediaInfo mMediaInfo = null;

    /**
     * Loads the info lazily and loads it again while it is missing or reports a duration of zero
     * or less; without a source path it returns whatever is cached, possibly null.
     */
    public MediaInfo getMvMediaInfo() {
        if (mMediaInfo == null || mMediaInfo.duration <= 0) {
            if (mInputFile != null) {
                if (KGLog.DEBUG) {
                    KGLog.d(TAG, "=prepare=getMvMediaInfo:" + mMediaInfo + " path:" + mInputFile);
                }
                mMediaInfo = MediaInfo.getMvMediaInfo(mInputFile);
            }
        }
        return mMediaInfo;
    }

    /**
     * @return 视频时长
     */
    public long getDuration() {
        if (KGLog.DEBUG) {
            KGLog.d(TAG, "=prepare=getDuration:" + mDurationMs + " currentTime" + System.currentTimeMillis());
        }
        MediaInfo mi = getMvMediaInfo();
        if (mDurationMs == 0 && mi != null) {
            mDurationMs = mi.duration;
        }
        if (KGLog.DEBUG) {
            KGLog.d(TAG, "=prepare=getDuration:" + mDurationMs + "ms end currentTime" + System.currentTimeMillis());
        }
        return mDurationMs;
    }

    /**
     * Same caching as getDuration: zero means not known yet, so a file whose info reports height 0
     * is looked up again on every call.
     */
    public int getVideoHeight() {
        if (KGLog.DEBUG) {
            KGLog.d(TAG, "=prepare=getVideoHeight:" + mHeight + " currentTime" + System.currentTimeMillis());
        }
        MediaInfo mi = getMvMediaInfo();
        if (mHeight == 0 && mi != null) {
            mHeight = mi.height;
        }
        if (KGLog.DEBUG) {
            KGLog.d(TAG, "=prepare=getVideoHeight:" + mHeight + "ms end currentTime" + System.currentTimeMillis());
        }
        return mHeight;
    }

    /**
     * Unlike the height, MediaInfo is only consulted while the cached width is still zero.
     */
    public int getVideoWidth() {
        if (KGLog.DEBUG) {
            KGLog.d(TAG, "=prepare=getVideoWidth:" + mWidth + " currentTime" + System.currentTimeMillis());
        }
        if (mWidth == 0) {
            MediaInfo mi = getMvMediaInfo();
            if (mi != null) {
                mWidth = mi.width;
            }
        }
        if (KGLog.DEBUG) {
            KGLog.d(TAG, "=prepare=getVideoWidth:" + mWidth + "ms end currentTime" + System.currentTimeMillis());
        }
        return mWidth;
    }

    /**
     * Gives defaultValue when the format is null, when MediaFormat.getInteger throws
     * NullPointerException for an absent key, or when it throws ClassCastException for a key of
     * another type; both exceptions are uploaded. So getAudioInfo reports 0 for a missing sample
     * rate instead of failing.
     */
    private final int getInteger(MediaFormat format,
                                 String name, int defaultValue) {

        if (format != null) {
            try {
                return format.getInteger(name);
            }
            catch (final NullPointerException e) {
                KGLog.uploadException(e);
            }
            catch (final ClassCastException e) {
                KGLog.uploadException(e);
            }
        }
        return defaultValue;
    }

    /**
     * Reads the audio track's format under mLock, then fills ai outside the lock. Returns -1 when
     * no format is available (no extractor, or the lookup threw), else 0. The format's duration is
     * in microseconds, so 215,000,000 becomes 215,000 ms, and it also overwrites mDurationMs.
     * Duration and MIME bytes are only filled from API 16 (Jelly Bean) up.
     */
    public int getAudioInfo(AudioInfo ai) {
        MediaFormat mf = null;
        mLock.lock();
        try {
            if (mMVExtractor != null) {
                mAudioIndex = mMVExtractor.getAudioIndex();
                mf = mMVExtractor.getTrackFormat(mAudioIndex);
            }
        } catch (Exception e) {
            KGLog.uploadException(e);
        } finally {
            mLock.unlock();
        }

        if (mf != null) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                mDurationMs = mf.getLong(MediaFormat.KEY_DURATION) / 1000;
                ai.mDuration = mDurationMs;
                String mimetype = mf.getString(MediaFormat.KEY_MIME);
                if (mimetype != null) {
                    ai._mimetype = mimetype.getBytes();
                }
            }

            ai.mSampleRate = getInteger(mf, MediaFormat.KEY_SAMPLE_RATE, 0);
            ai.mChannels = getInteger(mf, MediaFormat.KEY_CHANNEL_COUNT, 0);
            ai.mBitrate = getInteger(mf, MediaFormat.KEY_BIT_RATE, 0);
        } else {
            return -1;
        }

        return 0;
    }

    /**
     * Drain loop of the decoder, run on its own thread by StartAudioDecodeWrite. Each pass
     * acknowledges a pending seek, waits out a pending seek time, dequeues one output buffer,
     * copies its PCM bytes to the listener and hands the buffer back to the codec. It returns 0
     * once an end-of-stream buffer has been seen with no seek pending, -1 when there is no
     * decoder, and rethrows codec errors.
     */
    private int AudioThread() throws Exception {
        if (KGLog.DEBUG) {
            KGLog.d(TAG, "AudioThread entry this:" + this + " hashCode" + hashCode());
        }

        // Set before anything else so that extractDecodeThread's cleanup waits for this thread;
        // StartAudioDecodeWrite's finally block clears it again, even after the early -1 return.
        mLock.lock();
        mAudioThreadIsRun = true;
        mLock.unlock();

        ByteBuffer[] audioOutputBuffers = null;
        long startms = 0;

        MediaCodec.BufferInfo audioDecoderOutputBufferInfo = null;

        if (KGLog.DEBUG) {
            KGLog.d(TAG, "AudioThread start");
        }

        if (mAudioDecoder == null) {
            return -1;
        }
        // Below API 16 the array is only filled when the codec reports that its output buffers
        // changed; until then decoded buffers are released unread by the null-array branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            try {
                mAudioDecoderlock.lock();
                audioOutputBuffers = mAudioDecoder.getOutputBuffers();

            } catch (Exception e) {
                KGLog.uploadException(e);
                if (KGLog.DEBUG) {
                    KGLog.eLF(TAG, "=AudioThread=== getOutputBuffers 2 no:Exception:" + e);
                }
                throw e;
            } finally {
                mAudioDecoderlock.unlock();
            }
        }
        audioDecoderOutputBufferInfo = new MediaCodec.BufferInfo();

        if (KGLog.DEBUG) {
            KGLog.d(TAG, "==cccc==AudioThread=audio getInputBuffers end clock:" + (System.currentTimeMillis() - mStartTime) + "ms");
        }

        // Kept across iterations; the loop ends once there is no decoder
        int outputBufIndex = 0;

        while (true) {

            // Exit check: both flags are true after an end-of-stream buffer or after stop().
            if (mAudioDecoderDone && mAudioSeekDone) {
                if (KGLog.DEBUG) {
                    KGLog.d(TAG, "AudioThread end");
                }
                return 0;
            }
            try {
                // A requested seek (mAudioSeekDone false) is acknowledged here: waiters on
                // mAudioDecoderCondition are woken and the decoder is marked not done, so an end
                // of stream seen before the seek no longer ends the loop.
                mSeektimelock.lock();
                mAudioDecoderlock.lock();
                if (!mAudioSeekDone) {
                    mAudioDecoderCondition.signalAll();
                    if (KGLog.DEBUG) {
                        KGLog.d(TAG, "=AudioThread seekTime currentTime:" + System.currentTimeMillis());
                    }
                    mAudioSeekDone = true;
                    mAudioDecoderDone = false;
                    if (KGLog.DEBUG) {
                        KGLog.d(TAG, "=AudioThread seekTime clearbuffer:");
                    }

                    if (KGLog.DEBUG) {
                        KGLog.d(TAG, "=AudioThread seekTime 3");
                    }
                }
            } catch (Exception e) {
                KGLog.uploadException(e);
                if (KGLog.DEBUG) {
                    KGLog.eLF(TAG, "=AudioThread=== Exception:" + e);
                }
                throw e;
            } finally {
                mAudioDecoderlock.unlock();
                mSeektimelock.unlock();
            }

            try {
                mSeektimelock.lock();

            // Blocks output dequeues while a seek time is pending, rechecking every 100 ms (100 ×
            // 1,000,000 ns), or sooner when mSeekCondition is signalled, as signalAllCondition
            // does.
            while (mSeekTimeUs >= 0) {
                if (KGLog.DEBUG) {
                    KGLog.d(TAG, "=AudioThread wait seek... currentTime:" + System.currentTimeMillis());
                }
                mSeekCondition.awaitNanos(100 * 1000000); // wait 100ms
            }
            } catch (InterruptedException e) {
                KGLog.uploadException(e);
                throw e;
            } finally {
                mSeektimelock.unlock();
            }

            mAudioDecoderlock.lock();
            try {
                // Waits up to 50 ms (TIMEOUT_USEC × 10) for decoded output. A null decoder, as
                // extractDecodeThread's cleanup leaves it, ends the thread with -1.
                if (mAudioSeekDone && this.mAudioDecoder != null) {
                    outputBufIndex = this.mAudioDecoder.dequeueOutputBuffer(audioDecoderOutputBufferInfo, TIMEOUT_USEC * 10);
                    mAudioDecoderCondition.signalAll();
                } else if (this.mAudioDecoder != null) {
                    if (KGLog.DEBUG) {
                        KGLog.d(TAG, "=AudioThread is seeking, continue");
                    }
                    continue;
                } else {
                    return -1;
                }
            } catch (Exception e) {
                KGLog.uploadException(e);
                if (KGLog.DEBUG) {
                    KGLog.eLF(TAG, "=AudioThread=== dequeueOutputBuffer 2 Exception:" + e);
                }
                throw e;
            } finally {
                mAudioDecoderlock.unlock();
            }

            startms = System.currentTimeMillis();

            // The negative results are MediaCodec's information codes; none of them carries data,
            // so each goes back to the top of the loop.
            if (outputBufIndex == -1 /*MediaCodec.INFO_TRY_AGAIN_LATER*/) {
                continue;
            } else if (outputBufIndex == -3 /*MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED*/) {
                // The codec replaced its output buffers, so later indexes must be looked up in the
                // new array.
                try {
                    mAudioDecoderlock.lock();
                    audioOutputBuffers = this.mAudioDecoder.getOutputBuffers();
                } catch (Exception e) {
                    KGLog.uploadException(e);
                    if (KGLog.DEBUG) {
                        KGLog.eLF(TAG, "=AudioThread=== getOutputBuffers 2 no:Exception:" + e);
                    }
                    throw e;
                } finally {
                    mAudioDecoderlock.unlock();
                }
                if (audioOutputBuffers != null) {
                    for (int i = 0; i < audioOutputBuffers.length; i++) {
                        if (KGLog.DEBUG) {
                            KGLog.d(TAG, "==AudioThread===audioOutputBuffers[" + i + "] = " + (audioOutputBuffers[i] == null ? "null" : audioOutputBuffers[i]));
                        }
                    }
                }
                continue;
            } else if (outputBufIndex == -2 /*MediaCodec.INFO_OUTPUT_FORMAT_CHANGED*/) {
                // The new output format is read, but the thread only continues; the bytes are
                // passed on as the codec lays them out.
                try {
                    mAudioDecoderlock.lock();
                    MediaFormat newFormat = this.mAudioDecoder.getOutputFormat();
                } catch (Exception e) {
                    KGLog.uploadException(e);
                    if (KGLog.DEBUG) {
                        KGLog.eLF(TAG, "=AudioThread=== getOutputFormat 2 no:Exception:" + e);
                    }
                    throw e;
                } finally {
                    mAudioDecoderlock.unlock();
                }
                continue;
            } else if (audioOutputBuffers == null) {
                mAudioDecoderlock.lock();
                try {
                    if (mAudioSeekDone) {
                        this.mAudioDecoder.releaseOutputBuffer(outputBufIndex, false);
                        mAudioDecoderCondition.signalAll();
                    }
                } catch (Exception e) {
                    KGLog.uploadException(e);
                    if (KGLog.DEBUG) {
                        KGLog.eLF(TAG, "=AudioThread=== releaseOutputBuffer no:Exception:" + e);
                    }
                    throw e;
                } finally {
                    mAudioDecoderlock.unlock();
                }
                continue;
            }

            ByteBuffer outBuffer = audioOutputBuffers[outputBufIndex];

            // Codec-config buffers hold setup data, not samples, and are released below without
            // reaching the listener.
            if (outBuffer != null && (audioDecoderOutputBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                try {
                    // Read once into a local so that a concurrent setOnMVListener can't change the
                    // target between the null check and the call.
                    MVListener listener = mOnListener;
                    if (listener == null) {
                        continue;
                    }

                    // The valid bytes described by BufferInfo are copied out of the codec
                    // buffer, so the listener gets them starting at offset 0.
                    byte[] chunk = new byte[audioDecoderOutputBufferInfo.size];
                    // The limit is set before the position: position() rejects a value above the
                    // current limit, while limit() pulls the position down. For offset 0 and size
                    // 4096, bytes 0..4095 are copied.
                    outBuffer.limit(audioDecoderOutputBufferInfo.offset + audioDecoderOutputBufferInfo.size);
                    outBuffer.position(audioDecoderOutputBufferInfo.offset);
                    outBuffer.get(chunk);
                    listener.onWriteSampleDate(chunk,
                            0,
                            chunk.length,
                            audioDecoderOutputBufferInfo.presentationTimeUs,
                            audioDecoderOutputBufferInfo.flags);

                    int size = audioDecoderOutputBufferInfo.size;

                    startms = System.currentTimeMillis();
                    // The end-of-stream buffer is still delivered first, so the listener sees the
                    // flag with the last chunk; the loop then exits at its top check.
                    if ((audioDecoderOutputBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        mAudioDecoderDone = true;
                    }
                } catch (Exception e) {
                    KGLog.uploadException(e);
                    throw e;
                }

                try {
                    mAudioDecoderlock.lock();
                    // Handed back only while no seek is pending.
                    if (mAudioSeekDone) {
                        this.mAudioDecoder.releaseOutputBuffer(outputBufIndex, false);
                    }

                    mAudioDecoderCondition.signalAll();
                } catch (Exception e) {
                    KGLog.uploadException(e);
                    if (KGLog.DEBUG) {
                        KGLog.eLF(TAG, "=AudioThread=== releaseOutputBuffer 3 no:Exception:" + e);
                    }
                    throw e;
                } finally {
                    mAudioDecoderlock.unlock();
                }
                continue;
            }

            // Reached for a null slot or a codec-config buffer.
            mAudioDecoderlock.lock();
            try {
                if (mAudioSeekDone) {
                    this.mAudioDecoder.releaseOutputBuffer(outputBufIndex, false);
                    mAudioDecoderCondition.signalAll();
                }
            } catch (Exception e) {
                KGLog.uploadException(e);
                if (KGLog.DEBUG) {
                    KGLog.eLF(TAG, "=AudioThread=== releaseOutputBuffer 2 no:Exception:" + e);
                }
                throw e;
            } finally {
                mAudioDecoderlock.unlock();
            }
        }
    }

    /**
     * Runs doExtractDecode and always tears down afterwards. On failure it calls stop() and
     * rethrows after cleanup. It releases the extractor, waits for the drain thread when the feed
     * reached end of stream, then stops and releases the decoder. Returns 0 when nothing was
     * thrown, including when no extractor exists.
     */
    private int extractDecodeThread() throws Exception {
        if (KGLog.DEBUG) {
            KGLog.d(TAG, "extractDecodeThread entry");
        }
        if (KGLog.DEBUG) {
            KGLog.d(TAG, "==cccc===extractDecodeThread entry  currentTime clock:" + (System.currentTimeMillis() - mStartTime) + "ms");
        }
        Exception failure = null;
        boolean finished = false;
        try {
            if (KGLog.DEBUG) {
                KGLog.d(TAG, "==cccc===extractDecodeThread create audio decoder  currentTime clock:" + (System.currentTimeMillis() - mStartTime) + "ms");
            }

            if (mMVExtractor == null) {
                if (KGLog.DEBUG) {
                    KGLog.eLF(TAG, "==aaa===extractDecodeThread object create failed");
                }
            } else {
                doExtractDecode();
            }
            finished = true;

        } catch (Exception e) {
            failure = e;
            if (KGLog.DEBUG) {
                KGLog.eLF(TAG, "ExtractDecodeThread Exception:" + e);
            }
            KGLog.uploadException(e);

            throw e;
        } finally {
            if (KGLog.DEBUG) {
                KGLog.d(TAG, "ExtractDecodeThread finally");
            }
            // Only a failed extraction stops the whole session
            if (failure != null) {
                stop();
            }

            // Cleared here so frameIsEmpty and later calls stop using the released extractor.
            if (mMVExtractor != null) {
                if (KGLog.DEBUG) {
                    KGLog.d(TAG, "releasing extractor");
                }
                mMVExtractor.release();
                mMVExtractor = null;
            }

            // Only after a feed that reached end of stream: the decoder must not be stopped while
            // AudioThread still drains its last output. The wait ends when StartAudioDecodeWrite's
            // finally block signals mCondition; an interrupt ends it early and is only uploaded.
            if (mAudioExtractorDone && failure == null) {
                mLock.lock();
                try {
                    while (mAudioThreadIsRun) {
                        mCondition.await();
                    }
                } catch (InterruptedException e) {
                    KGLog.uploadException(e);
                } finally {
                    mLock.unlock();
                }
            }

            try {
                // Taken under the decoder lock so AudioThread isn't in the middle of a codec call;
                // afterwards mAudioDecoder is null, which makes a still-running AudioThread return
                // -1 at its next dequeue attempt.
                mAudioDecoderlock.lock();
                if (mAudioDecoder != null) {
                    if (KGLog.DEBUG) {
                        KGLog.d(TAG, "releasing AudioDecoder");
                    }
                    mAudioDecoder.stop();
                    mAudioDecoder.release();
                }
            } catch (Exception e) {
                if (KGLog.DEBUG) {
                    KGLog.eLF(TAG, "error while releasing audioDecoder");
                }
                if (KGLog.DEBUG) {
                    KGLog.eLF(TAG, "ExtractDecodeThread Exception:" + e);
                }
                KGLog.uploadException(e);
            } finally {
                mAudioDecoder = null;
                mAudioDecoderlock.unlock();
            }

            try {
                mSeektimelock.lock();
                if (KGLog.DEBUG) {
                    KGLog.d(TAG, "releasing Extractor.");
                }
                // Normally already null from the release above; the check turns this second
                // release into a no-op.
                if (mMVExtractor != null) {
                    mMVExtractor.release();
                    mMVExtractor = null;
                }
            } catch (Exception e) {
                if (KGLog.DEBUG) {
                    KGLog.eLF(TAG, "error while releasing mExtractor");
                }
                if (KGLog.DEBUG) {
                    KGLog.eLF(TAG, "ExtractDecodeThread Exception:" + e);
                }
                KGLog.uploadException(e);
            } finally {
                mSeektimelock.unlock();
            }

            if (finished) {
                if (KGLog.DEBUG) {
                    KGLog.d(TAG, "ExtractDecodeThread quite");
                }
            } else if (failure != null) {
                if (KGLog.DEBUG) {
                    KGLog.eLF(TAG, "throw exception");
                }
            }
        }

        return 0;
    }

    /**
     * Sets every done flag under the seek lock, which ends the feed loop and lets AudioThread
     * leave at its next top check, and stops and releases the extractor. The field stays set;
     * release() clears it.
     */
    public void stop() {
        if (KGLog.DEBUG) {
            KGLog.d(TAG, "stop");
        }
        if (KGLog.DEBUG) {
            KGLog.d(TAG, "operation: mediaplayer stop hashCode:" + hashCode());
        }
        mSeektimelock.lock();
        try {
            mAudioSeekDone = true;
            mVideoExtractorDone = true;
            mAudioExtractorDone = true;
            mVideoDecoderDone = true;
            mAudioDecoderDone = true;

            if (mMVExtractor != null) {
                mMVExtractor.stop();
                mMVExtractor.release();
            }

        } catch (Exception e) {
            if (KGLog.DEBUG) {
                KGLog.eLF(TAG, "stop Exception:" + e);
            }
            KGLog.uploadException(e);
        } finally {
            mSeektimelock.unlock();
        }

        if (KGLog.DEBUG) {
            KGLog.d(TAG, "stop end");
        }
    }

    /**
     * Calls stop(), then releases the extractor once more and drops the reference under the seek
     * lock.
     */
    public void release() {
        if (KGLog.DEBUG) {
            KGLog.d(TAG, "operation: release hashCode:" + hashCode());
        }

        stop();
        mSeektimelock.lock();
        try {
            if (mMVExtractor != null) {
                mMVExtractor.release();
                mMVExtractor = null;
            }
        } catch (Exception e) {
            KGLog.uploadException(e);
        } finally {
            mSeektimelock.unlock();
        }
    }

    /**
     * MediaCodec requires configure before start; no surface or crypto is given because the output
     * is read as raw bytes.
     */
    private MediaCodec createAudioDecoder(MediaFormat format) throws IOException {
        MediaCodec decoder = MediaCodec.createDecoderByType(getMimeTypeFor(format));
        decoder.configure(format, /*surface*/null, /*crypto*/null, 0);
        decoder.start();
        return decoder;
    }

    /**
     * Creates and starts the audio decoder from the extractor's audio track, starts the drain
     * thread, then feeds compressed frames into the decoder. Returns -1 when there is no
     * extractor, decoder or input-buffer array, otherwise 0; errors from the format lookup or
     * decoder creation are uploaded and rethrown.
     */
    private int doExtractDecode() throws Exception {
        if (KGLog.DEBUG) {
            KGLog.d(TAG, "==cccc===doExtractDecode entry  currentTime clock:" + (System.currentTimeMillis() - mStartTime) + "ms");
        }

        if (mMVExtractor == null) {
            if (KGLog.DEBUG) {
                KGLog.eLF(TAG, "==aaa===doExtractDecode: No initialization  object");
            }
            return -1;
        }

        if (KGLog.DEBUG) {
            KGLog.d(TAG, "==doExtractDecode==Audio getAudioIndex");
        }
        mAudioIndex = mMVExtractor.getAudioIndex();
        if (KGLog.DEBUG) {
            KGLog.d(TAG, "==doExtractDecode==Audio mAudioIndex:" + mAudioIndex);
        }
        try {
            MediaFormat formats = mMVExtractor.getTrackFormat(mAudioIndex);

            if (KGLog.DEBUG) {
                KGLog.d(TAG, "==doExtractDecode==Audio=audioInputTrack:" + mAudioIndex);
            }
            if (formats != null) {
                // KEY_DURATION is in microseconds; dividing by 1000 gives milliseconds.
                mDurationMs = formats.getLong(MediaFormat.KEY_DURATION) / 1000;
                mAudioDecoder = createAudioDecoder(formats);
                int sample_rate = formats.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                int channel_count = formats.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                if (channel_count > 0 && sample_rate > 0) {
                    // Integer math: 44100 Hz stereo gives 44100 × 10 × 2 / 2 / 1024 = 430, clamped
                    // to 256; 8000 Hz mono gives 80000 / 2 / 1024 = 39, kept as is; a result of 0
                    // becomes 64.
                    audio_buffer_max_num = sample_rate * 10 * channel_count / 2 / 1024;
                    if (audio_buffer_max_num <= 0) {
                        audio_buffer_max_num = 64;
                    } else if (audio_buffer_max_num > 256) {
                        audio_buffer_max_num = 256;
                    }
                }
                if (KGLog.DEBUG) {
                    KGLog.d(TAG, "==aaa==doExtractDecode=audioInputTrack:" + mAudioIndex + " formats:" + formats + " currentTime clock:" + (System.currentTimeMillis() - mStartTime) + "ms audio_buffer_max_num:" + audio_buffer_max_num);
                }
                mTryAgain = false;
            } else {
                if (KGLog.DEBUG) {
                    KGLog.eLF(TAG, "doExtractDecode=getTrackFormat is null ");
                }
            }
        } catch (Exception e) {
            if (KGLog.DEBUG) {
                KGLog.eLF(TAG, "==aaa===doExtractDecode: createAudioDecoder Exception:" + e);
            }
            if (KGLog.DEBUG) {
                KGLog.eLF(TAG, "=AudioThread=== MVExtractor getTrackFormat  no:Exception:" + e);
            }
            KGLog.uploadException(e);
            throw e;
        }

        if (KGLog.DEBUG) {
            KGLog.d(TAG, "==doExtractDecode===createAudioDecoder end Duration:" + mDurationMs + " clock:" + (System.currentTimeMillis() - mStartTime) + "ms");
        }

        if (mAudioDecoder != null && mMVExtractor != null) {
            ByteBuffer[] audioDecoderInputBuffers = null;

            try {
                audioDecoderInputBuffers = mAudioDecoder.getInputBuffers();
            } catch (Exception e) {
                throw e;
            }

            if (audioDecoderInputBuffers == null) {
                if (KGLog.DEBUG) {
                    KGLog.eLF(TAG, "==doExtractDecode===audio getInputBuffers failed");
                }
                return -1;
            } else {
                if (KGLog.DEBUG) {
                    KGLog.d(TAG, "==doExtractDecode===audio getInputBuffers end clock:" + (System.currentTimeMillis() - mStartTime) + "ms");
                }
                if (KGLog.DEBUG) {
                    KGLog.d(TAG, "==doExtractDecode===audio getInputBuffers " + "audioDecoderInputBuffers length:" + (audioDecoderInputBuffers != null ? audioDecoderInputBuffers.length : 0));
                }
                for (int i = 0; audioDecoderInputBuffers != null && i < audioDecoderInputBuffers.length; i++) {
                    if (KGLog.DEBUG) {
                        KGLog.d(TAG, "==doExtractDecode===audio getInputBuffers[" + i + "] =" + audioDecoderInputBuffers[i]);
                    }
                }
            }

            // Cleared before the drain thread starts, because that thread exits as soon as it sees
            // this flag with no seek pending, e.g. when stop() set it during an earlier run.
            mAudioDecoderDone = false;

            // Starts the drain thread only if none is already marked as running.
            if (!mAudioThreadIsRun) {
                StartAudioDecodeWrite();
            }

            if (KGLog.DEBUG) {
                KGLog.d(TAG, "==cccc=== extractor loop start: currentTime clock:" + (System.currentTimeMillis() - mStartTime) + "ms");
            }

            int count = 0;

            // Feeds at most one input buffer per pass. Queuing a frame or timing out
            // continues the loop, and any other result falls through to the break at the bottom.
            while (!mAudioExtractorDone) {
                int decoderInputBufferIndex = -1;
                try {
                    decoderInputBufferIndex = mAudioDecoder.dequeueInputBuffer(TIMEOUT_USEC);
                } catch (Exception e) {
                    if (KGLog.DEBUG) {
                        KGLog.eLF(TAG, "=AudioThread=== dequeueInputBuffer no:Exception:" + e);
                    }
                    throw e;
                }

                // A timeout (-1) is always retried.
                if (decoderInputBufferIndex == -1) {
                    continue;
                } else if (decoderInputBufferIndex >= 0 && decoderInputBufferIndex < audioDecoderInputBuffers.length) {
                    // The index is checked against the array length before use; a null slot ends
                    // the feed.
                    ByteBuffer decoderInputBuffer = audioDecoderInputBuffers[decoderInputBufferIndex];
                    if (decoderInputBuffer == null) {
                        break;
                    }
                    int inputBufferSize = 0;

                    mMVExtractor.clear(mVideoIndex);
                    long reaTime = System.currentTimeMillis();
                    MVExtractor.Frame buffer = mMVExtractor.readFrame(mAudioIndex);

                    long presentationTimeUs = 0;
                    reaTime = System.currentTimeMillis();
                    int flags = 0;
                    if (buffer != null) {
                        // The frame is written at position 0 and queued with offset 0, so the
                        // decoder reads bufferSize bytes from the start of the slot.
                        decoderInputBuffer.position(0);
                        decoderInputBuffer.put(buffer.buffer);
                        inputBufferSize = buffer.bufferSize;
                        presentationTimeUs = buffer.ptsUs;
                        flags = buffer.sampleFlags;

                        if (inputBufferSize >= 0) {
                            try {
                                this.mAudioDecoder.queueInputBuffer(decoderInputBufferIndex, 0, inputBufferSize, presentationTimeUs, flags);
                            } catch (Exception e) {
                                if (KGLog.DEBUG) {
                                    KGLog.eLF(TAG, "=AudioThread=== queueInputBuffer 2 no:Exception:" + e);
                                }
                                throw e;
                            }
                        }

                        count++;
                        continue;
                    } else {
                        // A null frame at end of input sends an empty buffer flagged
                        // end-of-stream, which makes the decoder emit its own end-of-stream output
                        // that AudioThread then sees. A null frame before the end falls through to
                        // the break.
                        if (mMVExtractor.isEof()) {
                            mAudioExtractorDone = true;

                            try {
                                mAudioDecoder.queueInputBuffer(decoderInputBufferIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            } catch (Exception e) {
                                if (KGLog.DEBUG) {
                                    KGLog.eLF(TAG, "=AudioThread=== queueInputBuffer no:Exception:" + e);
                                }
                                throw e;
                            }
                        }
                    }
                } else {
                    if (KGLog.DEBUG) {
                        KGLog.eLF(TAG, "ExtractorAudioThread audio decoder input buffer:" + "decoderInputBufferIndex error: " + decoderInputBufferIndex);
                    }
                }
                // Only a queued frame or a try-again keeps the loop going
                break;
            }

            if (KGLog.DEBUG) {
                KGLog.d(TAG, "ExtractorAudioThread end");
            }
            return 0;
        } else {
            if (KGLog.DEBUG) {
                KGLog.eLF(TAG, "==aaa===doExtractDecode: No initialization  object");
            }
            return -1;
        }
    }

    private static String getMimeTypeFor(MediaFormat format) {
        return format.getString(MediaFormat.KEY_MIME);
    }

    /**
     * Runs AudioThread on a new thread. Its result and any exception are only logged or uploaded.
     * The finally block clears mAudioThreadIsRun and signals mCondition under mLock, which
     * releases the wait in extractDecodeThread.
     */
    private void StartAudioDecodeWrite() {
        KGLog.i(TAG, "====AudioThread StartAudioDecodeWrite");
        Runnable run = new Runnable() {
            @Override
            public void run() {
                KGLog.i(TAG, "====AudioThread start");
                try {
                    int error = AudioThread();

                    if (error < 0) {
                        KGLog.i(TAG, "====AudioThread error:" + error);
                    } else {
                        KGLog.i(TAG, "====AudioThread normal end");
                    }
                } catch (Exception e) {
                    KGLog.uploadException(e);
                } finally {
                    if (KGLog.DEBUG) {
                        KGLog.d(TAG, "AudioThread finally");
                    }
                    mLock.lock();

                    try {
                        mAudioThreadIsRun = false;
                        mCondition.signalAll();
                    } catch (Exception e) {
                        KGLog.uploadException(e);
                    } finally {
                        mLock.unlock();
                    }
                    if (KGLog.DEBUG) {
                        KGLog.d(TAG, "====run audio thread end");
                    }
                }
            }
        };
        Thread thread = new Thread(run);
        thread.start();
    }

    /**
     * Starts the decode run on a new thread and returns 0 at once. The thread resets the per-run
     * flags before extractDecodeThread; an exception from it is uploaded, not passed on, so
     * callers learn of the end through the listener's end-of-stream flag.
     */
    private int startAudioDecod() {
        if (KGLog.DEBUG) {
            KGLog.d(TAG, "MainThread " + "start() entry  hashCode:" + hashCode() + "/" + this + " currentTime:" + System.currentTimeMillis() + ":" + (System.currentTimeMillis() - mStartTime));
        }

        final Runnable run = new Runnable() {
            @Override
            public void run() {
                Exception excep = null;
                try {
                    resetParameters();

                    extractDecodeThread();
                } catch (Exception e) {
                    excep = e;
                    KGLog.uploadException(excep);
                } finally {
                    if (excep != null && KGLog.DEBUG) {
                        KGLog.eLF(TAG, "===call=sendErrorReport");
                    }

                    if (KGLog.DEBUG) {
                        KGLog.d(TAG, "====extractDecodeThread run finally");
                    }
                }
            }
        };
        Thread thread = new Thread(run);
        thread.start();

        if (KGLog.DEBUG) {
            KGLog.d(TAG, "start() end  currentTime:" + System.currentTimeMillis() + ":" + (System.currentTimeMillis() - mStartTime));
        }
        return 0;
    }

    /**
     * Wakes the threads waiting on each condition so they re-check their state, e.g. AudioThread
     * leaving its 100 ms seek wait early. Each lock is taken and released on its own, so no two
     * are held at once. The surface condition wakes one waiter; the others wake all.
     */
    private void signalAllCondition() {
        mLock.lock();
        try {
            mCondition.signalAll();
        } catch (Exception e) {
            if (KGLog.DEBUG) {
                KGLog.eLF(TAG, "signalAllCondition mCondition Exception:" + e);
            }
            KGLog.uploadException(e);
        } finally {
            mLock.unlock();
        }

        mSurfaceLock.lock();
        try {
            mSurfaceCondition.signal();
        } catch (Exception e) {
            if (KGLog.DEBUG) {
                KGLog.eLF(TAG, "signalAllCondition mSurfaceCondition Exception:" + e);
            }
            KGLog.uploadException(e);
        } finally {
            mSurfaceLock.unlock();
        }

        mSeektimelock.lock();

        try {
            mSeekCondition.signalAll();
        } catch (Exception e) {
            if (KGLog.DEBUG) {
                KGLog.eLF(TAG, "signalAllCondition SeekCondition Exception:" + e);
            }
            KGLog.uploadException(e);
        } finally {
            mSeektimelock.unlock();
        }

        mAudioDecoderlock.lock();
        try {
            mAudioDecoderCondition.signalAll();
        } catch (Exception e) {
            if (KGLog.DEBUG) {
                KGLog.eLF(TAG, "signalAllCondition AudioDecoderCondition Exception:" + e);
            }
            KGLog.uploadException(e);
        } finally {
            mAudioDecoderlock.unlock();
        }

        mRenderLock.lock();
        try {
            mRenderCondition.signalAll();
        } catch (Exception e) {
            if (KGLog.DEBUG) {
                KGLog.eLF(TAG, "signalAllCondition RenderCondition Exception:" + e);
            }
            KGLog.uploadException(e);
        } finally {
            mRenderLock.unlock();
        }

        mDrawlock.lock();
        try {
            mDrawCondition.signalAll();
        } catch (Exception e) {
            if (KGLog.DEBUG) {
                KGLog.eLF(TAG, "signalAllCondition DrawCondition Exception:" + e);
            }
            KGLog.uploadException(e);
        } finally {
            mDrawlock.unlock();
        }

        mMainlock.lock();
        try {
            mMainCondition.signalAll();
        } catch (Exception e) {
            if (KGLog.DEBUG) {
                KGLog.eLF(TAG, "signalAllCondition MainCondition Exception:" + e);
            }
            KGLog.uploadException(e);
        } finally {
            mMainlock.unlock();
        }
    }

    /**
     * Reports empty unless the drain thread is running and an extractor exists; in that case it
     * asks the extractor's frame queue.
     */
    public boolean frameIsEmpty() {
        boolean res = true;
        mSeektimelock.lock();
        if (mAudioThreadIsRun && mMVExtractor != null) {
            res = mMVExtractor.frameQueueIsEmpty();
        }
        mSeektimelock.unlock();
        return res;
    }

    /**
     * Can be set while decoding; AudioThread picks up the current value for each buffer.
     */
    public void setOnMVListener(MVListener listener) {
        if (KGLog.DEBUG) {
            KGLog.d(TAG, " setMVErrorListener");
        }
        mOnListener = listener;
    }

    private Lock mChecklock = new ReentrantLock(true);
    private Condition mCheckCondition = mChecklock.newCondition();
    /**
     * Running totals for CheckMVAudioIsMute: the sum of the decoded bytes as signed values and the
     * count of bytes; pcmWriteEnd becomes true at end of stream, under mChecklock.
     */
    private long pcmValueSun = 0;
    private long pcmValueWeightedMean = 0;
    private long pcmSizeSun = 0;
    private boolean pcmWriteEnd = false;

    /**
     * Decodes the whole audio track and blocks the calling thread until pcmWriteEnd is set. With a
     * null listener it installs one that adds up the bytes; the logged average is pcmValueSun /
     * pcmSizeSun in integer math, or 0 when nothing was read. setSourcePath must come first;
     * without an extractor the run ends at once.
     */
    public void CheckMVAudioIsMute(MVListener listener) {
        if (KGLog.DEBUG) {
            KGLog.d(TAG, " CheckMVAudioIsMute");
        }
        if (listener == null) {
            listener = new MVListener() {
                @Override
                public void onInfo(int what, int extra) {
                }

                @Override
                public void onError(int framework_err, int impl_err, int flag) {
                }

                @Override
                public void onWriteSampleDate(byte[] data, int offset, int length, long timeUs, int flags) {
                    // Rejects a chunk whose claimed range runs past the array; its bytes are then
                    // not counted at all.
                    if (data.length < offset + length) {
                        if (KGLog.DEBUG) {
                            KGLog.d(TAG, " onWriteSampleDate length:" + data.length + " offset:" + offset + " size:" + length);
                        }
                        return;
                    }

                    // Bytes are signed, so 0x01 and 0xFF add 1 and -1; e.g. a chunk {1, -1, 4}
                    // adds 4 to the sum and 3 to the count. Multi-byte samples are summed byte by
                    // byte.
                    for (int i = 0; i < length; i++) {
                        pcmValueSun += (long) data[offset + i];
                    }
                    pcmSizeSun += length;

                    if (KGLog.DEBUG) {
                        KGLog.d(TAG, " onWriteSampleDate pcmValueSun:" + pcmValueSun + " pcmSizeSun:" + pcmSizeSun + " arg:" + (pcmSizeSun > 0 ? pcmValueSun / pcmSizeSun : 0));
                    }

                    // The end-of-stream chunk is counted before the waiting caller is woken.
                    if ((flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        mChecklock.lock();
                        pcmWriteEnd = true;
                        mCheckCondition.signalAll();
                        mChecklock.unlock();
                    }
                }
            };
        }
        setOnMVListener(listener);

        startAudioDecod();
        mChecklock.lock();
        try {
            // Each wait lasts 500 × 1000 ms, i.e. 500 seconds, and the loop waits again until
            // pcmWriteEnd is true; any exception, such as an interrupt, ends the wait early.
            while (!pcmWriteEnd) {
                mCheckCondition.await(500 * 1000, TimeUnit.MILLISECONDS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mChecklock.unlock();
        }
        if (KGLog.DEBUG) {
            KGLog.d(TAG, " CheckMVAudioIsMute pcmValueSun:" + pcmValueSun + " pcmSizeSun:" + pcmSizeSun + " arg:" + (pcmSizeSun > 0 ? pcmValueSun / pcmSizeSun : 0));
        }
    }

    /**
     * Callback set through setOnMVListener. From AudioThread, onWriteSampleDate receives a new
     * array for each decoded chunk, with offset 0, the chunk length, the codec's presentation time
     * in microseconds and its buffer flags.
     */
    public interface MVListener {
        void onInfo(int what, int extra);
        void onError(int framework_err, int impl_err, int flag);
        void onWriteSampleDate(byte[] data, int offset, int length, long timeUs, int flags);
    }
}
