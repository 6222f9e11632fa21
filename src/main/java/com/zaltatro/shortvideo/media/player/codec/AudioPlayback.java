/*
 * Decoded PCM chunks enter mQueue with their timestamps. A writer thread started by the first init
 * moves them one at a time into AudioTrackWrapper, whose write blocks to real-time pace. Each
 * written chunk's starting frame is recorded in mWritten. getCurrentPresentationTimeUs maps the
 * device's played-frame count back onto those chunks to produce the audio clock. play and pause
 * gate the writer, pause(true) drops all pending and written chunks, and stopAndRelease ends both
 * the thread and the track.
 */
package com.zaltatro.shortvideo.media.player.codec;

import com.zaltatro.shortvideo.media.player.audio.AudioTrackWrapper;

import java.nio.ByteBuffer;
import java.util.LinkedList;

/**
 * 音频输出：解码出的 PCM 按时间戳排队，由写入线程交给 AudioTrack；
 * 记录每段 PCM 写入时的帧位置，从设备已播放的帧数换算出当前播放的时间戳。
 */
public class AudioPlayback {
    /**
     * Returned when no written chunk covers the played position yet, for example right after a
     * flush.
     */
    public static final long PTS_NOT_SET = Long.MIN_VALUE;

    private static class Chunk {
        byte[] data;
        long ptsUs;
        long startFrame;//写入AudioTrack时的起始帧位置
    }

    private AudioTrackWrapper mAudioTrack;
    /**
     * mQueue holds chunks not yet handed to the track, oldest first; mWritten holds chunks already
     * written, used only for time mapping.
     */
    private final LinkedList<Chunk> mQueue = new LinkedList<Chunk>();
    private final LinkedList<Chunk> mWritten = new LinkedList<Chunk>();
    private long mQueuedBytes = 0;
    private int mVolume = 100;
    private boolean mMute = false;
    private float mSpeed = 1.0f;
    private boolean mPlaying = false;
    private Thread mWriteThread;
    private volatile boolean mReleased = false;

    /**
     * 按解码输出的格式创建 AudioTrack，格式不变时沿用
     */
    public synchronized void init(int sampleRate, int channelCount) {
        // An unchanged format keeps the existing track along with its frame counts.
        if (mAudioTrack != null && mAudioTrack.getSampleRate() == sampleRate && mAudioTrack.getChannels() == channelCount) {
            return;
        }
        if (mAudioTrack != null) {
            // Releasing the old track makes a writer blocked in its write return -1, which leaves
            // the chunk queued for the new track.
            mAudioTrack.release();
        }
        mAudioTrack = new AudioTrackWrapper(sampleRate, channelCount);
        applyVolume();
        // A replacement track inherits the current volume, mute, speed and playing state, because
        // a format change can happen mid-playback.
        mAudioTrack.setPlaybackSpeed(mSpeed);
        if (mPlaying) {
            mAudioTrack.play();
        }
        // Only one writer thread exists; it survives track replacement because it rereads
        // mAudioTrack for each chunk.
        if (mWriteThread == null) {
            mWriteThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    writeLoop();
                }
            }, "AudioPlayback");
            mWriteThread.start();
        }
    }

    public void write(ByteBuffer data, long ptsUs) {
        Chunk chunk = new Chunk();
        // The PCM is copied out because the decoder's buffer is released right after renderFrame
        // returns.
        chunk.data = new byte[data.remaining()];
        data.get(chunk.data);
        chunk.ptsUs = ptsUs;
        synchronized (this) {
            mQueue.add(chunk);
            mQueuedBytes += chunk.data.length;
            notifyAll();
        }
    }

    private void writeLoop() {
        while (!mReleased) {
            Chunk chunk;
            AudioTrackWrapper track;
            synchronized (this) {
                // Waits while nothing is queued or playback is paused, rechecking every 10 ms as
                // well as on notify.
                while (!mReleased && (mQueue.isEmpty() || !mPlaying)) {
                    try {
                        wait(10);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                if (mReleased) {
                    return;
                }
                // The chunk stays at the head of mQueue during the unlocked write, so a flush
                // during the write can be detected afterwards.
                chunk = mQueue.peek();
                track = mAudioTrack;
                // The start frame is the track's written count before this chunk, which is where
                // its first sample lands.
                chunk.startFrame = track.getWrittenFrames();
            }
            // Called outside this object's lock, so play, pause and flush are not blocked while
            // the write waits for buffer space.
            int written = track.write(chunk.data, 0, chunk.data.length);
            synchronized (this) {
                // 暂停或清空期间被移走的段不再记录
                if (written > 0 && mQueue.peek() == chunk) {
                    mQueue.poll();
                    mQueuedBytes -= chunk.data.length;
                    mWritten.add(chunk);
                }
            }
        }
    }

    public synchronized long getCurrentPresentationTimeUs() {
        if (mAudioTrack == null || mWritten.isEmpty()) {
            return PTS_NOT_SET;
        }
        long played = mAudioTrack.getPlayedFrames();
        // Drops leading chunks once the next one has begun playing, leaving the chunk that
        // contains the played frame at the head.
        while (mWritten.size() > 1 && mWritten.get(1).startFrame <= played) {
            mWritten.poll();
        }
        Chunk chunk = mWritten.peek();
        if (played < chunk.startFrame) {
            return PTS_NOT_SET;
        }
        // Example: chunk pts 2000000, startFrame 88200, played 110250 at 44100 Hz gives 2000000 +
        // 22050 * 1000000 / 44100 = 2500000 µs.
        return chunk.ptsUs + (played - chunk.startFrame) * 1000000L / mAudioTrack.getSampleRate();
    }

    public synchronized long getQueueBufferTimeUs() {
        if (mAudioTrack == null) {
            return 0;
        }
        // Bytes become frames, then microseconds: 52920 bytes of stereo is 13230 frames, which is
        // 300000 µs at 44100 Hz.
        return mQueuedBytes / (2 * mAudioTrack.getChannels()) * 1000000L / mAudioTrack.getSampleRate();
    }

    public synchronized long getPlaybackBufferTimeUs() {
        if (mAudioTrack == null) {
            return 0;
        }
        // Audio already inside the track but not yet played, in microseconds.
        return (mAudioTrack.getWrittenFrames() - mAudioTrack.getPlayedFrames()) * 1000000L / mAudioTrack.getSampleRate();
    }

    public synchronized void play() {
        // Recorded even before init, so the track that init creates starts playing at once.
        mPlaying = true;
        if (mAudioTrack != null) {
            mAudioTrack.play();
        }
        notifyAll();
    }

    public void pause() {
        pause(false);
    }

    /**
     * flush 为 true 时丢弃还没写出的 PCM（seek 或切换片段时）
     */
    public synchronized void pause(boolean flush) {
        mPlaying = false;
        if (mAudioTrack != null) {
            mAudioTrack.pause();
        }
        // The track's counts are not reset; chunks written later get later start frames, and the
        // clock stays PTS_NOT_SET until playback reaches them.
        if (flush) {
            mQueue.clear();
            mWritten.clear();
            mQueuedBytes = 0;
        }
    }

    public void stop() {
        pause(true);
    }

    public void stopAndRelease() {
        synchronized (this) {
            mReleased = true;
            mPlaying = false;
            mQueue.clear();
            mWritten.clear();
            mQueuedBytes = 0;
            if (mAudioTrack != null) {
                mAudioTrack.release();
            }
            // Wakes a writer waiting for data, so the thread sees mReleased and exits.
            notifyAll();
        }
    }

    /**
     * 音量 0~100
     */
    public synchronized void setVolume(int volume) {
        // No clamping is done; the value is divided by 100 in applyVolume, so 50 becomes 0.5.
        mVolume = volume;
        applyVolume();
    }

    public synchronized void setAudioMute(boolean mute) {
        mMute = mute;
        applyVolume();
    }

    public synchronized void setPlaybackSpeed(float speed) {
        // Stored so that a track created later by init receives it.
        mSpeed = speed;
        if (mAudioTrack != null) {
            mAudioTrack.setPlaybackSpeed(speed);
        }
    }

    private void applyVolume() {
        if (mAudioTrack != null) {
            // Mute overrides the volume without changing mVolume, so unmuting restores the
            // previous level.
            mAudioTrack.setVolume(mMute ? 0f : mVolume / 100f);
        }
    }
}
