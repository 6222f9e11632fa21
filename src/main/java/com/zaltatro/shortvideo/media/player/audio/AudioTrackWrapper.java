/*
 * Streams 16-bit PCM into an AudioTrack and holds the writing thread to real playback speed.
 * getPlayedFrames takes the smallest of three counts: the device head position, a clock estimate,
 * and the frames written. The clock estimate is re-anchored on every play, pause and speed change.
 * write blocks while paused, or while more than about 100 ms of frames are ahead of that count.
 * All shared state is guarded by the object lock, and release wakes a blocked writer so that it
 * returns -1.
 */
package com.zaltatro.shortvideo.media.player.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.PlaybackParams;

/**
 * 16 位 PCM 的流式 AudioTrack。已播放的帧数取设备的播放位置，但不超过按播放时长推算的帧数；
 * 写入在超前缓冲已满时等待，所以写入线程按实际播放速度前进。
 */
public class AudioTrackWrapper {
    /**
     * Static defaults read only by the no-argument constructor, so setParams affects instances
     * created after it runs.
     */
    private static int sSampleRate = 44100;
    private static int sChannels = 2;
    /**
     * Lead allowed between written and played frames before write waits; at 44100 Hz this is 44100
     * * 100 / 1000 = 4410 frames.
     */
    private static final long BUFFER_TIME_MS = 100;

    private AudioTrack mAudioTrack;
    private int mSampleRate;
    private int mChannels;
    private long mWrittenFrames = 0;
    private boolean mPlaying = false;
    /**
     * Played-frame count frozen at the last re-anchor; while playing, elapsed time since
     * mPlayStartNs is added on top of it.
     */
    private long mPlayedFramesAtPlay = 0;
    private long mPlayStartNs = 0;
    private float mSpeed = 1.0f;
    private volatile boolean mReleased = false;

    /**
     * 之后创建的背景音频输出使用的采样率和声道数，非正值不改
     */
    public static void setParams(int sampleRate, int channels) {
        if (sampleRate > 0) {
            sSampleRate = sampleRate;
        }
        if (channels > 0) {
            sChannels = channels;
        }
    }

    public AudioTrackWrapper() {
        this(sSampleRate, sChannels);
    }

    public AudioTrackWrapper(int sampleRate, int channels) {
        mSampleRate = sampleRate;
        mChannels = channels;
        int channelConfig = channels == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
        // The buffer is at least a tenth of a second of audio: 44100 Hz stereo gives 44100 * 2 * 2
        // / 10 = 17640 bytes, used when larger than this minimum.
        int minSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
        mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, sampleRate * channels * 2 / 10), AudioTrack.MODE_STREAM);
    }

    public int getSampleRate() {
        return mSampleRate;
    }

    public int getChannels() {
        return mChannels;
    }

    public synchronized void play() {
        if (mPlaying || mReleased) {
            return;
        }
        // Anchors before mPlaying turns true, so getPlayedFrames returns the frozen count and the
        // estimate restarts from now.
        mPlayedFramesAtPlay = getPlayedFrames();
        mPlayStartNs = System.nanoTime();
        mPlaying = true;
        mAudioTrack.play();
        // Wakes a writer that is waiting in write only because playback was paused.
        notifyAll();
    }

    public synchronized void pause() {
        if (!mPlaying) {
            return;
        }
        // Read while mPlaying is still true, so the time elapsed since play is included in the
        // frozen count.
        mPlayedFramesAtPlay = getPlayedFrames();
        mPlaying = false;
        mAudioTrack.pause();
    }

    public synchronized long getPlayedFrames() {
        // The head position is an unsigned 32-bit counter; the mask turns a negative int back into
        // its unsigned value.
        long head = mAudioTrack.getPlaybackHeadPosition() & 0xFFFFFFFFL;
        long byTime = mPlayedFramesAtPlay;
        if (mPlaying) {
            // Example: 0.5 s after play at 44100 Hz and speed 2 adds 0.5 * 44100 * 2 = 44100
            // frames.
            byTime += (long) ((System.nanoTime() - mPlayStartNs) / 1000000000.0 * mSampleRate * mSpeed);
        }
        // Capped by mWrittenFrames, so neither the device nor the clock can report audio that was
        // never written.
        return Math.min(Math.min(head, byTime), mWrittenFrames);
    }

    public synchronized long getWrittenFrames() {
        return mWrittenFrames;
    }

    /**
     * 写入 PCM，超前缓冲满时等到设备播放掉一些再写；暂停中一直等待，释放后返回 -1
     */
    public int write(byte[] data, int offset, int size) {
        int frameBytes = mChannels * 2;
        long bufferFrames = mSampleRate * BUFFER_TIME_MS / 1000;
        synchronized (this) {
            // Polls every 5 ms instead of relying on notify, because played frames advance with
            // time and nothing signals that.
            while (!mReleased && (!mPlaying || mWrittenFrames - getPlayedFrames() > bufferFrames)) {
                try {
                    wait(5);
                } catch (InterruptedException e) {
                    // An interrupt is handled like release: the caller gets -1.
                    return -1;
                }
            }
            if (mReleased) {
                return -1;
            }
            int written = mAudioTrack.write(data, offset, size);
            if (written > 0) {
                // Bytes become frames at 4 bytes per stereo frame, so 4096 bytes add 1024; a
                // trailing partial frame is not counted.
                mWrittenFrames += written / frameBytes;
            }
            return written;
        }
    }

    public void setVolume(float volume) {
        mAudioTrack.setVolume(volume);
    }

    public synchronized void setPlaybackSpeed(float speed) {
        // Zero or negative speeds are ignored, which keeps the time estimate from stopping or
        // running backwards.
        if (speed <= 0) {
            return;
        }
        // Freezes the count at the old speed first, so only time after this point is scaled by the
        // new speed.
        mPlayedFramesAtPlay = getPlayedFrames();
        mPlayStartNs = System.nanoTime();
        mSpeed = speed;
        mAudioTrack.setPlaybackParams(new PlaybackParams().setSpeed(speed));
    }

    public synchronized void release() {
        // Flags are set before the track is stopped, and notifyAll lets a writer waiting in write
        // see mReleased and return -1.
        mReleased = true;
        mPlaying = false;
        mAudioTrack.stop();
        mAudioTrack.release();
        notifyAll();
    }
}
