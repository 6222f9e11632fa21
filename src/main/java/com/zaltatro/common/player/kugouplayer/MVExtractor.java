/*
 * Pulls compressed samples from one MediaExtractor with every track selected, so samples of all
 * tracks arrive interleaved in file order. readFrame serves a requested track, parks frames of
 * other tracks in per-track queues (filtered by the read state) and returns queued frames first.
 * seekTo drops the queues, stop blocks further reads, and release frees everything; all methods
 * lock the instance.
 */
package com.zaltatro.common.player.kugouplayer;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.zaltatro.common.player.utils.KGLog;

import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the compressed frames of an MV file track by track. Frames of other tracks met on the way
 * wait in their track's queue until that track is read or cleared.
 */
public class MVExtractor {
    private static final String TAG = "MVExtractor";

    public static class Frame {
        public ByteBuffer buffer;
        public int bufferSize;
        public long ptsUs;
        public int sampleFlags;
    }

    private final MediaExtractor mExtractor = new MediaExtractor();
    /**
     * One FIFO queue per track index, where frames of a track that were read past while serving
     * another track wait.
     */
    private final Map<Integer, ArrayDeque<Frame>> mQueues = new HashMap<>();
    private int mTrackCount = 0;
    /**
     * -1 keeps frames of every track met on the way; a track index keeps only that track's frames
     * besides the one being requested.
     */
    private int mReadState = -1;
    private boolean mEof = false;
    private boolean mStopped = false;

    public MVExtractor(String path) {
        try {
            mExtractor.setDataSource(path);
            mTrackCount = mExtractor.getTrackCount();
            for (int i = 0; i < mTrackCount; i++) {
                // Selecting every track makes getSampleTrackIndex walk the samples of all tracks,
                // not just one.
                mExtractor.selectTrack(i);
                mQueues.put(i, new ArrayDeque<Frame>());
            }
        } catch (Exception e) {
            KGLog.eLF(TAG, "setDataSource failed:" + e);
            // On failure mTrackCount stays 0 and no queue exists, so every readFrame returns null.
            mEof = true;
        }
    }

    /**
     * @return the index of the first audio track, or -1
     */
    public synchronized int getAudioIndex() {
        for (int i = 0; i < mTrackCount; i++) {
            String mime = mExtractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            // The first track whose MIME starts with "audio/" wins; with video at 0 and audio at
            // 1, the result is 1.
            if (mime != null && mime.startsWith("audio/")) {
                return i;
            }
        }
        return -1;
    }

    public synchronized MediaFormat getTrackFormat(int index) {
        if (index < 0 || index >= mTrackCount) {
            return null;
        }
        return mExtractor.getTrackFormat(index);
    }

    public synchronized void seekTo(long timeUs, int mode) {
        // Queued frames come from before the new position and would be returned out of order, so
        // they are dropped before seeking.
        for (ArrayDeque<Frame> queue : mQueues.values()) {
            queue.clear();
        }
        mExtractor.seekTo(timeUs, mode);
        // Seeking clears the end flag so reading can resume, except when there are no tracks.
        mEof = mTrackCount == 0;
    }

    /**
     * @param track the only track whose frames are kept from now on, or -1 for every track
     */
    public synchronized void setReadState(int track) {
        mReadState = track;
    }

    /**
     * @return the next frame of the track, or null at the end of the file or after stop()
     */
    public synchronized Frame readFrame(int track) {
        ArrayDeque<Frame> queue = mQueues.get(track);
        if (queue == null || mStopped) {
            return null;
        }
        // Waiting frames come first, oldest first, and they are still handed out after the end of
        // the file is reached.
        if (!queue.isEmpty()) {
            return queue.poll();
        }
        while (!mEof) {
            int index = mExtractor.getSampleTrackIndex();
            if (index < 0) {
                mEof = true;
                break;
            }
            Frame frame = null;
            // Trace: with track 0 video and track 1 audio, readFrame(1) at read state -1 over
            // samples v, v, a queues both video frames and returns the audio frame; at read state
            // 1 the video samples are skipped.
            if (index == track || mReadState == -1 || mReadState == index) {
                frame = new Frame();
                // A negative sample size is clamped to 0 before allocation, and readSampleData's
                // return value becomes bufferSize.
                frame.buffer = ByteBuffer.allocate((int) Math.max(mExtractor.getSampleSize(), 0));
                frame.bufferSize = mExtractor.readSampleData(frame.buffer, 0);
                // Rewinds so consumers read the buffer from its start.
                frame.buffer.position(0);
                frame.ptsUs = mExtractor.getSampleTime();
                frame.sampleFlags = mExtractor.getSampleFlags();
            }
            // Advances for every sample, kept or skipped, so the loop always moves forward.
            mExtractor.advance();
            if (index == track) {
                return frame;
            }
            if (frame != null) {
                mQueues.get(index).add(frame);
            }
        }
        // Reached only at the end of the file; mEof stays true until seekTo, so later calls can
        // only drain the queues.
        return null;
    }

    public synchronized boolean isEof() {
        return mEof;
    }

    /**
     * Together with isEof, tells whether every frame has been handed out.
     */
    public synchronized boolean frameQueueIsEmpty() {
        for (ArrayDeque<Frame> queue : mQueues.values()) {
            if (!queue.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Drops the frames waiting for the track; -1 names no track.
     */
    public synchronized void clear(int track) {
        // -1 and any unknown index have no queue, so nothing happens for them.
        ArrayDeque<Frame> queue = mQueues.get(track);
        if (queue != null) {
            queue.clear();
        }
    }

    public synchronized void stop() {
        // Blocks further readFrame results but leaves the queues and the extractor in place;
        // release drops both.
        mStopped = true;
    }

    public synchronized void release() {
        // Setting the flag first makes any later readFrame return null before it could touch the
        // released extractor.
        mStopped = true;
        mQueues.clear();
        mExtractor.release();
    }
}
